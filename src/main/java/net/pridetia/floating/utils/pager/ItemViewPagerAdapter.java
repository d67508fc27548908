/*
 * PagerAdapter whose page objects are the page views themselves. Subclasses supply getItemView;
 * instantiateItem adds that view to the container and returns it. isViewFromObject therefore
 * compares by identity, and destroyItem removes the same view again.
 */
package net.pridetia.floating.utils.pager;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public abstract class ItemViewPagerAdapter extends PagerAdapter {
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    public abstract View getItemView(int position);

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = getItemView(position);

        // The returned object is the view that was added, which lets isViewFromObject and
        // destroyItem work by identity.
        container.addView(view);

        return view;
    }
}
