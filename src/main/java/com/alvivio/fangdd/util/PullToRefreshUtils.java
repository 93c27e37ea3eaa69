/*
 * Sets the hint texts of pull-to-refresh widgets. One method gives a list both its header and
 * footer labels. Two overloads switch the footer of a list or a scroll view to a fixed
 * end-of-content message with no loading image.
 */
package com.alvivio.fangdd.util;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

public class PullToRefreshUtils {
	
	public static void setPullToRefreshLayout(PullToRefreshListView listview){
		// The arguments (true, false) pick only the header (pull-down) layouts, and (false, true)
		// below picks only the footer.
		ILoadingLayout startLabels = listview.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
		startLabels.setRefreshingLabel("好嘞,正在刷新...");// 刷新时
		startLabels.setReleaseLabel("你敢放,我就敢刷新...");// 下来达到一定距离时，显示的提示
		
		ILoadingLayout endLabels = listview.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel("上拉刷新...");// 刚上拉时，显示的提示
		endLabels.setRefreshingLabel("正在载入...");// 刷新时
		endLabels.setReleaseLabel("放开刷新...");// 上来达到一定距离时，显示的提示
	}
	/**
	 * After this call, every footer state shows the same text. Calling setPullToRefreshLayout
	 * again restores the footer labels but not the drawable.
	 */
	public static void setLastPullLayout(PullToRefreshListView listview){
		ILoadingLayout endLabels = listview.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel("已加载全部内容");// 刚上拉时，显示的提示
		endLabels.setRefreshingLabel("已加载全部内容");// 刷新时
		endLabels.setReleaseLabel("已加载全部内容");// 上来达到一定距离时，显示的提示
		endLabels.setLoadingDrawable(null);// 设置刷新时显示的图像
	}
	public static void setLastPullLayout(PullToRefreshScrollView scrollView){
		ILoadingLayout endLabels = scrollView.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel("已加载全部内容");// 刚上拉时，显示的提示
		endLabels.setRefreshingLabel("已加载全部内容");// 刷新时
		endLabels.setReleaseLabel("已加载全部内容");// 上来达到一定距离时，显示的提示
		endLabels.setLoadingDrawable(null);// 设置刷新时显示的图像
		
	}
	
}
