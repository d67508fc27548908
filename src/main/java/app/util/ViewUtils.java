/*
 * Static helpers for Android view trees. They cover visibility, size, margins, weight and gravity,
 * wrapping a view in a new parent, listing or walking children, inflating layouts, and tying a
 * main checkbox to dependent ones. Most size and margin setters read the view's current layout
 * params, change one field and write them back with setLayoutParams, building new params when the
 * view has none. Reparenting always runs through changeParentView, which puts the wrapper into the
 * view's old slot; the insertParentView overloads then add the view into the wrapper.
 */
package app.util;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.callback.ValueCallback;
import app.callback.ValueMapper;
import android.util.Size;

import java.util.ArrayList;
import java.util.Iterator;

public class ViewUtils
{
	/**
	 * Same values as ViewGroup.LayoutParams.MATCH_PARENT and WRAP_CONTENT, so they can be passed
	 * wherever the platform expects those sizes.
	 */
	public static final int MATCH_PARENT = -1;
	public static final int WRAP_CONTENT = -2;



	// mirrors the main checkbox state onto all dependents without re-triggering their listeners
	static CompoundButton.OnCheckedChangeListener createDependentListener(final CompoundButton.OnCheckedChangeListener listener, final CompoundButton.OnCheckedChangeListener externalListener, final CheckBox... dependentCheckboxes)
	{
		return new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				for (CheckBox dependent : dependentCheckboxes)
				{
					// The dependent's listener is removed while its state is set, so it does not
					// fire and recompute the main box mid-loop. It is then reattached as the
					// listener passed in, which setDependentCheckbox makes the shared dependent
					// listener.
					dependent.setOnCheckedChangeListener(null);
					dependent.setChecked(isChecked);
					dependent.setOnCheckedChangeListener(listener);
				}

				// Runs only after every dependent has been updated, so the caller's listener sees
				// the group in its final state.
				if (externalListener != null)
					externalListener.onCheckedChanged(buttonView, isChecked);
			}
		};
	}

	/**
	 * Puts newParentView at the view's index in its old parent, with the view's old layout params,
	 * but does not add the view to newParentView; callers must do that. For example, a view at
	 * index 2 of 4 children leaves the wrapper at index 2. Throws if the view has no parent.
	 */
	public static void changeParentView(View view, View newParentView)
	{
		ViewGroup oldParent = (ViewGroup)view.getParent();

		if (oldParent == null)
			throw new IllegalStateException("view doesn't have parent");

		int oldParentChildCount = oldParent.getChildCount();

		for (int i = 0; i < oldParentChildCount; i++)
		{
			if (oldParent.getChildAt(i) == view)
			{
				ViewGroup.LayoutParams originalParams = view.getLayoutParams();

				// The view must leave its old parent first, because addView throws for a child
				// that already has a parent.
				oldParent.removeView(view);
				oldParent.addView(newParentView, i, originalParams);
				break;
			}
		}
	}

	public static void clickViews(View[] views, View.OnClickListener listener)
	{
		for (View view : ArrayUtils.foreach(views, new View[0]))
			view.setOnClickListener(listener);
	}

	public static void findRecursiveChildViews(View view, ValueMapper<View, Boolean> breakCall)
	{
		findRecursiveChildViews(view, breakCall, false);
	}

	/**
	 * Compares by identity and returns -1 when child is not a direct child of view.
	 */
	public static int getChildIndex(ViewGroup view, View child)
	{
		int count = view.getChildCount();

		for (int i = 0; i < count; i++)
		{
			if (view.getChildAt(i) == child)
				return i;
		}

		return -1;
	}

	public static ArrayList<View> getChildViews(View view)
	{
		return getChildViews(view, false);
	}

	/**
	 * Returns the view's own params object, so changes to it affect the view. When the view has
	 * none, it returns new WRAP_CONTENT params that are not attached.
	 */
	public static ViewGroup.LayoutParams getLayoutParams(View view)
	{
		return getLayoutParams(view, WRAP_CONTENT, WRAP_CONTENT);
	}

	/**
	 * If the current params are not MarginLayoutParams, a new WRAP_CONTENT object is returned, and
	 * the view's existing width and height are not carried over.
	 */
	public static ViewGroup.MarginLayoutParams getMarginLayoutParams(View view)
	{
		return getMarginLayoutParams(view, WRAP_CONTENT, WRAP_CONTENT);
	}

	public static ArrayList<View> getRecursiveChildViews(View view)
	{
		return getRecursiveChildViews(view, false);
	}

	/**
	 * Only LinearLayout and FrameLayout params carry gravity; any other type, or null, throws. The
	 * params are changed in place without calling setLayoutParams.
	 */
	public static void gravity(View view, int gravity)
	{
		// get params
		ViewGroup.LayoutParams params = view.getLayoutParams();

		if (params instanceof LinearLayout.LayoutParams)
			((LinearLayout.LayoutParams)params).gravity = gravity;
		else if (params instanceof FrameLayout.LayoutParams)
			((FrameLayout.LayoutParams)params).gravity = gravity;
		else
			throw new IllegalStateException("Gravity failed");
	}

	public static void grayScale(View iconImage, boolean disable)
	{
		// setLayerType exists only from API 11, so older devices are left unchanged.
		if (android.os.Build.VERSION.SDK_INT < 11)
			return;

		if (disable)
		{
			ColorMatrix matrix = new ColorMatrix();
			// Saturation 0 turns every colour into gray, and the hardware layer draws the view
			// through this paint's filter.
			matrix.setSaturation(0);

			//Create a Paint object
			Paint paint = new Paint();
			paint.setColorFilter(new ColorMatrixColorFilter(matrix));

			//Instruct the view to use this modified Paint:
			iconImage.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
		}
		else
			iconImage.setLayerType(View.LAYER_TYPE_NONE, null);
	}

	public static void height(View view, int height)
	{
		ViewGroup.LayoutParams params = view.getLayoutParams();

		// Without params, the new ones get WRAP_CONTENT as their width.
		if (params != null)
			params.height = height;
		else
			params = new ViewGroup.LayoutParams(WRAP_CONTENT, height);

		view.setLayoutParams(params);
	}

	public static void hide(View goneView)
	{
		goneView.setVisibility(View.GONE);
	}

	public static void hideViews(View[] views)
	{
		for (View view : ArrayUtils.foreach(views, new View[0]))
			hide(view);
	}

	/**
	 * Ids that findViewById cannot resolve are skipped, so the list can be shorter than ids.
	 */
	public static ArrayList<View> ids(View view, int[] ids)
	{
		ArrayList<View> vector = new ArrayList<>();

		for (int id : ids)
		{
			View child = view.findViewById(id);

			if (child != null)
				vector.add(child);
		}

		return vector;
	}

	public static View inflate(Context context, int inflatedId)
	{
		return inflate(context, inflatedId, null);
	}

	/**
	 * The view is appended to newParent with default params from newParent, because
	 * changeParentView gave the view's old params to newParent.
	 */
	public static void insertParentView(View view, ViewGroup newParent)
	{
		changeParentView(view, newParent);
		newParent.addView(view);
	}

	public static void invisible(View view)
	{
		view.setVisibility(View.INVISIBLE);
	}

	public static void margin(View view, int left, int top, int right, int bottom)
	{
		// May be a new object when the view had no margin params; setLayoutParams then installs
		// it.
		ViewGroup.MarginLayoutParams params = getMarginLayoutParams(view);
		params.leftMargin = left;
		params.topMargin = top;
		params.rightMargin = right;
		params.bottomMargin = bottom;
		view.setLayoutParams(params);
	}

	public static void marginBottom(View view, int bottom)
	{
		ViewGroup.MarginLayoutParams params = getMarginLayoutParams(view);
		params.bottomMargin = bottom;
		view.setLayoutParams(params);
	}

	public static void marginLeft(View view, int left)
	{
		ViewGroup.MarginLayoutParams params = getMarginLayoutParams(view);
		params.leftMargin = left;
		view.setLayoutParams(params);
	}

	public static void marginRight(View view, int right)
	{
		ViewGroup.MarginLayoutParams params = getMarginLayoutParams(view);
		params.rightMargin = right;
		view.setLayoutParams(params);
	}

	public static void marginTop(View view, int top)
	{
		ViewGroup.MarginLayoutParams params = getMarginLayoutParams(view);
		params.topMargin = top;
		view.setLayoutParams(params);
	}

	public static void padding(View view, int left, int top, int right, int bottom)
	{
		view.setPadding(left, top, right, bottom);
	}

	public static void setDependentCheckbox(CheckBox mainCheckBox, CheckBox... dependents)
	{
		setDependentCheckbox(mainCheckBox, null, dependents);
	}

	/**
	 * Runs the callback once, on the first global layout, with the view's laid-out width and
	 * height.
	 */
	public static void setGlobalLayoutListener(final View view, final ValueCallback<Size> listener)
	{
		view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
		{
			@Override
			public void onGlobalLayout()
			{
				// Removes itself before the callback, so later layouts do not call it again;
				// removeGlobalOnLayoutListener is the only removal method before Jelly Bean.
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN)
					view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				else
					view.getViewTreeObserver().removeGlobalOnLayoutListener(this);

				listener.callback(new Size(view.getWidth(), view.getHeight()));
			}
		});
	}

	public static void show(View visibleView)
	{
		visibleView.setVisibility(View.VISIBLE);
	}

	public static void showViews(final View[] views)
	{
		for (View view : ArrayUtils.foreach(views, new View[0]))
			show(view);
	}

	public static void size(View view, int width, int height)
	{
		ViewGroup.LayoutParams params = view.getLayoutParams();

		if (params != null)
		{
			params.width = width;
			params.height = height;
		}
		else
			params = new ViewGroup.LayoutParams(width, height);

		view.setLayoutParams(params);
	}

	public static void weight(View view, float weight)
	{
		// The cast throws ClassCastException unless the parent uses LinearLayout params; null
		// passes the cast and takes the else branch.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)view.getLayoutParams();

		if (params != null)
			params.weight = weight;
		else
			params = new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, weight);

		view.setLayoutParams(params);
	}

	public static void width(View view, int width)
	{
		ViewGroup.LayoutParams params = view.getLayoutParams();

		if (params != null)
			params.width = width;
		else
			params = new ViewGroup.LayoutParams(width, WRAP_CONTENT);

		view.setLayoutParams(params);
	}

	/**
	 * Pre-order depth-first walk. If breakCall returns true for a child, only that child's subtree
	 * is skipped, and its siblings are still visited.
	 */
	public static void findRecursiveChildViews(View view, ValueMapper<View, Boolean> breakCall, boolean backward)
	{
		if (view instanceof ViewGroup)
		{
			ViewGroup group = (ViewGroup)view;
			int viewCount = group.getChildCount();

			if (backward)
			{
				for (int i = viewCount - 1; i >= 0; i--)
				{
					View child = group.getChildAt(i);

					// Passes backward on, so the whole subtree is walked from last child to first.
					if (!breakCall.mapping(child))
						findRecursiveChildViews(child, breakCall, true);
				}
			}
			else
			{
				for (int i = 0; i < viewCount; i++)
				{
					View child = group.getChildAt(i);

					// The two-argument overload keeps the forward order for deeper levels.
					if (!breakCall.mapping(child))
						findRecursiveChildViews(child, breakCall);
				}
			}
		}
	}

	/**
	 * Direct children only; a view that is not a ViewGroup gives an empty list.
	 */
	public static ArrayList<View> getChildViews(View view, boolean backward)
	{
		ArrayList<View> vector = new ArrayList<>();

		if (view instanceof ViewGroup)
		{
			ViewGroup group = (ViewGroup)view;
			int viewCount = group.getChildCount();

			if (backward)
			{
				for (int i = viewCount - 1; i >= 0; i--)
					vector.add(group.getChildAt(i));
			}
			else
			{
				for (int i = 0; i < viewCount; i++)
					vector.add(group.getChildAt(i));
			}
		}

		return vector;
	}

	public static ViewGroup.LayoutParams getLayoutParams(int width, int height)
	{
		return new ViewGroup.LayoutParams(width, height);
	}

	public static ViewGroup.MarginLayoutParams getMarginLayoutParams(int width, int height)
	{
		return new ViewGroup.MarginLayoutParams(width, height);
	}

	/**
	 * Each child comes before its descendants. For a root with children A (holding A1, A2) and B:
	 * forward gives [A, A1, A2, B], backward gives [B, A, A2, A1].
	 */
	public static ArrayList<View> getRecursiveChildViews(View view, boolean backward)
	{
		ArrayList<View> vector = new ArrayList<>();

		if (view instanceof ViewGroup)
		{
			ViewGroup group = (ViewGroup)view;
			int viewCount = group.getChildCount();

			if (backward)
			{
				for (int i = viewCount - 1; i >= 0; i--)
				{
					View currentView = group.getChildAt(i);
					ArrayList<View> childViews = getRecursiveChildViews(currentView, backward);

					vector.add(currentView);
					vector.addAll(childViews);
				}
			}
			else
			{
				for (int i = 0; i < viewCount; i++)
				{
					View currentView = group.getChildAt(i);
					ArrayList<View> childViews = getRecursiveChildViews(currentView, backward);

					vector.add(currentView);
					vector.addAll(childViews);
				}
			}
		}

		return vector;
	}

	public static View inflate(Context context, int inflatedId, ViewGroup root)
	{
		LayoutInflater inflater = LayoutInflater.from(context);
		// attachToRoot is false, so root only supplies layout params for the inflated view; it is
		// added below, and the inflated view is returned instead of root.
		View inflatedView = inflater.inflate(inflatedId, root, false);

		if (root != null)
			root.addView(inflatedView);

		return inflatedView;
	}

	/**
	 * Links a main checkbox to its dependents. Checking or unchecking the main box copies its
	 * state to every dependent. Changing any dependent sets the main box to checked only when
	 * every dependent is checked. With no dependents, the main box is checked on each such change.
	 */
	public static void setDependentCheckbox(CheckBox mainCheckBox, final CompoundButton.OnCheckedChangeListener listener, final CheckBox... dependentCheckboxes)
	{
		final CheckBox finalCheckBox = mainCheckBox;

		final CompoundButton.OnCheckedChangeListener externalListener = new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				// get checked states
				boolean isAllDependentChecked = true;

				for (CheckBox dependent : dependentCheckboxes)
				{
					if (!dependent.isChecked())
					{
						isAllDependentChecked = false;
						break;
					}
				}

				// The main box's listener is removed first; if it stayed, setChecked would push
				// the main state back onto every dependent. For example, unchecking one of three
				// checked dependents would check it again.
				finalCheckBox.setOnCheckedChangeListener(null);
				finalCheckBox.setChecked(isAllDependentChecked);
				// this is the shared dependent listener, so the rebuilt listener acts like the one
				// installed below.
				finalCheckBox.setOnCheckedChangeListener(createDependentListener(this, listener, dependentCheckboxes));

				if (listener != null)
					listener.onCheckedChanged(buttonView, isChecked);
			}
		};

		// The main box's listener updates the dependents; each dependent's listener recomputes the
		// main box.
		mainCheckBox.setOnCheckedChangeListener(createDependentListener(externalListener, listener, dependentCheckboxes));

		for (CheckBox dependent : dependentCheckboxes)
			dependent.setOnCheckedChangeListener(externalListener);
	}

	public static void clickViews(ViewGroup group, int[] ids, View.OnClickListener listener)
	{
		// Only views that ids can resolve under group get the listener.
		for (Iterator<?> iterator = ArrayUtils.foreach(ids(group, ids)).iterator(); iterator.hasNext(); )
		{
			View view = (View)iterator.next();
			view.setOnClickListener(listener);
		}
	}

	public static ViewGroup.LayoutParams getLayoutParams(View view, int width, int height)
	{
		ViewGroup.LayoutParams params = view.getLayoutParams();

		return params == null ? getLayoutParams(width, height) : params;
	}

	public static ViewGroup.MarginLayoutParams getMarginLayoutParams(View view, int width, int height)
	{
		// The fallback object is not attached; margin setters must call setLayoutParams for it to
		// apply.
		ViewGroup.LayoutParams params = view.getLayoutParams();

		return params != null && params instanceof ViewGroup.MarginLayoutParams
				? (ViewGroup.MarginLayoutParams)params : new ViewGroup.MarginLayoutParams(width, height);
	}

	public static void hideViews(ViewGroup group, int[] ids)
	{
		for (Iterator<?> iterator = ArrayUtils.foreach(ids(group, ids)).iterator(); iterator.hasNext(); )
		{
			View view = (View)iterator.next();
			hide(view);
		}
	}

	public static void insertParentView(View view, ViewGroup newParent, int index)
	{
		changeParentView(view, newParent);
		newParent.addView(view, index);
	}

	public static void showViews(ViewGroup group, int[] ids)
	{
		for (Iterator<?> iterator = ArrayUtils.foreach(ids(group, ids)).iterator(); iterator.hasNext(); )
		{
			View view = (View)iterator.next();
			show(view);
		}
	}

	/**
	 * Returns 0 when the view has no margin params, because a new object is read.
	 */
	public static int marginBottom(View view)
	{
		return getMarginLayoutParams(view).bottomMargin;
	}

	public static int marginLeft(View view)
	{
		return getMarginLayoutParams(view).leftMargin;
	}

	public static int marginRight(View view)
	{
		return getMarginLayoutParams(view).rightMargin;
	}

	public static int marginTop(View view)
	{
		return getMarginLayoutParams(view).topMargin;
	}

	/**
	 * Returns the declared height, which can be MATCH_PARENT (-1) or WRAP_CONTENT (-2) rather than
	 * measured pixels; 0 when the view has no params.
	 */
	public static int height(View view)
	{
		ViewGroup.LayoutParams params = view.getLayoutParams();

		if (params != null)
			return params.height;

		return 0;
	}

	public static void insertParentView(View view, ViewGroup newParent, int width, int height)
	{
		changeParentView(view, newParent);
		// addView builds default params from newParent with this width and height.
		newParent.addView(view, width, height);
	}

	public static void weight(View view, float weight, boolean horizontal)
	{
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)view.getLayoutParams();

		if (params != null)
			params.weight = weight;
		else
			params = new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, weight);

		// weighted dimension is zeroed so the weight decides its size
		if (horizontal)
			params.width = 0;
		else
			params.height = 0;

		view.setLayoutParams(params);
	}

	/**
	 * Declared width, not measured; same special values as height, and 0 when the view has no
	 * params.
	 */
	public static int width(View view)
	{
		ViewGroup.LayoutParams params = view.getLayoutParams();

		if (params != null)
			return params.width;

		return 0;
	}

	public static void insertParentView(View view, ViewGroup newParent, ViewGroup.LayoutParams params)
	{
		changeParentView(view, newParent);
		newParent.addView(view, params);
	}

	/**
	 * Checks direct children only and can return several views sharing the id, unlike
	 * findViewById, which returns the first match at any depth.
	 */
	public static ArrayList<View> getChildViews(View view, int id)
	{
		ArrayList<View> vector = new ArrayList<>();

		if (view instanceof ViewGroup)
		{
			ViewGroup group = (ViewGroup)view;
			int viewCount = group.getChildCount();

			for (int i = 0; i < viewCount; i++)
			{
				if (group.getChildAt(i).getId() == id)
					vector.add(group.getChildAt(i));
			}
		}

		return vector;
	}

	public static void insertParentView(View view, ViewGroup newParent, int index, ViewGroup.LayoutParams params)
	{
		changeParentView(view, newParent);
		newParent.addView(view, index, params);
	}
}
