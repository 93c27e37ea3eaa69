/*
 * Shows a swipeable carousel of six cards, lets the user mark at most two of them, then moves on
 * to the next guide screen. onCreate inflates every card once into childViews. MyPagerAdapter
 * re-attaches those same views on demand, loads each card's asset image and records position→view
 * in mChildrenViews, so MyOnPageChangeListener can scale the two visible cards while swiping. Card
 * taps edit the shared Constants.mSelectHuxings list, and dispAreaSeled rebuilds the summary text,
 * the next-button state, Constants.mSelectHuxing_str and the stored preference from that list. The
 * next button plays a fly-off animation and opens MoneyGuideActivity 500 ms later; both back paths
 * go to AreaGuideActivity.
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
import android.view.KeyEvent;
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

public class HuxingGuideActivity extends Activity {
    private static int TOTAL_COUNT = 6;
    private ViewPager viewPager;
    Handler handler;

    /**
     * Card layouts in pager order; each id is also the card's selection key in
     * Constants.mSelectHuxings, its view tag and its key in areaMap.
     */
    private int[] arrayViews = new int[]{
            R.layout.huxing_guide_1,
            R.layout.huxing_guide_2,
            R.layout.huxing_guide_3,
            R.layout.huxing_guide_4,
            R.layout.huxing_guide_5_fushi,
            R.layout.huxing_guide_6_bieshu
    };

    /**
     * Asset images matched by index to arrayViews; instantiateItem indexes both arrays with the
     * same position, so they must keep the same length and order.
     */
    private String[] imagePaths = new String[]{
            "assets://huxing_one.jpg",
            "assets://huxing_two.jpg",
            "assets://huxing_three.jpg",
            "assets://huxing_four.jpg",
            "assets://huxing_fushi.jpg",
            "assets://huxing_bieshu.jpg",
    };

	private FrameLayout viewPagerContainer;
	private DisplayImageOptions options;
    private ImageView backView;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    private TextView tv_selarea;
    private TextView indexText;
    private TextView tv_hint;
    private TextView tv_nextstep;
    /**
     * Layout id to label, filled in onCreate; dispAreaSeled joins these labels into the summary.
     */
    private Map<Integer,String> areaMap = new HashMap<Integer, String>();

    private boolean left = false;
    private boolean right = false;
    private boolean isScrolling = false;
    /**
     * Previous positionOffsetPixels, compared with the new value to tell swipe direction; starting
     * at -1 makes the first callback count as increasing.
     */
    private int lastValue = -1;
    public EdgeEffectCompat leftEdge;
    public EdgeEffectCompat rightEdge;
    private static final String TAG = "MyJazzyViewPager";
    /**
     * Resting scale of an off-centre card; a card in full focus reaches twice this, 1.2.
     */
    private static final float SCALE_MAX = 0.6f;
    /**
     * Scale the pager grows to while it fades out in the next-step animation.
     */
    private static final float Big_SCALE_MAX = 1.2f;

    private float mTrans;
    private float mScale;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_huxing_guide);
        backView = (ImageView) findViewById(R.id.back_btn);
        backView .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow replaces this screen with AreaGuideActivity instead of just
                // closing it.
                Intent intent = new Intent(HuxingGuideActivity.this, AreaGuideActivity.class);
                startActivity(intent);
                finish();
            }
        });
        handler = new Handler();
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        tv_selarea = (TextView) findViewById(R.id.selarea);
        tv_hint = (TextView) findViewById(R.id.hint);
        tv_nextstep = (TextView) findViewById(R.id.nextstep);
        // Stays disabled until dispAreaSeled finds at least one selection.
        tv_nextstep.setEnabled(false);
        tv_nextstep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DisplayMetrics metric = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metric);
                int width = metric.widthPixels;  // 屏幕宽度（像素）
                int height = metric.heightPixels;  // 屏幕高度（像素）
                int[] location = new int[2];
                viewPager.getLocationOnScreen(location);
                int[] location_hint = new int[2];
                tv_hint.getLocationOnScreen(location_hint);
                int[] location_selarea  = new int[2];
                tv_selarea.getLocationOnScreen(location_selarea);
                int[] location_nextstep  = new int[2];
                tv_nextstep.getLocationOnScreen(location_nextstep);
                // Targets move relative to their on-screen position: tv_hint rises by its own top
                // y so its top reaches the screen top, while tv_nextstep drops by height minus its
                // top y, e.g. a top at 1700 on a 1920 px display moves 220 px, to the bottom edge.
                AnimatorSet animatorSet_commit = new AnimatorSet();
                animatorSet_commit.playTogether(
                        ObjectAnimator.ofFloat(backView, "translationY",0,-100),
                        ObjectAnimator.ofFloat(viewPager, "translationY",0, -800),
                        ObjectAnimator.ofFloat(viewPager, "scaleX", 1f,Big_SCALE_MAX),
                        ObjectAnimator.ofFloat(viewPager, "scaleY", 1, Big_SCALE_MAX),
                        ObjectAnimator.ofFloat(viewPager, "alpha", 1, 0),
                        ObjectAnimator.ofFloat(tv_hint, "translationY",0, -location_hint[1]),
                        ObjectAnimator.ofFloat(tv_hint, "scaleX", 1f,2.5f),
                        ObjectAnimator.ofFloat(tv_hint, "scaleY", 1, 2.5f),
                        ObjectAnimator.ofFloat(tv_hint, "alpha", 1, 0),

                        ObjectAnimator.ofFloat(tv_nextstep, "translationY",0, height-location_nextstep[1]),
                        ObjectAnimator.ofFloat(tv_nextstep, "scaleX", 1f,2.5f),
                        ObjectAnimator.ofFloat(tv_nextstep, "scaleY", 1, 2.5f),
                        ObjectAnimator.ofFloat(tv_nextstep, "alpha", 1, 0)
                );
                animatorSet_commit.setInterpolator(new android.view.animation.AccelerateInterpolator());
                animatorSet_commit.setDuration(500);

                // tv_selarea flies up the same way but grows to 4x; unlike animatorSet_commit, no
                // accelerate interpolator is set on this set.
                AnimatorSet flySet = new AnimatorSet();
                flySet .playTogether(
                        ObjectAnimator.ofFloat(tv_selarea, "translationY", 0, -location_selarea[1]),
                        ObjectAnimator.ofFloat(tv_selarea, "scaleX", 1f,4f),
                        ObjectAnimator.ofFloat(tv_selarea, "scaleY", 1, 4f),
                        ObjectAnimator.ofFloat(tv_selarea, "alpha", 1, 0)
                );
                flySet.setDuration(500);

                AnimatorSet set = new AnimatorSet();
                set.playTogether(
                        animatorSet_commit,
                        flySet
                );
                set.start();

                // The 500 ms delay matches the animation duration, so the next screen opens once
                // the views have flown off; once the screen is finishing (back, or an earlier tap)
                // the callback does nothing.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing())
                            return;
                        Intent intent = new Intent(HuxingGuideActivity.this, MoneyGuideActivity.class);
                        startActivity(intent);
                        finish();
                    }
                },500);
            }
        });

        // Grab the pager's edge-glow effects so they can be suppressed while scrolling
        try {
            Field leftF=viewPager.getClass().getDeclaredField("mLeftEdge");
            Field rightF=viewPager.getClass().getDeclaredField("mRightEdge");
            if(leftF!=null&&rightF!=null){
                leftF.setAccessible(true);
                rightF.setAccessible(true);
                // If either field is absent, the exception is only logged and both edges stay
                // null, which onPageScrolled checks before using them.
                leftEdge = (EdgeEffectCompat) leftF.get(viewPager);
                rightEdge = (EdgeEffectCompat) rightF.get(viewPager);
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        areaMap.put(R.layout.huxing_guide_1,"一居室");
        areaMap.put(R.layout.huxing_guide_2,"二居室");
        areaMap.put(R.layout.huxing_guide_3,"三居室");
        areaMap.put(R.layout.huxing_guide_4,"四居室");
        areaMap.put(R.layout.huxing_guide_5_fushi,"复式");
        areaMap.put(R.layout.huxing_guide_6_bieshu,"别墅");
        // Cards show a placeholder while loading and fallback drawables for an empty uri or a
        // failed load; caching in memory and on disk lets a revisited card be served from cache.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.house_defaultpic)
                .showImageForEmptyUri(R.drawable.ic_empty)
                .showImageOnFail(R.drawable.ic_error)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer())
                .build();
        viewPagerContainer = (FrameLayout) findViewById(R.id.pager_layout);

        // Inflated without attaching (false) so the adapter can add and remove these same
        // instances; because they are reused, instantiateItem resets their scale and icon each
        // time.
        for(int i = 0;i < arrayViews.length;i++){
            childViews.add(LayoutInflater.from(this).inflate(arrayViews[i], viewPager, false));
        }

        viewPager.setAdapter(new MyPagerAdapter());
        // One card on each side of the current one stays attached, so at most three cards are in
        // the pager at once, separated by a 20 px gap.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setPageMargin(20);
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        // Touches anywhere in the container are forwarded to the pager, so drags outside the
        // pager's own bounds still page it.
        viewPagerContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return viewPager.dispatchTouchEvent(event);
            }
        });
        // Sets the summary and next button from whatever selections Constants.mSelectHuxings
        // already holds.
        dispAreaSeled();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens AreaGuideActivity and finishes this screen, then the key still falls through
		// to the default handling.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
            Intent intent = new Intent(this, AreaGuideActivity.class);
            startActivity(intent);
            finish();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	class MyPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return childViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object o) {
			// Page objects are the Integer positions returned by instantiateItem, so the object's
			// text is parsed back into an index into childViews.
			return view == childViews.get(Integer.parseInt(o.toString()));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = childViews.get(position);
            // Image loading runs on every attach, not only the first, because destroyItem detaches
            // the view.
            ImageLoader.getInstance().displayImage(imagePaths[position], (ImageView) view.findViewById(R.id.img), options, animateFirstListener);
            ImageView iv = (ImageView) view.findViewById(R.id.opr);

            // The selection icon takes the image's pivot, so the two scale about the same point.
            iv.setPivotX(view.findViewById(R.id.img).getPivotX());
            iv.setPivotY( view.findViewById(R.id.img).getPivotY());
            // Re-syncs the icon with the shared list, since the selection may have changed while
            // this card was detached.
            if(Constants.mSelectHuxings.contains(arrayViews[position])){
                iv.setImageResource(R.drawable.icon_style_current);
            }else{
                iv.setImageResource(R.drawable.icon_style);
            }

            // Every attached card starts at resting scale; only onPageScrolled enlarges the
            // focused one.
            view.setScaleX(SCALE_MAX);
            view.setScaleY(SCALE_MAX);

            // The layout id tag is what the click handler adds to or removes from the selection
            // list.
            view.setTag(arrayViews[position]);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ImageView iv = (ImageView) v.findViewById(R.id.opr);
                    // The Integer cast keeps the argument an object, so contains and remove match
                    // the layout id by value.
                    if(Constants.mSelectHuxings.contains((Integer)v.getTag())){
                        iv.setImageResource(R.drawable.icon_style);
                        Constants.mSelectHuxings.remove((Integer)v.getTag());
                        dispAreaSeled();
                    }else{
                        // With two already selected, a new pick is refused with a toast and
                        // neither the icon nor the list changes.
                        if(Constants.mSelectHuxings.size() == 2){
                            Toast.makeText(HuxingGuideActivity.this,"至多选2个",Toast.LENGTH_SHORT).show();
                        }else{
                            iv.setImageResource(R.drawable.icon_style_current);
                            Constants.mSelectHuxings.add((Integer)v.getTag());
                            dispAreaSeled();
                        }
                    }
                }
            });
			// Lets onPageScrolled find this card by position through findViewFromObject.
			setObjectForPosition(view, position);
			container.addView(view);
			// Returning the position, not the view, is what isViewFromObject expects.
			return position;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the same cached instance that instantiateItem added, so it can be re-added
			// later.
			container.removeView(childViews.get(position));
		}
	}

    /**
     * Rebuilds the summary in list order: with the second card and then the fourth selected, the
     * text is their two labels joined by ';'. An empty result keeps the prompt text and grays out
     * and disables the next button. The joined string, even when empty, goes to
     * Constants.mSelectHuxing_str and AppSharePrefManager on every call.
     */
    private void dispAreaSeled(){
        tv_selarea.setText("选择户型:");
        String res = "";
        for(int i =0; i< Constants.mSelectHuxings.size();i++){
            if(res.isEmpty())
                res = areaMap.get(Constants.mSelectHuxings.get(i));
            else
                res = res + ";" +areaMap.get(Constants.mSelectHuxings.get(i));
        }
        Constants.mSelectHuxing_str = res;
        if(!res.isEmpty()){
            tv_selarea.setText(res);
            tv_nextstep.setBackgroundResource(R.drawable.keyword_half_round_seled);
            tv_nextstep.setEnabled(true);
        }else{
            tv_nextstep.setBackgroundResource(R.drawable.keyword_half_round_gray);
            tv_nextstep.setEnabled(false);
        }
        AppSharePrefManager.getInstance(HuxingGuideActivity.this).setGuideHuxingSel(res);
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {


        public MyOnPageChangeListener() {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Near-zero offsets snap to 0, so a card at rest gets exactly twice SCALE_MAX.
            if (isSmall(positionOffset)) {
                positionOffset = 0;
            }
            // A falling pixel offset counts as a rightward swipe and a rising one as leftward;
            // both branches apply the same scaling.
            if (lastValue > positionOffsetPixels) {
                //递减，向右侧滑动
                HuxingGuideActivity.this.right = true;
                HuxingGuideActivity.this.left = false;
                Log.e("jimmy","递减，向右侧滑动");
                mLeft = findViewFromObject(position);
                mRight = findViewFromObject(position + 1);
                if (mLeft != null) {
                    // The left card shrinks as the offset grows: 0 gives 0.6 + 1 × 0.6 = 1.2, 0.5
                    // gives 0.9 and 1 gives 0.6, while the right card grows by the mirror formula.
                    mScale = SCALE_MAX + (1 - positionOffset) * SCALE_MAX;
                    mTrans = positionOffsetPixels;
                    ViewHelper.setScaleX(mLeft,mScale);
                    ViewHelper.setScaleY(mLeft,mScale);
                }
                // mRight is null on the last card, because position + 1 was never instantiated.
                if (mRight != null) {
                    mScale = SCALE_MAX + positionOffset * SCALE_MAX;
                    mTrans = positionOffsetPixels;
                    ViewHelper.setScaleX(mRight,mScale);
                    ViewHelper.setScaleY(mRight,mScale);
                }

            } else if (lastValue < positionOffsetPixels) {
                //递增，向左侧滑动
                HuxingGuideActivity.this.right = false;
                HuxingGuideActivity.this.left = true;
                Log.e("jimmy","递增，向左侧滑动");
                mLeft = findViewFromObject(position);
                mRight = findViewFromObject(position + 1);

                if (mLeft != null) {
                    mScale = SCALE_MAX + (1 - positionOffset) * SCALE_MAX;
                    mTrans = positionOffsetPixels;
                    ViewHelper.setScaleX(mLeft,mScale);
                    ViewHelper.setScaleY(mLeft,mScale);
                }
                if (mRight != null) {
                    mScale = SCALE_MAX + positionOffset * SCALE_MAX;
                    mTrans = positionOffsetPixels;
                    ViewHelper.setScaleX(mRight,mScale);
                    ViewHelper.setScaleY(mRight,mScale);
                }
            } else {
                // An unchanged offset clears both direction flags.
                if (lastValue == positionOffsetPixels) {
                    HuxingGuideActivity.this.right = HuxingGuideActivity.this.left = false;
                }
            }
            lastValue = positionOffsetPixels;

            // Finishing both glows and shrinking them to 0×0 on every scroll callback keeps the
            // overscroll glow hidden at either end.
            if (null != leftEdge && rightEdge != null) {
                leftEdge.finish();
                rightEdge.finish();
                leftEdge.setSize(0, 0);
                rightEdge.setSize(0, 0);
            }

        }

        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // isScrolling is true only while the finger drags; settling also clears the direction
            // flags.
            if(state == ViewPager.SCROLL_STATE_DRAGGING){
                isScrolling = true;
            }
            else{
                isScrolling = false;
            }
            if(state == ViewPager.SCROLL_STATE_SETTLING){
                right = left = false ;
            }
        }

    }
    private View mLeft;
    private View mRight;
    public void setObjectForPosition(View view, int position) {
        mChildrenViews.put(position, view);
    }

    /**
     * Treats offsets under 0.0001 as zero to absorb float noise at the end of a swipe.
     */
    private boolean isSmall(float positionOffset) {
        return Math.abs(positionOffset) < 0.0001;
    }
    private HashMap<Integer, View> mChildrenViews = new LinkedHashMap<Integer, View>();
    private HashMap<Integer, Integer> mChildrenPngs = new LinkedHashMap<Integer, Integer>();
    List<View> childViews = new ArrayList<View>();
    /**
     * Returns null for any position never instantiated, which the scaling code checks.
     */
    public View findViewFromObject(int position) {
        return mChildrenViews.get(position);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The settings item is consumed without any action; other items go to the default
        // handling.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
