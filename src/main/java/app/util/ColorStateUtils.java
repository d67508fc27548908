/*
 * Builds two-state ColorStateLists, either from two given colors or from one color plus a darkened
 * copy made by drawing it through a lighting filter. Every public method ends in the
 * three-argument getStateColor.
 */
package app.util;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;

/** state ColorStateList를 만듭니다. */
public class ColorStateUtils {

	/** state_selected의 ColorStateList를 생성합니다. */
	public static ColorStateList getSelectedColor(final int drawId) {
		return getStateColor(drawId, android.R.attr.state_selected);
	}

	/** state_pressed의 ColorStateList를 생성합니다. */
	public static ColorStateList getPressedColor(final int drawId) {
		return getStateColor(drawId, android.R.attr.state_pressed);
	}
	
	/** 어둡게 한 색으로 state ColorStateList를 생성합니다. */
	public static ColorStateList getStateColor(final int drawId, int theme) {
		// A 1x1 bitmap lets the filter do the color math, and the color is read back from its
		// single pixel. ARGB_4444 keeps only 4 bits per channel, so the read-back color is coarser
		// than the input.
		Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_4444);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint();
		paint.setColor(drawId);
		paint.setColorFilter(new LightingColorFilter(Color.parseColor("#E5E5E5"), 1));
		canvas.drawPoint(0, 0, paint);
		int nomalDrawId = bitmap.getPixel(0, 0);
		return getStateColor(drawId, nomalDrawId, theme);
	}
	
	/** state_selected의 ColorStateList를 생성합니다. */
	public static ColorStateList getSelectedColor(final int defaultDrawId, final int selectedDrawId) {
		return getStateColor(defaultDrawId, selectedDrawId, android.R.attr.state_selected);
	}
	
	/** state_pressed의 ColorStateList를 생성합니다. */
	public static ColorStateList getPressedColor(final int defaultDrawId, final int pressedDrawId) {
		return getStateColor(defaultDrawId, pressedDrawId, android.R.attr.state_pressed);
	}
	
	/** state ColorStateList를 생성합니다. */
	public static ColorStateList getStateColor(final int defaultDrawId, final int selectedDrawId, int state) {
		// The first spec that matches wins. {-state} matches whenever the state is off and {state}
		// when it is on, so the two colors map to off and on in that order.
		return new ColorStateList(new int[][] {new int[]{-state}, new int[]{ state }}, new int[]{defaultDrawId, selectedDrawId});
	}
}
