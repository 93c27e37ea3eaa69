/*
 * Base activity that registers a broadcast receiver for the APP_COMMAND_RECEIVER_FILTER action in
 * onCreate and unregisters it in onDestroy, so each open subclass instance can be commanded by one
 * broadcast. The receiver passes every intent to handlerReceiver, which finishes the activity when
 * the "what" extra equals FINISH_ACTIVITY; subclasses can override it to handle other codes.
 */
package com.alvivio.fangdd.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.alvivio.fangdd.R;

public class ABaseActivity extends FragmentActivity {

	public static final String APP_COMMAND_RECEIVER_FILTER = "APP_COMMAND_RECEIVER_FILTER";	//notifyHandler according to  BroadcastReceiver
	public static final int FINISH_ACTIVITY = R.string.finish_activity;			//the activity will be finished

	private BroadcastReceiver mInnerReceiver = new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent) {
			// Exceptions from handlerReceiver are logged and swallowed, so a faulty command cannot
			// crash the receiver.
			try{
				handlerReceiver(intent);
			} catch(Exception e){
				Log.e("mInnerReceiver", "{try catch}", e);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IntentFilter filter = new IntentFilter();
		filter.addAction(APP_COMMAND_RECEIVER_FILTER);
		super.registerReceiver(mInnerReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		super.unregisterReceiver(mInnerReceiver);
		super.onDestroy();
	}

	protected void handlerReceiver(Intent intent) {
		int flag = intent.getIntExtra("what", 0);
		switch (flag) {
			case FINISH_ACTIVITY:
				this.finish();
				break;
			default:
				break;
		}
	}

}
