/*
 * A ViewPager that ignores swipe gestures while noScroll is true, which is the default, so pages
 * change only through setCurrentItem. setNoScroll(false) restores normal paging by handing touches
 * back to ViewPager.
 */
package com.fenronia.bimo.custom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 类称：可去除左右页面滑动效果的ViewPager
 *
 */
public class NoScrollViewPager extends ViewPager {

	// 禁止滑动
	private boolean noScroll = true;

	public NoScrollViewPager(Context context) {
		super(context);
	}

	public NoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setNoScroll(boolean noScroll) {
		this.noScroll = noScroll;
	}

	@Override
	public void scrollTo(int x, int y) {
		super.scrollTo(x, y);
	}


	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		// Returning false from both onTouchEvent and onInterceptTouchEvent lets page children
		// still receive taps, while the pager itself never drags.
		if(noScroll) {
			return false;
		}
		else {
			return super.onTouchEvent(ev);
		}
	}


	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		if (noScroll) {
			return false;
		}
		else {
			return super.onInterceptTouchEvent(ev);
		}
	}

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {

        super.setCurrentItem(item, smoothScroll);
    }

    @Override
    public void setCurrentItem(int item) {

        super.setCurrentItem(item);
    }
}
