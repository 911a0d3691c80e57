/*
 * ViewPager whose touch paging can be switched off. It reports page changes through a
 * PageListener, moves back and forth between the end pages for automatic scrolling, and sizes its
 * height to its tallest child.
 */
package com.selvedex.banner;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.selvedex.wap.PageListener;

public class BannerViewPager extends ViewPager {

	private int currentPage = 0;
	private PageListener pageListener;
	private boolean scrollEnabled = true;

	public BannerViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	};

	public void removeView(View view) {
		super.removeView(view);
	}
	
	public void removeViewAt(int i) {
		super.removeViewAt(i);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Returning false from both touch methods means the pager neither handles nor intercepts
		// touches, so only code such as scrollToNext can change pages.
		if (!scrollEnabled) {
			return false;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!scrollEnabled) {
			return false;
		}
		return super.onInterceptTouchEvent(ev);
	}
	public final void setPageListener(PageListener listener) {
		this.pageListener = listener;
	}

	public final void disableScroll() {
		this.scrollEnabled = false;
	}

	@Override
	protected final void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		super.onPageScrolled(position, positionOffset, positionOffsetPixels);
		// position is the index of the leftmost visible page, so during a scroll the listener
		// fires as soon as that index changes, not only when a page settles.
		if (position != currentPage) {
			currentPage = position;
			if (pageListener != null) {
				pageListener.onPageSelected(currentPage);
			}
		}
	}

	private int scrollDirection = 1;// 1代表下一页,-1代表上一页

	/**
	 * Moves one page at a time and reverses at the ends. With 3 pages the sequence from 0 is 1, 2,
	 * then 1, 0, then 1 again. With fewer than two pages it does nothing.
	 */
	public final void scrollToNext() {
		if (getAdapter().getCount() < 2) {
			return;
		}
		int currentIndex = getCurrentItem();
		if (currentIndex == getAdapter().getCount() - 1) {
			scrollDirection = -1;
		}
		if (currentIndex == 0) {
			scrollDirection = 1;
		}
		int nextIndex = currentIndex + scrollDirection;
		if (nextIndex >= 0 && nextIndex < getAdapter().getCount()) {
			setCurrentItem(nextIndex, true);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = 0;
		View child = null;
		int tempheight = 0;
		// Each child is measured with an unspecified height, and the largest result becomes the
		// pager's exact height; with no children the height is 0.
		for (int i = 0; i < getChildCount(); i++) {
			child = getChildAt(i);
			child.measure(widthMeasureSpec,
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			tempheight = child.getMeasuredHeight();
			if (tempheight > height) {
				height = tempheight;
			}
		}
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(height,
				MeasureSpec.EXACTLY);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

	}

}
