/*
 * Runs the form for booking a house viewing: onCreate fills the building and hour spinners,
 * pre-fills name, phone and sex from AppSharePrefManager, and wires a date picker. The spinner
 * listeners copy each selected label into spinner_val_loupan and spinner_val_yuetime, and the
 * radio listener keeps the static sex up to date. The apply button checks the required fields and
 * then runs SaveReq_Sync, which builds a KanFangRequest and inserts it through the DAO on a
 * background thread. On success, UpdateBackUserinfo writes the entered name and phone back to the
 * user's UserInfo row and to preferences, and a dialog closes the activity. Both DAOs are created
 * lazily in onPreExecute on the UI thread, just before their background work.
 */
package com.alvivio.fangdd.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.alvivio.fangdd.FangApplication;
import com.alvivio.fangdd.R;
import com.alvivio.fangdd.adapter.NothingSelectedSpinnerAdapter;
import com.alvivio.fangdd.dialog.CustomProgress;
import com.alvivio.fangdd.manager.AppSharePrefManager;
import com.alvivio.fangdd.model.KanFangRequest;
import com.alvivio.fangdd.model.KanFangRequestDaoImpl;
import com.alvivio.fangdd.model.UserInfo;
import com.alvivio.fangdd.model.UserInfoDaoImpl;
import com.alvivio.fangdd.modelutil.HouseGailan;
import com.alvivio.fangdd.util.AndroidUtils;
import com.alvivio.fangdd.util.AppUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class KanfangRequestActivity extends Activity {
	private ActionBar actionBar;
	static final int DATE_DIALOG_ID = 0;
	static final int TIME_FROM_DIALOG_ID = 1;
	static final int TIME_TO_DIALOG_ID = 2;
	/**
	 * Twenty-four hour labels, where index i is hour i. The saved appointment time is the label
	 * text, such as "9点", not an index.
	 */
	private static final String[] m_yue_times = new String[] {
			"0点", "1点", "2点", "3点", "4点", "5点", "6点",
			"7点", "8点", "9点", "10点", "11点",
			"12点", "13点", "14点", "15点", "16点", "17点", "18点", "19点", "20点", "21点", 
			"22点", "23点"
	};
	
	// 区域
	private static final String[] m_areas = new String[] {
		"请选择区域",	"福田区",	"龙华新区",	"罗湖区", "南山区", "龙岗区",
		"盐田区", "坪山新区", "大鹏新区", "宝安区", "光明新区"
	};
	
	private static final String[] m_huxings = new String[] {
		"请选择户型", "一居室", "二居室", "三居室", "四居室", "复式", "别墅"
	};
	
	private static final String[] m_loupans = new String[] {
	};
	
	private static final String[] m_prices = new String[] {
		"请选价格(万)", "100以下", "100~150", "150~200",
		"200~250", "250~300", "300~350", "350~400", "400~500"
	};


	private  ArrayAdapter<String> adapter_district;
	private ArrayAdapter<String> adapter_huxing;
	private ArrayAdapter<String> adapter_loupan;
	private ArrayAdapter<String> adapter_price;
	private ArrayAdapter<String> adapter_yuetime;
	private Spinner spinner_loupan;
	private EditText et_username;
	private RadioGroup radioGroup; 
	private Spinner spinner_yue_time;
	private Spinner spinner_district; // 所在区
	private Spinner spinner_huxing; 
	
	private Spinner spinner_price;
	
	private RadioButton rb_man;
	private RadioButton rb_woman;
	private EditText et_telno;
	private EditText et_memo;
	private TextView tv_yue_time_from;
	private TextView tv_yue_time_to;
	private TextView tv_yue_date;
	
	private TextView yue_date;
	private TextView yue_time_from;
	private TextView yue_time_to;
	
	UserInfoDaoImpl userinfodaoImpl;
	private KanFangRequestDaoImpl kanfangreqdaoImpl;
	private CustomProgress progDialog;
	
	private TextView tv_submit;
	
	List<String> loupanlist = new ArrayList<String>();
	Integer curUserid;
	private TextView evalreq_query;
	
	/**
	 * Static, so one value is shared across instances. onCreate sets it from preferences, the
	 * radio listener changes it, and SaveReq_Sync stores it.
	 */
	private static String sex = "男";
	
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView. setFeatureInt further down can
		// only install the custom title once the feature was requested.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_kanfang_request);

		sex = AppSharePrefManager.getInstance(this).getLastest_sex();
		// TextUtils.isEmpty also covers null, so the equals checks below always get a non-null
		// value, defaulting to 男.
		if(TextUtils.isEmpty(sex)){
			sex = "男";
		}
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.actionbar_custom_view_right);
		// Runs after setFeatureInt, because the title views it looks up belong to the custom title
		// layout.
		setWindowTitle();
		spinner_loupan = (Spinner)this.findViewById(R.id.spinner_loupan);
		 
		// Rebuilt from the application's fullHouseNameWithinCity list, so spinner rows follow that
		// list's order, one title per HouseGailan.
		loupanlist.clear();
		for (HouseGailan item : ((FangApplication)getApplication()).fullHouseNameWithinCity) {
			loupanlist.add(item.getTitle());
		}
		adapter_loupan = new ArrayAdapter<String>(this, R.layout.myspinner, loupanlist);
		
		// Passes the prompt text 请选楼盘名称 along with the wrapped adapter.
		spinner_loupan.setAdapter(new NothingSelectedSpinnerAdapter( adapter_loupan,
					R.layout.spinner_row_nothing_selected,
					this,"请选楼盘名称"));
			spinner_loupan.setOnItemSelectedListener(new OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent,
						View view, int position, long id) {
					Object selobj = spinner_loupan.getSelectedItem();
					// The field is written only when getSelectedItem returns non-null. It stays
					// null until then, and the apply check treats null as "no building chosen".
					if(null!=selobj){
						spinner_val_loupan = selobj.toString();
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
			
			spinner_yue_time = (Spinner) this.findViewById(R.id.yue_time);
			adapter_yuetime= new ArrayAdapter<String>(this, R.layout.myspinner, m_yue_times);
			spinner_yue_time.setAdapter(new NothingSelectedSpinnerAdapter( adapter_yuetime,
					R.layout.spinner_row_nothing_selected,
					this,"请选时间"));
			spinner_yue_time.setOnItemSelectedListener(new OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent,
						View view, int position, long id) {
					Object selobj = spinner_yue_time.getSelectedItem();
					if(null!=selobj){
						spinner_val_yuetime = selobj.toString();
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
			
			
			// Read once here. Both background tasks use this id later: one as the request's owner,
			// the other to find the UserInfo row.
			curUserid = AppSharePrefManager.getInstance(this).getLastest_login_id();
			
			et_username = (EditText) this.findViewById(R.id.username);
			et_username.setText(AppSharePrefManager.getInstance(this).getLastest_login_username());
			
			radioGroup = (RadioGroup)this.findViewById(R.id.radioGroup);  
			rb_man = (RadioButton)this.findViewById(R.id.rb_man);
			rb_woman = (RadioButton) this.findViewById(R.id.rb_woman);
			// A stored value that is neither 男 nor 女 leaves both radio buttons unchecked while sex
			// keeps that value.
			if(sex.equals("男")){
				rb_man.setChecked(true);;
			}else if(sex.equals("女")){
				rb_woman.setChecked(true);
			}
			
		
			radioGroup.setOnCheckedChangeListener(new  RadioGroup.OnCheckedChangeListener(){  
		         @Override  
		         public   void  onCheckedChanged(RadioGroup group,  int  checkedId) {  
		             // Only these two ids change sex. Any other checked id leaves it as it was.
		             switch  (checkedId) {  
		             case  R.id.rb_man:  
		            	 sex = "男";
		                  break ;  
		             case  R.id.rb_woman:  
		            	 sex = "女";
		                  break ;  
		             }  
		         }  
		      });  
			
			et_telno = (EditText) this.findViewById(R.id.telno);
			et_telno.setText(AppSharePrefManager.getInstance(this).getLastest_login_phone_num(""));
			
			
			yue_date =  (TextView) this.findViewById(R.id.yue_date);
			// tv_yue_date and yue_date refer to the same view. The date listener writes to
			// yue_date, while validation and saving read tv_yue_date.
			tv_yue_date =  yue_date;
			
			et_memo = (EditText) this.findViewById(R.id.memo);
			
			yue_date =  (TextView) this.findViewById(R.id.yue_date);
			
			evalreq_query = (TextView) this.findViewById(R.id.evalreq_query);
			TextPaint paint = evalreq_query.getPaint();  
			// setFlags sets the paint's whole flag set, here to the underline flag alone, so the
			// link text is drawn underlined.
			paint.setFlags(Paint.UNDERLINE_TEXT_FLAG);
			
			evalreq_query.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					AppUtils.call2(KanfangRequestActivity.this, "4000123456");
				}
			});
			
			yue_date.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// Activity.showDialog calls onCreateDialog only the first time for an id.
					// Later taps reuse that DatePickerDialog instance.
					showDialog(DATE_DIALOG_ID);
				}
			});
			
			
			TextView tv_apply_kanfang = (TextView)this.findViewById(R.id.apply);
			tv_apply_kanfang.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
				
					
					// Required fields are building, name, phone, date text and hour. Name, phone
					// and date are trimmed first, so whitespace-only input counts as empty. Memo
					// and sex are not checked.
					if(spinner_val_loupan==null 
							|| et_username.getText().toString().trim().equals("")
							|| et_telno.getText().toString().trim().equals("")
							|| tv_yue_date.getText().toString().trim().equals("")
							|| spinner_val_yuetime == null){
						AndroidUtils.showMsg(KanfangRequestActivity.this, "至少要输入楼盘、姓名和联系方式、预约日期和时间");
						return;
					}
					
					// A new task is made on every click, because an AsyncTask instance can run
					// execute only once.
					SaveReq_Sync saveTask = new SaveReq_Sync();
					saveTask.execute();
				}
			});
			
			// 根据当前时间默认设定
			final Calendar currentDate = Calendar.getInstance();
			// These defaults make the date picker open on today. Calendar.MONTH is zero-based, so
			// March is stored as 2.
			mYear = currentDate.get(Calendar.YEAR);
			mMonth = currentDate.get(Calendar.MONTH); // 月份从0开始
			mDay = currentDate.get(Calendar.DAY_OF_MONTH);
			
			
			mHour = currentDate.get(Calendar.HOUR_OF_DAY);
			mMinute = currentDate.get(Calendar.MINUTE);
			
			// The second time pair starts at the same current time as the first.
			mHour_2 = currentDate.get(Calendar.HOUR_OF_DAY);
			mMinute_2 = currentDate.get(Calendar.MINUTE);
	}
	
	/**
	 * Both the back arrow and the title view finish the activity, even though the title view is
	 * hidden. The right-hand button is hidden and gets no handler.
	 */
	private void setWindowTitle() {
		TextView home_title = (TextView)findViewById( R.id.parent_title);
		home_title.setVisibility(View.INVISIBLE);
		((ImageView) findViewById(R.id.back_btn)).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						KanfangRequestActivity.this.finish();
					}
				});
		
		home_title.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				KanfangRequestActivity.this.finish();
			}
		});
		TextView title = (TextView) findViewById(android.R.id.title);
		title.setText("预约看房");
		TextView mybook_btn = (TextView) findViewById(R.id.right_btn);
		mybook_btn.setVisibility(View.INVISIBLE);
	}

	
	
	/**
	 * Both stay null until a spinner listener sees a non-null selection.
	 */
	private String spinner_val_loupan=null;
	private String spinner_val_yuetime = null;
	/**
	 * Only stores the picked time. These fields are the starting values for the
	 * TIME_FROM_DIALOG_ID picker in onCreateDialog.
	 */
	private TimePickerDialog.OnTimeSetListener mTimeSetListener =
            new TimePickerDialog.OnTimeSetListener() {
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                	mHour = hourOfDay;
                	mMinute = minute;
                }
            };
            
            private TimePickerDialog.OnTimeSetListener mTimeSetListener_2 =
                    new TimePickerDialog.OnTimeSetListener() {
                        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        	mHour_2 = hourOfDay;
                        	mMinute_2 = minute;
                        }
            };

            private int mYear;
            private int mMonth;
            private int mDay;
            private int mHour;
            private int mMinute;
            
            // 第二个时间选择
            private int mHour_2;
            private int mMinute_2;
            
            
            
            /**
             * Stores the picked date and writes its label, adding 1 to the zero-based month. For
             * example, monthOfYear 0 and day 5 appear as "…年1月5日". That label is the yue_date
             * string that gets saved.
             */
            private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
    			@Override
    			public void onDateSet(DatePicker view, int year, int monthOfYear,
    					int dayOfMonth) {
    				mYear = year;
                    mMonth = monthOfYear;
                    mDay = dayOfMonth;
                    yue_date.setText(new StringBuilder()
                    .append(mYear)
                    .append("年")
                    .append(mMonth + 1).append("月") 
                    .append(mDay).append("日"));
    				
    			}
    		};
    		
    		
    		
            @Override
            protected Dialog onCreateDialog(int id) {
            	Dialog dialog = null;
                switch (id) {
                case DATE_DIALOG_ID:
                	dialog = new DatePickerDialog(this ,R.style.kfqAppThemeDialog, mDateSetListener, mYear, mMonth, mDay);
                    break;
                case TIME_FROM_DIALOG_ID:
                	 dialog = new TimePickerDialog(this ,R.style.kfqAppThemeDialog,  mTimeSetListener,mHour, mMinute, true);
                	break;
                case TIME_TO_DIALOG_ID:
                	
                	dialog = new TimePickerDialog(this ,R.style.kfqAppThemeDialog,  mTimeSetListener_2,  mHour_2, mMinute_2, true);
                break;
                }
                return dialog;
            }
    
        
    
    	@Override
    	public boolean onCreateOptionsMenu(Menu menu) {
    		// Returns true without inflating anything, so no menu items come from here.
    		return true;
    	}

    	@Override
    	public boolean onOptionsItemSelected(MenuItem item) {
    		int id = item.getItemId();
    		//noinspection SimplifiableIfStatement
    		if (id == R.id.action_settings) {
    			return true;
    		}
    		return super.onOptionsItemSelected(item);
    	}


	/**
	 * onPreExecute runs first on the UI thread: it shows progress and creates the DAO if needed.
	 * doInBackground then inserts the record, and onPostExecute reacts to the Boolean result.
	 */
	private class SaveReq_Sync extends AsyncTask<Void,Void,Boolean>{

					/**
					 * Captured in the background so onPostExecute can pass exactly the saved name
					 * and phone to UpdateBackUserinfo.
					 */
					String _username;
					String _phonenum;
					
					@Override
					protected Boolean doInBackground(Void... params) {
						Boolean result= false;
						try {
							
							KanFangRequest kanfreq = new KanFangRequest();
							kanfreq.setUserid(curUserid);
							// The creation time is epoch milliseconds taken at submit time,
							// separate from the chosen appointment date and hour.
							kanfreq.setCreatedate(Calendar.getInstance().getTimeInMillis());
							kanfreq.setUsername(et_username.getText().toString().trim());
							kanfreq.setLoupanname(spinner_val_loupan);
							
							kanfreq.setTelno(et_telno.getText().toString().trim());
							
							kanfreq.setYue_date( tv_yue_date.getText().toString());
							kanfreq.setYue_time(spinner_val_yuetime);
							
							kanfreq.setMemo( et_memo.getText().toString());
							kanfreq.setSex(sex);
							
							_username = et_username.getText().toString().trim();
							_phonenum = et_telno.getText().toString().trim();
							
							kanfreq.setState("申请已提交");
							// Success means the DAO reports more than zero rows created. A
							// SQLException leaves result false.
							result = kanfangreqdaoImpl.create(kanfreq)>0;
							
						} catch (SQLException e) {
							e.printStackTrace();
						}
						return result;
					}

					@Override
					protected void onPreExecute() {
						// The progress dialog is created once and reused on later submits.
						if(progDialog==null){
   						progDialog = CustomProgress.show(KanfangRequestActivity.this, "加载中...", true, null);
						}
						progDialog.show();
						
						
						try {
							if(kanfangreqdaoImpl==null)
								kanfangreqdaoImpl = new KanFangRequestDaoImpl(FangApplication.CONNECTION_SOURCE,KanFangRequest.class);
						} catch (SQLException e1) {
							e1.printStackTrace();
						}
					}

					@Override
					protected void onPostExecute(Boolean aBoolean) {

						// The user record is only updated, and the closing dialog only shown,
						// after a successful insert. On failure only the progress dialog is
						// dismissed, and the form stays open.
						if(aBoolean){
							// 更新真实名字和联系电话
							new UpdateBackUserinfo().execute(_username, _phonenum);
							View myLoginView = null;
							myLoginView = LayoutInflater.from(KanfangRequestActivity.this).inflate(R.layout.alertdialog_custom, null);
							((TextView)myLoginView.findViewById(R.id.message)).setText("恭喜您,申请成功，我们的客服人员将在24小时内联系您,你可以去首页【左上角】菜单中查看【我的预约看房】了解进度！");
							
							new AlertDialog.Builder(KanfangRequestActivity.this,R.style.kfqAppThemeDialog)
							.setTitle("提示")
							.setView(myLoginView)
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Confirming the success dialog closes the form.
									KanfangRequestActivity.this.finish();
								}
							} ).show();
							
						}
						// Runs on both paths, so progress never stays on screen after the task
						// ends.
						if(progDialog!=null && progDialog.isShowing())
							progDialog.dismiss();
					}
				}
	
    
    /**
     * Takes params in the order name, then phone. It updates the logged-in user's UserInfo row and
     * the stored phone number only when a row exists for curUserid. The phone preference is
     * written before the database update, so it is already set if that update throws.
     */
    private class UpdateBackUserinfo extends AsyncTask<String ,Void,Boolean>{


		@Override
		protected Boolean doInBackground(String... params) {
			try {
				UserInfo userInfo = userinfodaoImpl.queryForId(curUserid);
				if(null!=userInfo){  
					userInfo.setName(params[0]);
					userInfo.setCellphone(params[1]);
					AppSharePrefManager.getInstance(KanfangRequestActivity.this).setLastest_login_phone_num(params[1]);
					userinfodaoImpl.update(userInfo);
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
			// Always returns null. onPostExecute only calls the superclass, so the value is never
			// tested.
			return null;
		}

		@Override
		protected void onPreExecute() {
			// The DAO is created here on the UI thread, so doInBackground can use it. Once set,
			// later runs reuse it.
			try {
				if(userinfodaoImpl==null)
					userinfodaoImpl = new UserInfoDaoImpl(FangApplication.CONNECTION_SOURCE,UserInfo.class);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void onPostExecute(Boolean aBoolean) {
			super.onPostExecute(aBoolean);
		}
    }
}
