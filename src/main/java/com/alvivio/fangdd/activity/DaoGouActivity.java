/*
 * Shows the shopping guides of one housing project, chosen by the NEWCODE extra, and lets the user
 * switch between them, call, chat, comment and mark the guide as collected. onCreate checks the
 * network, wires the title bar and views, creates the guide DAO and then starts Daogou_Asy. That
 * task loads the guides and the collect state off the main thread, then copies daogoumans into
 * temp_daogoumans and calls setPageData(0). setPageData fills the detail area from one guide and
 * rebuilds temp_daogoumans as the grid list without that guide. current_daogou_id stays 0 until a
 * guide is shown, and the comment, call and chat handlers do nothing while it is 0.
 */
package com.alvivio.fangdd.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alvivio.fangdd.Constants;
import com.alvivio.fangdd.FangApplication;
import com.alvivio.fangdd.R;
import com.alvivio.fangdd.dialog.CustomProgress;
import com.alvivio.fangdd.manager.AppSharePrefManager;
import com.alvivio.fangdd.model.AllCollect;
import com.alvivio.fangdd.model.AllCollectDaoImpl;
import com.alvivio.fangdd.model.DaogouEval;
import com.alvivio.fangdd.model.HouseDaoGou;
import com.alvivio.fangdd.model.HouseDaoGouDaoImpl;
import com.alvivio.fangdd.util.AnimateFirstDisplayListener;
import com.alvivio.fangdd.util.AppUtils;
import com.alvivio.fangdd.util.DateFormatHelp;
import com.alvivio.fangdd.util.NetWorkUtils;
import com.alvivio.fangdd.util.StringUtils;
import com.alvivio.fangdd.view.MyGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 楼盘导购
 */
public class DaoGouActivity extends FragmentActivity {

    /**
     * Intent extra key for the id kept in guwen_id, which is the document id used when reading and
     * writing the collect record.
     */
    public static final String GUWEN_ID = "GUWEN_ID";
    /**
     * Intent extra key for the project code that selects which guides Daogou_Asy loads.
     */
    public static final String NEWCODE = "newCode";
    private String current_house_newcode;

    private TextView daogou_name, daogou_skillyear;
    private TextView daogou_servdesc; //服务购房者
    private TextView daogou_telno; //电话号码
    private ImageView daogou_touxiang; //头像
    private RatingBar daogou_ratingBar;

    private TextView comment_detail; //查看评论详情
    private TextView comment_good; //评论中的好评率
    private TextView comment_true; //评论中的真实度
    private TextView comment_satisfaction; //满意度
    private TextView comment_professional; //专业度
    private ImageView comment_touxiang; //评论的头像
    private TextView comment_name; //评论的姓名
    private ImageView comment_type, comment_type_text;
    private TextView comment_time; //评论的时间
    private TextView comment_content; //评论的内容

    private MyGridView gridView;
    private LinearLayout call_layout, talk_layout;
    private DisplayImageOptions options;
    private CustomProgress progDialog;
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

    private HouseDaoGouDaoImpl houseDaoGaoImpl;

    /**
     * All guides loaded for the project, filled once in Daogou_Asy.doInBackground and used as the
     * source whenever temp_daogoumans is rebuilt.
     */
    private List<HouseDaoGou> daogoumans = new ArrayList<HouseDaoGou>();
    /**
     * Backs the grid: after the first load it holds every loaded guide except the one shown in the
     * detail area.
     */
    private List<HouseDaoGou> temp_daogoumans = new ArrayList<HouseDaoGou>();

    private DaoGouGridViewAdapter adapter;
    private HouseDaoGou current_daogou = new HouseDaoGou();
    /**
     * Usercode of the guide in the detail area; 0 means none is shown yet, which the click
     * handlers in initView check before acting.
     */
    private int current_daogou_id;
    private String cellPhone;
    /**
     * Record id of the shown guide, passed to the comment and chat screens next to its usercode.
     */
    private int daogou_id;

    private String guwen_id;
    private ImageButton ib_comment;
    private AppSharePrefManager sharePrefManager;
    /**
     * Latest login id kept as a string; the chat handler parses it back with Integer.valueOf.
     */
    private String userCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires the custom title feature to be requested before setContentView, so this
        // stays ahead of the layout call.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        guwen_id = getIntent().getStringExtra(GUWEN_ID);
        // The screen is built only when the network helper returns true; otherwise onCreate ends
        // after reading guwen_id and no content view is set.
        if (NetWorkUtils.findNetWorkandHandle(DaoGouActivity.this, null, null)) {
            setContentView(R.layout.activity_dao_gou);
            getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.actionbar3_0_custom_view_right_copy);
            setWindowTitle();

            if (getIntent() != null) {
                current_house_newcode = getIntent().getStringExtra(NEWCODE);
                Toast.makeText(DaoGouActivity.this, "" + current_house_newcode, Toast.LENGTH_SHORT).show();
            }
            try {
                houseDaoGaoImpl = new HouseDaoGouDaoImpl(FangApplication.CONNECTION_SOURCE, HouseDaoGou.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
            sharePrefManager = AppSharePrefManager.getInstance(DaoGouActivity.this);
            userCode = String.valueOf(sharePrefManager.getLastest_login_id());
            // One option set is shared by the detail avatar, the latest-comment avatar and every
            // grid cell: a placeholder while loading, separate images for an empty URI and for a
            // failure, with memory and disk caching.
            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.house_defaultpic)
                    .showImageForEmptyUri(R.drawable.ic_empty)
                    .showImageOnFail(R.drawable.ic_error)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .displayer(new SimpleBitmapDisplayer())
                    .build();
            initView();
            // The task is started before the adapter exists. onPostExecute runs on the main thread
            // only after onCreate returns, so adapter and gridView are set by the time it uses
            // them.
            new Daogou_Asy().execute(current_house_newcode);
            adapter = new DaoGouGridViewAdapter();
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // position indexes temp_daogoumans, the list the grid is showing at that
                    // moment.
                    setPageData(position);
                }
            });
        }
    }

    /**
     * 设置导航
     */
    private void setWindowTitle() {
        findViewById(R.id.parent_title).setVisibility(View.INVISIBLE);
        findViewById(R.id.parent_title).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(android.R.id.title)).setText("楼盘导购");
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() { //返回键
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // ib_comment is the collect button; its icon reflects iscollect.
        ib_comment = (ImageButton) findViewById(R.id.antionbar_sc);
        ib_comment.setOnClickListener(new View.OnClickListener() { //收藏
            @Override
            public void onClick(View v) {
                updateIconCollect();
            }
        });
        findViewById(R.id.antionbar_share).setOnClickListener(new View.OnClickListener() { //分享
            @Override
            public void onClick(View v) {

            }
        });

    }

    /**
     * 初始化组件
     */
    private void initView() {
        daogou_touxiang = (ImageView) findViewById(R.id.icon);
        daogou_name = (TextView) findViewById(R.id.daogou_username);
        daogou_ratingBar = (RatingBar) findViewById(R.id.rate_price);
        // The rating bar only displays the guide's stars.
        daogou_ratingBar.setClickable(false);
        daogou_skillyear = (TextView) findViewById(R.id.skillyear);
        daogou_servdesc = (TextView) findViewById(R.id.servdesc);
        comment_detail = (TextView) findViewById(R.id.comment_detail);
        comment_good = (TextView) findViewById(R.id.comment_good); //好评率
        comment_true = (TextView) findViewById(R.id.comment_true); //真实度
        comment_satisfaction = (TextView) findViewById(R.id.comment_satisfaction); //满意度
        comment_professional = (TextView) findViewById(R.id.comment_professional); //专业度
        comment_touxiang = (ImageView) findViewById(R.id.touxiang); //最新评论人物头像
        comment_name = (TextView) findViewById(R.id.username); //最新评论人物名称
        comment_type = (ImageView) findViewById(R.id.comment_type); //评论类型
        comment_type_text = (ImageView) findViewById(R.id.comment_type_text); //评论类型
        comment_time = (TextView) findViewById(R.id.comment_time); //最新评论时间
        comment_content = (TextView) findViewById(R.id.comment_content); //最新评论内容
        gridView = (MyGridView) findViewById(R.id.gridView); //其他导购
        daogou_telno = (TextView) findViewById(R.id.daogou_telno);
        call_layout = (LinearLayout) findViewById(R.id.call_layout);
        talk_layout = (LinearLayout) findViewById(R.id.talk_layout);
        findViewById(R.id.comment_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { //评论
                if (current_daogou_id != 0) {
                    Intent mIntent = new Intent(DaoGouActivity.this, GuideCommentActivity.class);
                    mIntent.putExtra("daogou_id", current_daogou_id);
                    mIntent.putExtra("daogou_id2", daogou_id);
                    mIntent.putExtra("newcode", current_house_newcode);
                    startActivity(mIntent);
                }
            }
        });
        call_layout.setOnClickListener(new View.OnClickListener() { //电话本地拨号
            @Override
            public void onClick(View v) {
                if (current_daogou_id != 0)
                    AppUtils.call(DaoGouActivity.this, cellPhone);
            }
        });
        talk_layout.setOnClickListener(new View.OnClickListener() { //聊天
            @Override
            public void onClick(View v) {
                // Chat opens only when a guide is shown and the user is logged in.
                if (current_daogou_id != 0&&sharePrefManager.isLogined()) {
                    Intent intent=null;
                    // If the shown guide's usercode differs from the logged-in id, a chat with
                    // that guide opens; if they are equal, DaogouPerTalkActivity opens with the
                    // guide's own ids and the project code instead.
                    if(current_daogou_id!=sharePrefManager.getLastest_login_id()){
                        intent = new Intent(DaoGouActivity.this, DaogouTalkActivity.class);
                        intent.putExtra("daogou_id", daogou_id);
                        intent.putExtra("corr_daogou_id", current_daogou_id);
                        intent.putExtra("Forusercode", Integer.valueOf(userCode));
                        intent.putExtra("daogou_name", daogou_name.getText().toString());
                    } else{
                        intent = new Intent(DaoGouActivity.this, DaogouPerTalkActivity.class);
                        intent.putExtra("daogou_usercode", current_daogou_id);
                        intent.putExtra("daogou_id", daogou_id);
                        intent.putExtra("newcode", current_house_newcode);
                    }
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 填充页面
     */
    private void setPageData(int position) {
        // The guide is read before the list is cleared, because position refers to the list about
        // to be rebuilt. Example: loaded [A, B, C] with A shown gives a grid of [B, C]; tapping
        // position 1 picks C and the grid becomes [A, B].
        HouseDaoGou daogou = temp_daogoumans.get(position);
        temp_daogoumans.clear();
        temp_daogoumans.addAll(daogoumans);
        // remove(Object) drops the first element equal to the chosen guide.
        temp_daogoumans.remove(daogou);
        adapter.notifyDataSetChanged();
        current_daogou_id = daogou.getUsercode();
        daogou_id = daogou.getId();
        cellPhone = daogou.getCellPhone();
        daogou_name.setText(daogou.getUsername());
        // intValue drops any fraction, so a star number of 4.5 shows as 4 stars.
        daogou_ratingBar.setRating(daogou.getStarNum().intValue());
        daogou_skillyear.setText(daogou.getSkillyear() + "年");
        ImageLoader.getInstance().displayImage(daogou.getUserimage_url(), daogou_touxiang, options, animateFirstListener);
        daogou_telno.setText(daogou.getTelno());
        comment_detail.setText("评论详情（" + daogou.getEvalCount() + "）");
        // These four score labels are fixed strings that do not depend on the selected guide.
        comment_good.setText("好评率 100%");
        comment_true.setText("真实度 5.0");
        comment_satisfaction.setText("满意度 5.0");
        comment_professional.setText("专业度 5.0");
        // With 12 served customers this renders 已服务, then 12 in orange, then 位购房者.
        daogou_servdesc.setText(dealHtmlString("已服务", String.valueOf(daogou.getService_customer_num()), "位购房者"));
        DaogouEval daogouEval = daogou.getLastestEval();
        // Without a latest evaluation the header views are set INVISIBLE, not GONE, so the layout
        // keeps their space, and the content text shows a placeholder.
        if (daogouEval != null) {
            comment_touxiang.setVisibility(View.VISIBLE);
            comment_name.setVisibility(View.VISIBLE);
            comment_type.setVisibility(View.VISIBLE);
            comment_type_text.setVisibility(View.VISIBLE);
            comment_time.setVisibility(View.VISIBLE);

            comment_name.setText(daogouEval.getUsername());
            comment_time.setText(StringUtils.toStringTime(daogouEval.getEvaltime(), DateFormatHelp.CommentTime_Format));
            comment_content.setText(daogouEval.getEvaldesc());
            // Only "good" and "bad" set the icons; any other value leaves the icons from the
            // previously shown guide.
            if (daogouEval.getEval().equals("good")) {
                comment_type.setImageResource(R.drawable.good_eval);
                comment_type_text.setImageResource(R.drawable.good_evaltext);
            } else if (daogouEval.getEval().equals("bad")) {
                comment_type.setImageResource(R.drawable.bad_eval);
                comment_type_text.setImageResource(R.drawable.bad_evaltext);
            }
            ImageLoader.getInstance().displayImage(daogouEval.getUserimage_url(), comment_touxiang, options, animateFirstListener);
        } else {
            comment_touxiang.setVisibility(View.INVISIBLE);
            comment_name.setVisibility(View.INVISIBLE);
            comment_type.setVisibility(View.INVISIBLE);
            comment_type_text.setVisibility(View.INVISIBLE);
            comment_time.setVisibility(View.INVISIBLE);
            comment_content.setText("暂无评论");
        }
    }

    //处理评论数字，改变颜色
    private Spanned dealHtmlString(String s1, String s2, String s3) {
        // s1 and s3 stay plain while s2 is wrapped in a font tag coloured #e87400, and
        // Html.fromHtml turns the markup into styled text.
        StringBuffer htmlStr = new StringBuffer("");
        htmlStr.append(s1);
        htmlStr.append("<font color='#e87400'>" + s2 + "</font>");
        htmlStr.append(s3);
        return Html.fromHtml(htmlStr.toString());
    }

    private void setActionBars() {

    }

    /**
     * Loads the project's guides and the collect flag in the background, then fills the page and
     * the collect icon on the main thread.
     */
    class Daogou_Asy extends AsyncTask<String, Void, Boolean> {

        @Override
        protected Boolean doInBackground(String... params) {
            boolean isSuccess = false;
            List<HouseDaoGou> arrDaogous = new ArrayList<HouseDaoGou>();
            arrDaogous = houseDaoGaoImpl.findHouseDaogouByNewcode(params[0]);
            // iscollect is written on the background thread and read in onPostExecute once the
            // task ends.
            iscollect = mAllCollectDaoImpl.findCollectRecord(AppSharePrefManager.getInstance(DaoGouActivity.this).getLastest_login_id(), Constants.DOCTYPE_GUWEN, guwen_id);
            // Guides are appended only when some were found; returning false leaves the detail
            // area and grid empty.
            if (arrDaogous.size() > 0) {
                isSuccess = true;
                daogoumans.addAll(arrDaogous);
            }
            return isSuccess;
        }

        @Override
        protected void onPreExecute() {
            // The progress dialog is created once and reused; CreateOrUpdate_CollectData dismisses
            // it too.
            if (progDialog == null) {
                progDialog = CustomProgress.show(DaoGouActivity.this, "加载中...", true, null);
            }
            progDialog.show();
            // The collect DAO is created lazily on the main thread, before doInBackground needs
            // it.
            if (mAllCollectDaoImpl == null) {
                try {
                    mAllCollectDaoImpl = new AllCollectDaoImpl(FangApplication.CONNECTION_SOURCE, AllCollect.class);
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
            if (aBoolean) {
                // temp_daogoumans must be filled before setPageData(0), which reads position 0
                // from it.
                temp_daogoumans.addAll(daogoumans);
                setPageData(0);
                adapter.notifyDataSetChanged();
            }
            // Sets the collect icon from the state loaded in doInBackground.
            if (ib_comment != null) {
                if (iscollect) {
                    ib_comment.setImageResource(R.drawable.evalnormal_collections_so);
                } else {
                    ib_comment.setImageResource(R.drawable.evalnormal_collections);
                }
            }
        }
    }

    /**
     * 其他导购头像
     */
    private class DaoGouGridViewAdapter extends BaseAdapter {

        /**
         * The adapter keeps its own listener instance, separate from the activity's.
         */
        private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
        private LayoutInflater inflater;

        public DaoGouGridViewAdapter() {
            inflater = LayoutInflater.from(DaoGouActivity.this);
        }

        @Override
        public int getCount() {
            // The count follows temp_daogoumans, so every change to that list needs
            // notifyDataSetChanged to reach the grid.
            return temp_daogoumans.size();
        }

        @Override
        public Object getItem(int position) {
            return temp_daogoumans.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                // Inflating with the parent but attachToRoot false applies the grid's layout
                // params without adding the view twice.
                convertView = inflater.inflate(R.layout.fragment_dao_gao_item, parent, false);
                holder.touxiang = (ImageView) convertView.findViewById(R.id.touxiang);
                holder.username = (TextView) convertView.findViewById(R.id.username);
                // The holder is stored in the tag so recycled cells skip the findViewById lookups.
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            HouseDaoGou temp_houseDaoGou = temp_daogoumans.get(position);
            holder.username.setText(temp_houseDaoGou.getUsername());
            ImageLoader.getInstance().displayImage(temp_houseDaoGou.getUserimage_url(), holder.touxiang, options, animateFirstListener);
            return convertView;
        }

        private class ViewHolder {
            private ImageView touxiang;
            private TextView username;
        }
    }

    /**
     * Params are the login id as a string, the guwen id and an action: "add" inserts or updates
     * the collect record, and any other value cancels it.
     */
    private class CreateOrUpdate_CollectData extends AsyncTask<String, Void, Boolean> {

        @Override
        protected Boolean doInBackground(String... params) {
            Boolean aBoolean = true;
            if (params[2].equals("add")) {
                aBoolean = mAllCollectDaoImpl.insertOrUpdate(Integer.valueOf(params[0]), Constants.DOCTYPE_GUWEN, params[1]);

            } else {
                aBoolean = mAllCollectDaoImpl.cancelCollect(Integer.valueOf(params[0]), Constants.DOCTYPE_GUWEN, params[1]);
                //取消收藏
            }
            return aBoolean;
        }

        @Override
        protected void onPreExecute() {
            if (mAllCollectDaoImpl == null) {
                try {
                    mAllCollectDaoImpl = new AllCollectDaoImpl(FangApplication.CONNECTION_SOURCE, AllCollect.class);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }

        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            // Dismisses the shared dialog if it is showing; this task never shows it itself.
            if (progDialog != null && progDialog.isShowing()) {
                progDialog.dismiss();
            }
        }
    }

    /**
     * Shared by both tasks and created lazily in their onPreExecute.
     */
    private AllCollectDaoImpl mAllCollectDaoImpl;
    /**
     * Whether the current user has collected this guide; set by Daogou_Asy and flipped by
     * updateIconCollect.
     */
    public boolean iscollect;

    /**
     * 收藏点击事件
     */
    public void updateIconCollect() {
        // The icon and flag change at once, before the database write finishes, and the task's
        // result is not used to change them back.
        if (ib_comment != null) {
            if (iscollect) {
                ib_comment.setImageResource(R.drawable.evalnormal_collections);
                new CreateOrUpdate_CollectData().execute(String.valueOf(AppSharePrefManager.getInstance(DaoGouActivity.this).getLastest_login_id()), guwen_id, "subtract");
            } else {
                ib_comment.setImageResource(R.drawable.evalnormal_collections_so);
                new CreateOrUpdate_CollectData().execute(String.valueOf(AppSharePrefManager.getInstance(DaoGouActivity.this).getLastest_login_id()), guwen_id, "add");
            }
            iscollect = iscollect ? false : true;

        }

    }
}
