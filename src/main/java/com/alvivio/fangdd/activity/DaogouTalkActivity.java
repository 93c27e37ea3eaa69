/*
 * Runs a chat screen between the logged-in user and one guide, which loads stored messages through
 * the ORM DAO and lets the user page through them and send new ones. Two time cursors, first_time
 * and last_time, are shared by every load task: each load widens them, and pull-down, pull-up and
 * the reload after a send pass one of them to the DAO as the query boundary. Background tasks only
 * query and store; talkList is changed only in onPostExecute, on the UI thread, before the adapter
 * is notified. The same DaoGouTalk instance is filled and saved for every send.
 */
package com.alvivio.fangdd.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alvivio.fangdd.FangApplication;
import com.alvivio.fangdd.R;
import com.alvivio.fangdd.manager.AppSharePrefManager;
import com.alvivio.fangdd.model.DaoGouTalk;
import com.alvivio.fangdd.model.DaoGouTalkDaoImpl;
import com.alvivio.fangdd.modelutil.QUERY_DIRECT;
import com.alvivio.fangdd.util.AnimateFirstDisplayListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DaogouTalkActivity extends Activity{

    public static final String DAOGOU_NAME = "daogou_name";    //当前导购的名字
    public static final String CORR_DAOGOU_ID = "corr_daogou_id";  //对应用户的id
    public static final String DAOGOU_ID = "daogou_id";   //导购的id
    public static final String FOR_ID = "Forusercode";

    private static class ViewHolder{   //内部类
        private LinearLayout talk_layout;
        private TextView talk_time;
        private ImageView talk_icon;
        private TextView talk_man;
        private TextView talk_content;
    }

    /**
     * Page size passed to the DAO for every load, both the initial one and each pull.
     */
    public static final int SHOW_NUM =8;
    /**
     * Values returned by getItemViewType; they must stay in 0..getViewTypeCount()-1 or ListView
     * recycling breaks.
     */
    public static final int TALK_TYPE_YOU = 0; //你
    public static final int TALK_TYPE_ME= 1;  //我

    private PullToRefreshListView pullToRefresh;
    private TalkAdaper adaper;

    private String daogou_name;
    private int daogou_id;

    private EditText talk_edit;

    /**
     * Guide id, user code and target code are set once in onCreate; each send overwrites only the
     * content and time before saving this same object.
     */
    private DaoGouTalk daogouTalk;// 保存一条发送的聊条记录
    private DaoGouTalkDaoImpl daoGouTalkDaoImpl = null;

    /**
     * Starts at 0 so the first non-empty load always replaces it.
     */
    private Long first_time = (long) 0; //第一条时间
    /**
     * Starts at Long.MAX_VALUE so the first non-empty initial load always replaces it with its
     * last row's time.
     */
    private Long last_time = Long.MAX_VALUE;  //最后一条时间

    private int forusercode;   //对应用户
    private int userCode;   //当前用户

    private List<DaoGouTalk> talkList = new ArrayList<>();//聊条记录

    private DisplayImageOptions options;  //UIL的配置参数
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

    private AppSharePrefManager sharePrefManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The custom title feature must be requested before setContentView, and setFeatureInt must
        // come after it.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);  //设置自定义的标题
        setContentView(R.layout.activity_daogou_talk);

        Intent intent = getIntent();
        daogou_name = intent.getStringExtra(DAOGOU_NAME);

        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.actionbar_custom_view_right);   //设置自定义的标题title

        setWindowTitle();

        daogouTalk = new DaoGouTalk(); //给保存的内容,初始化

        // 获取DaoGouTalk数据相关联的ormlite框架的接口
        if(daoGouTalkDaoImpl == null) {
            try {
                daoGouTalkDaoImpl = new DaoGouTalkDaoImpl(FangApplication.CONNECTION_SOURCE,DaoGouTalk.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        sharePrefManager = AppSharePrefManager.getInstance(this);

        // Messages whose usercode equals this value are drawn with the "me" layout.
        userCode = sharePrefManager.getLastest_login_id();  //当前的id
        daogou_id = intent.getIntExtra(DAOGOU_ID, 0);  //导购的id
        forusercode =intent.getIntExtra(FOR_ID,0);  //对应的id

        daogouTalk.setDaogou_id(daogou_id);    //设置daogou,userocde,respondcode
        daogouTalk.setUsercode(userCode);
        daogouTalk.setForusercode(forusercode);

        pullToRefresh = (PullToRefreshListView) findViewById(android.R.id.list);
        talk_edit = (EditText)findViewById(R.id.talk_edit);

        //给ListView设置Adpter
        adaper = new TalkAdaper();
        pullToRefresh.setAdapter(adaper);

        // BOTH enables pull-down (query from first_time with DOWN) and pull-up (query from
        // last_time with UP).
        pullToRefresh.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                new GetTalk_Asy().execute(String.valueOf(first_time), QUERY_DIRECT.DOWN.toString());
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                //上拉加载更多
                new GetTalk_Asy().execute(String.valueOf(last_time), QUERY_DIRECT.UP.toString());

            }
        });

        // UIL参数
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.house_defaultpic)
                .showImageForEmptyUri(R.drawable.ic_empty)
                .showImageOnFail(R.drawable.ic_error)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer())
                .build();

        //获取聊天记录
        new GetTalk_Asy().execute();
    }


    /***
     * 相关控件的监听事件
     * @param v 被点击的控件
     */
    public void click(View v){

        // Only talk_send is handled; any other id falls through to default and does nothing.
        switch (v.getId()){
            case R.id.talk_send :
                String edit_content = talk_edit.getText().toString().trim(); //发送的内容
                // The text is trimmed first, so input made only of spaces counts as empty and
                // shows the toast instead of sending.
                if(!"".equals(edit_content)){
                    daogouTalk.setTalkcontent(edit_content);    //内容
                    daogouTalk.setTalktime(Calendar.getInstance().getTimeInMillis());   //当前的时间
                    //发送聊天记录
                    new SendTalk_Asy().execute();
                    Log.i("MyLog", "用户的ID   -- " + (daogouTalk.getUsercode()));
                    Log.i("MyLog", "发送的内容 -- " + edit_content);
                    Log.i("MyLog", " ");
                    // The box is cleared straight away, before the send task reports success or
                    // failure.
                    talk_edit.setText("");
                }else{
                    Toast.makeText(this,"内容不能为空",Toast.LENGTH_SHORT).show();
                }
                break;
            default:break;
        }

    }

    /**
     *
     * 装置自定义的标题
     */
    private void setWindowTitle() {
        //设置标题
        TextView title_bar = (TextView)findViewById(R.id.parent_title);
        // parent_title is hidden but still gets a finish listener below, so only back_btn is a
        // visible way to leave.
        title_bar.setVisibility(TextView.INVISIBLE);
        title_bar = (TextView)findViewById(android.R.id.title);
        title_bar.setText(daogou_name);
        title_bar = (TextView) findViewById(R.id.right_btn);
        title_bar.setVisibility(TextView.INVISIBLE);
        title_bar = (TextView) findViewById(R.id.parent_title);
        title_bar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DaogouTalkActivity.this.finish();
            }
        });
        ImageButton back_btn = (ImageButton) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DaogouTalkActivity.this.finish();
            }
        });
    }


    /***
     * 聊天记录的适配器
     */
    class TalkAdaper extends BaseAdapter {
        LayoutInflater inflater;

        public TalkAdaper(){
            this.inflater = LayoutInflater.from(DaogouTalkActivity.this);
        }

        @Override
        public int getCount() {
            return talkList.size();
        }

        @Override
        public Object getItem(int position) {
            return talkList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        // 设置布局种类数量
        @Override
        public int getViewTypeCount() {
            // Two layouts, talk_item_you and talk_item_me, so ListView keeps a separate recycle
            // pool for each.
            return 2;
        }

        // 控制布局显示那一种
        @Override
        public int getItemViewType(int position) {
            int usercode = talkList.get(position).getUsercode();

            // Example: logged-in userCode 12, row usercode 12 gives TALK_TYPE_ME (1); row usercode
            // 7 gives TALK_TYPE_YOU (0).
            return (userCode == usercode ? TALK_TYPE_ME : TALK_TYPE_YOU);
        }

        /**
         *
         * 自定义布局的方法
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            int type = getItemViewType(position);

            final ViewHolder holder;

            // A recycled convertView always comes from the same type's pool, so its holder matches
            // the layout for this position.
            if(convertView == null){
                switch (type){
                    case TALK_TYPE_YOU :
                        convertView = inflater.inflate(R.layout.talk_item_you, parent, false);
                        break;
                    case TALK_TYPE_ME :
                        convertView = inflater.inflate(R.layout.talk_item_me, parent, false);
                        break;
                    default:break;
                }

                holder = new ViewHolder();
                holder.talk_layout = (LinearLayout)convertView.findViewById(R.id.talk_layout);
                holder.talk_time = (TextView)convertView.findViewById(R.id.talk_time);
                holder.talk_icon = (ImageView)convertView.findViewById(R.id.talk_icon);
                holder.talk_man = (TextView)convertView.findViewById(R.id.talk_man);
                holder.talk_content = (TextView)convertView.findViewById(R.id.talk_content);
                convertView.setTag(holder);

            }else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.talk_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            // 设置TextView 是否可见
            holder.talk_time.setVisibility(TextView.GONE);
            if(type == TALK_TYPE_ME)
            {
                // Only "me" rows hide the name, and recycled views never cross types, so a "you"
                // row never inherits this INVISIBLE state.
                holder.talk_man.setVisibility(TextView.INVISIBLE);
            }else {
                holder.talk_man.setText(talkList.get(position).getUsername());//设置你的名字
            }

            holder.talk_content.setText(talkList.get(position).getTalkcontent());

            ImageLoader.getInstance().displayImage(talkList.get(position).getUserimage_url(),holder.talk_icon,options,animateFirstListener);
            return convertView;
        }
    }

    /**
     *
     * 后台获取聊记录的方法
     */
    class GetTalk_Asy extends AsyncTask <String, Void, Boolean> {
        /**
         * Set true on the initial load and on pull-up; onPostExecute then scrolls to the end of
         * the list.
         */
        private boolean isUp = false;  // boolean 类型  判断上拉刷新还是下拉刷新
        private List<DaoGouTalk> rows;  // 查到的记录, 在UI线程加入talkList
        /**
         * True only for a non-empty pull-down, so its rows are inserted at the head of talkList
         * instead of appended.
         */
        private boolean front = false;

        @Override
        protected Boolean doInBackground(String... params) {

            List<DaoGouTalk> retarr= new ArrayList<>();// 存取所有聊条记录

            // With no arguments this is the initial load; otherwise params[0] is the time cursor
            // as a string and params[1] a QUERY_DIRECT name, which valueOf rejects with
            // IllegalArgumentException if unknown.
            if(params.length == 0){
                isUp = true;
                retarr = daoGouTalkDaoImpl.getLastDaogouTalk(daogou_id, forusercode, SHOW_NUM);
                if(retarr.size() == 0 ){   //没有记录则把最后一条时间设为0
                    // With no stored messages last_time drops from Long.MAX_VALUE to 0, so a later
                    // pull-up or post-send reload starts its query from 0.
                    last_time = (long) 0;
                }
                if(retarr != null && retarr.size() > 0 ){

                    // Rows come oldest first: first_time becomes the oldest time (the pull-down
                    // cursor) and last_time the newest (the pull-up cursor).
                    if(first_time < retarr.get(0).getTalktime()){
                        first_time = retarr.get(0).getTalktime();   //设置第一条时间(最新)
                    }
                    if(last_time > retarr.get(retarr.size() -1).getTalktime()){
                        last_time = retarr.get(retarr.size() - 1).getTalktime();   //设置最后一条时间(最旧)
                    }
                    rows = retarr;  //将读取的数据添加到集合中 (onPostExecute)
                    return true;
                }else {
                    return false;
                }
            }else {

                if(QUERY_DIRECT.valueOf(params[1]) == QUERY_DIRECT.UP){
                    isUp = true;
                    retarr = daoGouTalkDaoImpl.getBatchDaogouTalk(daogou_id, forusercode,SHOW_NUM, params[0], QUERY_DIRECT.UP);
                }else if(QUERY_DIRECT.valueOf(params[1]) == QUERY_DIRECT.DOWN){
                    isUp = false;
                    retarr = daoGouTalkDaoImpl.getBatchDaogouTalk(daogou_id, forusercode, SHOW_NUM, params[0], QUERY_DIRECT.DOWN);
                }

                // Cursors only widen: with first_time 500 and last_time 700, rows timed 300 to 900
                // set first_time to 300 and last_time to 900; rows timed 600 to 650 change
                // neither.
                if(retarr != null &&  retarr.size() > 0){
                    if(first_time > retarr.get(0).getTalktime()){
                        first_time = retarr.get(0).getTalktime();   //设置第一条时间
                    }
                    if(last_time < retarr.get(retarr.size() -1).getTalktime()){
                        last_time = retarr.get(retarr.size() - 1).getTalktime(); //设置最后一条时间
                    }
                    if(QUERY_DIRECT.valueOf(params[1]) == QUERY_DIRECT.UP){
                        rows = retarr;   //再将集合添加到上一集合的最后
                    }else if(QUERY_DIRECT.valueOf(params[1]) == QUERY_DIRECT.DOWN){
                        rows = retarr; front = true;   //下拉刷新时添加到最前面
                    }
                    return true;
                }else {
                    return false;
                }
            }
        }
        @Override
        protected void onPostExecute(Boolean aBoolean) {
            // Called before the result check so the refresh indicator stops even when nothing was
            // found.
            pullToRefresh.onRefreshComplete();
            if(aBoolean){
                // Example: with five rows loaded and three returned, a pull-down inserts them at
                // index 0, and any other load appends them at index 5.
                talkList.addAll(front ? 0 : talkList.size(), rows);
                Log.w("MyLog", "查询的大小：" + talkList.size());
                adaper.notifyDataSetChanged();
                if(isUp){
                    // 移动到末端
                    // 列表头部占了位置0, 最后一条在 getCount()
                    pullToRefresh.getRefreshableView().setSelection(adaper.getCount());
                }
            }
        }
    }

    /***
     * 异步发送
     */
    class SendTalk_Asy extends AsyncTask<Void, Void, Boolean>{

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                // create returns the number of rows written; anything above 0 counts as sent.
                int i = daoGouTalkDaoImpl.create(daogouTalk);
                if(i > 0){      //创建数据
                    return true;
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
            return false;
        }

        /**
         *
         * 发送之后的线程调用的方法
         */
        @Override
        protected void onPostExecute(Boolean aBoolean) {
            if(aBoolean){
                // 获取最后一条之后的新记录
                new GetTalk_Asy().execute(String.valueOf(last_time), QUERY_DIRECT.UP.toString());
            }else{
                Toast.makeText(DaogouTalkActivity.this,"发送失败",Toast.LENGTH_SHORT).show();
            }
        }
    }
}
