/*
 * Runs the guide step where the user picks amenity categories from six tiles, keeping the chosen
 * tile view ids in the shared list Constants.mSelectSupports, so returning to this screen shows
 * the earlier picks. onCreate binds the tiles, restores their selected look from that list and
 * rebuilds the summary text. Each tile click toggles membership, swaps the icons, plays a scale
 * pulse and rebuilds the summary again. The summary string goes both to
 * Constants.mSelectSupport_str and to AppSharePrefManager, and the next button is enabled only
 * while it is non-empty. After the first layout pass the tiles fly in from the container's centre;
 * back leads to MoneyGuideActivity, while next and skip lead to MainActivity.
 */
package com.alvivio.fangdd.guide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvivio.fangdd.Constants;
import com.alvivio.fangdd.R;
import com.alvivio.fangdd.activity.MainActivity;
import com.alvivio.fangdd.manager.AppSharePrefManager;
import com.alvivio.fangdd.model.UserInfo;
import com.alvivio.fangdd.model.UserInfoDaoImpl;
import com.alvivio.fangdd.util.AndroidUtils;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.HashMap;
import java.util.Map;

public class SupportGudieActivity extends Activity implements View.OnClickListener
{

	private ImageView backView;
	
	/**
	 * Shows the joined labels of the chosen categories, or a prompt when none is chosen.
	 */
	private TextView tv_selarea;
	
	/**
	 * Highlighted and enabled only while at least one category is chosen; dispAreaSeled keeps this
	 * in step.
	 */
	private TextView tv_nextstep;
	private TextView tv_skipstep;

	/**
	 * Tile views whose ids are the values stored in Constants.mSelectSupports; each holds an img
	 * icon and an opr marker image.
	 */
	private View support_edu;
	private View support_jiaotong;
	private View support_food;
	private View support_hospital;
	private View support_shopping;
	private View support_yule;

	private ImageView support_edu_state;
	private ImageView support_jiaotong_state;
	private ImageView support_food_state;
	private ImageView support_hospital_state;
	private ImageView support_shopping_state;
	private ImageView support_yule_state;
	
	/**
	 * Tile id to display label; dispAreaSeled looks labels up here, so every tile id needs an
	 * entry.
	 */
	private Map<Integer,String> suppMap = new HashMap<Integer,String>();
	private Map<Integer,ImageView> suppStateMap = new HashMap<Integer,ImageView>();
	
	UserInfoDaoImpl userinfoDao;
	
	/**
	 * Layout whose centre is the starting point of the fly-in animation.
	 */
	private FrameLayout container;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_support_gudie);
		
		
		backView = (ImageView) findViewById(R.id.back_btn);
		// Going back opens MoneyGuideActivity explicitly and finishes this screen.
		backView.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(SupportGudieActivity.this,MoneyGuideActivity.class);
				startActivity(intent);
				SupportGudieActivity.this.finish();
			}
		});
		
		tv_selarea = (TextView) findViewById(R.id.selarea);
		tv_nextstep = (TextView) findViewById(R.id.nextstep);

		tv_skipstep = (TextView) findViewById(R.id.skipstep);
		
		// Next and skip act the same: open MainActivity, record the version name on a first login,
		// then finish.
		tv_nextstep.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(SupportGudieActivity.this, MainActivity.class);
				startActivity(intent);
				if(Constants.isFirstLogin){
					setTagFirstTimeInThisApp();
				}
				SupportGudieActivity.this.finish();
			}
		});
		
		tv_skipstep.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(SupportGudieActivity.this, MainActivity.class);
				startActivity(intent);
				if(Constants.isFirstLogin){
					setTagFirstTimeInThisApp();
				}
				SupportGudieActivity.this.finish();
			}
		});

		support_edu = findViewById(R.id.support_edu);// 教育
		support_jiaotong = findViewById(R.id.support_jiaotong);// 交通
		support_food = findViewById(R.id.support_food);// 餐饮
		support_hospital = findViewById(R.id.support_hospital);// 健康
		support_shopping = findViewById(R.id.support_shopping);// 购物
		support_yule = findViewById(R.id.support_yule);// 娱乐
		
		// The activity itself handles all six tile clicks in onClick, dispatching on the view id.
		support_edu.setOnClickListener(this);
		support_jiaotong.setOnClickListener(this);
		support_food.setOnClickListener(this);
		support_hospital.setOnClickListener(this);
		support_shopping.setOnClickListener(this);
		support_yule.setOnClickListener(this);
		
		support_edu_state = (ImageView) findViewById(R.id.support_edu_state);// 教育
		support_jiaotong_state = (ImageView) findViewById(R.id.support_jiaotong_state);// 交通
		support_food_state = (ImageView) findViewById(R.id.support_food_state);// 餐饮
		support_hospital_state = (ImageView) findViewById(R.id.support_hospital_state);// 健康
		support_shopping_state = (ImageView) findViewById(R.id.support_shopping_state);// 购物
		support_yule_state = (ImageView) findViewById(R.id.support_yule_state);// 娱乐
		
		
		container = (FrameLayout) findViewById(R.id.pager_layout);
		// Measured sizes and screen positions are valid only after layout, so the fly-in waits for
		// the first global layout; the listener removes itself so later layout passes do not
		// replay it.
		container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
		{

			@Override
			public void onGlobalLayout()
			{
				container.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				initAnimate();
			}
		});
		
		suppMap.put(R.id.support_edu, "教育");
		suppMap.put(R.id.support_jiaotong, "交通");
		suppMap.put(R.id.support_food, "餐饮");
		suppMap.put(R.id.support_hospital, "健康");
		suppMap.put(R.id.support_shopping, "购物");
		suppMap.put(R.id.support_yule, "娱乐");
		
		suppStateMap.put(R.id.support_edu, support_edu_state);
		suppStateMap.put(R.id.support_jiaotong, support_jiaotong_state);
		suppStateMap.put(R.id.support_food, support_food_state);
		suppStateMap.put(R.id.support_hospital, support_hospital_state);
		suppStateMap.put(R.id.support_shopping, support_shopping_state);
		suppStateMap.put(R.id.support_yule, support_yule_state);
		
		
		// Both read the views and maps set up above; the summary and tile looks are rebuilt from
		// the stored selection.
		dispAreaSeled();
		initSupportState();
	}
	
	private void initSupportState()
	{
		// Restores the selected look for ids already in the shared list; tiles not in the list are
		// left as inflated.
		for (int i = 0; i < Constants.mSelectSupports.size(); i++)
		{
			Integer id = Constants.mSelectSupports.get(i);
			View v = findViewById(id);
			// Each tile id has its own selected icon, while the opr marker switches to the current
			// style for any listed id.
			if(id == R.id.support_edu){
				((ImageView) v.findViewById(R.id.img)).setImageResource(R.drawable.supp_education_sel);
			}else if(id == R.id.support_food){
				((ImageView) v.findViewById(R.id.img)).setImageResource(R.drawable.supp_food_sel);
			}else if(id == R.id.support_hospital){
				((ImageView) v.findViewById(R.id.img)).setImageResource(R.drawable.supp_hospital_sel);
			}else if(id == R.id.support_jiaotong){
				((ImageView) v.findViewById(R.id.img)).setImageResource(R.drawable.supp_traffic_sel);
			}else if(id == R.id.support_shopping){
				((ImageView) v.findViewById(R.id.img)).setImageResource(R.drawable.supp_shopping_sel);
			}else if(id == R.id.support_yule){
				((ImageView) v.findViewById(R.id.img)).setImageResource(R.drawable.supp_entertainment_sel);
			}
			((ImageView) v.findViewById(R.id.opr)).setImageResource(R.drawable.icon_style_current);
		}
	}
	
	/**
	 * 标签首次登陆本应用
	 */
	private void setTagFirstTimeInThisApp()
	{

		// Storing the current version name is what marks this version as opened; callers invoke it
		// only when Constants.isFirstLogin is set.
		String versionName = AndroidUtils.getCurrentAppVersionName(this);
		AppSharePrefManager
				.getInstance(this)
				.setVersionName(versionName);
	}
	
	/**
	 * 写入用户信息但数据库
	 */
	private void writeOrUpdateDB()
	{

		// The background write starts only when the telephony service is available.
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		if (tm != null)
		{
			backgroundExcution();
		}
	}
	
	private void backgroundExcution()
	{
		// The database write runs on a separate thread named background, off the UI thread.
		Thread thread = new Thread(null, doBackgroundProcessing, "background");
		thread.start();

	}
	/**
	 * Fills a UserInfo with fixed sample values, copies it to preferences, then inserts it under
	 * the key Constants.LOCAL_TAG unless userinfoDao already has that key; an SQLException is
	 * printed and otherwise ignored.
	 */
	Runnable doBackgroundProcessing = new Runnable()
	{

		@Override
		public void run()
		{

			TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			String imei = tm.getDeviceId();

			UserInfo userinfo = new UserInfo();
			userinfo.setName("示例用户");
			userinfo.setLevel(1);
			userinfo.setIdd(100001);
			userinfo.setCellphone("13800000000");
			userinfo.setRegisterdate("2014-6-20");
			userinfo.setRolename("牛爸");
			userinfo.setUserimage(Constants.USER_IMAGE_URL);

			savetoLocalPref(userinfo);
			imei = Constants.LOCAL_TAG;
			if (imei == null)
			{
				// 如果是无串号的设备imei 是null

			}
			else if (!userinfoDao.hasExist(imei))
			{

				userinfo.setImei(imei);
				try { userinfoDao.create(userinfo); } catch (java.sql.SQLException e) { e.printStackTrace(); }
			}

		}
	};
	
	
	/**
	 * Copies the user's name, id, level, phone, register date, role and image url into
	 * AppSharePrefManager, stamps the login time and records the channel as PHONE_IMEI.
	 */
	final void savetoLocalPref(UserInfo userinfo)
	{
		AppSharePrefManager PushPref = AppSharePrefManager.getInstance(this);
		PushPref.setLastest_login_username(userinfo.getName());
		PushPref.setLastest_login_id(userinfo.getIdd());
		PushPref.setLastest_login_level(userinfo.getLevel());
		PushPref.setLastest_login_phone_num(userinfo.getCellphone());
		PushPref.setLastest_login_time();
		PushPref.setLastest_login_touxiang_imageurl(userinfo.getUserimage());
		PushPref.setLastest_login_channel("PHONE_IMEI");
		PushPref.setUser_register_time(userinfo.getRegisterdate());
		PushPref.setUser_rolename(userinfo.getRolename());

	}

	@Override
	public void onClick(View v)
	{
		// Keeping id boxed makes the list's remove drop this value rather than treat it as an
		// index.
		Integer id = v.getId();
		
		// Clicking a chosen tile deselects it: plain icon, plain marker, and a pulse that settles
		// back at normal size.
		if(Constants.mSelectSupports.contains(id)){
			Constants.mSelectSupports.remove(id);
			if(id == R.id.support_edu){
				((ImageView) v.findViewById(R.id.img)).setImageResource(R.drawable.supp_education);
			}else if(id == R.id.support_food){
				((ImageView) v.findViewById(R.id.img)).setImageResource(R.drawable.supp_food);
			}else if(id == R.id.support_hospital){
				((ImageView) v.findViewById(R.id.img)).setImageResource(R.drawable.supp_hospital);
			}else if(id == R.id.support_jiaotong){
				((ImageView) v.findViewById(R.id.img)).setImageResource(R.drawable.supp_traffic);
			}else if(id == R.id.support_shopping){
				((ImageView) v.findViewById(R.id.img)).setImageResource(R.drawable.supp_shopping);
			}else if(id == R.id.support_yule){
				((ImageView) v.findViewById(R.id.img)).setImageResource(R.drawable.supp_entertainment);
			}
			((ImageView) v.findViewById(R.id.opr)).setImageResource(R.drawable.icon_style);
			doScaleAnim((ViewGroup) v, 0);
		}else{
			// Otherwise the tile is selected; appending keeps the list in click order, which is
			// the order the summary shows.
			Constants.mSelectSupports.add(id);
			if(id == R.id.support_edu){
				((ImageView) v.findViewById(R.id.img)).setImageResource(R.drawable.supp_education_sel);
			}else if(id == R.id.support_food){
				((ImageView) v.findViewById(R.id.img)).setImageResource(R.drawable.supp_food_sel);
			}else if(id == R.id.support_hospital){
				((ImageView) v.findViewById(R.id.img)).setImageResource(R.drawable.supp_hospital_sel);
			}else if(id == R.id.support_jiaotong){
				((ImageView) v.findViewById(R.id.img)).setImageResource(R.drawable.supp_traffic_sel);
			}else if(id == R.id.support_shopping){
				((ImageView) v.findViewById(R.id.img)).setImageResource(R.drawable.supp_shopping_sel);
			}else if(id == R.id.support_yule){
				((ImageView) v.findViewById(R.id.img)).setImageResource(R.drawable.supp_entertainment_sel);
			}
			((ImageView) v.findViewById(R.id.opr)).setImageResource(R.drawable.icon_style_current);
			// Type 1 ends at scale 1.2, so a selected tile stays enlarged until it is deselected.
			doScaleAnim((ViewGroup) v, 1);
		}
		// The summary, stored string and next button are refreshed after every toggle.
		dispAreaSeled();
	}
	
	
	/**
	 * Rebuilds the summary by joining labels in list order with semicolons; choosing education and
	 * then food gives those two labels with one ';' between them.
	 */
	private void dispAreaSeled()
	{
		// Prompt shown when nothing is chosen; replaced below when there is a selection.
		tv_selarea.setText("选择配套:");
		String res = "";
		for (int i = 0; i < Constants.mSelectSupports.size(); i++)
		{
			if(res.isEmpty()){
				res = suppMap.get(Constants.mSelectSupports.get(i));
			}else{
				res += ";"+suppMap.get(Constants.mSelectSupports.get(i));
			}
		}
		// Written even when empty, so the shared string and the saved preference always match the
		// current picks.
		Constants.mSelectSupport_str = res;
		if (!res.isEmpty())
		{
			tv_selarea.setText(res);
			tv_nextstep.setBackgroundResource(R.drawable.keyword_half_round_seled);
			tv_nextstep.setEnabled(true);
		}
		else
		{
			tv_nextstep.setBackgroundResource(R.drawable.keyword_half_round_gray);
			tv_nextstep.setEnabled(false);
		}
		AppSharePrefManager.getInstance(this).setGuideSupportSel(res);
	}
	
	/**
	 * Plays a 300 ms pulse on both axes: type 0 runs 1.2, 0.2, 1.0 and type 1 runs 1.0, 0.2, 1.2;
	 * any other type adds no animators.
	 */
	private void doScaleAnim(ViewGroup view,Integer scaleType)
	{
		AnimatorSet set = new AnimatorSet();
		if (scaleType == 0)
		{
			set.playTogether(ObjectAnimator.ofFloat(view, "scaleX", 1.2f,0.2f,1.0f),
					ObjectAnimator.ofFloat(view, "scaleY", 1.2f, 0.2f,1.0f));
		}
		else if (scaleType == 1)
		{
			set.playTogether(ObjectAnimator.ofFloat(view, "scaleX", 1.0f,0.2f,1.2f),
					ObjectAnimator.ofFloat(view, "scaleY", 1.0f,0.2f,1.2f));
		}
		set.setInterpolator(new AccelerateInterpolator());
		set.setDuration(300).start();
	}
	
	private void initAnimate()
	{

		// Screen coordinates of the container centre; a container at (0,200) sized 720x1000 gives
		// (360,700).
		int w_2 = container.getMeasuredWidth();
		int h_2 = container.getMeasuredHeight();

		int[] location_container = new int[2];
		container.getLocationOnScreen(location_container);

		int center_x = location_container[0] + (int) (w_2 * 0.5);
		int center_y = location_container[1] + (int) (h_2 * 0.5);

		AnimatorSet set_support_edu = doAnimate(support_edu, center_x, center_y);
		AnimatorSet set_support_jiaotong = doAnimate(support_jiaotong, center_x, center_y);
		AnimatorSet set_support_food = doAnimate(support_food, center_x, center_y);
		AnimatorSet set_support_hospital = doAnimate(support_hospital, center_x, center_y);
		AnimatorSet set_support_shopping = doAnimate(support_shopping, center_x, center_y);
		AnimatorSet set_support_yule = doAnimate(support_yule, center_x, center_y);

		AnimatorSet set2 = new AnimatorSet();
		// All six tile sets start together, each lasting 1200 ms.
		set2.playTogether(set_support_edu,set_support_food,set_support_hospital,set_support_jiaotong,set_support_shopping,set_support_yule);
		set2.start();

	}
	/**
	 * Starts the view offset so its centre sits on the container centre, moves it home, overshoots
	 * 10% back toward the centre and settles, while alpha and scale grow from 0.3 to 1. A tile
	 * centred at (600,500) with centre (360,700) gives delta (240,-200), so translationX runs
	 * -240,0,-24,0 and translationY 200,0,20,0.
	 */
	private AnimatorSet doAnimate(View view, int center_x, int center_y)
	{

		int w_2 = view.getMeasuredWidth();
		int h_2 = view.getMeasuredHeight();

		int[] location = new int[2];
		view.getLocationOnScreen(location);

		// The int casts truncate odd half-sizes, so centres can be off by one pixel.
		int view_cen_x = location[0] + (int) (w_2 * 0.5);
		int view_cen_y = location[1] + (int) (h_2 * 0.5);

		int delta_x = view_cen_x - center_x;
		int delta_y = view_cen_y - center_y;

		AnimatorSet set = new AnimatorSet();

		set.playTogether(ObjectAnimator.ofFloat(view, "translationX", -delta_x, 0, -(int) (delta_x * 0.1), 0),
				ObjectAnimator.ofFloat(view, "translationY", -delta_y, 0,-(int) (delta_y * 0.1), 0),
				ObjectAnimator.ofFloat(view, "alpha", 0.3f,1.0f),
				ObjectAnimator.ofFloat(view, "scaleX", 0.3f,1.0f),
				ObjectAnimator.ofFloat(view, "scaleY", 0.3f,1.0f));
		// The interpolator is handed to every child animator; the set is returned unstarted for
		// initAnimate to start.
		set.setInterpolator(new AccelerateInterpolator());
		set.setDuration(1200);

		return set;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch (keyCode)
		{

		// Back behaves like the back button, opening MoneyGuideActivity and finishing; the key is
		// still passed to super afterwards.
		case KeyEvent.KEYCODE_BACK:
		{
			Intent intent = new Intent(this, MoneyGuideActivity.class);
			startActivity(intent);
			finish();
			break;
		}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// No items are added, so the options menu has nothing to show.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Handle action bar item clicks here.
		int id = item.getItemId();

		// action_settings is consumed with no action; other items go to the default handling.
		if (id == R.id.action_settings)
		{
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

}
