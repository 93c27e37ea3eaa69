/*
 * Hosts the app's home screen: a pull-to-zoom feed of mixed items, a left sliding menu whose
 * role-specific entries are shown or hidden per user role, and a floating right-hand menu for
 * evaluation and viewing requests. onCreate builds the views in a fixed order, then starts two
 * background tasks: one registers or looks up the device's user and starts a role-specific
 * service, and one loads the feed for the selected area. Both tasks create their DAOs lazily in
 * onPreExecute on the UI thread, before doInBackground uses them. Dragging the header past a
 * threshold plays a spinner animation driven through the Handler's messages 411 and 412.
 */
package com.alvivio.fangdd.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ecloud.pulltozoomview.PullToZoomBase;
import com.ecloud.pulltozoomview.PullToZoomListViewEx;
import com.alvivio.fangdd.Constants;
import com.alvivio.fangdd.FangApplication;
import com.alvivio.fangdd.R;
import com.alvivio.fangdd.adapter.ZoomAdapter;
import com.alvivio.fangdd.dialog.CustomProgress;
import com.alvivio.fangdd.guide.AreaGuideActivity;
import com.alvivio.fangdd.manager.AppSharePrefManager;
import com.alvivio.fangdd.model.HouseInfo;
import com.alvivio.fangdd.model.HouseInfoDaoImpl;
import com.alvivio.fangdd.model.KfqUpdate;
import com.alvivio.fangdd.model.KfqUpdateDaoImpl;
import com.alvivio.fangdd.model.UserInfo;
import com.alvivio.fangdd.model.UserInfoDaoImpl;
import com.alvivio.fangdd.modelutil.MainInfoUtil;
import com.alvivio.fangdd.util.AndroidUtils;
import com.alvivio.fangdd.util.AnimateFirstDisplayListener;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

public class MainActivity extends Activity implements OnClickListener {

	/**
	 * Set to the latest instance in onCreate, so other code can reach the live activity; it keeps
	 * pointing at that instance after it finishes.
	 */
	public static MainActivity mainActivity = null;

	private SlidingMenu menu;

	/**
	 * Shared with the adapter by reference, so the list is only replaced in place (clear plus
	 * addAll) on the UI thread, followed by notifyDataSetChanged.
	 */
	private List<MainInfoUtil> dataList = new ArrayList<MainInfoUtil>();
	private ZoomAdapter adapter;
	private PullToZoomListViewEx listView;
	private RelativeLayout daohanglan_bg;
	private TextView danhanglan_title;
	private ImageView menu_icon;
	private ImageView h_collect_icon;
	private TextView show_type;

	private LinearLayout menu_right;
	private ImageView iv_collect;
	private RelativeLayout daohanglan_id;
	
	private ImageView icon_crecle;
	private View itemView = null;
	private FrameLayout pull_layout;

	private PopupWindow mPopupwinow = null;
	private Animation anim;

	private DisplayImageOptions options;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	public ImageView user_icon;
	public TextView uset_name;

	private View menu_guwen_alleval;
	private View menu_guwen_kanfangdiary;
	private View menu_guwen_pay;
	private View menu_guwen_selfeval;
	private View menu_manager_authen;
	private View menu_manager_evalreq;
	private View menu_manager_kanfangreq;
	private View menu_user_evalreq;
	private View menu_user_kanfangreq;

	/**
	 * Filled by InitRegisterRoleService in the background; stays null until that task has read the
	 * update record, and the settings entry checks for that.
	 */
	private KfqUpdate mKfqUpdate;
	private KfqUpdateDaoImpl mKfqUpdateDaoImpl;
	private HouseInfoDaoImpl houseInfoDaoImpl;
	private UserInfoDaoImpl userinfoDao;
	private CustomProgress progDialog;

	/**
	 * Launches this screen from ShowActivity with a plain explicit intent and no extras.
	 */
	public static void toHere(ShowActivity showActivity) {
		Intent intent = new Intent();
		intent.setClass(showActivity, MainActivity.class);
		showActivity.startActivity(intent);
	}

	/**
	 * The order matters: setContentView must come before the side menu is attached, and the side
	 * menu must exist before setLeftMenu looks up its items by id. initView must run before the
	 * adapter is set, because it assigns listView.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 这里加载主布局和两个辅助菜单视图
		mainActivity = this;
		setContentView(R.layout.activity_main);

		// Started before the menus exist, but its onPostExecute (menu_init) only runs on the UI
		// thread after onCreate returns, so the role-gated menu fields are assigned by then.
		new InitRegisterRoleService().execute();

		setLeftAndRightMenu();
		setLeftMenu();

		initView();

		// Spinner animation for the pull-to-refresh icon; the Handler starts and clears it through
		// messages 411 and 412.
		anim = AnimationUtils.loadAnimation(this, R.anim.pull_anim);

		// 使用LinearInterpolator
		LinearInterpolator lin = new LinearInterpolator();
		anim.setInterpolator(lin);

		adapter = new ZoomAdapter(this, dataList);
		listView.setAdapter(adapter);

		// 顶部下拉动画
		listView.setOnPullZoomListener(new PullToZoomBase.OnPullZoomListener() {
			// Pull distance, in the listener's own units, that counts as a refresh once the finger
			// is released; a shorter pull just hides the spinner layout again.
			private int startValue = 100;
			private int currValue = 0;

			@Override
			public void onPullZooming(final int newScrollValue) {
				if (pull_layout.getVisibility() != View.VISIBLE) {
					pull_layout.setVisibility(View.VISIBLE);
				}
				Log.e("czzczz", "onPullZooming" + newScrollValue);
				// Rotates the spinner by the negated scroll value, so it turns as the header is
				// dragged; the same negated value is kept for the release check.
				icon_crecle.setRotation((-newScrollValue));
				currValue = -newScrollValue;
			}

			@Override
			public void onPullZoomEnd() {
				Log.e("czzczz", "onPullZoomEnd");
				// Example: a last onPullZooming(-150) gives currValue 150, which is over 100, so
				// PullAsyncTask runs; onPullZooming(-60) gives 60, so pull_layout is hidden at
				// once.
				if (currValue > startValue) {
					new PullAsyncTask().execute();
				} else {
					pull_layout.setVisibility(View.GONE);
				}
			}
		});
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Log.e("czzczz", "click position: " + position);
				// 第0项是头部
				if(position == 0)return;
				// Subtracting one maps the list position to the data index, because the zoom
				// header occupies position 0; for example, position 3 opens dataList.get(2).
				MainInfoUtil info = dataList.get(position - 1);
				String type = info.getKind();
				// Dispatches on the item's kind string, and each target screen gets the item id
				// and usually its title under its own extra keys. A kind that matches none of
				// these branches does nothing on tap.
				if(type.equals("stand_eval")){
					/**
					 * 进入评测界面
					 */
					Intent intent = new Intent(MainActivity.this,EvalNormalActivity.class);
					intent.putExtra("EvalNormal_ID", info.getId());
					intent.putExtra("EvalNormal_name", info.getTitle());
					startActivity(intent);
				}else if(type.equals("person_eval")){
					/**
					 * 进入评测界面
					 */
					Intent intent = new Intent(MainActivity.this,EvalPersonActivity.class);
					intent.putExtra("EvalPerson_ID", info.getId());
					intent.putExtra("EvalPerson_name", info.getTitle());
					startActivity(intent);
				}else if(type.equals("diary")){
					/**
					 * 进入顾问日记
					 */
					Intent intent = new Intent(MainActivity.this,DiaryReadActivity.class);
					intent.putExtra("DiaryRead_ID", info.getId());
					intent.putExtra("DiaryRead_title", info.getTitle());
					startActivity(intent);
				}else if(type.equals("prof")){
					/**
					 * 进入顾问资料账号
					 */
					Intent i = new Intent(MainActivity.this,DaoGouActivity.class);
					i.putExtra("GUWEN_ID", info.getId());
					i.putExtra("newCode", "2810875660");
					startActivity(i);
				}else if(type.equals("subject")){
					/**
					 * 进入专题报告
					 */
					Intent intent = new Intent(MainActivity.this,SubjectReportActivity.class);
					intent.putExtra("SubjectRpt_ID", info.getId());
					intent.putExtra("SubjectRpt_Name", info.getTitle());
					startActivity(intent);
				}
			}
		});

		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		int mScreenWidth = displayMetrics.widthPixels;
		// 设置头部图片控件的宽高(宽高比为16:9)
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
				mScreenWidth, (int) (9.0f * (mScreenWidth / 16f)));
		// Sets the header height from the screen width at a 16:9 ratio. For example, a width of
		// 1080 px gives 1080 / 16 = 67.5, times 9 = 607.5, which is cast to 607 px.
		listView.setHeaderLayoutParams(layoutParams);

		/**
		 * 初始化数据，UI数据更新设置数据
		 */
		new FirstAsyncTask().execute();

	}

	/**
	 * Copies the registered user's fields into shared preferences. setLeftMenu and the role checks
	 * read them from there, and the login time is stamped at the moment of saving.
	 */
	private void savetoLocalPref(UserInfo userinfo) {
		AppSharePrefManager sharePrefManager = AppSharePrefManager
				.getInstance(this);
		sharePrefManager.setLastest_login_username(userinfo.getName());
		sharePrefManager.setLastest_login_id(userinfo.getIdd());
		sharePrefManager.setLastest_login_level(userinfo.getLevel());
		sharePrefManager.setLastest_login_phone_num(userinfo.getCellphone());
		sharePrefManager.setLastest_login_time();
		sharePrefManager.setLastest_login_touxiang_imageurl(userinfo
				.getUserimage());
		// Uses the same channel string that new registrations store in regChannel.
		sharePrefManager.setLastest_login_channel("PHONE_IMEI");
		sharePrefManager.setUser_register_time(userinfo.getRegisterdate());
		sharePrefManager.setUser_rolename(userinfo.getRolename());
	}

	/**
	 * Shows or hides role-gated side menu entries. A null or blank role shows the two
	 * ordinary-user entries; the role string 管理员 shows the three management entries; the role
	 * string 顾问 shows the four consultant entries. Any other role hides all nine.
	 */
	public void menu_init(String role) {
		if (menu_user_evalreq != null
				&& (role == null || role.trim().equals(""))) {
			menu_user_evalreq.setVisibility(View.VISIBLE);
		} else {
			menu_user_evalreq.setVisibility(View.GONE);
		}

		if (menu_user_kanfangreq != null
				&& (role == null || role.trim().equals(""))) {
			menu_user_kanfangreq.setVisibility(View.VISIBLE);
		} else {
			menu_user_kanfangreq.setVisibility(View.GONE);
		}

		// Uses an exact equals with no trim, unlike the blank check above, so a role with
		// surrounding spaces matches neither named role.
		if (menu_manager_authen != null && role != null
				&& role.equals("管理员")) {
			menu_manager_authen.setVisibility(View.VISIBLE);
		} else {
			menu_manager_authen.setVisibility(View.GONE);
		}

		if (menu_manager_evalreq != null && role != null
				&& role.equals("管理员")) {
			menu_manager_evalreq.setVisibility(View.VISIBLE);
		} else {
			menu_manager_evalreq.setVisibility(View.GONE);
		}

		if (menu_manager_kanfangreq != null && role != null
				&& role.equals("管理员")) {
			menu_manager_kanfangreq.setVisibility(View.VISIBLE);
		} else {
			menu_manager_kanfangreq.setVisibility(View.GONE);
		}

		if (menu_guwen_alleval != null && role != null && role.equals("顾问")) {
			menu_guwen_alleval.setVisibility(View.VISIBLE);
		} else {
			menu_guwen_alleval.setVisibility(View.GONE);
		}

		if (menu_guwen_kanfangdiary != null && role != null
				&& role.equals("顾问")) {
			menu_guwen_kanfangdiary.setVisibility(View.VISIBLE);
		} else {
			menu_guwen_kanfangdiary.setVisibility(View.GONE);
		}

		if (menu_guwen_selfeval != null && role != null && role.equals("顾问")) {
			menu_guwen_selfeval.setVisibility(View.VISIBLE);
		} else {
			menu_guwen_selfeval.setVisibility(View.GONE);
		}

		if (menu_guwen_pay != null && role != null && role.equals("顾问")) {
			menu_guwen_pay.setVisibility(View.VISIBLE);
		} else {
			menu_guwen_pay.setVisibility(View.GONE);
		}
	}

	/**
	 * Starts a role-specific service from a plain background thread after a delay. The role is
	 * read once, before the thread starts, so a role change during the wait is not seen.
	 */
	private void startSerice() {
		final String role = AppSharePrefManager.getInstance(this)
				.getUser_rolename();

		new Thread() {
			public void run() {
				try {
					// Waits 9000 ms, which is 9 seconds. If the thread is interrupted, it logs the
					// exception and goes on to start the service early.
					sleep(9000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				// A null role picks the ordinary-user service. An empty or unknown role starts
				// nothing, because it matches none of the branches.
				if (role == null) {
					startService(new Intent(
							"com.alvivio.fangdd.server.ZhiYeZheSerice"));
				} else if (role.equals("顾问")) {
					startService(new Intent(
							"com.alvivio.fangdd.server.GuWenService"));
				} else if (role.equals("管理员")) {
					startService(new Intent(
							"com.alvivio.fangdd.server.PingTaiService"));
				}
			};
		}.start();
	}

	/**
	 * Finds the header, navigation bar and floating-menu views and wires their clicks. It also
	 * settles which area name the title shows, which must agree with the area the feed query uses.
	 */
	private void initView() {
		// iv_collect and h_collect_icon are found by the same id h_collect, so both fields point
		// to one view.
		iv_collect = $(R.id.h_collect);
		daohanglan_id = (RelativeLayout)$(R.id.daohanglan_id);
		iv_collect.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainActivity.this,PreciseSearchActivity.class);
				startActivity(intent);
			}
		});

		daohanglan_bg = (RelativeLayout) $(R.id.daohanglan_bg);
		danhanglan_title = (TextView) $(R.id.danhanglan_title);
		menu_icon = (ImageView) $(R.id.menu_icon);
		h_collect_icon = (ImageView) $(R.id.h_collect);
		show_type = (TextView) $(R.id.t_show);
		listView = (PullToZoomListViewEx) $(R.id.listview);
		icon_crecle = (ImageView) $(R.id.icon_circle);
		pull_layout = (FrameLayout) $(R.id.pull_layout);

		menu_right = (LinearLayout) $(R.id.menu_right);

		oper_container = (LinearLayout) menu_right
				.findViewById(R.id.oper_container);

		control_hint = (ImageView) menu_right.findViewById(R.id.control_hint);
		control_hint.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// isExpandable records whether the floating operation container is open. Each tap
				// swaps the button image, plays the opposite scale animation, and then flips the
				// flag.
				if (isExpandable) {
					control_hint.setImageResource(R.drawable.composer_button);
					collapse_hover_menu(oper_container);
				} else {
					control_hint
							.setImageResource(R.drawable.composer_button_collapse);
					expand_hover_menu(oper_container);
				}
				isExpandable = !isExpandable;
			}
		});

		menu_right.findViewById(R.id.hover_req_eval).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Closes the floating menu before navigating and flips isExpandable to
						// record that.
						collapse_hover_menu(oper_container);
						isExpandable = !isExpandable;
						// The 300 ms delay matches the collapse animation's duration, so the next
						// screen opens only after the menu has shrunk.
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								Intent intent = new Intent(MainActivity.this,
										EvalRequestActivity.class);
								startActivity(intent);
							}
						}, 300);

					}
				});
		menu_right.findViewById(R.id.hover_req_kf).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						collapse_hover_menu(oper_container);
						isExpandable = !isExpandable;
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								Intent intent = new Intent(MainActivity.this,
										KanfangRequestActivity.class);
								startActivity(intent);
							}
						}, 300);
					}
				});

		// Passes the navigation bar views to the zoom list view, which holds them from here on.
		listView.setDaohanglan_bg(daohanglan_bg);
		listView.setDanhanglan_title(danhanglan_title);
		listView.setMenu_icon(menu_icon);
		listView.setH_collect(h_collect_icon);

		menu_icon.setOnClickListener(this);
		show_type.setOnClickListener(this);

		menu_right.setOnClickListener(this);

		TextView t_show = (TextView) $(R.id.t_show);
		// The saved guide area defaults to 龙华新区, and the in-memory area (empty after a restart)
		// falls back to the saved one, so the title and the feed show the same area.
		if(TextUtils.isEmpty(AppSharePrefManager.getInstance(this).getGuideAreaSel())){
			AppSharePrefManager.getInstance(this).setGuideAreaSel("龙华新区");
		}
		if(TextUtils.isEmpty(Constants.mSelectArea_str)){
        	Constants.mSelectArea_str =AppSharePrefManager.getInstance(this).getGuideAreaSel();
        }	
		// On a first login the title uses the in-memory area. Otherwise it uses the saved area,
		// which after the fallback above is the same text unless the two differ. Both get the
		// suffix @深圳.
		if(Constants.isFirstLogin){
		    t_show.setText(Constants.mSelectArea_str+"@深圳");
		}else{
			t_show.setText(AppSharePrefManager.getInstance(this).getGuideAreaSel()+"@深圳");
		}
		// This replaces the listener that show_type received a few lines earlier (the same t_show
		// view), so a tap opens the area guide.
		t_show.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
                Intent i=new Intent(MainActivity.this,AreaGuideActivity.class);
                startActivity(i);
			}
		});
		
	}

	/**
	 * 配置侧滑菜单
	 */
	private void setLeftAndRightMenu() {
		// configure the SlidingMenu
		menu = new SlidingMenu(this);
		// 全屏可滑动
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		// Inflates menu_left as the behind view. From this point its item views can be reached
		// through the activity's findViewById, which setLeftMenu relies on.
		menu.setMenu(R.layout.menu_left);
		// 将视图直接关联到左边工具栏
		menu.setMode(SlidingMenu.LEFT);

		// Leaves a third of the screen width showing when the menu is open. For example, a 1080 px
		// screen leaves 360 px of content visible.
		menu.setBehindOffset(getWindowManager().getDefaultDisplay().getWidth() / 3);
		menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);

	}

	/**
	 * Fills in and wires each side menu item by id, skipping any id the layout lacks. The entries
	 * kept in the menu_* fields are the ones menu_init later shows or hides by role.
	 */
	private void setLeftMenu() {
		itemView = findViewById(R.id.item_00);
		if (itemView != null) {

			user_icon = ((ImageView) itemView.findViewById(R.id.user_icon));
			// Prefers a locally saved avatar file when the saved flag says one exists. Otherwise
			// it loads the last saved avatar URL through ImageLoader.
			if (AppSharePrefManager.getInstance(MainActivity.this).getIsIcon()) {
				user_icon.setImageBitmap(BitmapFactory
						.decodeFile(AppSharePrefManager.getInstance(
								MainActivity.this).getNativeIconPath()));
			} else {
				ImageLoader.getInstance()
						.displayImage(
								AppSharePrefManager.getInstance(
										MainActivity.this)
										.getLastest_login_touxiang_imageurl(),
								user_icon, options, animateFirstListener);
			}
			uset_name = ((TextView) itemView.findViewById(R.id.user_name));
			// Shows the name from preferences as it stands now. The registration task started in
			// onCreate runs in the background and may not have saved the current user yet.
			uset_name.setText(AppSharePrefManager.getInstance(
					MainActivity.this).getLastest_login_username());

			itemView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					/**
					 * 点击功能入口:个人信息界面
					 */
					Intent i = new Intent(MainActivity.this,
							ModifiedDataActivity.class);
					startActivity(i);
				}
			});
		}

		// Every generic item follows the same pattern: set the icon and label on the included row,
		// then attach the click to its inner item_click view rather than to the row itself.
		itemView = findViewById(R.id.item_01);
		if (itemView != null) {
			((ImageView) itemView.findViewById(R.id.img))
					.setImageResource(R.drawable.menu_right_set);
			((TextView) itemView.findViewById(R.id.text)).setText("应用设置");
			itemView.findViewById(R.id.item_click).setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(View v) {

							Intent i = new Intent(MainActivity.this,
									AppSetDetailedActicity.class);

							// Passes the version and download path from the server's update
							// record. Until that record has loaded, fixed defaults are passed
							// instead.
							if (mKfqUpdate != null) {
								i.putExtra("APP_serviceVersionName",
										mKfqUpdate.getVerno());

								i.putExtra("APP_downPath",
										mKfqUpdate.getDownpath());

							} else {
								i.putExtra("APP_serviceVersionName", "2.0.0");
								i.putExtra("APP_downPath",
										"http://www.download.example/app/kfq.apk");
							}

							startActivity(i);
						}
					});
		}

		itemView = findViewById(R.id.item_03);
		if (itemView != null) {
			((ImageView) itemView.findViewById(R.id.img))
					.setImageResource(R.drawable.menu_right_help);
			((TextView) itemView.findViewById(R.id.text)).setText("帮助");
			itemView.findViewById(R.id.item_click).setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(View v) {

							Intent i = new Intent(MainActivity.this,
									UserHelpActivity.class);
							startActivity(i);
						}
					});
		}

		itemView = findViewById(R.id.item_04);
		if (itemView != null) {
			((ImageView) itemView.findViewById(R.id.img))
					.setImageResource(R.drawable.menu_right_we);
			((TextView) itemView.findViewById(R.id.text)).setText("关于");
			itemView.findViewById(R.id.item_click).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View v) {

							Intent i = new Intent(MainActivity.this,
									AboutKFQActivity.class);
							startActivity(i);

						}
					});
		}

		itemView = findViewById(R.id.item_mypay);
		if (itemView != null) {
			((ImageView) itemView.findViewById(R.id.img))
					.setImageResource(R.drawable.menu_right_money);
			((TextView) itemView.findViewById(R.id.text)).setText("打赏列表");
			itemView.findViewById(R.id.item_click).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View v) {

							Intent i = new Intent(MainActivity.this,
									PayForZhiYeListActivity.class);
							startActivity(i);

						}
					});
		}

		itemView = findViewById(R.id.item_mypay_guwen);// 顾问赏金列表
		// Kept so menu_init can hide or show this entry by role. It is assigned even when the
		// lookup returns null, and the null checks in menu_init allow for that.
		menu_guwen_pay = itemView;
		if (itemView != null) {
			((ImageView) itemView.findViewById(R.id.img))
					.setImageResource(R.drawable.menu_right_money);
			((TextView) itemView.findViewById(R.id.text)).setText("赏金列表");
			itemView.findViewById(R.id.item_click).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent i = new Intent(MainActivity.this,
									PayForGuwenListActivity.class);
							startActivity(i);

						}
					});
		}

		itemView = findViewById(R.id.item_05);
		if (itemView != null) {
			((ImageView) itemView.findViewById(R.id.img))
					.setImageResource(R.drawable.menu_right_collection);
			((TextView) itemView.findViewById(R.id.text)).setText("我的收藏");
			itemView.findViewById(R.id.item_click).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent i = new Intent(MainActivity.this,
									AllCollectActivity.class);
							startActivity(i);

						}
					});
		}

		itemView = findViewById(R.id.item_myevalreq);
		menu_user_evalreq = itemView;
		if (itemView != null) {
			((ImageView) itemView.findViewById(R.id.img))
					.setImageResource(R.drawable.menu_right_myeval);
			((TextView) itemView.findViewById(R.id.text)).setText("我的评测");
			itemView.findViewById(R.id.item_click).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View v) {

							Intent i = new Intent(MainActivity.this,
									EvalRequestManagerActivity.class);

							startActivity(i);

						}
					});
		}

		itemView = findViewById(R.id.item_mykanfang);
		menu_user_kanfangreq = itemView;
		if (itemView != null) {
			((ImageView) itemView.findViewById(R.id.img))
					.setImageResource(R.drawable.menu_right_kanfang);
			((TextView) itemView.findViewById(R.id.text)).setText("我的预约");
			itemView.findViewById(R.id.item_click).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View v) {

							Intent i = new Intent(MainActivity.this,
									KanfangRequestManagerActivity.class);

							startActivity(i);
						}
					});
		}

		itemView = findViewById(R.id.item_manager_evalreq_list);
		menu_manager_evalreq = itemView;
		if (itemView != null) {
			((ImageView) itemView.findViewById(R.id.img))
					.setImageResource(R.drawable.menu_right_manageeval);
			((TextView) itemView.findViewById(R.id.text)).setText("评测申请管理");
			itemView.findViewById(R.id.item_click).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View v) {

							Intent i = new Intent(MainActivity.this,
									ManagerEvalReqListActivity.class);

							startActivity(i);

						}
					});
		}

		itemView = findViewById(R.id.item_manager_kanfangreq_list);
		menu_manager_kanfangreq = itemView;
		if (itemView != null) {
			((ImageView) itemView.findViewById(R.id.img))
					.setImageResource(R.drawable.menu_right_managekanfan);
			((TextView) itemView.findViewById(R.id.text)).setText("看房申请管理");
			itemView.findViewById(R.id.item_click).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View v) {

							Intent i = new Intent(MainActivity.this,
									ManagerKanfangListActivity.class);

							startActivity(i);

						}
					});
		}

		itemView = findViewById(R.id.item_manager_authenreq_list);
		menu_manager_authen = itemView;
		if (itemView != null) {
			((ImageView) itemView.findViewById(R.id.img))
					.setImageResource(R.drawable.menu_right_manageyanzhen);
			((TextView) itemView.findViewById(R.id.text)).setText("验证申请管理");
			itemView.findViewById(R.id.item_click).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View v) {

							AndroidUtils.showMsg(MainActivity.this, "顾问验证申请管理");

						}
					});
		}

		itemView = findViewById(R.id.item_guwen_evallist);
		menu_guwen_selfeval = itemView;
		if (itemView != null) {
			((ImageView) itemView.findViewById(R.id.img))
					.setImageResource(R.drawable.menu_right_qiangyes);
			((TextView) itemView.findViewById(R.id.text)).setText("已抢到的评测");
			itemView.findViewById(R.id.item_click).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(MainActivity.this,
									GuWenEvalQiangDanOKListActivity.class);
							startActivity(intent);

						}
					});
		}

		itemView = findViewById(R.id.item_guwen_kanfanglist);
		menu_guwen_kanfangdiary = itemView;
		if (itemView != null) {
			((ImageView) itemView.findViewById(R.id.img))
					.setImageResource(R.drawable.menu_right_managekanfang);
			((TextView) itemView.findViewById(R.id.text)).setText("看房日记维护");
			itemView.findViewById(R.id.item_click).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View v) {

							AndroidUtils.showMsg(MainActivity.this, "看房日记维护");

						}
					});
		}

		itemView = findViewById(R.id.item_total_evaldingdan);
		menu_guwen_alleval = itemView;
		if (itemView != null) {
			((ImageView) itemView.findViewById(R.id.img))
					.setImageResource(R.drawable.menu_right_qiangno);
			((TextView) itemView.findViewById(R.id.text)).setText("未抢到的评测");
			itemView.findViewById(R.id.item_click).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent i = new Intent(MainActivity.this,
									GuWenEvalQiangDianListActivity.class);
							startActivity(i);
						}
					});
		}

	}

	/**
	 * Runs when the screen is brought back with a new intent. It refreshes the title from the
	 * saved area, slides the side menu shut, and reloads the feed.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		TextView t_show = (TextView) $(R.id.t_show);
		t_show.setText(AppSharePrefManager.getInstance(this).getGuideAreaSel()+"@深圳");
		menu.showContent();
		/**
		 * 初始化数据，UI数据更新设置数据
		 */
		new FirstAsyncTask().execute();
	}
	
	
	 /**
	  * Intercepts Back to ask for confirmation. Only the positive button finishes the activity;
	  * the neutral button opens feedback instead.
	  */
	 @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
		    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
		    	 AlertDialog.Builder builder = new AlertDialog.Builder(this)
		            .setIcon(R.drawable.ic_launcher).setTitle("提示")
		            .setMessage("您是否要退出?");
		        builder.setPositiveButton("确定",
		            new DialogInterface.OnClickListener() {
		                public void onClick(DialogInterface dialog, int which) {
		                	finish();
		                }
		            });
		        builder.setNegativeButton("取消",
		            new DialogInterface.OnClickListener() {
		                public void onClick(DialogInterface dialog, int which) {
		                    dialog.cancel();
		                }
		            });
		            builder.setNeutralButton("意见反馈", new DialogInterface.OnClickListener() {
		                public void onClick(DialogInterface dialog, int which) {
		                	Intent intent = new Intent(MainActivity.this,FeedBackActivity.class);
							startActivity(intent);
		                }
		            });

		        builder.create().show();
		        // Returning false without calling super means the default Back handling does not
		        // run, so the activity stays open while the dialog is shown.
		        return false;
		    }
		    return super.onKeyDown(keyCode, event);
	  }

	/**
	 * Loads the feed for the current area off the UI thread and hands it over through tmplist. A
	 * new instance is needed for each run, because an AsyncTask executes only once.
	 */
	class FirstAsyncTask extends AsyncTask<String, Void, Boolean> {

		List<MainInfoUtil> tmplist = new ArrayList<MainInfoUtil>();

		@Override
		protected Boolean doInBackground(String... params) {
			Log.e("czhongzhi", "doInBackground");
			// Filters only by Constants.mSelectArea_str and leaves the three other criteria empty.
			tmplist.addAll(houseInfoDaoImpl.getFullMainInfo(Constants.mSelectArea_str, "",
					"", ""));

			if (tmplist.size() > 0) {
				Log.e("czhongzhi", "doInBackground  " + tmplist.size());
				return true;
			}
			return false;
		}

		@Override
		protected void onPreExecute() {
			// Reuses one progress dialog across runs. It also builds the house DAO here, before
			// doInBackground needs it; if that constructor throws, the DAO stays null.
			if (progDialog == null) {
				progDialog = CustomProgress.show(MainActivity.this, "加载中...",
						true, null);
			}
			progDialog.show();
			if (houseInfoDaoImpl == null) {
				try {
					houseInfoDaoImpl = new HouseInfoDaoImpl(
							((FangApplication) getApplication()).CONNECTION_SOURCE,
							HouseInfo.class);
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		protected void onPostExecute(Boolean aBoolean) {
			if (progDialog != null && progDialog.isShowing()) {
				progDialog.dismiss();
			}
			Log.e("czhongzhi", "onPostExecute  " + aBoolean);
			// Replaces the shown list only when the query returned at least one item. An empty
			// result keeps whatever was displayed before.
			if (aBoolean) {
				Log.e("czhongzhi", "adapter.notifyDataSetChanged(); ");
				dataList.clear();
				dataList.addAll(tmplist);
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Fake refresh: it sleeps without loading anything, so the spinner plays for a fixed time.
	 */
	class PullAsyncTask extends AsyncTask<String, Void, Boolean> {
		@Override
		protected Boolean doInBackground(String... params) {
			Log.e("czzczz", "doInBackground");
			// Three 500 ms sleeps, about 1.5 seconds in total.
			for (int i = 0; i < 3; i++) {
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			return true;
		}

		@Override
		protected void onPreExecute() {
			Log.e("czzczz", "anim start");
			// Message 411 starts the spinner animation. onPostExecute later sends 412, which
			// clears it and hides the pull layout.
			handler.sendEmptyMessage(411);
		}

		@Override
		protected void onPostExecute(Boolean aBoolean) {
			if (aBoolean) {
				Log.e("czzczz", "anim end");
				handler.sendEmptyMessage(412);
			}
		}
	}

	// 展开收缩菜单
	private LinearLayout oper_container;
	private ImageView control_hint;
	/**
	 * False while the floating operation container is collapsed; it starts that way.
	 */
	private boolean isExpandable = false;

	// 旋转动画
	public static void rotateView(View view, float startAngle, float endAngle,
			int duration, View showView) {
		// Rotates the view about its centre, keeps the final angle (fill-after), and sets the view
		// invisible. It then toggles showView according to its tag.
		RotateAnimation rotate = new RotateAnimation(startAngle, endAngle,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		AnimationSet animationset = new AnimationSet(true);
		animationset.addAnimation(rotate);
		animationset.setDuration(duration);
		animationset.setFillAfter(true);
		view.startAnimation(animationset);
		view.setVisibility(View.INVISIBLE);
		// Requires showView's tag to be a Boolean. A tag of true makes showView visible and stores
		// false; a tag of false hides it and stores true, so calls alternate.
		boolean flag = (Boolean) showView.getTag();
		if (flag) {
			showView.setVisibility(View.VISIBLE);
			showView.setTag(flag ? false : true);
		} else {
			showView.setVisibility(View.INVISIBLE);
			showView.setTag(flag ? false : true);
		}
	}

	// Handler
	private Handler handler = new Handler() {
		// Runs on the main thread, so the background tasks can post the spinner's start and stop
		// here.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 411:// 开始
				if (anim != null) {
					icon_crecle.startAnimation(anim);
				}
				break;
			case 412:// 结束
				if (anim != null) {
					icon_crecle.clearAnimation();
					pull_layout.setVisibility(View.GONE);
				}
				break;
			}
		}
	};

	// Util
	public static void magnifyView(View v) {
	}

	/**
	 * Plays the shake animation on the given view; the menu icon tap uses it.
	 */
	public void nope(View view) {
		Animation shake = AnimationUtils.loadAnimation(MainActivity.this,
				R.anim.shake);
		view.startAnimation(shake);
	}

	/**
	 * Shrinks the view horizontally from full width to zero over 300 ms. The view stays VISIBLE;
	 * only its scaleX reaches 0.
	 */
	private void collapse_hover_menu(View view) {
		view.setVisibility(View.VISIBLE);
		AnimatorSet set = new AnimatorSet();
		set.playTogether(ObjectAnimator.ofFloat(view, "scaleX", 1f, 0f));
		set.setInterpolator(new AccelerateInterpolator());
		set.setDuration(300).start();
	}

	private void expand_hover_menu(View view) {
		view.setVisibility(View.VISIBLE);
		AnimatorSet set = new AnimatorSet();
		set.playTogether(ObjectAnimator.ofFloat(view, "scaleX", 0f, 1f));
		set.setInterpolator(new AccelerateInterpolator());
		set.setDuration(300).start();
	}

	/**
	 * Generic findViewById. The unchecked cast means a wrong target type fails with
	 * ClassCastException at the assignment, not here.
	 */
	public <T> T $(int viewID) {
		return (T) findViewById(viewID);
	}

	private void initData() {

	}

	/**
	 * Shared click handler for views registered with this. menu_icon shakes and toggles the
	 * sliding menu; the t_show case only logs.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.menu_icon:
			Log.e("czzczz", "MENU");
			nope(menu_icon);
			if (menu != null) {
				menu.toggle();
			}
			break;
		case R.id.t_show:
			Log.e("czzczz", show_type.getText().toString());
			break;
		}
	}

	/**
	 * Registers the device's user on first launch, keyed by IMEI, or reloads the existing record.
	 * It then starts the matching role service and applies the role to the side menu.
	 */
	private class InitRegisterRoleService extends
			AsyncTask<Void, Void, Boolean> {
		@Override
		protected Boolean doInBackground(Void... params) {

			// Reads the update record for the ANDROID platform first, so the settings entry can
			// use it even if user registration fails later.
			mKfqUpdate = mKfqUpdateDaoImpl.getUpdateInfo("ANDROID");

			TelephonyManager tm = (TelephonyManager) MainActivity.this
					.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = tm.getDeviceId();
			// Builds the default name from the first 8 characters of the IMEI, for example
			// USER_35846201. With no IMEI, it uses 8 characters of a random UUID instead.
			String userName = "USER_"
					+ (imei == null ? UUID.randomUUID().toString().substring(0,
							8) : imei.substring(0, 8));
			String cellPhone = tm.getLine1Number();

			String imageUrl = "http://www.download.example:8080/apk/touxiang.png";

			// Without an IMEI there is no key to look the user up by, so the task reports failure.
			// In that case no service is started and menu_init is not called.
			if (imei == null) {
				return false;
			}

			UserInfo reg_userinfo = userinfoDao.getUserInfo_byImei(imei);

			if (reg_userinfo != null) {
				savetoLocalPref(reg_userinfo);
			} else {

				try {
					// 首次进入程序时注册用户信息
					UserInfo userinfo = new UserInfo();
					userinfo.setRegChannel("PHONE_IMEI");
					userinfo.setUserid(imei);
					// New users start at level 1, with the shared default avatar URL and email,
					// and with a registration time in epoch milliseconds.
					userinfo.setLevel(1);
					userinfo.setCellphone(cellPhone);
					userinfo.setName(userName);
					userinfo.setUserimage(imageUrl);
					userinfo.setEmail("test@mail.example");
					Calendar now = Calendar.getInstance();
					userinfo.setRegisterdate(now.getTimeInMillis());

					userinfoDao.create(userinfo);

					savetoLocalPref(userinfo);

				} catch (SQLException e) {
					e.printStackTrace();
					return false;
				}
			}

			return true;
		}

		@Override
		protected void onPreExecute() {
			// Creates both DAOs on the UI thread before doInBackground uses them. A SQLException
			// is only logged, leaving that DAO null.
			try {
				if (userinfoDao == null) {
					userinfoDao = new UserInfoDaoImpl(
							((FangApplication) getApplication()).CONNECTION_SOURCE,
							UserInfo.class);
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}

			if (mKfqUpdateDaoImpl == null) {
				try {
					mKfqUpdateDaoImpl = new KfqUpdateDaoImpl(
							FangApplication.CONNECTION_SOURCE,
							KfqUpdate.class);
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		protected void onPostExecute(Boolean aBoolean) {
			if (aBoolean) {
				String role = AppSharePrefManager.getInstance(MainActivity.this)
						.getUser_rolename();
				// 按角色启动服务
				if (role != null && !role.trim().equals("")) {
					if (role.equals("顾问")) {
						Intent GW_Service = new Intent(
								"com.alvivio.fangdd.server.GuWenService");
						// Limiting the action intent to this app's package makes it explicit
						// enough for startService, which on Android 5.0 and later rejects implicit
						// service intents.
						GW_Service.setPackage(getPackageName());
						startService(GW_Service);
					} else if (role.equals("管理员")) {
						Intent PT_Service = new Intent(
								"com.alvivio.fangdd.server.PingTaiService");
						PT_Service.setPackage(getPackageName());
						startService(PT_Service);
					}
				} else {
					Intent ZY_Service = new Intent(
							"com.alvivio.fangdd.server.ZhiYeZheSerice");
					ZY_Service.setPackage(getPackageName());
					startService(ZY_Service);
				}
				// Applies the role to the side menu only after a successful registration or
				// lookup.
				menu_init(role);
			}
		}
	}

	/**
	 * Reports the session resume and pause to the analytics agent in pairs.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
