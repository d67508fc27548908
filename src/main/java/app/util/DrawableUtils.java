/*
 * Creates StateListDrawables for pressed or other states from bitmaps or colors, and fade-in
 * TransitionDrawables. The single-image and single-color variants first build a darkened partner
 * and then call the two-argument builders. Images are darkened with a LightingColorFilter here,
 * and colors through ColorStateUtils. Those builders put the normal item under the negated state
 * and the other item under the state. Bitmap drawables take their Resources from AppContext, so it
 * must be ready before these calls.
 */
package app.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.TransitionDrawable;

import app.AppContext;
import app.drawable.RoundRectBorderDrawable;

public class DrawableUtils {

	/** state_pressed의 drawable을 생성합니다. */
	public static StateListDrawable getPressedDrawable(final Bitmap image) {
		return getStateDrawable(image, android.R.attr.state_pressed);
	}
	
	/** 어둡게 한 이미지로 state drawable을 생성합니다. */
	public static StateListDrawable getStateDrawable(final Bitmap image, int theme) {
		// The copy has the source's size but only 4 bits per channel. Drawing through a multiply
		// filter with light gray scales down each RGB channel, which darkens the image.
		Bitmap imageDarkenCenter = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_4444);
		Paint paint = new Paint();
		paint.setColorFilter(new LightingColorFilter(Color.LTGRAY, 1));
		Canvas canvas = new Canvas(imageDarkenCenter);
		canvas.drawBitmap(image, 0, 0, paint);
		return getStateDrawable(image, imageDarkenCenter, theme);
	}
	
	/** state_pressed의 drawable을 생성합니다. */
	public static StateListDrawable getPressedDrawable(final Bitmap defaultImage, final Bitmap selectImage) {
		return getStateDrawable(defaultImage, selectImage, android.R.attr.state_pressed);
	}
	
	/** state drawable을 생성합니다. */
	public static StateListDrawable getStateDrawable(final Bitmap defaultImage, final Bitmap selectImage, int state) {
		// Both states use the same Resources, so the two bitmaps get the same density scaling.
		Resources r = AppContext.get().getResources();
		Drawable defaultDrawble = new BitmapDrawable(r, defaultImage);
		Drawable selectDrawble = new BitmapDrawable(r, selectImage);
		
		StateListDrawable stateListSelectDrawable = new StateListDrawable();
		// A StateListDrawable uses the first item whose spec matches, and {-state} and {state}
		// together cover every case.
		stateListSelectDrawable.addState(new int[]{-state}, defaultDrawble);
		stateListSelectDrawable.addState(new int[]{ state}, selectDrawble);
		return stateListSelectDrawable;
	}

	/** 버튼 drawable을 생성합니다. */
	public static StateListDrawable getButtonDrawable(final int defaultColor) {
		// Reading the pressed slot of the list built by ColorStateUtils gives its darkened color,
		// which becomes the pressed fill.
		int pressColor = ColorStateUtils.getPressedColor(defaultColor).getColorForState(new int[] { android.R.attr.state_pressed }, 0);
		return getButtonDrawable(defaultColor, pressColor);
	}
	
	/** 버튼 drawable을 생성합니다. */
	public static StateListDrawable getButtonDrawable(final int defaultColor, final int pressColor) {
		// A corner radius of 0 gives square corners.
		return getRoundCornerButtonDrawable(defaultColor, pressColor, 0);
	}
	
	/** 둥근 직사각형 버튼의 drawable을 생성합니다. */
	public static StateListDrawable getRoundCornerButtonDrawable(final int defaultColor, final int cornerRadius) {
		// The pressed fill is again the darkened color taken from the pressed slot of the
		// ColorStateUtils list.
		return getRoundCornerButtonDrawable(defaultColor, ColorStateUtils.getPressedColor(defaultColor).getColorForState(new int[]{android.R.attr.state_pressed}, cornerRadius), cornerRadius);
	}
	
	/** 둥근 직사각형 버튼의 drawable을 생성합니다. */
	public static StateListDrawable getRoundCornerButtonDrawable(final int defaultColor, final int pressColor, final int cornerRadius) {
		RoundRectBorderDrawable defaultDrawble = new RoundRectBorderDrawable(0, 0, defaultColor, cornerRadius);
		RoundRectBorderDrawable selectDrawble = new RoundRectBorderDrawable(0, 0, pressColor, cornerRadius);
		
		StateListDrawable stateListBackgroundDrawable = new StateListDrawable();
		stateListBackgroundDrawable.addState(new int[] { -android.R.attr.state_pressed }, defaultDrawble);
		stateListBackgroundDrawable.addState(new int[] { android.R.attr.state_pressed }, selectDrawble);
		return stateListBackgroundDrawable;
	}
	
	/** 투명한 상태에서 backgroundImage로 부드럽게 transition 됩니다. 기본 시간은 300ms입니다. */
	public static TransitionDrawable getFadeInDrawable(final Bitmap backgroundImage) {
		// The fade lasts 300 ms unless a duration is given.
		return getFadeInDrawable(backgroundImage, 300);
	}
	
	/** 투명한 상태에서 backgroundImage로 부드럽게 transition 됩니다. */
	public static TransitionDrawable getFadeInDrawable(final Bitmap backgroundImage, int transitionDuration) {
		Drawable clearDrawable = new ColorDrawable(Color.TRANSPARENT);
		Drawable backgroundDrawable = new BitmapDrawable(AppContext.get().getResources(), backgroundImage);
		Drawable[] drawables = new Drawable[] {clearDrawable, backgroundDrawable};
		TransitionDrawable transitionDrawable = new TransitionDrawable(drawables);
		// The transition starts here, when the drawable is created, rather than when a view first
		// draws it.
		transitionDrawable.startTransition(transitionDuration);
		return transitionDrawable;
	}
}
