/*
 * Reads display, bar and view geometry for the running app. The display size comes from the
 * default display of the window service, and the other helpers either measure views against that
 * size or read the content view's offset within the window. getViewRaw adds up a view's offsets
 * through its parents to place it relative to an ancestor.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.view.Display;
import android.view.View;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;

import app.AppContext;
import app.model.Size;
import app.model.ViewBounds;

/**
 * Display helper
 */
public class ScreenUtils {

	public static Size getDisplaySize() {

		Display  display = ((WindowManager)AppContext.get().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

		int width;
		int height;

		// Display.getSize exists from API 13; older releases fall back to getWidth and getHeight.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2)
		{
			Point size = new Point();
			display.getSize(size);

			width  = size.x;
			height = size.y;

		} else {
			width  = display.getWidth();
			height = display.getHeight();
		}

		return new Size(width, height);
	}
	public static Size getMeasureViewSize(View v) {
		Size displaySize = getDisplaySize();
		// The view may take up to the display size.
		v.measure(View.MeasureSpec.makeMeasureSpec(displaySize.width, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(displaySize.height, View.MeasureSpec.AT_MOST));

		// The size is what the view asks for up to the display size, and v's stored measured size
		// is overwritten.
		return new Size(v.getMeasuredWidth(), v.getMeasuredHeight());
	}
	public static int getStatusBarHeight() {
		int    result = 0;
		Resources res = AppContext.get().getResources();
		// Looks up the platform dimension by name; 0 is returned when the resource is absent.
		int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = res.getDimensionPixelSize(resourceId);
		}

		return result;
	}
	public static int getTitleBarHeight(Activity activity) {

		Rect rect = new Rect();
		Window window = activity.getWindow();
		window.getDecorView().getWindowVisibleDisplayFrame(rect);

		// The content view's top is its distance below the window top, status bar included, so
		// subtracting the status bar leaves the title bar alone; it is only meaningful after
		// layout.
		return window.findViewById(Window.ID_ANDROID_CONTENT).getTop() - getStatusBarHeight();
	}
	/**
	 * @return status bar height + title bar height
	 */
	public static int getTopBarHeight(Activity activity) {

		Rect rect = new Rect();
		Window window = activity.getWindow();
		window.getDecorView().getWindowVisibleDisplayFrame(rect);

		return window.findViewById(Window.ID_ANDROID_CONTENT).getTop();
	}
	public static ViewBounds getViewRaw(View v) {
		return getViewRaw(v, null);
	}
	/**
	 * Adds each view's left and top while walking up its parents, stopping when the next parent is
	 * pParent, so the result is relative to pParent; with null it walks to the root, whose parent
	 * is not a View. Example: left 10 inside a parent at left 20 inside pParent gives x 30.
	 * pParent must be null or an ancestor of v. Width and height are v's own.
	 */
	public static ViewBounds getViewRaw(View v, View pParent) {

		int xx = 0;
		int yy = 0;

		int vw = v.getWidth();
		int vh = v.getHeight();

		while(true) {
			xx += v.getLeft();
			yy += v.getTop();

			ViewParent pView  = v.getParent();
			View       parent = (pView instanceof View)? (View)pView : null;

			if (pParent != parent) {
				v = parent;
			} else {
				break;
			}
		}

		return new ViewBounds(xx, yy, vw, vh);
	}
}
