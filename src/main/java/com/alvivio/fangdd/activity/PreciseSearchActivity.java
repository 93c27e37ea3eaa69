/*
 * Filters the city's house list by title as the user types and opens EvalNormalActivity for a
 * tapped result. Everything after the network check in onCreate runs only when
 * NetWorkUtils.findNetWorkandHandle returns true; otherwise no layout is set. The application's
 * fullHouseNameWithinCity is copied once into loupan_code_names. Each text change rebuilds
 * loupan_filters from that copy, ImageAdapter renders loupan_filters in order, and a row click
 * reads loupan_filters at the same position. An empty query clears the results, so the list stays
 * empty until something is typed.
 */
package com.alvivio.fangdd.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.alvivio.fangdd.FangApplication;
import com.alvivio.fangdd.R;
import com.alvivio.fangdd.modelutil.HouseGailan;
import com.alvivio.fangdd.util.NetWorkUtils;

import java.util.ArrayList;
import java.util.List;

public class PreciseSearchActivity extends Activity {

	/**
	 * Full list of houses for the city, copied from the application in onCreate; setFilterText
	 * reads it on every search.
	 */
	private List<HouseGailan> loupan_code_names = new ArrayList<HouseGailan>();
	/**
	 * Current matches and the adapter's only data source, so a list position indexes straight into
	 * it.
	 */
	private List<HouseGailan> loupan_filters = new ArrayList<HouseGailan>();
	private ListView lv1;
	private ImageAdapter aadapter;
	private SearchView mySearchview;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		// If this returns false, nothing below runs and the activity has no content view.
		if (NetWorkUtils.findNetWorkandHandle(this, null, null)) {
			setContentView(R.layout.activity_precise_search);
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
					R.layout.actionbar_custom_view_right);
			setWindowTitle();
			loupan_code_names.clear();
			// Clearing first means the list holds exactly the application's entries after the
			// copy.
			loupan_code_names.addAll(((FangApplication) getApplication()).fullHouseNameWithinCity);
			mySearchview = (SearchView)findViewById(R.id.mSearchView);
			// false keeps the search field expanded instead of collapsed to an icon.
			mySearchview.setIconifiedByDefault(false);
			mySearchview.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					
				}

			});
			if(mySearchview != null) {
				mySearchview.performClick();
			}
			lv1 = (ListView) findViewById(android.R.id.list);
			
			aadapter = new ImageAdapter();
			
			lv1.setAdapter(aadapter);
			
			lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				//item 点击事件实现
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					Intent myintent = new Intent(PreciseSearchActivity.this, EvalNormalActivity.class);
					// The position is valid for loupan_filters because the adapter draws that list
					// in order; the house code and title go to EvalNormalActivity as extras.
					myintent.putExtra("EvalNormal_ID", loupan_filters.get(position).getNewCode());
					myintent.putExtra("EvalNormal_name", loupan_filters.get(position).getTitle());
					startActivity(myintent);
				}
				
			});
			mySearchview.setOnCloseListener(new SearchView.OnCloseListener() {
				@Override
				public boolean onClose() {
					// Returning true tells SearchView the close is handled, so it skips its
					// default clearing and collapsing.
					return true;
				}
				
			});
			mySearchview.setOnSuggestionListener(new SearchView.OnSuggestionListener() {
				
				@Override
				public boolean onSuggestionSelect(int position) {
					// false lets SearchView apply its default suggestion handling.
					return false;
				}
				
				@Override
				public boolean onSuggestionClick(int position) {
					return false;
				}
			});
			mySearchview.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
				
				@Override
				public boolean onQueryTextSubmit(String query) {
					// Submitting only shows a toast, because filtering already happens on every
					// text change.
					Toast.makeText(PreciseSearchActivity.this, "begin search", Toast.LENGTH_SHORT).show();
					return true;
				}
				
				@Override
				public boolean onQueryTextChange(String newText) {
					// A non-empty query filters; an empty one clears the results, so an empty
					// query shows no rows rather than every house.
					if(newText.length() != 0) {
						setFilterText(newText);
					}
					else clearTextFilter();
					return true;
				}
			});
		}
	}
	
	private void setWindowTitle(){
		((TextView) findViewById(R.id.parent_title))
		.setVisibility(View.INVISIBLE);
		

		((TextView) findViewById(R.id.parent_title))
		.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(android.R.id.title)).setText("搜索评测");
		((TextView) findViewById(R.id.right_btn)).setVisibility(View.INVISIBLE);
		
		final ImageButton left = (ImageButton)findViewById(R.id.back_btn);
		left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	/**
	 * Linear scan using case-sensitive String.contains; with titles "Park One", "Lake Park" and
	 * "Tower", the filter "Park" keeps the first two and "park" keeps none.
	 */
	public void setFilterText(String filterText) {//过滤显示包含filterText的item，public方法供外部调用
		loupan_filters.clear();
		for(int i = 0; i < loupan_code_names.size(); i++) {
			if(loupan_code_names.get(i).getTitle().contains(filterText)) {
				loupan_filters.add(loupan_code_names.get(i));
			}
		}
		// Redraws the list from the new contents of loupan_filters.
		aadapter.notifyDataSetChanged();
	}
	
	public void clearTextFilter() {//清空过滤结果
		loupan_filters.clear();
		aadapter.notifyDataSetChanged();
	}
	
	/**
	 * Caches the row's TextView so recycled rows skip findViewById.
	 */
	private static class ViewHolder {
		TextView loupan_title;
	}
	
	class ImageAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		ImageAdapter() {
			inflater = LayoutInflater.from(PreciseSearchActivity.this);
		}
		@Override
		public int getCount() {
			// Row count follows the current matches, which is zero before any search.
			return loupan_filters.size();
		}

		@Override
		public Object getItem(int position) {
			return loupan_filters.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are positions, since entries have no separate stable id here.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			ViewHolder holder;
			// A new row is inflated and tagged with its holder only when no recycled view is
			// given; otherwise the holder is read back from the tag.
			if(convertView == null) {
				view = inflater.inflate(R.layout.mysearch_list_item, parent, false);
				holder = new ViewHolder();
				holder.loupan_title = (TextView) view.findViewById(android.R.id.text1);
				view.setTag(holder);
			}
			else {
				holder = (ViewHolder) view.getTag();
			}
			holder.loupan_title.setText(loupan_filters.get(position).getTitle());
			return view;	
		}
	}

}
