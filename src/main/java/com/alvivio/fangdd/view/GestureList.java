/*
 * A pull-to-refresh list view that also feeds every touch event to a GestureDetector backed by a
 * Gesture listener. Each constructor mirrors a superclass constructor and builds the detector from
 * the same context. Touches reach the detector first and then the normal pull-to-refresh handling,
 * whose result is returned unchanged.
 */
package com.alvivio.fangdd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alvivio.fangdd.base.Gesture;

public class GestureList extends PullToRefreshListView {
	
	Context context;
	GestureDetector gestureDetector;
	
	public GestureList(Context context) {
		super(context);
		this.context = context;
		gestureDetector = new GestureDetector(context,new Gesture(context));
	}

	public GestureList(Context context, AttributeSet attrs) {
		super(context,attrs);
		this.context = context;
		gestureDetector = new GestureDetector(context, new Gesture(context));
	}
	
	public GestureList(Context context, PullToRefreshBase.Mode mode) {
		super(context, mode);
		this.context = context;
		gestureDetector = new GestureDetector(context, new Gesture(context));
	}
	
	public GestureList(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.AnimationStyle animStyle) {
		super(context, mode, animStyle);
		this.context = context;
		gestureDetector = new GestureDetector(context, new Gesture(context));
	}
	
	@Override
	 public boolean dispatchTouchEvent(MotionEvent ev) {
		// The detector's return value is ignored, so a recognised gesture never stops the list
		// from scrolling or refreshing.
		gestureDetector.onTouchEvent(ev);
	    return super.dispatchTouchEvent(ev);  
	  }	

}
