/*
 * A horizontal row of ImageView dots, one per ViewPager page, in which only the dot for the
 * current page is selected. setViewPager registers a page-change listener that keeps the selection
 * in step, and builds the dots from the adapter's count at that moment. setCount rebuilds the row,
 * and the image, padding and clickable settings apply both to existing dots and to dots added
 * later. A clickable dot moves the pager to its page.
 */
package net.pridetia.floating.utils.pager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class CcViewPagerIndicator extends LinearLayout {
    private int mIndicatorPadding;
    private int mIndicatorImage;
    private boolean mIndicatorClickable;
    ViewPager viewPager;

    public CcViewPagerIndicator(Context context) {
        super(context);
        initDefaults();
    }

    public CcViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDefaults();
    }

    /**
     * The new child's index equals its page number, so the click listener is bound to the right
     * page.
     */
    private void addIndicator() {
        addView(createIndicatorView());

        if (mIndicatorClickable) {
            setIndicatorClickable(getChildCount() - 1);
        }
    }

    private void initDefaults() {
        setGravity(Gravity.CENTER);
        setOrientation(HORIZONTAL);

        // The default padding is 5dp rounded to pixels; for example, density 2.75 gives (int)
        // 14.25 = 14.
        float scale = getResources().getDisplayMetrics().density;

        // Default padding is 5dp
        setIndicatorPadding((int) (5 * scale + 0.5f));
    }

    private View createIndicatorView() {
        ImageView iv = new ImageView(getContext().getApplicationContext());
        iv.setPadding(mIndicatorPadding, 0, mIndicatorPadding, 0);
        iv.setImageResource(mIndicatorImage);
        return iv;
    }

    public void setCount(int count) {
        removeAllViews();

        int i = 0;
        // i++ < count adds exactly count dots; zero or a negative count leaves the row empty.
        while (i++ < count) {
            addIndicator();
        }

        if (viewPager != null) {
            // Once the dots are rebuilt, the selection is set again from the pager's current page.
            setCurrentPosition(viewPager.getCurrentItem());
        }
    }

    /**
     * A position outside 0 to count - 1 leaves every dot unselected.
     */
    public void setCurrentPosition(int position) {
        int count = getChildCount();

        for (int i = 0; i < count; i++) {
            getChildAt(i).setSelected(i == position);
        }
    }

    public void setIndicatorClickable(boolean clickable) {
        mIndicatorClickable = clickable;

        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            // This calls the int overload; passing false removes the listeners instead.
            if (clickable) {
                setIndicatorClickable(i);
            }
            else {
                getChildAt(i).setOnClickListener(null);
                getChildAt(i).setClickable(false);
            }
        }
    }

    public void setIndicatorImage(int resId) {
        mIndicatorImage = resId;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            ((ImageView) getChildAt(i)).setImageResource(resId);
        }
    }

    public void setIndicatorPadding(int padding) {
        mIndicatorPadding = padding;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            getChildAt(i).setPadding(padding, 0, padding, 0);
        }
    }

    /**
     * The click reads the viewPager field when the dot is clicked, not when the listener is
     * attached.
     */
    void setIndicatorClickable(final int position) {
        getChildAt(position).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(position);
            }
        });
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position,
                                       float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                setCurrentPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        PagerAdapter adapter = viewPager.getAdapter();

        // Only the adapter's count at this moment is read; later changes to the data need another
        // setCount call.
        setCount(adapter != null ? adapter.getCount() : 0);
    }
}
