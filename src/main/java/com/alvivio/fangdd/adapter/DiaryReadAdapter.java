/*
 * Lays out one diary as a single list whose row kind is chosen from the position alone. The rows
 * are a header sized to oneItemHeight, the advisor row and the diary summary, then three rows per
 * section (title, text, image grid), and last a comments heading and a preview of up to two
 * comments. getItemViewType maps each position to one of nine types. getView inflates the matching
 * layout for a new row, then binds that type's data. Section titles are the pinnable type for
 * PinnedSectionListView, except titles that repeat the one before. Sections come from
 * KanfangDiaryUtil at construction, and comments come from the list passed in.
 */
package com.alvivio.fangdd.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alvivio.fangdd.Constants;
import com.alvivio.fangdd.FangApplication;
import com.alvivio.fangdd.R;
import com.alvivio.fangdd.activity.AllCommentActivity;
import com.alvivio.fangdd.activity.SimpleImage_Page_Activity;
import com.alvivio.fangdd.model.AllTalk;
import com.alvivio.fangdd.model.KanfangDiaryDetail;
import com.alvivio.fangdd.modelutil.KanfangDiaryUtil;
import com.alvivio.fangdd.view.MyGridView;
import com.alvivio.fangdd.view.PinnedSectionListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Arrays;
import java.util.List;

public class DiaryReadAdapter extends BaseAdapter implements
		PinnedSectionListView.PinnedSectionListAdapter {

	private LayoutInflater inflater;
	private Context context;
	private KanfangDiaryUtil kanfangDiaryUtil;
	/**
	 * Height in pixels given to the header row at position 0.
	 */
	private int oneItemHeight;
	/**
	 * Passed on to every image grid's adapter.
	 */
	private int windowWidth;
	/**
	 * Sections, one per three middle rows; set only when a KanfangDiaryUtil is given.
	 */
	private List<KanfangDiaryDetail> list;
	/**
	 * Comments for the preview row; only the first two entries are read.
	 */
	private List<AllTalk> allTalks;

	public DiaryReadAdapter(Context context,
			KanfangDiaryUtil kanfangDiaryUtil, int oneItemHeight,
			int windowWidth, List<AllTalk> allTalks) {
		this.context = context;
		this.kanfangDiaryUtil = kanfangDiaryUtil;
		this.oneItemHeight = oneItemHeight;
		this.windowWidth = windowWidth;
		this.allTalks = allTalks;

		this.inflater = LayoutInflater.from(context);

		if (kanfangDiaryUtil != null) {
			list = kanfangDiaryUtil.getKanfangDetaillist();
		}
	}

	/**
	 * getCount = list size * 3 + 5
	 */
	@Override
	public int getCount() {
		// Three leading rows, three per section and two trailing comment rows. For example, 4
		// sections give 4*3+3+2 = 17 rows (positions 0 to 16). With no sections the count is 5, so
		// positions 3 and 4 are the comment rows.
		return list.size() * 3 + 3 + 2;
	}

	@Override
	public Object getItem(int position) {
		return 0;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Types 0 to 8, one per layout branch in getView. Recycled views are handed back only to
		// rows of the same type, so each holder carries just the fields for its type.
		return 9;
	}

	@Override
	public int getItemViewType(int position) {
		synchronized (context) {
			if (position == 0) {
				return 0;
			} else if (position == 1) {
				return 1;
			} else if (position == 2) {
				return 2;
			} else if (position == getCount() - 2) {
				return 7;
			} else if (position == getCount() - 1) {
				return 8;
			} else if (position > 2 && position % 3 == 0) {
				// A title row repeats the previous section's title check from section 1 onward
				// (position 6 and up); if both sec_title values are equal it becomes type 6, so
				// only the first of a run is a pinnable type 3. A missing sec_title is allowed.
				if (position > 5
						&& TextUtils.equals(list.get(position / 3 - 2).getSec_title(),
								list.get(position / 3 - 1).getSec_title()))
					return 6;
				else
					return 3;
			} else if (position > 3 && (position - 1) % 3 == 0) {
				// Section i (0-based) holds positions 3i+3 (title), 3i+4 (text) and 3i+5 (grid).
				// For example, position 10 gives (10-1)%3 == 0, which is the text row of section
				// 2.
				return 4;
			} else {
				// Every position left here is 3i+5, an image grid row.
				return 5;
			}
		}
	}

	@Override
	public boolean isItemViewTypePinned(int viewType) {
		// Only the first title of a run pins; type 6 rows are plain, so a repeated title does not
		// pin a second header.
		return viewType == 3;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHelper vh;
		// Layout lookups run only for a new row; a recycled row already matches this type and
		// returns its holder through its tag.
		if (convertView == null) {
			vh = new ViewHelper();

			switch (getItemViewType(position)) {
			case 0:
				convertView = inflater.inflate(R.layout.item_none_person,
						parent, false);
				View layout = convertView.findViewById(R.id.item0_layout);

				// The header's height comes from the caller instead of the layout.
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, oneItemHeight);
				layout.setLayoutParams(params);
				break;
			case 1:
				convertView = inflater.inflate(R.layout.item_diary_guwen,
						parent, false);

				vh.guwen_layout = (RelativeLayout) convertView
						.findViewById(R.id.guwen_layout);
				vh.guwen_name = (TextView) convertView
						.findViewById(R.id.guwen_name);
				break;
			case 2:
				convertView = inflater.inflate(R.layout.item_diary_content,
						parent, false);

				vh.diary_text = (TextView) convertView
						.findViewById(R.id.diary_text);
				break;
			case 3:
				convertView = inflater.inflate(R.layout.item_pinned_title,
						parent, false);
				vh.text = (TextView) convertView.findViewById(R.id.text);
				break;
			case 4:
				convertView = inflater.inflate(R.layout.item_diary_content,
						parent, false);

				vh.diary_text = (TextView) convertView
						.findViewById(R.id.diary_text);
				break;
			case 5:
				convertView = inflater.inflate(R.layout.item_person_gridview,
						parent, false);

				vh.gridView = (MyGridView) convertView
						.findViewById(R.id.gridView);
				break;
			case 6:
				convertView = inflater.inflate(R.layout.item_diary_titelnone,parent, false);
				break;
			case 7:
				convertView = inflater.inflate(R.layout.item_comm_title,
						parent, false);

				vh.text = (TextView) convertView.findViewById(R.id.text);
				break;
			case 8:
				convertView = inflater.inflate(R.layout.item_diary_comment,
						parent, false);

				vh.btn_more = (Button) convertView.findViewById(R.id.btn_more);
				vh.view_01 = convertView.findViewById(R.id.comment_sub_01);
				vh.touxiang_01 = (ImageView) vh.view_01
						.findViewById(R.id.touxiang);
				vh.username_01 = (TextView) vh.view_01
						.findViewById(R.id.username);
				vh.comm_tiem_01 = (TextView) vh.view_01
						.findViewById(R.id.comm_tiem);
				vh.comm_text_01 = (TextView) vh.view_01
						.findViewById(R.id.comm_text);

				vh.view_02 = convertView.findViewById(R.id.comment_sub_02);
				vh.touxiang_02 = (ImageView) vh.view_02
						.findViewById(R.id.touxiang);
				vh.username_02 = (TextView) vh.view_02
						.findViewById(R.id.username);
				vh.comm_tiem_02 = (TextView) vh.view_02
						.findViewById(R.id.comm_tiem);
				vh.comm_text_02 = (TextView) vh.view_02
						.findViewById(R.id.comm_text);
				break;

			default:
				break;
			}

			convertView.setTag(vh);
		} else {
			vh = (ViewHelper) convertView.getTag();
		}

		switch (getItemViewType(position)) {
		case 1:
			// An empty or missing advisor name shows as empty text.
			vh.guwen_name.setText((TextUtils.isEmpty(kanfangDiaryUtil
					.getKanfangDiary().getProf_username())) ? "" : kanfangDiaryUtil
					.getKanfangDiary().getProf_username());

			// Tapping the advisor row shows a short toast with the advisor's user id.
			vh.guwen_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 这里添加点击顾问后处理事件
					Toast.makeText(
							context,
							"guwen id : "
									+ kanfangDiaryUtil.getKanfangDiary()
											.getProf_userid(), Toast.LENGTH_SHORT)
							.show();
				}
			});
			break;
		case 2:
			// A present summary gets a six-space prefix; an empty one gives empty text.
			vh.diary_text.setText((TextUtils.isEmpty(kanfangDiaryUtil
					.getKanfangDiary().getTotaldesc())) ? "" : "      "
					+ kanfangDiaryUtil.getKanfangDiary().getTotaldesc());
			break;
		case 3:
			// A title row maps back to section position/3-1; for example, position 9 reads list
			// index 2.
			KanfangDiaryDetail k = list.get(position / 3 - 1);
			vh.text.setText(TextUtils.isEmpty(k.getSec_title()) ? "" : k
					.getSec_title());
			break;
		case 4:
			// A text row at 3i+4 maps back through (position-1)/3-1; for example, position 7 gives
			// index 1.
			KanfangDiaryDetail k1 = list.get((position - 1) / 3 - 1);

			vh.diary_text.setText(TextUtils.isEmpty(k1.getSec_text()) ? ""
					: "      " + k1.getSec_text());

			break;
		case 5:
			// A grid row at 3i+5 maps back through (position-2)/3-1; for example, position 5 gives
			// index 0.
			KanfangDiaryDetail k2 = list.get((position - 2) / 3 - 1);

			// A section with no images clears the grid, so a recycled view keeps no earlier
			// section's images.
			if (!TextUtils.isEmpty(k2.getSec_img())) {
				// Image URLs are joined by ';' in sec_img, so "a.jpg;b.jpg" gives a two-cell grid,
				// backed by a new GridViewAdapter on each bind.
				final String[] imgs = k2.getSec_img().split(";");

				List<String> temps = Arrays.asList(imgs);
				GridViewAdapter adapter = new GridViewAdapter(context, temps,
						windowWidth);
				vh.gridView.setAdapter(adapter);
				// A tapped cell opens SimpleImage_Page_Activity with the cell's index and this
				// section's whole URL array.
				vh.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent(context,
								SimpleImage_Page_Activity.class);
						intent.putExtra("LOUPAN_PHOTO_FRAGMENT_INDEX", 2);
						intent.putExtra("LOUPAN_PHOTO_IMAGE_POSITION", position);
						intent.putExtra("loupan_image_urls", imgs);
						context.startActivity(intent);
					}
				});
			} else {
				vh.gridView.setAdapter(null);
			}
			break;
		case 7:
			vh.text.setText("评论");
			break;
		case 8:
			// The first slot hides when there are no comments or the first entry is null.
			if (allTalks.size() == 0 || allTalks.get(0) == null) {
				vh.view_01.setVisibility(View.GONE);
			} else {
				vh.view_01.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(
						allTalks.get(0).getUserimage_url(), vh.touxiang_01,
						FangApplication.options,
						FangApplication.animateFirstListener);
				vh.username_01.setText(allTalks.get(0).getUsername());
				vh.comm_tiem_01
						.setText(allTalks.get(0).getCreatetime_str());
				vh.comm_text_01.setText(allTalks.get(0).getContentdesc());
			}

			// The second slot shows only when the list holds exactly two comments and the second
			// is non-null; with three or more it stays hidden.
			if (allTalks.size() != 2 || allTalks.get(1) == null)
				vh.view_02.setVisibility(View.GONE);
			else {
				vh.view_02.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(
						allTalks.get(1).getUserimage_url(), vh.touxiang_02,
						FangApplication.options,
						FangApplication.animateFirstListener);
				vh.username_02.setText(allTalks.get(1).getUsername());
				vh.comm_tiem_02
						.setText(allTalks.get(1).getCreatetime_str());
				vh.comm_text_02.setText(allTalks.get(1).getContentdesc());
			}

			// The more button appears from two comments up and opens AllCommentActivity with the
			// doctype and docid extras taken from Constants.
			if (allTalks.size() >= 2) {
				vh.btn_more.setVisibility(View.VISIBLE);
				vh.btn_more.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent i = new Intent(context,
								AllCommentActivity.class);
						// 日记类型
						i.putExtra("doctype", Constants.DOCTYPE_KANFANG_DIARY);
						i.putExtra("docid", Constants.AppPayLoupan_id);
						context.startActivity(i);
					}
				});
			}
			break;
		default:
			break;
		}
		return convertView;
	}

	/**
	 * One holder class serves every type; only the fields set for the row's own type are non-null.
	 */
	private class ViewHelper {
		private RelativeLayout guwen_layout;// 顾问

		private TextView diary_text;// 内容

		private TextView text;// titel

		private MyGridView gridView;// image

		private Button btn_more;

		private View view_01;
		private ImageView touxiang_01;
		private TextView username_01;
		private TextView comm_tiem_01;
		private TextView comm_text_01;

		private View view_02;
		private ImageView touxiang_02;
		private TextView username_02;
		private TextView comm_tiem_02;
		private TextView comm_text_02;

		private TextView guwen_name;
	}

}
