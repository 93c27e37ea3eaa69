/*
 * Feeds a list of AllTalk comments to an Android list view, one row per comment showing avatar,
 * user name, creation time and text. Each row is inflated once from a single layout. Its child
 * views are cached in a holder kept as the row's tag, and a recycled row is refilled from the item
 * at its new position.
 */
package com.alvivio.fangdd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvivio.fangdd.FangApplication;
import com.alvivio.fangdd.R;
import com.alvivio.fangdd.model.AllTalk;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AllCommentAdapter extends BaseAdapter {

	private Context context;
	private List<AllTalk> list;
	private LayoutInflater inflater;

	public AllCommentAdapter(Context context, List<AllTalk> list) {
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// One row per comment, read straight from the list given to the constructor.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The findViewById lookups run only when a new row is inflated; a recycled row brings its
		// holder back through getTag.
		ViewHolper vh;
		if (convertView == null) {
			vh = new ViewHolper();
			convertView = inflater.inflate(R.layout.item_diary_comment_sub,
					parent, false);

			vh.touxiang = (ImageView) convertView.findViewById(R.id.touxiang);
			vh.username = (TextView) convertView.findViewById(R.id.username);
			vh.comm_tiem = (TextView) convertView.findViewById(R.id.comm_tiem);
			vh.comm_text = (TextView) convertView.findViewById(R.id.comm_text);
			vh.layout = (RelativeLayout) convertView.findViewById(R.id.layout);

			convertView.setTag(vh);
		} else {
			vh = (ViewHolper) convertView.getTag();
		}

		AllTalk ak = list.get(position);

		// The background is reset to white on every bind, so a reused row keeps no earlier
		// background.
		vh.layout.setBackgroundResource(R.color.white);
		vh.username.setText(ak.getUsername());
		vh.comm_tiem.setText(ak.getCreatetime_str());
		vh.comm_text.setText(ak.getContentdesc());

		// The avatar loads asynchronously through the shared image loader, with the app-wide
		// display options and first-display listener.
		ImageLoader.getInstance().displayImage(ak.getUserimage_url(),
				vh.touxiang, FangApplication.options,
				FangApplication.animateFirstListener);
		return convertView;
	}

	private class ViewHolper {
		private RelativeLayout layout;

		private ImageView touxiang;
		private TextView username;
		private TextView comm_tiem;
		private TextView comm_text;
	}
}
