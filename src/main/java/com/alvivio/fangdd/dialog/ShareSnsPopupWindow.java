/*
 * Builds a bottom share popup from R.layout.dialog_share: the four share entries forward clicks to
 * the caller's listener, while the cancel button just dismisses the popup. The window spans the
 * full width, wraps its content height, takes focus, animates with AnimBottom and draws a
 * translucent dark background. A touch released above the top edge of the pop_layout panel
 * dismisses it, so tapping the dimmed area outside the panel closes the popup.
 */
package com.alvivio.fangdd.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alvivio.fangdd.R;

/**
 * 分享弹出框
 */
public class ShareSnsPopupWindow extends PopupWindow {
	
	private TextView share_weixin_friend,share_weixin_friend_circle,share_weibo,share_sms;
	private Button btn_cancel;
	private View mMenuView;

	/**
	 * One listener receives clicks from all four entries, so the caller must tell them apart by
	 * view id.
	 */
	public ShareSnsPopupWindow(Activity context,View.OnClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.dialog_share, null);

		
		share_weixin_friend = (TextView) mMenuView.findViewById(R.id.share_weixin_friend);
		share_weixin_friend_circle = (TextView) mMenuView.findViewById(R.id.share_weixin_friend_circle);
		share_weibo = (TextView) mMenuView.findViewById(R.id.share_weibo);
		share_sms = (TextView) mMenuView.findViewById(R.id.share_sms);
		btn_cancel = (Button) mMenuView.findViewById(R.id.share_cancel);
		// 取消按钮
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 销毁弹出框
				dismiss();
			}
		});
		//设置按钮监听
		share_weixin_friend.setOnClickListener(itemsOnClick);
		share_weixin_friend_circle.setOnClickListener(itemsOnClick);
		share_weibo.setOnClickListener(itemsOnClick);
		share_sms.setOnClickListener(itemsOnClick);

		// 设置ShareSnsPopupWindow的View
		this.setContentView(mMenuView);
		// 设置ShareSnsPopupWindow弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		// 设置ShareSnsPopupWindow弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置ShareSnsPopupWindow弹出窗体可点击
		this.setFocusable(true);
		// 设置ShareSnsPopupWindow弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimBottom);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置ShareSnsPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// For example, if the panel's top is at 600, a release at y = 400 dismisses the
				// popup and a release at y = 700 does not.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Returning true consumes every touch that reaches the root view, not only the
				// releases that dismiss.
				return true;
			}
		});

	}

}
