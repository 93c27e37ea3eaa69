/*
 * Supplies a grid of square thumbnails, one ImageView per URL, each sized to about a third of the
 * window width. Universal Image Loader loads each bitmap asynchronously using display options and
 * a listener held in FangApplication's static fields.
 */
package com.alvivio.fangdd.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alvivio.fangdd.FangApplication;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 图片九宫格：每格显示 urls 中同位置的图片，三列
 */
public class GridViewAdapter extends BaseAdapter {

	private Context context;
	private List<String> urls;
	private int itemSize;

	public GridViewAdapter(Context context, List<String> urls, int windowWidth) {
		this.context = context;
		this.urls = urls;
		// Integer division comes first, then 15 is taken off. A windowWidth of 720 gives 720 / 3 -
		// 15 = 225 per side.
		this.itemSize = windowWidth / 3 - 15;
	}

	@Override
	public int getCount() {
		return urls.size();
	}

	@Override
	public Object getItem(int position) {
		return urls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled convertView is always a view this method returned earlier, so the cast holds.
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			imageView = new ImageView(context);
			imageView.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		// This also runs for recycled views, so the loader replaces whatever image the reused view
		// showed for its earlier position.
		ImageLoader.getInstance().displayImage(urls.get(position), imageView,
				FangApplication.options, FangApplication.animateFirstListener);
		return imageView;
	}
}
