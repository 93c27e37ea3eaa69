/*
 * Shows the outcome of a WeChat payment and, when it succeeds, saves a payment record to the local
 * database. onCreate builds the custom title bar and result views, then passes the launching
 * intent to the WeChat API, which reports back through onResp; onNewIntent does the same when the
 * activity is reused. onResp sets the status text from the error code and fills the detail fields
 * from static values in Constants, which must already hold this payment's data. Success also
 * starts SaveDateAsy, which creates the DAO on the UI thread and inserts the record on a
 * background thread.
 */
package com.alvivio.fangdd.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.alvivio.fangdd.Constants;
import com.alvivio.fangdd.FangApplication;
import com.alvivio.fangdd.R;
import com.alvivio.fangdd.model.AppPayRec;
import com.alvivio.fangdd.model.AppPayRecDaoImpl;
import com.alvivio.fangdd.util.DateFormatHelp;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.sql.SQLException;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	
	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
	
    private IWXAPI api;

	private TextView state;
	private TextView transaction;
	private TextView loupan_name;
	private TextView time;
	private TextView money;
	private TextView pay_way;
	
	private AppPayRec mAppPayRec = new AppPayRec();//新建支付记录对象，用于保存记录
	private AppPayRecDaoImpl mAppPayRecDaoImpl;
	

	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// requestWindowFeature has to run before setContentView or Android throws; setFeatureInt
		// afterwards installs the custom title layout.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.pay_result);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                R.layout.actionbar_custom_view_right);
        setWindowTitle();
        
        // Views are bound before the intent is handed to the API, because onResp writes to them.
        initView();

    	api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.handleIntent(getIntent(), this);
	}
	
	private void initView(){
		
		state = (TextView) findViewById(R.id.state);
		transaction = (TextView) findViewById(R.id.transaction);
		loupan_name = (TextView) findViewById(R.id.loupan_name);
		time = (TextView) findViewById(R.id.time);
		money = (TextView) findViewById(R.id.money);
		pay_way = (TextView) findViewById(R.id.pay_way);
		
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		// Replacing the stored intent keeps getIntent() returning the newest payment callback.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);
		Log.d(TAG, "onPayFinish, transaction = " + resp.transaction);
		Log.d(TAG, "onPayFinish, openId = " + resp.openId);
		if (resp.getType() == 5) { // 5 微信支付回调
			switch (resp.errCode) {
			case -2: //-2 用户取消
				state.setText("用户取消");
				break;
			case -3: //-3 发送失败
				state.setText("支付失败");
				break;
			case 0: // 0 成功
				state.setText("支付成功");
				state.setTextColor(getResources().getColor(R.color.weixinpay));
				
				// Only errCode 0 leads to a stored record; cancel, failure and any other code save
				// nothing.
				new SaveDateAsy().execute();//保存打赏记录
				break;
			default:
				state.setText("");
				break;
			}
			
			// Detail fields are filled for every payment response, whatever its error code.
			initDate();//初始化 打赏结果界面 数据
		}
	}
	
	private void initDate(){
		
		transaction.setText(Constants.AppPayTransaction);//交易流水号
		loupan_name.setText(Constants.AppPayLoupan_name);//楼盘名称
		time.setText(DateFormatHelp.AppPayTime_Format.format(Constants.AppPayTime));
		// For example, an AppPayMoney of 10 is shown as ￥10元.
		money.setText("￥"+Constants.AppPayMoney+"元");
		pay_way.setText(Constants.AppPayWay);
		
	}
	  
    private void setWindowTitle() {
    	
    	findViewById(R.id.parent_title).setVisibility(View.INVISIBLE);
		findViewById(R.id.parent_title).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				WXPayEntryActivity.this.finish();//返回上一级
				
			}
		});
		((TextView) findViewById(android.R.id.title)).setText("打赏");
		findViewById(R.id.right_btn).setVisibility(View.INVISIBLE);
		findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 返回上一级
				WXPayEntryActivity.this.finish();
			}
		});

	}
    
    private class SaveDateAsy extends AsyncTask<String, Void, Boolean>{

    	@Override
		protected void onPreExecute() {
    		try {//在UI线程中创建支付操作对象
    			
    			// If this throws, the stack trace is printed and the field keeps its earlier
    			// value, which doInBackground then uses.
    			mAppPayRecDaoImpl = new AppPayRecDaoImpl(FangApplication.CONNECTION_SOURCE, AppPayRec.class);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		};
		
		@Override
		protected Boolean doInBackground(String... params) {
			
			mAppPayRec.setTranid(Constants.AppPayTransaction);
			mAppPayRec.setLoupanname(Constants.AppPayLoupan_name);
			mAppPayRec.setPaytime(Constants.AppPayTime);
			mAppPayRec.setPaymoney(Constants.AppPayMoney);
			mAppPayRec.setPayway(Constants.AppPayWay);
			// Integer.valueOf throws NumberFormatException when the id text is not a number.
			mAppPayRec.setUserid(Constants.AppPayUserId == null ? -1: Integer.valueOf(Constants.AppPayUserId));//userid 为空时记为 -1
			mAppPayRec.setGuwenid(Constants.AppPayGuwenId == null ? -1: Integer.valueOf(Constants.AppPayGuwenId));//guwenid 为空时记为 -1
			mAppPayRec.setLoupanid(Constants.AppPayLoupan_id);
			mAppPayRec.setCreatetime(System.currentTimeMillis());
			
			mAppPayRec.setDoctype(Constants.AppPayDoctype);
			// The loupan id serves as both loupanid and docid.
			mAppPayRec.setDocid(Constants.AppPayLoupan_id);
			try {
				// The task yields true only when create reports more than zero rows; a
				// SQLException is printed and yields false.
				if(mAppPayRecDaoImpl.create(mAppPayRec) >0){
					
					return true;
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
			
			return false;
		}
		
		
		
    }
    
	private class GetWeixinPayDateAsy extends AsyncTask<String, Void, Boolean>{

		@Override
		protected Boolean doInBackground(String... params) {
			
			return null;
		}
		
		
	}

}
