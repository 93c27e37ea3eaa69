package com.ecloud.pulltozoomview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Stand-in for the app's modified ecloud PullToZoomScrollViewEx: a ScrollView holding the zoom
 * header of PullToZoomBase above a content view (from setScrollContentView or the contentView
 * layout attribute). The icon and text views given to it are kept as they are.
 */
public class PullToZoomScrollViewEx extends PullToZoomBase<ScrollView> {

	// Assigned in createRootView, which runs inside the super constructor: no initializers here.
	private LinearLayout mRootContainer;
	private View mContentView;
	private ImageView icon_collect;
	private ImageView icon_demand;
	private ImageView icon_diary;
	private TextView text_collect;
	private TextView text_demand;
	private TextView text_diary;

	public PullToZoomScrollViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ScrollView createRootView(Context context, AttributeSet attrs) {
		ScrollView scrollView = new ScrollView(context);
		mRootContainer = new LinearLayout(context);
		mRootContainer.setOrientation(LinearLayout.VERTICAL);
		mRootContainer.addView(mHeaderContainer);
		mContentView = inflateAttr(attrs, "contentView");
		if (mContentView != null) {
			mRootContainer.addView(mContentView);
		}
		scrollView.addView(mRootContainer);
		return scrollView;
	}

	@Override
	protected boolean isReadyForPullStart() {
		return mRootView.getScrollY() == 0;
	}

	public void setScrollContentView(View contentView) {
		if (mContentView != null) {
			mRootContainer.removeView(mContentView);
		}
		mContentView = contentView;
		mRootContainer.addView(contentView);
	}

	public void setHeaderLayoutParams(LinearLayout.LayoutParams layoutParams) {
		setHeaderContainerParams(layoutParams);
	}

	public void setIcon_collect(ImageView icon_collect) {
		this.icon_collect = icon_collect;
	}

	public void setIcon_demand(ImageView icon_demand) {
		this.icon_demand = icon_demand;
	}

	public void setIcon_diary(ImageView icon_diary) {
		this.icon_diary = icon_diary;
	}

	public void setText_collect(TextView text_collect) {
		this.text_collect = text_collect;
	}

	public void setText_demand(TextView text_demand) {
		this.text_demand = text_demand;
	}

	public void setText_diary(TextView text_diary) {
		this.text_diary = text_diary;
	}
}
