/*
 * Base activity that routes touches from any view registered with setOnTouchListener(this) to a
 * GestureDetector driven by Gesture, so a rightward fling finishes the activity.
 */
package com.alvivio.fangdd.base;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * 带 ActionBar 的页面，注册为 OnTouchListener 的视图上向右滑动关闭页面
 */
public class ActionBarTouchActivity extends ActionBarActivity implements View.OnTouchListener {

	private GestureDetector gestureDetector;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The detector is created here, so onTouch works only after onCreate. Subclasses must call
		// super.onCreate before registering views.
		gestureDetector = new GestureDetector(this, new Gesture(this));
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// This returns true for the down event because Gesture.onDown does, and that keeps the
		// rest of the gesture coming to this listener.
		return gestureDetector.onTouchEvent(event);
	}
}
