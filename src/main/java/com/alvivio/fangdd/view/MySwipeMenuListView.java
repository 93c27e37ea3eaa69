/*
 * Makes the swipe-menu list measure to the height of all its rows, so the surrounding
 * pull-to-refresh scroll view does the scrolling instead of the list.
 */
package com.alvivio.fangdd.view;

import android.content.Context;
import android.util.AttributeSet;

import com.baoyz.swipemenulistview.SwipeMenuListView;

/**
 * 按内容撑满高度的 SwipeMenuListView，放在 PullToRefreshScrollView 中使用
 */
public class MySwipeMenuListView extends SwipeMenuListView {

	public MySwipeMenuListView(Context context) {
		super(context);
	}

	public MySwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MySwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height spec is replaced with AT_MOST and a size shifted right by two, which keeps it
		// clear of the two mode bits, so every row is measured and counted in the height.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
