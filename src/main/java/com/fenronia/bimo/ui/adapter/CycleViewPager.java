/*
 * ViewPager that keeps a CyclePagerAdapter away from its ends. Setting such an adapter registers a
 * page listener and jumps to the middle of the reported pages. Whenever scrolling settles on the
 * first or last page, the listener schedules a jump back to the middle, offset by the current real
 * index. recenter jumps to the middle page for real item 0. With fewer than two real items none of
 * this happens.
 */
package com.fenronia.bimo.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class CycleViewPager extends ViewPager{

    private CyclePagerAdapter adapter;

    public CycleViewPager(@NonNull Context context) {
        super(context);
    }

    public CycleViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        // Other adapters work as plain ViewPager adapters, without the listener or the centering.
        if (adapter instanceof CyclePagerAdapter) {
            this.adapter = (CyclePagerAdapter) adapter;
            addOnPageChangeListener(pageChangeListener);
            moveToPosition(false, true);
        }
    }

    public void recenter() {
        moveToPosition(true, true);
    }

    private OnPageChangeListener pageChangeListener = new SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // A positionOffset of 0 means the page has fully settled; only then are the ends
            // checked.
            if (positionOffset == 0 && adapter != null && adapter.getRealCount() > 1) {
                if (position == 0) {
                    moveToPosition(false, false);
                } else if (position == adapter.getCount() - 1) {
                    moveToPosition(false, false);
                }
            }
        }
    };

    // immediately == true jumps at once, otherwise the jump is posted to the message queue
    private void moveToPosition(boolean toFirst, boolean immediately) {
        if (adapter != null && adapter.getRealCount() > 1) {
            int target = toFirst ? 0 : getCurrentItem();
            // Middle of the reported range plus the real index: with 7 items and 238 pages,
            // current page 0 gives 119 + 0 = 119, and 119 % 7 = 0 shows the same real item.
            final int realTarget = adapter.getCount() / 2 + adapter.toRealPosition(target);
            if (immediately) {
                setCurrentItem(realTarget, false);
            } else {
                // Posting defers the jump until the current scroll callback has returned.
                post(new Runnable() {
                    @Override
                    public void run() {
                        setCurrentItem(realTarget, false);
                    }
                });
            }
        }
    }
}
