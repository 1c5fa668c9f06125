/*
 * Generic ViewPager adapter that builds each page once with the subclass's createItemView and
 * keeps it in a cache keyed by position. Destroying a page only detaches it from the container, so
 * returning to that position shows the same view object.
 */
package com.fenronia.bimo.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class APagerAdapter<T> extends PagerAdapter {

    protected LayoutInflater inflater;
    protected List<T> items;

    private SparseArray<View> viewCache;

    public APagerAdapter(Context context, List<T> items) {
        inflater = LayoutInflater.from(context);
        this.items = items;
        // items must be non-null here, since its size is read to size the cache.
        this.viewCache = new SparseArray<>(this.items.size());
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View child = viewCache.get(position);
        if (child == null) {
            child = createItemView(position, container, items.get(position));
            viewCache.put(position, child);
        }
        container.addView(child);
        return child;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the cached view for the position; it is the same view as the passed object,
        // because instantiateItem returns the cached one.
        container.removeView(viewCache.get(position));
    }

    public abstract View createItemView(int position, ViewGroup container, T item);

}
