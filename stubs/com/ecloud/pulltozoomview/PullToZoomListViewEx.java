package com.ecloud.pulltozoomview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Stand-in for the app's modified ecloud PullToZoomListViewEx: a ListView whose header (position 0)
 * is the zoom header of PullToZoomBase. The nav-bar background and title given to it fade in
 * (alpha 0 to 1) as the header scrolls away under the nav bar; the menu and search icons are kept
 * as they are.
 */
public class PullToZoomListViewEx extends PullToZoomBase<ListView> implements AbsListView.OnScrollListener {

	private RelativeLayout daohanglan_bg;
	private TextView danhanglan_title;
	private ImageView menu_icon;
	private ImageView h_collect;

	public PullToZoomListViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRootView(Context context, AttributeSet attrs) {
		ListView listView = new ListView(context);
		listView.addHeaderView(mHeaderContainer);
		listView.setOnScrollListener(this);
		return listView;
	}

	@Override
	protected boolean isReadyForPullStart() {
		return mRootView.getFirstVisiblePosition() == 0
				&& (mRootView.getChildCount() == 0 || mRootView.getChildAt(0).getTop() >= 0);
	}

	public void setAdapter(ListAdapter adapter) {
		mRootView.setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mRootView.setOnItemClickListener(listener);
	}

	public void setHeaderLayoutParams(AbsListView.LayoutParams layoutParams) {
		setHeaderContainerParams(layoutParams);
	}

	public void setDaohanglan_bg(RelativeLayout daohanglan_bg) {
		this.daohanglan_bg = daohanglan_bg;
		updateNavBar(mRootView);
	}

	public void setDanhanglan_title(TextView danhanglan_title) {
		this.danhanglan_title = danhanglan_title;
		updateNavBar(mRootView);
	}

	public void setMenu_icon(ImageView menu_icon) {
		this.menu_icon = menu_icon;
	}

	public void setH_collect(ImageView h_collect) {
		this.h_collect = h_collect;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		updateNavBar(view);
	}

	/** Alpha is the part of the header (less the nav bar height) scrolled out of sight. */
	private void updateNavBar(AbsListView view) {
		float ratio = 1f;
		if (view.getFirstVisiblePosition() == 0) {
			int navHeight = daohanglan_bg == null ? 0 : daohanglan_bg.getHeight();
			int range = Math.max(1, mHeaderContainer.getHeight() - navHeight);
			int scrolled = view.getChildCount() == 0 ? 0 : -view.getChildAt(0).getTop();
			ratio = Math.max(0f, Math.min(1f, scrolled / (float) range));
		}
		if (daohanglan_bg != null) {
			daohanglan_bg.setAlpha(ratio);
		}
		if (danhanglan_title != null) {
			danhanglan_title.setAlpha(ratio);
		}
	}
}
