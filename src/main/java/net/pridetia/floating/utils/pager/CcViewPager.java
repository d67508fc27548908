package net.pridetia.floating.utils.pager;

import android.content.Context;
import android.content.res.Configuration;
import android.database.DataSetObserver;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager that can wrap its height to the current page, auto-advance on a timer, and have
 * swiping turned off.
 */
public class CcViewPager extends ViewPager {
    // Changeable settings
    private int autoScrollInterval;

    private boolean measureForEachItem;

    // Internal variables
    private int lastOrientation = -1;

    private int cachedMeasuredHeight;

    private boolean pagingEnabled = true;

    Handler handler = new Handler();

    Runnable autoScrollRunnable;

    public CcViewPager(Context context) {
        super(context);
    }

    public CcViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void restartAutoScroll() {
        handler.removeCallbacks(autoScrollRunnable);
        if (autoScrollInterval > 0) {
            handler.postDelayed(autoScrollRunnable, autoScrollInterval);
        }
    }

    public int getItemCount() {
        return getAdapter() != null ? getAdapter().getCount() : 0;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restartAutoScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Auto scroll stops while detached and starts again on attach.
        handler.removeCallbacks(autoScrollRunnable);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rotation changes page width and so page height, which means the cached height is
        // dropped.
        if (lastOrientation != newConfig.orientation) {
            cachedMeasuredHeight = 0;
            lastOrientation = newConfig.orientation;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!pagingEnabled) {
            return false;
        }

        return super.onInterceptTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An exact height, or an empty adapter, needs no content measuring.
        if (View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.EXACTLY || getItemCount() == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        int height;

        // The cached value is a full EXACTLY measure spec, not a raw pixel height, so it can be
        // passed straight in. Page 0 is always measured again.
        if (getCurrentItem() > 0 && !measureForEachItem && cachedMeasuredHeight > 0) {
            super.onMeasure(widthMeasureSpec, cachedMeasuredHeight);
            return;
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (getChildAt(0) != null && getAdapter() != null) {
            // Under AT_MOST the width is pinned to what the first pass measured, so the page wraps
            // text at the final width.
            if (View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.AT_MOST) {
                widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(getMeasuredWidth(), View.MeasureSpec.EXACTLY);
            }

            // instantiateItem is called on the adapter to get the current page's object. Only
            // Fragment objects with a view and View objects are supported; anything else keeps the
            // first-pass size.
            Object obj = getAdapter().instantiateItem(this, getCurrentItem());
            View view;

            if (obj instanceof Fragment && ((Fragment) obj).getView() != null) {
                view = ((Fragment) obj).getView();
            }
            else if (obj instanceof View) {
                view = (View) obj;
            }
            else {
                return;
            }

            view.measure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

            height = View.MeasureSpec.makeMeasureSpec(
                    view.getMeasuredHeight(), View.MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, height);

            // Only a positive spec is cached, so a failed measure leaves the old cache in place.
            if (height > 0) {
                cachedMeasuredHeight = height;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!pagingEnabled) {
            return false;
        }

        return super.onTouchEvent(ev);
    }

    @Override
    protected void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        // Any scroll, including a user swipe, postpones the next auto advance by a full interval.
        restartAutoScroll();
    }

    /**
     * <p>Move to the next page, or to the first page if already on the last one.</p>
     */
    public void scrollNext() {
        if (getItemCount() > 0) {
            // Wraps around. With 3 items, page 2 goes to 0.
            setCurrentItem(getCurrentItem() >= getItemCount() - 1 ? 0 : getCurrentItem() + 1);
        }

        restartAutoScroll();
    }

    /**
     * <p>Move to the previous page, or to the last page if already on the first one.</p>
     */
    public void scrollPrev() {
        if (getItemCount() > 0) {
            // With 3 items, page 0 goes to 3 - 1 = 2.
            setCurrentItem((getCurrentItem() <= 0 ? getItemCount() : getCurrentItem()) - 1);
        }

        restartAutoScroll();
    }

    /**
     * <p>
     * When adapter has changed, measured height needs to be re-calculated.
     * </p>
     *
     * @param adapter the pager adapter
     */
    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);

        if (adapter == null) {
            return;
        }

        // A new observer is registered on each call and never unregistered. Any data change drops
        // the cached height.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                cachedMeasuredHeight = 0;
            }
        });
    }

    /**
     * Start to auto scroll
     *
     * @param interval scroll interval, use 0 to stop
     */
    public void setAutoScroll(int interval) {
        // The runnable is created once. An interval of 0 or less just cancels pending posts.
        if (autoScrollRunnable == null) {
            autoScrollRunnable = new Runnable() {
                @Override
                public void run() {
                    scrollNext();
                }
            };
        }

        this.autoScrollInterval = interval;
        restartAutoScroll();
    }

    /**
     * <p>If pages size is variable, this value must be set to true</p>
     *
     * @param requestLayoutOnChange true for measure on each item
     */
    public void setMeasureForEachItem(boolean requestLayoutOnChange) {
        this.measureForEachItem = requestLayoutOnChange;
    }

    public void setPagingEnable(boolean isEnable) {
        this.pagingEnabled = isEnable;
    }
}
