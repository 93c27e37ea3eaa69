/*
 * Gesture listener that finishes its context on a mostly horizontal left-to-right fling, and only
 * when that context is an Activity.
 */
package com.alvivio.fangdd.base;

import android.app.Activity;
import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 手势：向右滑动关闭当前页面（context 是 Activity 时）
 */
public class Gesture extends GestureDetector.SimpleOnGestureListener {

	/**
	 * The distance is in the same units as MotionEvent.getX, which is pixels.
	 */
	private static final int MIN_DISTANCE = 120;

	private Context context;

	public Gesture(Context context) {
		this.context = context;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Every down event must be claimed. Otherwise the detector reports it unhandled, later
		// move and up events never arrive, and onFling never fires.
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// The framework can pass a null start or end event, so both are checked before their
		// coordinates are read.
		if (e1 == null || e2 == null) {
			return false;
		}
		float dx = e2.getX() - e1.getX();
		float dy = e2.getY() - e1.getY();
		// The fling needs more than 120 rightward and more than twice the vertical travel. dx 150
		// with dy 60 passes because 150 > 120; dy 80 fails because 150 < 160. Leftward flings have
		// a negative dx and never pass.
		if (dx > MIN_DISTANCE && dx > 2 * Math.abs(dy) && context instanceof Activity) {
			((Activity) context).finish();
			return true;
		}
		return false;
	}
}
