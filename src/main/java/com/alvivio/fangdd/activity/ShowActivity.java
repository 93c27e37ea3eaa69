/*
 * Splash screen that fades in the background image over 1.5 seconds. When the fade ends, it posts
 * a 1-second delayed task that starts LocateService and opens either AreaGuideActivity on first
 * launch or MainActivity otherwise, then finishes itself. The time from creation to the next
 * screen is therefore about 2.5 seconds.
 */
package com.alvivio.fangdd.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.alvivio.fangdd.Constants;
import com.alvivio.fangdd.R;
import com.alvivio.fangdd.base.ABaseActivity;
import com.alvivio.fangdd.guide.AreaGuideActivity;
import com.alvivio.fangdd.server.LocateService;
import com.alvivio.fangdd.util.AppUtils;

public class ShowActivity extends ABaseActivity {
	private ImageView applogo_v; 
	private ImageView appgroud_v;
	
    public static boolean hasUpdate = false; 
	View view;
	/**
	 * Created with the field, so it is bound to the main thread's looper and runs the delayed task
	 * on the UI thread.
	 */
	private Handler mHandler = new Handler();
	private AlphaAnimation start_anima;

	private boolean isFirstTimeInThisApp(){
		return AppUtils.isFirstTimeInThisApp(this);
	}

	/**
	 * Waits 1000 ms after the fade before starting the service and the next screen.
	 */
	private synchronized void startAPP(){
		if(mHandler != null){
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// The user left the splash before the delay ended: nothing more starts.
					if (isFinishing())
						return;
					// 先启动 定位服务
					startService(LocateService.getIntent(ShowActivity.this));
					//判断是否第一次
					if(isFirstTimeInThisApp()){
						AreaGuideActivity.toHere(ShowActivity.this);
						// Recorded only on the first-launch path; the MainActivity path leaves the
						// flag unchanged.
						Constants.isFirstLogin = true;
					}else{
						MainActivity.toHere(ShowActivity.this);
					}
					
					// Finishing the splash keeps it off the back stack, so Back from the next
					// screen does not return here.
					ShowActivity.this.finish();
				}
			}, 1000);

		}
	}

	private void enter(){
		startAPP();
	}
	private void initData() {
		//1.5秒钟的渐变动画
		start_anima = new AlphaAnimation(0.0f, 1.0f);
		// 1500 ms fade from fully transparent to opaque, followed by the 1000 ms delay in
		// startAPP.
		start_anima.setDuration(1500);

		//启动渐变动画
		appgroud_v.startAnimation(start_anima);

		//侦听动画完成，进入下一步
		start_anima.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Moving on only after the fade ends keeps the image visible for the full
				// animation.
				enter();
			}
		});


	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view = View.inflate(this, R.layout.activity_show, null);
		setContentView(view);

		applogo_v = (ImageView)findViewById(R.id.applogo);
		appgroud_v = (ImageView)findViewById(R.id.appgroud);

		// Runs after findViewById because initData animates appgroud_v.
		initData();

	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		int id = item.getItemId();
		// The settings item is consumed without any action; every other item goes to the
		// superclass.
		if (id == R.id.action_settings)
		{
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

}
