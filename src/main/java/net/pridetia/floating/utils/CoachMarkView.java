/*
 * Draws a translucent overlay and repaints chosen views on top of it, so those views stay visible
 * through the dimmed layer. The views to highlight come from layout attributes, which are resolved
 * against this view's parent during onLayout, or from addView, removeView and clearView. With a
 * parent view set, onDraw renders that parent into an off-screen bitmap and copies out only the
 * highlighted rectangles. Without one, onDraw draws each highlighted view itself at its offset
 * from this view.
 */
package net.pridetia.floating.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class CoachMarkView extends View {
    /**
     * Id from the layout attribute, looked up in this view's parent on the next layout; -1 means
     * no lookup is pending, and it is reset to -1 afterwards so the lookup runs only once.
     */
    int parentViewResId = -1;

    int highlightViewResId = -1;

    List<View> highlightViews = new ArrayList<>();

    /**
     * Comma-separated id names from the layout attribute; they are turned into views on the next
     * layout and then set to null.
     */
    String highlightViewNames;

    /**
     * Reused by onDraw for screen positions, so drawing allocates no arrays.
     */
    int[] parentLocation = new int[2],
            childLocation = new int[2];

    View parentView;

    /**
     * Off-screen copy of parentView, redrawn on every onDraw; in parent mode each highlight
     * rectangle is copied out of it.
     */
    Bitmap cacheBitmap;

    Canvas cacheCanvas;

    Rect highlightRect = new Rect();

    Paint paint = new Paint();

    public CoachMarkView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public CoachMarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public CoachMarkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * Searches from this view's parent, so the ids must belong to views inside it; clearing both
     * sources after use keeps later layouts from adding the same views again.
     */
    private void resolveHighlightViews() {
        View root = (View) getParent();

        if (highlightViewResId != -1) {
            highlightViews.add(root.findViewById(highlightViewResId));
            highlightViewResId = -1;
        }

        if (highlightViewNames != null) {
            String packageName = getContext().getPackageName();
            String[] viewNames = highlightViewNames.split(",");

            for (String viewName : viewNames) {
                // Each name is trimmed and looked up as an id resource of the app's package; names
                // that match no view in the parent are skipped.
                int resId = getResources().getIdentifier(viewName.trim(), "id", packageName);
                if(root.findViewById(resId) != null) {
                    highlightViews.add(root.findViewById(resId));
                }
            }
            highlightViewNames = null;
        }
    }

    private void createParentBitmap() {
        View root = (View) getParent();

        // This runs on the first layout after the parent is given, in XML or in code. The bitmap
        // keeps the parent's size from that pass and is not resized later.
        if (parentViewResId != -1) {
            parentView = root.findViewById(parentViewResId);
            parentViewResId = -1;
        }
        if (parentView != null && cacheBitmap == null) {
            cacheBitmap = Bitmap.createBitmap(
                    parentView.getMeasuredWidth(),
                    parentView.getMeasuredHeight(),
                    Bitmap.Config.ARGB_8888
            );
            cacheBitmap.eraseColor(Color.TRANSPARENT);
            cacheCanvas = new Canvas(cacheBitmap);
        }
    }

    public void addView(View view) {
        highlightViews.add(view);
        invalidate();
    }

    void initAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // The indices read below follow the order of the CoachMarkView styleable array, not
            // the attribute order in XML.
            TypedArray a = context.obtainStyledAttributes(attrs, net.pridetia.floating.R.styleable.CoachMarkView);

            parentViewResId = a.getResourceId(2, -1);
            highlightViewResId = a.getResourceId(0, -1);
            highlightViewNames = a.getString(1);

            a.recycle();
        }

        if (getBackground() == null) {
            setBackgroundColor(-1728053248);	//#99000000
        }
    }

    public void clearView() {
        highlightViews.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (parentView != null) {
            // Get parent view location
            parentView.getLocationOnScreen(parentLocation);

            // Draw parent view into cache canvas
            parentView.draw(cacheCanvas);

            for (View view : highlightViews) {
                view.getLocationOnScreen(childLocation);

                // Get location
                int deltaX = childLocation[0] - parentLocation[0];
                int deltaY = childLocation[1] - parentLocation[1];

                // The rectangle is in parentView's coordinates and serves as both source and
                // destination, so each highlight lands at the same offset on this view's canvas;
                // for example, a parent on screen at (0, 100) and a 50x30 child at (20, 160) give
                // (20, 60, 70, 90).
                highlightRect.set(
                        deltaX,
                        deltaY,
                        deltaX + view.getWidth(),
                        deltaY + view.getHeight()
                );

                canvas.drawBitmap(cacheBitmap, highlightRect, highlightRect, paint);
            }
        }
        else {
            // Without a parent view, offsets are measured from this view's own screen position;
            // save and restore keep one view's translation from adding onto the next.
            getLocationOnScreen(parentLocation);

            // Draw each view at its offset from this view
            for (View view : highlightViews) {
                view.getLocationOnScreen(childLocation);

                int deltaX = childLocation[0] - parentLocation[0];
                int deltaY = childLocation[1] - parentLocation[1];

                canvas.save();
                canvas.translate(deltaX, deltaY);
                view.draw(canvas);
                canvas.restore();
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Both steps need getParent(), so they wait for layout; the bitmap is created first and
        // then the ids are resolved.
        createParentBitmap();
        resolveHighlightViews();
    }

    public void removeView(View view) {
        highlightViews.remove(view);
        invalidate();
    }

    /**
     * Clearing the bitmap and requesting layout makes the next onLayout build a new bitmap at the
     * new parent's measured size.
     */
    public void setParentView(View view) {
        parentView = view;
        cacheBitmap = null;
        requestLayout();
        invalidate();
    }
}
