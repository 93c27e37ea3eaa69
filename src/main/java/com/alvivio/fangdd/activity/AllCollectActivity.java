/*
 * Shows how many favorites the current user has in each category. Each onResume starts a fresh
 * GetCategoryAsy, which takes the all_collect categories from findCategory, appends a 楼盘 row
 * counted from collect_house when there is at least one house, and then swaps the new rows into
 * the list the adapter holds. A tap maps the row's doctype to a list screen.
 */
package com.alvivio.fangdd.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alvivio.fangdd.Constants;
import com.alvivio.fangdd.FangApplication;
import com.alvivio.fangdd.R;
import com.alvivio.fangdd.dialog.CustomProgress;
import com.alvivio.fangdd.manager.AppSharePrefManager;
import com.alvivio.fangdd.model.AllCollect;
import com.alvivio.fangdd.model.AllCollectDaoImpl;
import com.alvivio.fangdd.model.CollectHouse;
import com.alvivio.fangdd.model.CollectHouseDaoImpl;
import com.alvivio.fangdd.modelutil.CollectCategoryUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏: 收藏分类及数量, 点击进入该分类的收藏列表
 */
public class AllCollectActivity extends Activity {
	/**
	 * 收藏的楼盘(collect_house)一行所用的分类值, 不属于 all_collect 的 doctype
	 */
	private static final int DOCTYPE_HOUSE = 0;

	private ListView listView;
	private CategoryAdapter adapter;
	/**
	 * This same list object is handed to CategoryAdapter, so it is refilled in place and never
	 * reassigned.
	 */
	private List<CollectCategoryUtil> list = new ArrayList<CollectCategoryUtil>();
	private AllCollectDaoImpl mAllCollectDaoImpl;
	private CollectHouseDaoImpl mCollectHouseDaoImpl;
	private CustomProgress progDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_all_collect);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.actionbar_custom_view_right);
		setWindowTitle();

		listView = (ListView) findViewById(R.id.list);
		// The empty view also shows before the first load finishes.
		listView.setEmptyView(findViewById(R.id.empty_));
		adapter = new CategoryAdapter(this, list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Class<?> cls = null;
				// Example: a row with doctype 3 opens CollectDiaryActivity, and the 楼盘 row (0)
				// opens Me_MyCollectActivity.
				int doctype = list.get(position).getDoctype();
				if (doctype == Constants.DOCTYPE_NORMAL_EVAL) {
					cls = CollectNormalActivity.class;
				} else if (doctype == Constants.DOCTYPE_KANFANG_DIARY) {
					cls = CollectDiaryActivity.class;
				} else if (doctype == Constants.DOCTYPE_GUWEN) {
					cls = CollectGuwenActivity.class;
				} else if (doctype == DOCTYPE_HOUSE) {
					cls = Me_MyCollectActivity.class;
				}
				// 个性评测/专题 没有收藏列表界面
				if (cls != null) {
					startActivity(new Intent(AllCollectActivity.this, cls));
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 从分类列表返回时数量可能已变, 每次回到本界面重新统计
		new GetCategoryAsy().execute(AppSharePrefManager.getInstance(this).getLastest_login_id());
	}

	private void setWindowTitle() {
		findViewById(R.id.parent_title).setVisibility(View.INVISIBLE);
		((TextView) findViewById(android.R.id.title)).setText("我的收藏");
		findViewById(R.id.right_btn).setVisibility(View.INVISIBLE);
		findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AllCollectActivity.this.finish();
			}
		});
	}

	private class GetCategoryAsy extends AsyncTask<Integer, Void, Boolean> {
		/**
		 * Each task is a new instance, so temps starts empty on every resume.
		 */
		List<CollectCategoryUtil> temps = new ArrayList<CollectCategoryUtil>();

		@Override
		protected void onPreExecute() {
			// The progress dialog is created once and reused on later resumes.
			if (progDialog == null) {
				progDialog = CustomProgress.show(AllCollectActivity.this, "加载中...", true, null);
			}
			progDialog.show();
			// The DAOs are built once per activity; a failure is only printed and leaves them
			// unset.
			if (mAllCollectDaoImpl == null) {
				try {
					mAllCollectDaoImpl = new AllCollectDaoImpl(FangApplication.CONNECTION_SOURCE, AllCollect.class);
					mCollectHouseDaoImpl = new CollectHouseDaoImpl(FangApplication.CONNECTION_SOURCE, CollectHouse.class);
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		protected Boolean doInBackground(Integer... params) {
			// params[0] is the login id that onResume read from preferences.
			temps.addAll(mAllCollectDaoImpl.findCategory(params[0]));
			// getMyCollectHouse gives only the newest 8, so the houses are counted here
			long housenum = 0;
			try {
				// userCode is matched as a string, so for example user 15 is looked up as "15"; on
				// a query error housenum stays 0 and the 楼盘 row is left out.
				housenum = mCollectHouseDaoImpl.queryBuilder().where().eq("userCode", String.valueOf(params[0])).countOf();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			// The house row is added only when the count is positive, and it comes after the
			// all_collect categories, so it is listed last.
			if (housenum > 0) {
				CollectCategoryUtil house = new CollectCategoryUtil();
				house.setCategory("楼盘");
				house.setDoctype(DOCTYPE_HOUSE);
				house.setNum((int) housenum);
				temps.add(house);
			}
			return true;
		}

		@Override
		protected void onPostExecute(Boolean aBoolean) {
			if (progDialog != null && progDialog.isShowing()) {
				progDialog.dismiss();
			}
			// Replacing the contents rather than appending keeps a resume from duplicating the
			// rows of the previous load.
			list.clear();
			list.addAll(temps);
			adapter.notifyDataSetChanged();
		}
	}

	private class CategoryAdapter extends BaseAdapter {
		private List<CollectCategoryUtil> list;
		private LayoutInflater inflater;

		private CategoryAdapter(Context context, List<CollectCategoryUtil> list) {
			this.list = list;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int i) {
			return list.get(i);
		}

		@Override
		public long getItemId(int i) {
			// The id is just the position; no stable ids are used.
			return i;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			// A recycled row is reused, and both of its text fields are set again below.
			if (view == null) {
				view = inflater.inflate(R.layout.item_all_collect, viewGroup, false);
			}
			((TextView) view.findViewById(R.id.category)).setText(list.get(i).getCategory());
			((TextView) view.findViewById(R.id.num)).setText(String.valueOf(list.get(i).getNum()));
			return view;
		}
	}
}
