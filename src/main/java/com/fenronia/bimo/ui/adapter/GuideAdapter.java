/*
 * ViewPager adapter for a fixed list of image resource ids, one full page per id. Each page
 * inflates a fresh image layout, loads the resource into it with Glide and adds it to the
 * container. Destroyed pages are removed and not reused.
 */
package com.fenronia.bimo.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenronia.bimo.R;
import com.bumptech.glide.Glide;

import java.util.List;

public class GuideAdapter extends PagerAdapter {

    private List<Integer> images;
    private Context context;

    public GuideAdapter(Context context, List<Integer> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        // images must be non-null; its size is the page count.
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated with no parent, so the container supplies layout parameters when the view is
        // added.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_image, null, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.img);

        Glide.with(context).load(images.get(position)).into(imageView);

        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }



}
