/*
 * PagerAdapter that imitates an endless loop by reporting many more pages than there are real
 * items and mapping each page back to an item with modulo. Destroyed page views go into a small
 * cache and are passed to getView as convertView on the next instantiateItem.
 */
package com.fenronia.bimo.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;

public abstract class CyclePagerAdapter extends PagerAdapter {

    /**
     * Upper bound on reported pages; getCount uses the largest multiple of the real count that
     * fits under it.
     */
    private final int maxPageCount = 240;
    protected LinkedList<View> viewCache = new LinkedList<View>();

    protected int cacheLimit = 2;

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = getView(position, obtainRecycledView(), container);
        container.addView(view);
        return view;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        // At most cacheLimit views (2 by default) are kept; any further destroyed views are
        // dropped.
        if (viewCache.size() < cacheLimit) {
            viewCache.add(view);
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes every page rebuild on notifyDataSetChanged.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        // With 0 or 1 real items there is no looping; with 7 items this gives 7 * (240 / 7) = 7 *
        // 34 = 238 pages.
        return getRealCount() < 2 ? getRealCount() : getRealCount() * (maxPageCount / getRealCount());
    }

    public abstract int getRealCount();

    public View getView(int position, View convertView, ViewGroup container) {
        return createItemView(toRealPosition(position), convertView, container);
    }

    public abstract View createItemView(int position, View convertView, ViewGroup container);

    public int toRealPosition(int position) {
        int realCount = getRealCount();
        if (realCount == 0) {
            return 0;
        }
        // With 7 real items, page 100 maps to 100 % 7 = 2.
        return position % realCount;
    }

    private View obtainRecycledView() {
        return viewCache.size() > 0 ? viewCache.removeLast() : null;
    }
}
