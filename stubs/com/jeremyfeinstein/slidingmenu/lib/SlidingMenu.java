package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for jfeinstein10 SlidingMenu: a view that, attached to an activity with
 * SLIDING_CONTENT, holds the activity's content above a menu layout. toggle() slides the content
 * aside (to the right for LEFT) so that the menu shows, leaving the behind offset of content
 * visible; showContent() slides it back. A tap on the visible content closes the menu. The touch
 * mode is kept only: the menu opens by toggle(), not by a swipe.
 */
public class SlidingMenu extends FrameLayout {

	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int SLIDING_CONTENT = 1;

	private View menu;
	private View content;
	private int mode = LEFT;
	private int touchModeAbove;
	private int behindOffset;
	private boolean menuShowing;

	public SlidingMenu(Context context) {
		super(context);
	}

	public void setMenu(int res) {
		if (menu != null) {
			removeView(menu);
		}
		menu = LayoutInflater.from(getContext()).inflate(res, this, false);
		menu.setVisibility(INVISIBLE);
		addView(menu, 0);
		updateMenuLayout();
	}

	public void setMode(int mode) {
		this.mode = mode;
		updateMenuLayout();
	}

	public void setTouchModeAbove(int touchModeAbove) {
		this.touchModeAbove = touchModeAbove;
	}

	/** The width of content that stays visible while the menu is open, in px. */
	public void setBehindOffset(int behindOffset) {
		this.behindOffset = behindOffset;
		updateMenuLayout();
	}

	/** Moves the activity's content view into this view and puts this view in its place. */
	public void attachToActivity(Activity activity, int slideStyle) {
		// slideStyle is ignored here: this stub always moves only the content, whereas the library
		// moves the whole window decor for SLIDING_WINDOW.
		ViewGroup contentParent = (ViewGroup) activity.findViewById(android.R.id.content);
		content = contentParent.getChildAt(0);
		contentParent.removeView(content);
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		contentParent.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void toggle() {
		if (menuShowing) {
			showContent();
			return;
		}
		menuShowing = true;
		menu.setVisibility(VISIBLE);
		int shift = getWidth() - behindOffset;
		// This jumps at once, without the slide animation that the library's toggle() plays.
		content.setTranslationX(mode == LEFT ? shift : -shift);
	}

	public void showContent() {
		menuShowing = false;
		content.setTranslationX(0);
		menu.setVisibility(INVISIBLE);
	}

	/** While the menu is open, a touch on the visible part of the content closes it. */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (menuShowing && ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			float x = ev.getX();
			if (mode == LEFT ? x >= getWidth() - behindOffset : x <= behindOffset) {
				showContent();
				return true;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	private void updateMenuLayout() {
		if (menu == null) {
			return;
		}
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		if (mode == LEFT) {
			lp.rightMargin = behindOffset;
		} else {
			lp.leftMargin = behindOffset;
		}
		menu.setLayoutParams(lp);
	}
}
