/*
 * Runs the price step of a guide flow: the user taps one of four price-range labels, its text is
 * saved through AppSharePrefManager, and the screen animates out before opening
 * SupportGudieActivity. onCreate binds views, hides three labels and waits for the first layout
 * pass, when initAnimate2 reads on-screen positions, stores the gaps in ver_delta and hor_delta
 * and slides the labels in. A tap runs endAnimate, which reuses those gaps to send the labels back
 * and posts a delayed move onward. The back arrow and back key open HuxingGuideActivity instead.
 */
package com.alvivio.fangdd.guide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvivio.fangdd.R;
import com.alvivio.fangdd.manager.AppSharePrefManager;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

public class MoneyGuideActivity extends Activity implements View.OnClickListener{
    private LinearLayout container;
    private LinearLayout layout_low_200_container;
    private TextView tv_low_200;
    private TextView tv_between_200_400;
    private TextView tv_between_400_800;
    private TextView tv_above_800;
    private ImageView backView;
    private TextView tv_hint;
    private ImageView iv_money_gudie;
    Handler handler;

    /**
     * Pixel gaps between label positions, set once in initAnimate2 and read by endAnimate; they
     * stay 0 if a label is tapped before the first layout pass, so the exit slides then cover no
     * distance.
     */
    private int ver_delta;
    private int hor_delta;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_guide);
        backView=(ImageView)findViewById(R.id.back_btn);
        // Opens the previous step explicitly and finishes, so this screen is not kept behind it;
        // onKeyDown does the same for the back key.
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //返回上一步引导页
                Intent intent= new Intent(MoneyGuideActivity.this,HuxingGuideActivity.class);
                startActivity(intent);
                finish();
            }
        });

        handler = new Handler();
        iv_money_gudie = (ImageView)findViewById(R.id.money_gudie);
        tv_hint = (TextView)findViewById(R.id.hint);

        layout_low_200_container = (LinearLayout)findViewById(R.id.low_200_container);
        tv_low_200 = (TextView)findViewById(R.id.low_200);
        tv_between_200_400 = (TextView)findViewById(R.id.between_200_400);
        tv_between_400_800 = (TextView)findViewById(R.id.between_400_800);
        tv_above_800 = (TextView)findViewById(R.id.above_800);

        // Only the first label starts visible; the other three stay transparent until
        // initAnimate2's animators raise their alpha from .3 to 1.
        tv_low_200.setAlpha(1f);
        tv_between_200_400.setAlpha(0f);
        tv_between_400_800.setAlpha(0f);
        tv_above_800.setAlpha(0f);

        // Only TextViews are registered here, which is what lets onClick cast its view to
        // TextView.
        tv_low_200.setOnClickListener(this);
        tv_between_200_400.setOnClickListener(this);
        tv_between_400_800.setOnClickListener(this);
        tv_above_800.setOnClickListener(this);

        container = (LinearLayout)findViewById(R.id.container);
        // Screen positions and measured sizes are only meaningful after layout, so the entrance
        // waits for this callback; the listener removes itself first so later layout passes, such
        // as one after endAnimate changes a label's text, do not replay it.
        container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                container.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                initAnimate2();
            }
        });
    }

    @Override
    public void onClick(View view) {
        //保存用户选择的单价
        AppSharePrefManager.getInstance(this).setGuidePriceSel(((TextView) view).getText().toString());
        endAnimate(((TextView) view).getText().toString());
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key repeats the back arrow's move; the event still goes on to the superclass,
        // as any other key does.
        switch (keyCode){
            case KeyEvent.KEYCODE_BACK:
                Intent intent = new Intent(MoneyGuideActivity.this,HuxingGuideActivity.class);
                startActivity(intent);
                finish();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Exit for a chosen label: four 200 ms sets played one after another, about 800 ms in all, so
     * they end before the 1000 ms delayed move fires.
     */
    private void endAnimate(final String disptext){
        //tv_between_200_400, tv_above_800
        AnimatorSet set_tv_above_800 = new AnimatorSet();
        // Undoes the entrance offsets: tv_between_200_400 slides by +hor_delta and tv_above_800 by
        // -hor_delta, both shrinking and fading.
        set_tv_above_800.playTogether(
                ObjectAnimator.ofFloat(tv_between_200_400, "translationX", 0f, hor_delta),
                ObjectAnimator.ofFloat(tv_between_200_400, "alpha", 1f, .1f),
                ObjectAnimator.ofFloat(tv_between_200_400, "scaleX", 1f, 0f),
                ObjectAnimator.ofFloat(tv_between_200_400, "scaleY", 1f, 0f),
                ObjectAnimator.ofFloat(tv_above_800, "translationX", 0f, -hor_delta),
                ObjectAnimator.ofFloat(tv_above_800, "alpha", 1f, .1f),
                ObjectAnimator.ofFloat(tv_above_800, "scaleX", 1f, .1f),
                ObjectAnimator.ofFloat(tv_above_800, "scaleY", 1f, .1f)
        );
        set_tv_above_800.setDuration(200);

        //tv_between_400_800
        AnimatorSet set_tv_between_400_800 = new AnimatorSet();
        // Lifts the middle label by ver_delta, back to the first label's row where its entrance
        // began.
        set_tv_between_400_800.playTogether(
                ObjectAnimator.ofFloat(tv_between_400_800, "translationY", 0f, -ver_delta),
                ObjectAnimator.ofFloat(tv_between_400_800, "alpha", 1f, .1f),
                ObjectAnimator.ofFloat(tv_between_400_800, "scaleX", 1f, .1f),
                ObjectAnimator.ofFloat(tv_between_400_800, "scaleY", 1f, .1f)
        );
        set_tv_between_400_800.setDuration(200);

        //next text
        tv_low_200.setText(disptext);

        //iv_money_gudie & tv_hint
        AnimatorSet set2 = new AnimatorSet();
        // The back arrow rises 100 px while the guide image and hint rise 800 px, grow and fade;
        // the accelerate interpolator makes them speed up as they go.
        set2.playTogether(
                ObjectAnimator.ofFloat(backView, "translationY", 0, -100),
                ObjectAnimator.ofFloat(iv_money_gudie, "translationY", 0, -800),
                ObjectAnimator.ofFloat(iv_money_gudie, "scaleX", 1f, 1.2f),
                ObjectAnimator.ofFloat(iv_money_gudie, "scaleY", 1f, 1.2f),
                ObjectAnimator.ofFloat(iv_money_gudie, "alpha", 1f, .0f),
                ObjectAnimator.ofFloat(tv_hint, "translationY", 0, -800),
                ObjectAnimator.ofFloat(tv_hint, "scaleX", 1f, 2.5f),
                ObjectAnimator.ofFloat(tv_hint, "scaleY", 1f, 2.5f),
                ObjectAnimator.ofFloat(tv_hint, "alpha", 1f, .0f)
        );
        set2.setInterpolator(new AccelerateInterpolator());
        set2.setDuration(200);

        AnimatorSet set_text = new AnimatorSet();
        // Last step: the container of the first label, now showing the choice, rises 300 px, grows
        // to 3.5 times and fades out.
        set_text.playTogether(
                ObjectAnimator.ofFloat(layout_low_200_container, "translationY", 0f, -300f),
                ObjectAnimator.ofFloat(layout_low_200_container, "scaleX", 1f, 3.5f),
                ObjectAnimator.ofFloat(layout_low_200_container, "scaleY", 1f, 3.5f),
                ObjectAnimator.ofFloat(layout_low_200_container, "alpha", 1f, .0f));
        set_text.setInterpolator(new AccelerateInterpolator());
        set_text.setDuration(200);

        AnimatorSet set21 = new AnimatorSet();
        set21.playSequentially(set_tv_above_800,
                set_tv_between_400_800,
                set2,
                set_text);
        set21.start();

        // The activity finishes from this posted runnable, not from an animation listener. The
        // callback is not removed; it does nothing once the screen is finishing, after back or
        // after an earlier tap's callback has already moved on.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing())
                    return;
                //移到下一页
                Intent intent = new Intent(MoneyGuideActivity.this,SupportGudieActivity.class);
                startActivity(intent);
                finish();
            }
        }, 1000);
    }
    /**
     * Entrance, run once from the layout callback: the middle label drops in (300 ms), then the
     * two side labels slide in from opposite sides (300 ms).
     */
    private void initAnimate2(){
        int widthLow = tv_low_200.getMeasuredWidth();
        int heightLow = tv_low_200.getMeasuredHeight();
        int[] location_tv_low_200 = new int[2];
        tv_low_200.getLocationOnScreen(location_tv_low_200);
        int centerX = location_tv_low_200[0] + (int)(widthLow * 0.5);
        int centerY = location_tv_low_200[1] + (int)(heightLow * 0.5);

        int width = tv_between_400_800.getMeasuredWidth();
        int height = tv_between_400_800.getMeasuredHeight();

        int[] location_tv_between_400_800 = new int[2];
        tv_between_400_800.getLocationOnScreen(location_tv_between_400_800);

        // Example: with tv_low_200's top at y 600 and tv_between_400_800's at 760, ver_delta is
        // 160 and the keyframes are -160, 0, -32, 0, 32, 0, so the label starts on the first
        // label's row, lands, and bounces a fifth of the gap each way.
        ver_delta = location_tv_between_400_800[1] - location_tv_low_200[1];
        AnimatorSet set_tv_between_400_800 = new AnimatorSet();
        set_tv_between_400_800.playTogether(
                ObjectAnimator.ofFloat(tv_between_400_800, "translationY", -ver_delta, 0f, -(int)(ver_delta * .2), 0f, (int)(ver_delta * .2), 0f),
                ObjectAnimator.ofFloat(tv_between_400_800, "alpha", .3f, 1f),
                ObjectAnimator.ofFloat(tv_between_400_800, "scaleX", .3f, 1f),
                ObjectAnimator.ofFloat(tv_between_400_800, "scaleY", .3f, 1f)
        );
        set_tv_between_400_800.setInterpolator(new AccelerateInterpolator());
        set_tv_between_400_800.setDuration(300);

        //tv_between_200_400 and tv_above_800
        int[] location_tv_between_200_400 = new int[2];
        tv_between_200_400.getLocationOnScreen(location_tv_between_200_400);

        int[] location_tv_above_800 = new int[2];
        tv_above_800.getLocationOnScreen(location_tv_above_800);


        // Example: a gap of 200 gives tv_between_200_400 keyframes 200, 0, -40, 0, 40, 0 and
        // tv_above_800 the mirror -200, 0, 40, 0, -40, 0, so the two start swapped toward each
        // other and bounce into place.
        hor_delta = location_tv_between_400_800[0] - location_tv_between_200_400[0];
        AnimatorSet set_tv_above_800 = new AnimatorSet();
        set_tv_above_800.playTogether(
                ObjectAnimator.ofFloat(tv_between_200_400, "translationX", hor_delta, 0f, -(int)(hor_delta * .2), 0f, (int)(hor_delta * .2), 0f),
                ObjectAnimator.ofFloat(tv_between_200_400, "alpha", .3f, 1f),
                ObjectAnimator.ofFloat(tv_between_200_400, "scaleX", .3f, 1f),
                ObjectAnimator.ofFloat(tv_between_200_400, "scaleY", .3f, 1f),
                ObjectAnimator.ofFloat(tv_above_800, "translationX", -hor_delta, 0f, (int)(hor_delta * .2), 0f, -(int)(hor_delta * .2), 0f),
                ObjectAnimator.ofFloat(tv_above_800, "alpha", .3f, 1f),
                ObjectAnimator.ofFloat(tv_above_800, "scaleX", .3f, 1f),
                ObjectAnimator.ofFloat(tv_above_800, "scaleY", .3f, 1f)
        );
        set_tv_above_800.setDuration(300);

        AnimatorSet set2 = new AnimatorSet();
        set2.playSequentially(set_tv_between_400_800,set_tv_above_800);
        set2.start();
    }
    /**
     * Another entrance: measures tv_low_200 with UNSPECIFIED specs for its natural text size,
     * swings the first two labels in from opposite sides, then drops the other two.
     */
    private void initAnimate(){
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        int widthPixels = metric.widthPixels;  // 屏幕宽度（像素）
        int heightPixels = metric.heightPixels;  // 屏幕高度（像素）

        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        tv_low_200.measure(w, h);
        int width_v = tv_low_200.getMeasuredWidth();
        int height_v = tv_low_200.getMeasuredHeight();

        int[] location_1 = new int[2];
        int[] location_2 = new int[2];
        tv_low_200.getLocationOnScreen(location_1);
        tv_between_200_400.getLocationOnScreen(location_2);
        // split_v is half the x gap between the first two labels less 2 px; with x at 40 and 240
        // it is 98, so for width 120 tv_low_200 runs -120, 0, -96, 0, -48, 0, 98, 0, ending with a
        // swing toward its neighbour.
        int split_v = (int)((location_2[0] - location_1[0]) * .5 - 2);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(tv_low_200, "translationX", -width_v, 0f, -(int)(width_v * .8), 0f, -(int)(width_v * .4), 0f, split_v, 0f),
                ObjectAnimator.ofFloat(tv_low_200, "alpha", 0f, 1f),
                ObjectAnimator.ofFloat(tv_between_200_400, "translationX", width_v, 0f, (int)(width_v * .8), 0f, (int)(width_v * .4), 0f, -split_v, 0f),
                ObjectAnimator.ofFloat(tv_between_200_400, "alpha", 0f, 1f)
        );
        set.setInterpolator(new AccelerateInterpolator());
        set.setDuration(1200);

        AnimatorSet set2 = new AnimatorSet();
        set2.playTogether(
                ObjectAnimator.ofFloat(tv_between_400_800, "translationY", -height_v, 0f, 50, 0f, 30, 0f, 20, 0f, 10, 0f),
                ObjectAnimator.ofFloat(tv_between_400_800, "alpha", 0f, 1f),
                ObjectAnimator.ofFloat(tv_above_800, "translationY", -height_v, 0f, 50, 0f, 30, 0f, 20, 0f, 10, 0f),
                ObjectAnimator.ofFloat(tv_above_800, "alpha", 0f, 1f)
        );
        set.setInterpolator(new AccelerateInterpolator());
        set2.setDuration(800);

        AnimatorSet exeSet = new AnimatorSet();
        exeSet.playSequentially(set, set2);
        exeSet.start();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed with no action; other items go to the default
            // handling.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
