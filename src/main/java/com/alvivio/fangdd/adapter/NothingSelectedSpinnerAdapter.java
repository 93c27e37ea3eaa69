/*
 * Wraps another SpinnerAdapter and shifts every position by one, so row 0 is a hint row inflated
 * from nothingSelectedLayout with the given text. Items and ids are read from the wrapped adapter
 * at position - 1, and the count is the wrapped count plus one. Observers and the stable-id and
 * empty checks go straight to the wrapped adapter, so a change in the wrapped data reaches the
 * spinner with no extra step here.
 */
package com.alvivio.fangdd.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

/**
 * 在被包装的 SpinnerAdapter 前加一行提示（位置 0），未选择时显示提示；
 * 位置 0 的 getItem 返回 null，下拉列表中不可选
 */
public class NothingSelectedSpinnerAdapter implements SpinnerAdapter, ListAdapter {

	private SpinnerAdapter adapter;
	private int nothingSelectedLayout;
	private LayoutInflater inflater;
	private String hint;

	public NothingSelectedSpinnerAdapter(SpinnerAdapter adapter, int nothingSelectedLayout, Context context, String hint) {
		this.adapter = adapter;
		this.nothingSelectedLayout = nothingSelectedLayout;
		this.inflater = LayoutInflater.from(context);
		this.hint = hint;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Take a wrapped adapter with three rows. Position 0 is the hint, and positions 1 to 3 map
		// to wrapped rows 0 to 2.
		if (position == 0) {
			return getHintView(parent);
		}
		//不复用 convertView，它可能是提示行
		return adapter.getView(position - 1, null, parent);
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		if (position == 0) {
			return getHintView(parent);
		}
		// For the same reason as in getView, null makes the wrapped adapter build a fresh row
		// instead of reusing a hint view.
		return adapter.getDropDownView(position - 1, null, parent);
	}

	private View getHintView(ViewGroup parent) {
		View view = inflater.inflate(nothingSelectedLayout, parent, false);
		// The layout's root must be a TextView itself or contain one with id android.R.id.text1.
		// Otherwise text is null and setText throws.
		TextView text = view instanceof TextView ? (TextView) view : (TextView) view.findViewById(android.R.id.text1);
		text.setText(hint);
		return view;
	}

	@Override
	public int getCount() {
		// An empty wrapped adapter still gives a count of 1, so the spinner shows the hint alone.
		return adapter.getCount() + 1;
	}

	@Override
	public Object getItem(int position) {
		return position == 0 ? null : adapter.getItem(position - 1);
	}

	@Override
	public long getItemId(int position) {
		// -1 marks the hint row, which has no wrapped id.
		return position == 0 ? -1 : adapter.getItemId(position - 1);
	}

	@Override
	public int getItemViewType(int position) {
		// Every row reports the same view type, so the framework may hand a hint view to a data
		// row as convertView. That is why getView and getDropDownView never reuse convertView.
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public boolean hasStableIds() {
		return adapter.hasStableIds();
	}

	@Override
	public boolean isEmpty() {
		// This reports the wrapped adapter's emptiness, so it is true even while the hint row is
		// counted.
		return adapter.isEmpty();
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		adapter.registerDataSetObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		adapter.unregisterDataSetObserver(observer);
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		// The hint row is disabled so it cannot be picked from the drop-down, and
		// areAllItemsEnabled returns false to match.
		return position != 0;
	}
}
