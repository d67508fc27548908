/*
 * Item decoration that shows a centred bitmap while the RecyclerView has no children. The bitmap
 * is either text rendered through an off-screen TextView or a supplied BitmapDrawable. While the
 * list is empty it saves the list's minimum height, padding and, optionally, background, and
 * replaces them. Once items appear, or the decoration is disabled, it puts the saved values back.
 * Text setters only mark the bitmap dirty, and onDraw rebuilds it lazily.
 */
package net.pridetia.floating.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import net.pridetia.floating.R;

public class EmptyListDecoration extends RecyclerView.ItemDecoration {
    Context context;

    TextView emptyTextView;

    Bitmap emptyBitmap;

    String text;

    int textSize;

    int textColor;

    /**
     * -1 means the background is not changed; because an int colour of -1 is opaque white, passing
     * that colour also leaves the background alone.
     */
    int bgColor = -1;

    float lineSpacingExtra;

    float lineSpacingMultiplier;

    /**
     * Set by the text setters; the next onDraw rebuilds emptyBitmap and clears it.
     */
    boolean dirty;

    boolean enabled = true;

    /**
     * Stays -1 until the list's minimum height and padding have been saved, so it also marks
     * whether the empty-state layout is applied.
     */
    int savedHeight = -1;

    int[] savedPadding = new int[]{0, 0, 0, 0};

    Drawable savedBackground;

    boolean backgroundSaved;

    Paint paint = new Paint();

    int minHeight;

    int padding;

    public EmptyListDecoration(Context context) {
        this.context = context;

        text = context.getString(R.string.empty_list);
        textSize = app.DensityUtils.dp2px(18.0F);
        textColor = 0xff777777;
        lineSpacingMultiplier = 1.0f;
        dirty = true;
    }

    /**
     * This constructor leaves context null; setDrawable clears dirty, so onDraw does not call
     * renderText, which needs context, until a text setter is used.
     */
    public EmptyListDecoration(Drawable drawable) {
        setDrawable(drawable);
    }

    /**
     * The TextView is created once and reused, but each call allocates a new bitmap sized to the
     * measured text.
     */
    private void renderText() {
        if (emptyTextView == null) {
            emptyTextView = new TextView(context);
            emptyTextView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        emptyTextView.setText(text);
        emptyTextView.setTextColor(textColor);
        emptyTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        emptyTextView.setLineSpacing(lineSpacingExtra, lineSpacingMultiplier);

        // An UNSPECIFIED spec lets the text take its natural width and height, so it is not
        // wrapped to the list's width.
        int spec = View.MeasureSpec.makeMeasureSpec(
                0,
                View.MeasureSpec.UNSPECIFIED);

        emptyTextView.measure(spec, spec);
        int width = emptyTextView.getMeasuredWidth();
        int height = emptyTextView.getMeasuredHeight();

        // draw needs bounds, which measuring alone does not set.
        emptyTextView.layout(0, 0, width, height);
        emptyBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        emptyBitmap.eraseColor(Color.TRANSPARENT);

        Canvas canvas = new Canvas(emptyBitmap);
        emptyTextView.draw(canvas);
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (dirty) {
            renderText();
            dirty = false;
        }

        if (parent.getChildCount() == 0 && emptyBitmap != null && enabled) {
            // Centres the bitmap on the canvas; for example, a 1080x1920 canvas and a 300x60
            // bitmap give x = 390 and y = 930.
            int x = (c.getWidth() - emptyBitmap.getWidth()) / 2;
            int y = (c.getHeight() - emptyBitmap.getHeight()) / 2;
            c.drawBitmap(emptyBitmap, x, y, paint);

            // The values are saved only on the first empty frame, so later frames don't overwrite
            // the originals with the values applied here.
            if (savedHeight == -1) {
                // It is possible that paddings are also 0
                savedHeight = parent.getMinimumHeight();
                savedPadding[0] = parent.getPaddingLeft();
                savedPadding[1] = parent.getPaddingTop();
                savedPadding[2] = parent.getPaddingRight();
                savedPadding[3] = parent.getPaddingBottom();

                // The list becomes at least as tall as the bitmap; for example, minHeight 0 and a
                // 60 px bitmap give 60.
                parent.setMinimumHeight(Math.max(
                        minHeight,
                        emptyBitmap.getHeight()));

                parent.setPadding(padding, padding, padding, padding);
            }

            if (!backgroundSaved && bgColor != -1) {
                savedBackground = parent.getBackground();
                backgroundSaved = true;
                parent.setBackground(new ColorDrawable(bgColor));
            }
        }

        // Restore stuff
        else {
            // This branch runs when items exist, when the decoration is disabled, or when there is
            // no bitmap; it restores each saved value once and resets the markers.
            if (savedHeight != -1) {
                parent.setMinimumHeight(savedHeight);
                parent.setPadding(
                        savedPadding[0],
                        savedPadding[1],
                        savedPadding[2],
                        savedPadding[3]);

                savedHeight = -1;
                savedPadding[0] = savedPadding[1] = savedPadding[2] = savedPadding[3] = 0;
            }

            if (backgroundSaved) {
                parent.setBackground(savedBackground);
                savedBackground = null;
                backgroundSaved = false;
            }
        }
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
        dirty = true;
    }

    public void setDrawable(Drawable drawable) {
        // The supplied bitmap replaces the text until a text setter is called again.
        dirty = false;
        if (drawable == null) {
            emptyBitmap = null;
        }
        else if (drawable instanceof BitmapDrawable) {
            emptyBitmap = ((BitmapDrawable) drawable).getBitmap();
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setLineSpacingExtra(float lineSpacingExtra) {
        this.lineSpacingExtra = lineSpacingExtra;
        dirty = true;
    }

    public void setLineSpacingMultiplier(float lineSpacingMultiplier) {
        this.lineSpacingMultiplier = lineSpacingMultiplier;
        dirty = true;
    }

    /**
     * minHeight and padding are read only when the empty state is applied, so a change made while
     * the list is already empty shows only after it fills and empties again.
     */
    public void setMinHeight(int minHeight) {
        this.minHeight = minHeight;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    public void setText(String text) {
        this.text = text;
        dirty = true;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        dirty = true;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
        dirty = true;
    }
}
