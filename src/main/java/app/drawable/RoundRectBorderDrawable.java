/*
 * Draws a rounded rectangle with a border by filling two cached paths: the full bounds in the
 * border color, then a rectangle inset by the border width in the fill color on top. Both paths
 * are rebuilt in onBoundsChange and stay empty until bounds are first set. A zero color puts its
 * paint in CLEAR mode, which erases the pixels under its path instead of painting them.
 */
package app.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import app.DensityUtils;

public class RoundRectBorderDrawable extends Drawable {
    Paint outerPaint;
    Paint innerPaint;

    private int borderWidth;
    private int cornerRadius;

    Path outerPath;
    Path innerPath;

    public RoundRectBorderDrawable(int borderColor) {
        // Defaults to a 1dp border converted to pixels, a zero fill color and square corners.
        this(borderColor, DensityUtils.dp2px(1f));
    }

    public RoundRectBorderDrawable(int border, int borderWidth) {
        this(border, borderWidth, 0);
    }

    public RoundRectBorderDrawable(int border, int borderWidth, int color) {
        this(border, borderWidth, color, 0);
    }

    public RoundRectBorderDrawable(int border, int borderWidth, int color, int cornerRadius) {
        outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outerPaint.setAntiAlias(true);
        outerPaint.setStyle(Paint.Style.FILL);
        outerPaint.setColor(border);
        outerPaint.setXfermode(new PorterDuffXfermode(border != 0 ? PorterDuff.Mode.SRC_OVER : PorterDuff.Mode.CLEAR));

        innerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        innerPaint.setAntiAlias(true);
        innerPaint.setStyle(Paint.Style.FILL);
        innerPaint.setColor(color);
        // With a zero fill the inner path erases the border already drawn beneath it, leaving a
        // hollow ring.
        innerPaint.setXfermode(new PorterDuffXfermode(color != 0 ? PorterDuff.Mode.SRC_OVER : PorterDuff.Mode.CLEAR));

        outerPath = new Path();
        innerPath = new Path();

        this.borderWidth = borderWidth;
        this.cornerRadius = cornerRadius;
    }

    @Override
    public void draw(Canvas canvas) {
        // The outer fill must go down first so the inner fill covers its middle, leaving only a
        // borderWidth-wide band of border color visible.
        canvas.drawPath(outerPath, outerPaint);
        canvas.drawPath(innerPath, innerPaint);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        RectF rect = new RectF(bounds.left, bounds.top, bounds.right, bounds.bottom);

        this.outerPath.reset();
        this.outerPath.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);

        // Inset by borderWidth on every side, e.g. bounds 0,0,100,50 with width 4 give 4,4,96,46;
        // the inner path reuses the same corner radius.
        rect.set(
                bounds.left + borderWidth, bounds.top + borderWidth,
                bounds.right - borderWidth, bounds.bottom - borderWidth);

        this.innerPath.reset();
        this.innerPath.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
    }

    @Override
    public void setAlpha(int alpha) {
        // Only the border paint takes alpha and the color filter; the fill paint keeps what the
        // constructor gave it.
        outerPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        outerPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
