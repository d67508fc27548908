/*
 * Draws a dimming layer and shows chosen "mask" views through it, so they stand out. If there is
 * no background, the layer is a translucent black. Mask views come from XML attributes (one id, or
 * comma-separated id names) or from addView. The XML ids are turned into views at layout time,
 * when the view tree can be searched. With a parent view set, each frame draws the parent into an
 * offscreen bitmap and copies each mask view's rectangle from it. Without a parent, each mask view
 * is drawn directly, shifted to its position relative to this view.
 */
package com.zendelio.module.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import net.pridetia.floating.R;

import java.util.ArrayList;
import java.util.List;

public class CcCoachMarkView extends View
{
	/**
	 * -1 means unset. It is set back to -1 once looked up, so the lookup in onLayout runs once.
	 */
	int parentViewId = -1;
	int maskViewId = -1;
	/**
	 * Holds resource entry names, not numeric ids, such as "a, b". Spaces around each name are
	 * trimmed.
	 */
	String maskViewIds;
	View parentView;
	List<View> maskViews = new ArrayList<View>();
	Bitmap maskBitmap;
	Canvas maskCanvas;
	Paint paint;
	Rect rect;
	int[] parentLocation = new int[2];
	int[] location = new int[2];

	public CcCoachMarkView(Context context)
	{
		super(context);
		rect = new Rect();
		paint = new Paint();
		initAttributes(context, null);
	}

	public CcCoachMarkView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		rect = new Rect();
		paint = new Paint();
		initAttributes(context, attrs);
	}

	public CcCoachMarkView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		rect = new Rect();
		paint = new Paint();
		initAttributes(context, attrs);
	}

	private void resolveMaskViews()
	{
		View rootView = getRootView();

		if (maskViewId != -1) {
			maskViews.add(rootView.findViewById(maskViewId));
			maskViewId = -1;
		}

		if (maskViewIds != null) {
			String packageName = getContext().getPackageName();
			String[] ids = maskViewIds.split(",");
			for (String id : ids) {
				// Names that do not resolve to a view in the tree fail the null check below and
				// are skipped.
				int viewId = getResources().getIdentifier(id.trim(), "id", packageName);
				if (rootView.findViewById(viewId) != null) {
					maskViews.add(rootView.findViewById(viewId));
				}
			}
			// Cleared so that later layout passes do not add the same views again.
			maskViewIds = null;
		}
	}

	/**
	 * Runs once per parent, declared in XML or set in code: the bitmap uses the parent's measured
	 * size at the first layout after that and is not recreated if the parent resizes later.
	 */
	private void prepareMaskBitmap()
	{
		View rootView = getRootView();

		if (parentViewId != -1) {
			parentView = rootView.findViewById(parentViewId);
			parentViewId = -1;
		}
		if (parentView != null && maskBitmap == null) {
			// Uses the parent's measured size. Bitmap.createBitmap rejects a zero width or height,
			// so the parent must be measured before this layout.
			maskBitmap = Bitmap.createBitmap(parentView.getMeasuredWidth(), parentView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
			// Starts fully transparent. The parent is drawn over it on each onDraw.
			maskBitmap.eraseColor(0);
			maskCanvas = new Canvas(maskBitmap);
		}
	}

	public void addView(View maskView)
	{
		maskViews.add(maskView);
		invalidate();
	}

	void initAttributes(Context context, AttributeSet attrs)
	{
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CcCoachMarkView);
			parentViewId = a.getResourceId(R.styleable.CcCoachMarkView_parentView, -1);
			maskViewId = a.getResourceId(R.styleable.CcCoachMarkView_maskView, -1);
			maskViewIds = a.getString(R.styleable.CcCoachMarkView_maskViewIds);
			a.recycle();
		}
		if (getBackground() == null) {
			// Sets the default dim only when XML or a style gave no background.
			setBackgroundColor(0x99000000);
		}
	}

	public void clearView()
	{
		maskViews.clear();
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		if (parentView != null) {
			// Draws the parent again on each frame, so the copied rectangles show its current
			// content.
			parentView.getLocationOnScreen(parentLocation);
			parentView.draw(maskCanvas);

			for (View maskView : maskViews) {
				maskView.getLocationOnScreen(location);
				// Puts the mask view in the parent's coordinates. With the parent at screen
				// (0,100) and a 50x30 view at (20,160), rect becomes (20,60,70,90).
				int offsetX = location[0] - parentLocation[0], offsetY = location[1] - parentLocation[1];
				rect.set(offsetX, offsetY, offsetX + maskView.getWidth(), offsetY + maskView.getHeight());
				// The same rect is the source and the destination. The copy only lines up with the
				// mask view when this view's origin matches the parent's.
				canvas.drawBitmap(maskBitmap, rect, rect, paint);
			}
		} else {
			getLocationOnScreen(parentLocation);
			for (View maskView : maskViews) {
				maskView.getLocationOnScreen(location);
				int offsetX = location[0] - parentLocation[0], offsetY = location[1] - parentLocation[1];
				// save and restore keep each view's translation from carrying over to the next
				// one.
				canvas.save();
				canvas.translate(offsetX, offsetY);
				maskView.draw(canvas);
				canvas.restore();
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);
		// Both steps search the attached view tree, so they run in onLayout rather than in a
		// constructor.
		prepareMaskBitmap();
		resolveMaskViews();
	}

	public void removeView(View maskView)
	{
		maskViews.remove(maskView);
		invalidate();
	}

	public void setParentView(View parentView)
	{
		this.parentView = parentView;
		// Clearing the bitmap makes the next layout pass create one sized for the new parent.
		maskBitmap = null;
		requestLayout();
		invalidate();
	}
}
