/*
 * Application settings screen for the disk-cache size, body font size, push options and app
 * update. Choices made in the dialogs are persisted through the AppSharePrefManager singleton. The
 * update row depends on UpdateUtils, which is given the download path and server version from the
 * intent in onCreate. Its isUpdate answer is cached in isUpDate, which controls the update hint
 * icon and whether tapping the row opens the update notice. One shared click listener dispatches
 * by view id to the dialog methods. Cache clearing runs in CleanTask, which re-measures the
 * image-loader disk cache when it finishes.
 */
package com.alvivio.fangdd.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvivio.fangdd.R;
import com.alvivio.fangdd.dialog.CustomProgress;
import com.alvivio.fangdd.manager.AppSharePrefManager;
import com.alvivio.fangdd.util.DataCleanManager;
import com.alvivio.fangdd.util.UpdateUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.math.BigDecimal;

public class AppSetDetailedActicity extends Activity {
    private ImageButton ibBack;
    private LinearLayout lin_setting_clean,lin_setting_notify,lin_setting_fontSize,
            lin_setting_appupdate,lin_setting_GPS;
    private TextView tv_setting_fontSize ,tv_clean_size ,tv_setting_notify, tv_setting_GPSUpdate, tv_setting_apphint;
    AppSharePrefManager sharePrefManager;
    private CustomProgress progDialog;
    private ImageView iv_setting_apphint;
    private boolean isUpDate = false;

    /**
     * Intent extra keys whose values are passed to UpdateUtils in onCreate.
     */
    public static final String APP_downPath = "APP_downPath";

    public static final String APP_serviceVersionName = "APP_serviceVersionName";

    /**
     * Holds the option last tapped in the single-choice GPS and font dialogs; the positive button
     * reads it to pick the value to save.
     */
    MyOnClickListener myOnClickListener = new MyOnClickListener();
    //对话框中选中的列表项
    int selectedIndex=0;
    /**
     * Index i of this array and of the dialog labels describe the same choice, so the two must
     * stay in the same order; the same holds for fonts.
     */
    int[] gps = {5, 10, 30, 60} ;//设置GPS更新频率，5分钟 10分钟 30分钟 与 60分钟 4个选项
    //正文字号
    int[] fonts = {14, 16, 18, 22} ;//小号字 中号字 大号字 超大号字
    //推送设置
    private boolean[] notitys = new boolean[3];//3个推送选项

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //自定义标题栏
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_appset_detailed);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.actionbar_custom_view_right);
        setWindowTitle();

        sharePrefManager = AppSharePrefManager.getInstance(this);

        // The path and version are handed over before isUpdate() is asked, and the answer is
        // stored so setViews, which runs next, can hide or show the update hint.
        UpdateUtils.getInstance(this).setDownPath(getIntent().getStringExtra(APP_downPath));
        UpdateUtils.getInstance(this).setServiceVersionName(getIntent().getStringExtra(APP_serviceVersionName));
        if(UpdateUtils.getInstance(this).isUpdate()){
            isUpDate = true;
        }

        setViews();

    }

    private void setWindowTitle() {
        findViewById(R.id.parent_title).setVisibility(View.INVISIBLE);
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSetDetailedActicity.this.finish();
            }
        });
        findViewById(R.id.parent_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSetDetailedActicity.this.finish();
            }
        });
        ((TextView)findViewById(android.R.id.title)).setText("应用设置");
        findViewById(R.id.right_btn).setVisibility(View.INVISIBLE);

    }

	private void setActionBar(){
    }

    private void setViews(){

        lin_setting_clean=(LinearLayout)this.findViewById(R.id.lin_setting_clean);
        lin_setting_clean.setOnClickListener(myOnClickListener);
        tv_clean_size=(TextView)this.findViewById(R.id.tv_clean_size);
        tv_clean_size.setText(calCacheSize());

		lin_setting_fontSize=(LinearLayout)this.findViewById(R.id.lin_setting_fontSize);
		lin_setting_fontSize.setOnClickListener(myOnClickListener);

		lin_setting_notify=(LinearLayout)this.findViewById(R.id.lin_setting_notify);
		lin_setting_notify.setOnClickListener(myOnClickListener);

		lin_setting_appupdate=(LinearLayout)this.findViewById(R.id.lin_setting_appupdate);
		tv_setting_apphint = (TextView)this.findViewById(R.id.tv_setting_apphint);
        iv_setting_apphint = (ImageView)this.findViewById(R.id.iv_setting_apphint);
		lin_setting_appupdate.setOnClickListener(myOnClickListener);

        // Without a pending update the red hint image is hidden; the text beside it always shows
        // the version name.
        if(!isUpDate){
            iv_setting_apphint.setVisibility(View.GONE);
        }

        tv_setting_apphint.setText(UpdateUtils.getInstance(AppSetDetailedActicity.this).getVersionName());
    }

    /**
     * GPS 弹出对话框
     */
    private void showDialogGPS() {

        // The saved position preselects the row. If the user confirms without tapping,
        // selectedIndex keeps whatever value it last had.
        int index = sharePrefManager.getGPS_Position();
        final String[] GPSs = new String[] {"5分钟","10分钟","30分钟","60分钟"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.kfqAppThemeDialog);
        builder.setTitle("GPS");
        //设置Item被单击后要处理的对话框监听器
        builder.setSingleChoiceItems(GPSs, index, new DialogInterface.OnClickListener(){
            public void onClick(DialogInterface dialog, int which) {
                //当传入可点击的列表时，该which参数的值
                //就是用户单击的列表项的index
                //把单击的index赋值给selectedIndex
                selectedIndex = which;
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            private int time;

            public void onClick(DialogInterface dialog, int which) {
                // Every case reads gps at the chosen index, e.g. tapping "30分钟" (which = 2) saves
                // 30 minutes and position 2.
                switch (selectedIndex) {
                    case 0: time =  gps[selectedIndex];break;
                    case 1: time =  gps[selectedIndex];break;
                    case 2: time =  gps[selectedIndex];break;
                    case 3: time =  gps[selectedIndex];break;
                }
                sharePrefManager.setApp_setting_GPS(time);
                sharePrefManager.setGPS_Position(selectedIndex);
            }
        });

        builder.setNegativeButton("取消", null);
        builder.create().show();
    }

    /**
     * 字号 弹出对话框
     */
    private void showDialogFont() {
        int index = sharePrefManager.getFont_Position();
        // selectedIndex is reset to the saved position, so confirming without a tap re-saves the
        // current choice.
        selectedIndex = index;
        final String[] fontSize = new String[] {"小号字","中号字","大号字","超大号字"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.kfqAppThemeDialog);
        builder.setTitle("正文字号");
        //设置Item被单击后要处理的对话框监听器
        builder.setSingleChoiceItems(fontSize, index, new DialogInterface.OnClickListener(){

            @Override
            public void onClick(DialogInterface dialog, int which) {
                selectedIndex = which;
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            private int font;

            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Same index-to-value mapping as the GPS dialog; e.g. which = 3 stores font size
                // 22 and position 3.
                switch (selectedIndex) {
                    case 0: font = fonts[selectedIndex];break;
                    case 1: font = fonts[selectedIndex];break;
                    case 2: font = fonts[selectedIndex];break;
                    case 3: font = fonts[selectedIndex];break;
                }
                sharePrefManager.setApp_setting_FontSize(font);
                sharePrefManager.setFont_Position(selectedIndex);
            }
        });

        builder.setNegativeButton("取消", null);
        builder.create().show();
    }

    /**
     * 推送 弹出对话框
     */
    private void showDialogNot() {


        // The array is reloaded from preferences on every open, so toggles made before a cancel
        // are discarded the next time the dialog appears.
        notitys[0] = sharePrefManager.getApp_setting_Notity_1();
        notitys[1] = sharePrefManager.getApp_setting_Notity_2();
        notitys[2]=  sharePrefManager.getApp_setting_Notity_3();

        AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.kfqAppThemeDialog);
        builder.setMultiChoiceItems(new String[]{"附近未签到楼盘专家评论", "附近签到楼盘活动", "已关注楼盘活动"}, notitys, new DialogInterface.OnMultiChoiceClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {

                // The toggle only updates the array; preferences change only when the positive
                // button is pressed.
                notitys[which] = isChecked;

            }
        }).setPositiveButton("确定",new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The three positions map in order to the three options listed in the dialog.
                sharePrefManager.setApp_setting_Notity_1(notitys[0]);
                sharePrefManager.setApp_setting_Notity_2(notitys[1]);
                sharePrefManager.setApp_setting_Notity_3(notitys[2]);
            }
        });

        builder.setNegativeButton("取消", null);
        builder.create().show();
    }

    /**
     * 清除缓存数据
     */

    class  CleanTask extends AsyncTask<String, String, Boolean>
    {
        @Override
        protected Boolean doInBackground(String... params) {
            //清除缓存
            DataCleanManager dataCleanManager = new DataCleanManager();
            dataCleanManager.clearAllCache(AppSetDetailedActicity.this);

            // The result is unused; onPostExecute only dismisses the dialog and re-measures.
            return null;
        }

        @Override
        protected void onPreExecute() {
            // The progress dialog is created once and reused on later runs.
            if(progDialog == null){
                progDialog = CustomProgress.show(AppSetDetailedActicity.this, "清除缓存中...", true, null);
            }
            progDialog.show();
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            if(progDialog != null && progDialog.isShowing()){
                progDialog.dismiss();
            }
            // Re-measuring after clearing updates the displayed size, normally to "0 M".
            tv_clean_size.setText(calCacheSize());
        }
    }

    /**
     * 清除缓存 弹出对话框
     */
    private void showCleanDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.kfqAppThemeDialog);
        builder.setTitle("确定要清除缓存")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the confirm button starts CleanTask; cancel just closes the dialog.
                        new CleanTask().execute();
                    }
                });
        builder.setNegativeButton("取消", null);
        builder.create().show();

    }

    /**
     * 计算缓存大小
     */
    private String calCacheSize(){

        Long mlong=0l;
        ImageLoader imageLoader = ImageLoader.getInstance();
        // Gives the shared ImageLoader a default configuration so its disk cache directory can be
        // read.
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        File dir = imageLoader.getDiskCache().getDirectory();
        if (dir != null && dir.exists() && dir.isDirectory()) {
            File [] children = dir.listFiles();
            // Only plain files directly inside the cache directory are summed; subdirectories are
            // skipped.
            for(File f : children){
                if (f.isFile()) {
                    mlong = mlong+ f.length();
                }
            }
        }
        String mcache = null;
        // A total of 0 shows "0 M", and any non-zero size under 1024 bytes is shown as "1 K".
        if (mlong == 0l) {
            mcache = "0 M";
        } else if (mlong < 1024l) {
            mcache = "1 K";
        } else if (mlong >= 1024l && mlong < 1048576l) {
            // Sizes are divided by 1024, 1024² or 1024³ and rounded half-up to one decimal, e.g.
            // 1536 bytes gives "1.5 K" and 3,145,728 bytes gives "3.0 M".
            BigDecimal bigDecimal = new BigDecimal((double)mlong / 1024.0).setScale(1, BigDecimal.ROUND_HALF_UP);
            mcache = bigDecimal + " K";
        } else if (mlong >= 1048576l && mlong < 1073741824l) {
            BigDecimal bigDecimal = new BigDecimal((double)mlong / 1048576.0).setScale(1, BigDecimal.ROUND_HALF_UP);
            mcache = bigDecimal + " M";
        } else if (mlong >= 1073741824l) {
            BigDecimal bigDecimal = new BigDecimal((double)mlong / 1073741824.0).setScale(1, BigDecimal.ROUND_HALF_UP);
            mcache = bigDecimal + " G";
        } else {
            mcache = "Error" ;
        }

        return mcache;

    }
    class MyOnClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            switch(v.getId()){
                case R.id.lin_setting_clean:
                    showCleanDialog();
                    break;
                case R.id.lin_setting_notify:
                    showDialogNot();
                    break;
                case R.id.lin_setting_fontSize:
                    showDialogFont();
                    break;
                case R.id.lin_setting_appupdate:
                    // The update row opens the update notice only when an update was detected in
                    // onCreate; otherwise the tap does nothing.
                    if(isUpDate){
                        UpdateUtils.getInstance(AppSetDetailedActicity.this).showNoticeDialog();
                    }
                    break;
                default:

                    break;

            }
        }

    }
}
