/*
 * Supplies a grid of grade cells. Each inflated TextView shows the grade string at its position
 * over the drawable at the same index of imgs. Position 4 shows centerLabel instead of its grade.
 */
package com.alvivio.fangdd.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvivio.fangdd.R;

import java.util.List;

/**
 * 专业指数九宫格：每格一项评分，背景取 imgs 同位置的图片；中间一格（位置 4）显示总分
 */
public class HouseEvalGradeAdapter extends BaseAdapter {

	/**
	 * Index 4 is the middle cell when the grid has three columns and nine cells.
	 */
	private static final int CENTER = 4;

	private LayoutInflater inflater;
	private List<String> grades;
	/**
	 * imgs must hold at least grades.size() drawables, because getView reads one per position.
	 */
	private TypedArray imgs;
	private String centerLabel;

	public HouseEvalGradeAdapter(Context context, List<String> grades, TypedArray imgs, String centerLabel) {
		this.inflater = LayoutInflater.from(context);
		this.grades = grades;
		this.imgs = imgs;
		this.centerLabel = centerLabel;
	}

	@Override
	public int getCount() {
		return grades.size();
	}

	@Override
	public Object getItem(int position) {
		return grades.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A reused cell was inflated here before, so the cast needs item_house_grade's root to be
		// a TextView.
		TextView cell = (TextView) convertView;
		if (cell == null) {
			cell = (TextView) inflater.inflate(R.layout.item_house_grade, parent, false);
		}
		// With nine grades, cells 0 to 3 and 5 to 8 show their grades, and cell 4 shows
		// centerLabel while grades.get(4) is not displayed.
		cell.setText(position == CENTER ? centerLabel : grades.get(position));
		cell.setBackgroundDrawable(imgs.getDrawable(position));
		return cell;
	}
}
