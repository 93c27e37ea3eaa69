/*
 * Presents ten swipeable area cards and lets the user select at most two before moving to the next
 * guide screen. onCreate inflates every card once, and the adapter re-attaches those same views,
 * recording each by position. The page-change listener then enlarges the pair of cards being
 * swiped. Tapping a card toggles its layout id in the shared Constants.mSelectAreas list, and
 * dispAreaSeled then rebuilds the label, the next-step button state and the saved selection
 * string. The enabled next-step button plays a 500 ms exit animation, then opens
 * HuxingGuideActivity and finishes this screen.
 */
package com.alvivio.fangdd.guide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.EdgeEffectCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alvivio.fangdd.Constants;
import com.alvivio.fangdd.R;
import com.alvivio.fangdd.activity.ShowActivity;
import com.alvivio.fangdd.manager.AppSharePrefManager;
import com.alvivio.fangdd.util.AnimateFirstDisplayListener;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AreaGuideActivity extends Activity
{
	private ViewPager viewPager;

	private static int TOTAL_COUNT = 10;
	/**
	 * Overscroll glow objects read from the pager by reflection in onCreate; both stay null if
	 * that lookup fails, and onPageScrolled then leaves the glow alone.
	 */
	public EdgeEffectCompat leftEdge;
	public EdgeEffectCompat rightEdge;
	private static final String TAG = "MyJazzyViewPager";
	private View mLeft;
	private View mRight;
	private float mScale;
	/**
	 * Resting scale of every card; a card at offset 0 in onPageScrolled reaches twice this, 1.2.
	 */
	private static final float SCALE_MAX = 0.6f;
	/**
	 * Scale the pager grows to while fading out after the next-step tap.
	 */
	private static final float Big_SCALE_MAX = 1.2f;
	private float mTrans;
	private TextView tv_selarea,tv_hint,tv_nextstep;
	private FrameLayout lv_restview,viewPagerContainer;

	// 从特意指定的几个view中取
	private int[] arrayViews = new int[] { R.layout.area_guide_1_futian, R.layout.area_guide_2_longhua,  R.layout.area_guide_3_luhu,
			R.layout.area_guide_4_nanshan, R.layout.area_guide_5_longgang, R.layout.area_guide_6_yantian,
			R.layout.area_guide_7_pingshan, R.layout.area_guide_8_dapong, R.layout.area_guide_9_baoan,
			R.layout.area_guide_10_guangming};
	/**
	 * Asset picture for each card, index-aligned with arrayViews; both arrays must keep the same
	 * length because instantiateItem indexes them with one position.
	 */
	private String[] imagePaths = new String[] { "assets://area_futian.jpg", "assets://area_longhua.jpg", "assets://area_luhu.jpg",
			"assets://area_nanshan.jpg", "assets://area_longgang.jpg", "assets://area_yantian.jpg",
			"assets://area_pingshan.jpg", "assets://area_dapong.jpg", "assets://area_baoan.jpg",
			"assets://area_guangmin.jpg"};
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	private DisplayImageOptions	options;
	private Map<Integer, String> areaMap = new HashMap<Integer, String>();// 　所有区域map(int,string)resid_name
	private boolean left = false;
	private boolean right = false;
	Handler handler;
	private boolean isScrolling = false;
	/**
	 * Pixel offset from the previous onPageScrolled call; starting at -1 makes a first call at
	 * offset 0 count as an increase, so the current card gets scaled.
	 */
	private int lastValue = -1;
	/**
	 * Filled by instantiateItem and read by the scroll listener; entries are overwritten, never
	 * removed, and because childViews are reused the stored instance stays the same.
	 */
	private HashMap<Integer, View> mChildrenViews = new LinkedHashMap<Integer, View>();
	private HashMap<Integer, Integer> mChildrenPngs = new LinkedHashMap<Integer, Integer>();

	/**
	 * One view per layout, inflated once and re-attached by the adapter whenever its page is
	 * instantiated.
	 */
	List<View> childViews = new ArrayList<View>();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_area_guide);
		handler = new Handler();
		viewPager = (ViewPager) findViewById(R.id.view_pager);
		tv_selarea = (TextView) findViewById(R.id.selarea);
		tv_hint = (TextView) findViewById(R.id.hint);
		tv_nextstep = (TextView) findViewById(R.id.nextstep);
		// Stays disabled until dispAreaSeled finds at least one selected area.
		tv_nextstep.setEnabled(false);
		tv_nextstep.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Persists the current joined selection before the exit animation starts.
				AppSharePrefManager.getInstance(AreaGuideActivity.this).setGuideAreaSel(Constants.mSelectArea_str);
				DisplayMetrics metric = new DisplayMetrics();
				AreaGuideActivity.this.getWindowManager().getDefaultDisplay().getMetrics(metric);
				int width = metric.widthPixels; // 屏幕宽度（像素）
				int height = metric.heightPixels; // 屏幕高度（像素）

				int[] location = new int[2];
				viewPager.getLocationOnScreen(location);
				int[] location_hint = new int[2];
				tv_hint.getLocationOnScreen(location_hint);
				int[] location_selarea = new int[2];
				tv_selarea.getLocationOnScreen(location_selarea);
				int[] location_nextstep = new int[2];
				tv_nextstep.getLocationOnScreen(location_nextstep);
				
				
				// The pager rises 800 px, grows and fades; the hint moves up by its own screen y
				// so it ends at the top; the button moves down by screen height minus its y so it
				// ends at the bottom edge.
				AnimatorSet as0 = new AnimatorSet();
				as0.playTogether(ObjectAnimator.ofFloat(viewPager, "translationY", 0, -800),
						ObjectAnimator.ofFloat(viewPager, "scaleX", 1.0f, Big_SCALE_MAX),
						ObjectAnimator.ofFloat(viewPager, "scaleY", 1.0f, Big_SCALE_MAX),
						
						ObjectAnimator.ofFloat(viewPager, "alpha", 1, 0),
						
						ObjectAnimator.ofFloat(tv_hint, "translationY", 0, -location_hint[1]),
						ObjectAnimator.ofFloat(tv_hint, "scaleX", 1.0f, 2.5f),
						ObjectAnimator.ofFloat(tv_hint, "scaleY", 1.0f, 2.5f),
						
						ObjectAnimator.ofFloat(tv_hint, "alpha", 1, 0),
						
						ObjectAnimator.ofFloat(tv_nextstep, "translationY", 0, height - location_nextstep[1]),
						ObjectAnimator.ofFloat(tv_nextstep, "scaleX", 1.0f, 2.5f),
						ObjectAnimator.ofFloat(tv_nextstep, "scaleY", 1.0f, 2.5f),
						ObjectAnimator.ofFloat(tv_nextstep, "alpha", 1, 0));
				// Only this group accelerates; as2 keeps the default interpolator.
				as0.setInterpolator(new AccelerateInterpolator());
				as0.setDuration(500);
				
				
				AnimatorSet as2 = new AnimatorSet();
				// The selected-area label flies to the top of the screen while growing fourfold
				// and fading.
				as2.playTogether(ObjectAnimator.ofFloat(tv_selarea, "translationY", 0, - location_selarea[1]),
						ObjectAnimator.ofFloat(tv_selarea, "scaleX", 1.0f, 4f),
						ObjectAnimator.ofFloat(tv_selarea, "scaleY", 1.0f, 4f),
						ObjectAnimator.ofFloat(tv_selarea, "alpha", 1, 0));
				as2.setDuration(500);
				
				AnimatorSet exeSet = new AnimatorSet();
				exeSet.playTogether(as0,as2);
				
				exeSet.start();

				// The delay matches the 500 ms animation duration, so the next activity is opened
				// after the fade-out finishes; once the screen is finishing (back, or an earlier
				// tap) the callback does nothing.
				handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (AreaGuideActivity.this.isFinishing())
                            return;
                        Intent intent = new Intent(AreaGuideActivity.this, HuxingGuideActivity.class);
                        startActivity(intent);
                        AreaGuideActivity.this.finish();
                    }
                }, 500);
			}

		});

		try
		{
			// getDeclaredField searches only the runtime class itself, so a pager subclass throws
			// NoSuchFieldException here; the catch logs it and both edges stay null.
			Field leftEdgeField = viewPager.getClass().getDeclaredField("mLeftEdge");
			Field rightEdgeField = viewPager.getClass().getDeclaredField("mRightEdge");

			if (leftEdgeField != null && rightEdgeField != null)
			{
				leftEdgeField.setAccessible(true);
				rightEdgeField.setAccessible(true);

				// Kept so onPageScrolled can cancel and shrink the glow on each scroll callback.
				leftEdge = (EdgeEffectCompat) leftEdgeField.get(viewPager);
				rightEdge = (EdgeEffectCompat) rightEdgeField.get(viewPager);
			}
		}
		catch (IllegalAccessException e)
		{
			e.printStackTrace();
		}
		catch (NoSuchFieldException e)
		{
			e.printStackTrace();
		}

		// Keys must equal the ints stored in Constants.mSelectAreas, which are the card tags, or
		// dispAreaSeled gets no name for a selection.
		areaMap.put(R.layout.area_guide_1_futian, "福田区");
		areaMap.put(R.layout.area_guide_2_longhua, "龙华新区");
		areaMap.put(R.layout.area_guide_3_luhu, "罗湖区");
		areaMap.put(R.layout.area_guide_4_nanshan, "南山区");
		areaMap.put(R.layout.area_guide_5_longgang, "龙岗区");
		areaMap.put(R.layout.area_guide_6_yantian, "盐田区");
		areaMap.put(R.layout.area_guide_7_pingshan, "坪山新区");
		areaMap.put(R.layout.area_guide_8_dapong, "大鹏新区");
		areaMap.put(R.layout.area_guide_9_baoan, "宝安区");
		areaMap.put(R.layout.area_guide_10_guangming, "光明新区");

		
		
		// Placeholder, empty-uri and error images for the card pictures, with caching in memory
		// and on disk.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.house_defaultpic).showImageForEmptyUri(R.drawable.ic_empty)
		.showImageOnFail(R.drawable.ic_error).cacheInMemory(true).cacheOnDisk(true)
		.considerExifParams(true).displayer(new SimpleBitmapDisplayer()).build();

		for (int i = 0; i < arrayViews.length; i++)
		{
			// Inflated with a null parent so the adapter can attach each view to the pager itself.
			childViews.add(LayoutInflater.from(AreaGuideActivity.this).inflate(arrayViews[i], null));
		}

		viewPagerContainer = (FrameLayout) findViewById(R.id.pager_layout);

		viewPager.setAdapter(new MyPagerAdapter());
		// With a limit of 1, only the current card and one neighbour on each side stay attached;
		// others go through destroyItem and are rebuilt by instantiateItem.
		viewPager.setOffscreenPageLimit(1);
		viewPager.setPageMargin(20);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());

		// Touches that reach the surrounding container are forwarded, so swiping there also turns
		// pages.
		viewPagerContainer.setOnTouchListener(new View.OnTouchListener()
		{

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				return viewPager.dispatchTouchEvent(event);
			}
		});

		// Restores label and button state from any selection already present in
		// Constants.mSelectAreas.
		dispAreaSeled();
	}

	/**
	 * Uses the Integer position as each page's key: instantiateItem returns it, and
	 * isViewFromObject parses it back to pick the matching childViews entry.
	 */
	class MyPagerAdapter extends PagerAdapter
	{

		@Override
		public int getCount()
		{
			return AreaGuideActivity.this.childViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object)
		{
			return (view == AreaGuideActivity.this.childViews.get(Integer.parseInt(object.toString())));
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position)
		{
			// The same view instance comes back each time, so its scale, icon and click listener
			// are set again on every attach.
			View view = AreaGuideActivity.this.childViews.get(position);
			ImageView img = (ImageView) view.findViewById(R.id.img);  
			ImageLoader.getInstance()
			.displayImage(imagePaths[position], img, options, animateFirstListener);
			final ImageView iv = (ImageView) view.findViewById(R.id.opr);
			iv.setPivotX(view.findViewById(R.id.img).getPivotX());
			iv.setPivotY(view.findViewById(R.id.img).getPivotY());
			// The icon follows the shared selection, so a card rebuilt after swiping away shows
			// its current state.
			if (Constants.mSelectAreas.contains(arrayViews[position]))
				iv.setImageResource(R.drawable.icon_style_current);
			else
				iv.setImageResource(R.drawable.icon_style);

			// Every card starts at 0.6; onPageScrolled enlarges the ones being swiped.
			view.setScaleX(SCALE_MAX);
			view.setScaleY(SCALE_MAX);

			// The tag holds the layout id, the value kept in the selection list and looked up in
			// areaMap.
			view.setTag(arrayViews[position]);
			view.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					ImageView iv = (ImageView) v.findViewById(R.id.opr);
					if (Constants.mSelectAreas.contains((Integer) v.getTag()))
					{
						iv.setImageResource(R.drawable.icon_style);
						// The Integer cast picks removal by value; an int argument would remove by
						// index on a List.
						Constants.mSelectAreas.remove((Integer) v.getTag());
						dispAreaSeled();
					}
					else
					{
						// With two already chosen, a further tap only shows a toast and changes
						// nothing.
						if (Constants.mSelectAreas.size() == 2)
							Toast.makeText(AreaGuideActivity.this, "至多选2个", Toast.LENGTH_SHORT).show();
						else
						{
							iv.setImageResource(R.drawable.icon_style_current);
							Constants.mSelectAreas.add((Integer) v.getTag());
							dispAreaSeled();
						}
					}

				}
			});

			setObjectForPosition(view, position); // 保存成组当前view

			container.addView(view);

			// This position is the key later passed to isViewFromObject and destroyItem.
			return position;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object)
		{
			// Detaches by position; the view stays in childViews for the next instantiateItem.
			container.removeView(AreaGuideActivity.this.childViews.get(position));
		}
	}

	public static void toHere(ShowActivity showActivity)
	{
		Intent intent = new Intent();
		intent.setClass(showActivity, AreaGuideActivity.class);
		showActivity.startActivity(intent);
	}

	/**
	 * Joins names in selection order with semicolons, e.g. the first and fourth cards give
	 * "福田区;南山区". With nothing selected the label keeps its default text, the button turns grey and
	 * disabled, and the shared string is cleared.
	 */
	private void dispAreaSeled()
	{
		String areaString = "";
		tv_selarea.setText("选择区域:");
		for (int i = 0; i < Constants.mSelectAreas.size(); i++)
		{
			if (areaString.isEmpty())
				areaString = areaMap.get(Constants.mSelectAreas.get(i));
			else
				areaString = areaString + ";" + areaMap.get(Constants.mSelectAreas.get(i));
		}
		if (!areaString.isEmpty())
		{
			tv_selarea.setText(areaString);
			tv_nextstep.setBackgroundResource(R.drawable.keyword_half_round_seled);// 选中
			tv_nextstep.setEnabled(true);
			Constants.mSelectArea_str = areaString;
		}
		else
		{
			tv_nextstep.setBackgroundResource(R.drawable.keyword_half_round_gray);
			tv_nextstep.setEnabled(false);
			Constants.mSelectArea_str = "";
		}

		// Saved on every call, so an empty selection also overwrites the stored value.
		AppSharePrefManager.getInstance(AreaGuideActivity.this).setGuideAreaSel(areaString);
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener
	{
		@Override
		public void onPageScrollStateChanged(int state)
		{
			// isScrolling is true only while a finger drags; settling or idle clears it, and
			// settling also resets both direction flags.
			if (state == ViewPager.SCROLL_STATE_DRAGGING)
			{
				isScrolling = true;
			}
			else
			{
				isScrolling = false;
			}
			if (state == ViewPager.SCROLL_STATE_SETTLING)
			{
				right = left = false;
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
		{
			// Tiny offsets snap to 0, so a nearly settled card gets exactly 1.2 and its neighbour
			// 0.6.
			if (isSmall(positionOffset))
			{
				positionOffset = 0;
			}

			// Direction comes from comparing pixel offsets with the previous call; both branches
			// scale the same way and differ only in the direction flags.
			if (lastValue > positionOffsetPixels)
			{
				right = true;
				left = false;

				Log.e("dev", "递减，向右侧滑动");
				
				mLeft = findViewFromObject(position);
				// On the last card position + 1 has no entry, so mRight is null and only the left
				// scale changes.
				mRight = findViewFromObject(position + 1);
			
				if (mLeft != null)
				{
					// The left card shrinks from 1.2 to 0.6 as the offset goes from 0 to 1; e.g.
					// offset 0.25 gives 0.6 + 0.75 × 0.6 = 1.05.
					mScale = SCALE_MAX + (1 - positionOffset) * SCALE_MAX;
					mTrans = positionOffsetPixels;
					
					ViewHelper.setScaleX(mLeft, mScale);
					ViewHelper.setScaleY(mLeft, mScale);
					
				}
				if (mRight != null)
				{
					// The right card grows from 0.6 to 1.2; offset 0.25 gives 0.6 + 0.15 = 0.75,
					// so the two scales always sum to 1.8.
					mScale = SCALE_MAX + (positionOffset) * SCALE_MAX;
					mTrans = positionOffsetPixels;
					ViewHelper.setScaleX(mRight, mScale);
					ViewHelper.setScaleY(mRight, mScale);
				}
			}
			else if (lastValue < positionOffsetPixels)
			{
				right = false;
				left = true;
				
				Log.e("dev", "递增，向左侧滑动");
				
				mLeft = findViewFromObject(position);
				mRight = findViewFromObject(position + 1);
				

				if (mLeft != null)
				{
					mScale = SCALE_MAX + (1 - positionOffset) * SCALE_MAX;
					mTrans = positionOffsetPixels;
					
					ViewHelper.setScaleX(mLeft, mScale);
					ViewHelper.setScaleY(mLeft, mScale);
					
				}
				if (mRight != null)
				{
					mScale = SCALE_MAX + (positionOffset) * SCALE_MAX;
					mTrans = positionOffsetPixels;
					ViewHelper.setScaleX(mRight, mScale);
					ViewHelper.setScaleY(mRight, mScale);
				}
			}
			else if (lastValue == positionOffsetPixels)
			{
				// Equal pixel offsets cause no rescale; the previous scales stay.
				right = left = false;
			}

			lastValue = positionOffsetPixels;
			
			
			// Finishing and zero-sizing the reflected glow on every scroll callback stops the
			// overscroll effect from being drawn.
			if ((leftEdge != null) && (rightEdge != null))
			{
				leftEdge.finish();
				rightEdge.finish();
				leftEdge.setSize(0, 0);
				rightEdge.setSize(0, 0);
			}
		}

		@Override
		public void onPageSelected(int position)
		{
		}

	}

	public void setObjectForPosition(View view, int position)
	{
		mChildrenViews.put(position, view); // 保存成组当前view
	}

	public View findViewFromObject(int position)
	{
		// Returns null for a position never instantiated; the scroll listener checks for that.
		return mChildrenViews.get(position);
	}

	private boolean isSmall(float positionOffset)
	{
		// An offset of 0.00005 is below the 0.0001 threshold and counts as zero.
		return Math.abs(positionOffset) < 0.0001;
	}



	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Returns true without adding any items, so the menu has none of its own.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// The settings id is consumed with no action; every other id goes to the default handling.
		int id = item.getItemId();

		// noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) { return true; }

		return super.onOptionsItemSelected(item);
	}

}
