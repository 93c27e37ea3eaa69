package com.baoyz.swipemenulistview;

/**
 * Stand-in for baoyz SwipeMenuListView's SwipeMenuCreator: fills the swipe menu of each row.
 */
public interface SwipeMenuCreator {

	void create(SwipeMenu menu);
}
