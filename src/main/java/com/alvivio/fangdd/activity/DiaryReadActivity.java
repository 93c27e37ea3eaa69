/*
 * Shows one house-viewing diary and lets the user collect it, comment on it and share it. onCreate
 * reads the diary id from the launching intent and starts DiaryInfoAsy, which loads the diary, its
 * first comments and the user's collect flag from local DAOs off the UI thread. It then fills the
 * header and, after the next header layout, builds the list adapter from the header image height.
 * The collect button runs CreateOrUpdate_CollectData, the send button runs CommSendAsy, and the
 * share popup sends a webpage link to WeChat chat or timeline or to QQ. The DAO fields are created
 * lazily in the tasks' onPreExecute on the UI thread and reused by later tasks.
 */
package com.alvivio.fangdd.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alvivio.fangdd.Constants;
import com.alvivio.fangdd.FangApplication;
import com.alvivio.fangdd.R;
import com.alvivio.fangdd.adapter.DiaryReadAdapter;
import com.alvivio.fangdd.dialog.CustomProgress;
import com.alvivio.fangdd.dialog.ShareSnsPopupWindow;
import com.alvivio.fangdd.manager.AppSharePrefManager;
import com.alvivio.fangdd.model.AllCollect;
import com.alvivio.fangdd.model.AllCollectDaoImpl;
import com.alvivio.fangdd.model.AllTalk;
import com.alvivio.fangdd.model.AllTalkDaoImpl;
import com.alvivio.fangdd.model.KanfangDiary;
import com.alvivio.fangdd.model.KanfangDiaryDaoImpl;
import com.alvivio.fangdd.modelutil.KanfangDiaryUtil;
import com.alvivio.fangdd.util.AndroidUtils;
import com.alvivio.fangdd.util.MMAlert;
import com.alvivio.fangdd.view.PinnedSectionListView;
import com.alvivio.fangdd.wxpayutil.Util;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.constant.WBConstants;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 展示看房日记页面
 */
public class DiaryReadActivity extends Activity implements View.OnClickListener, IWeiboHandler.Response {
    /**
     * Intent extra key for the diary id, a decimal string; onCreate parses it with
     * Integer.valueOf, so the extra must be present and numeric or the activity throws
     * NumberFormatException.
     */
    public static final String DiaryRead_ID = "DiaryRead_ID";
    /**
     * Intent extra key for the diary title, read into diaryTitle and used as the title of the
     * WeChat timeline message.
     */
    public static final String DiaryRead_Title= "DiaryRead_title";
    private PinnedSectionListView listView;
    private InputMethodManager imm;
    private DiaryReadAdapter adapter;
    private KanfangDiaryDaoImpl kanfangDiaryDaoIml;
    private KanfangDiaryUtil kanfangDiaryUtil;
    /**
     * Comments shown under the diary; DiaryInfoAsy.onPostExecute fills it once and initAdapter
     * hands this same list to the adapter.
     */
    private List<AllTalk> mAllTalks=new ArrayList<>();
    private AllTalkDaoImpl mAllTalkDaoImpl;//日记评论dao
    /**
     * Comment being posted; onClick builds it before starting CommSendAsy, whose doInBackground
     * reads it, so it must be set before execute.
     */
    private AllTalk mAllTalk;//评论model

    private ImageView zuozhe_icon;
    private TextView diary_title;
    private ImageView eval_img_header;
    private FrameLayout header_layout;
    /**
     * Computed in the header's global layout callback and passed to DiaryReadAdapter as the row
     * height.
     */
    private int oneItemHeight=0;//header图片高度减去固定的50dp
    private int windowWidth=0;
    private String diaryid;
    private String diaryTitle;//分享时可能用到，传过来的值
    private ImageButton ib_comment;//收藏按钮
    /**
     * Collect state: DiaryInfoAsy sets it from the stored record, and updateIconCollect flips it
     * after choosing the icon and starting the store task.
     */
    public boolean iscollect; //默认未收藏
    private AllCollectDaoImpl mAllCollectDaoImpl;
    private EditText comm_ed;
    private TextView comm_send;
    /**
     * Base of every shared link; diaryid is appended to it for both the WeChat and QQ shares.
     */
    public static final String SHARE_URL="http://www.housediary.example/kangfangqu/kanfangdiary.php?diaryid=";

    /**
     * Created on the first share tap and reused for later taps.
     */
    private ShareSnsPopupWindow shareWindow;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diary_read);
        // Screen width in pixels, handed to the adapter in initAdapter.
        windowWidth = getWindowManager().getDefaultDisplay().getWidth();
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Views are bound before the load task starts, because its onPostExecute writes to them.
        initView();
        diaryid=getIntent().getStringExtra(DiaryRead_ID);
        diaryTitle=getIntent().getStringExtra(DiaryRead_Title);
        // Also stores the diary id in a static Constants field, where any other code reading that
        // field will see it; the load task is then started with the parsed integer id.
        Constants.AppPayLoupan_id=diaryid;
        //初始化数据
        new DiaryInfoAsy().execute(Integer.valueOf(diaryid));

    }

    //初始化界面控件
    private void initView() {
        listView = $(R.id.list);//列表
        eval_img_header = $(R.id.eval_img_header);//头部图片
        header_layout = $(R.id.header_layout1);
        zuozhe_icon=$(R.id.zuozhe_icon);//作者头像
        diary_title=$(R.id.diary_title);//看房日记标题
        // The back control just finishes the activity.
        findViewById(R.id.come_break).setOnClickListener (this);
        ((TextView)findViewById(R.id.antionbar_title)).setText("看房日记");//标题
        findViewById(R.id.antionbar_share).setOnClickListener(this);//分享
        ib_comment = (ImageButton) findViewById(R.id.antionbar_sc);//收藏
        ib_comment.setOnClickListener (this);
        comm_ed=(EditText) findViewById(R.id.comm_ed);//评论
        comm_send= (TextView) findViewById(R.id.comm_send);
        comm_send.setOnClickListener (this);
    }

    //省略强制转换
    public <T> T $(int viewId) {
        // Unchecked cast: T is inferred from the assignment, so a wrong view type fails with
        // ClassCastException at the caller's assignment, not here.
        return (T) findViewById(viewId);
    }

    //点击事件的监听
    @Override
    public void onClick(View v) {
        // Dispatches by view id among back, share, collect and send.
        switch (v.getId()) {
            case R.id.come_break:
                finish();
                break;
            case R.id.antionbar_share:
                if (shareWindow == null) {
                    //实例化Popwindow
                    shareWindow = new ShareSnsPopupWindow(DiaryReadActivity.this, itemsOnClick);
                }
                // The popup is anchored to the header layout's window and placed at bottom centre
                // with no offset.
                shareWindow.showAtLocation((View) findViewById(R.id.header_layout1), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.antionbar_sc:
                updateIconCollect();
                break;
            //发评论
            case R.id.comm_send:
                // Trimming makes whitespace-only input count as empty, which only shows a toast.
                String inputTextSty=comm_ed.getText().toString().trim();
                if("".equals (inputTextSty)){
                    Toast.makeText(this,"内容不能为空",Toast.LENGTH_SHORT).show();
                }else {
                    // The comment carries the logged-in user id, the diary id from the intent, the
                    // diary doc type and the current time in milliseconds.
                    mAllTalk=new AllTalk();
                    mAllTalk.setUserid(AppSharePrefManager.getInstance(this).getLastest_login_id());
                    mAllTalk.setDocid(getIntent().getStringExtra(DiaryRead_ID));
                    mAllTalk.setDoctype(Constants.DOCTYPE_KANFANG_DIARY);
                    mAllTalk.setCreatetime(Calendar.getInstance().getTimeInMillis());
                    mAllTalk.setContentdesc(inputTextSty);
                    new CommSendAsy().execute();
                    // The input is cleared and the keyboard hidden at once, before the insert
                    // result is known; the outcome is reported later by CommSendAsy's toast.
                    comm_ed.setText("");
                    imm.hideSoftInputFromWindow(comm_ed.getWindowToken(), 0);
                }
                break;
        }
    }

    /**
     * Click handler for the share popup's items, chosen by view id.
     */
    private View.OnClickListener itemsOnClick=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v.getId()==R.id.share_sms){
                // A QQ instance is created on each tap and kept in mTencent so onActivityResult
                // can forward the QQ result to it.
                mTencent = Tencent.createInstance("YOUR_QQ_APP_ID",
                        getApplicationContext());
                shareQQ();
            }else if(v.getId()==R.id.share_weixin_friend){
                // WeChat sharing needs the WeChat client; without it a toast is shown and nothing
                // is sent.
                if(!((FangApplication) getApplication()).api.isWXAppInstalled()){
                    Toast.makeText(DiaryReadActivity.this,"您还未安装微信客户端",Toast.LENGTH_SHORT).show();
                    return;
                }
                // Editable preset text shown in a confirm dialog; whatever the user leaves in it
                // becomes the message description.
                final EditText editor = new EditText(DiaryReadActivity.this);
                editor.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                editor.setText("Hi,有个看房去app,看房日记写得真不错。");
                /************************调用微信分享***************************/
                MMAlert.showAlert(DiaryReadActivity.this,
                        "微信好友", editor, "分享",getString(R.string.app_cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String content = editor.getText().toString();
                                // An emptied editor sends nothing.
                                if (content == null || content.length() == 0) {
                                    return;
                                }
                                WXTextObject textObj = new WXTextObject();
                                textObj.text = content;

                                // 用WXWebpageObject对象初始化一个WXMediaMessage对象
                                WXWebpageObject webpageObjectweixin = new WXWebpageObject();
                                // The message is a webpage link to this diary; the user's text
                                // goes in the description.
                                webpageObjectweixin.webpageUrl=SHARE_URL+diaryid;
                                WXMediaMessage msg = new WXMediaMessage();
                                msg.mediaObject = webpageObjectweixin;
                                msg.description =content;
                                // 构造一个Req
                                SendMessageToWX.Req req = new SendMessageToWX.Req();
                                // Transaction id is the prefix "text" followed by the current
                                // milliseconds, for example "text123456".
                                req.transaction = buildTransaction("text"); // transaction字段用于唯一标识一个请求
                                req.message = msg;
                                // WXSceneSession sends to a single chat rather than the timeline.
                                req.scene = SendMessageToWX.Req.WXSceneSession;
                                // 调用api接口,发送数据到微信
                                ((FangApplication) getApplication()).api.sendReq(req);
                                /*********************调用微信分享*******************************/
                            }
                        }, null);
            }else if(v.getId()==R.id.share_weixin_friend_circle){
                if(!((FangApplication) getApplication()).api.isWXAppInstalled()){
                    Toast.makeText(DiaryReadActivity.this,"您还未安装微信客户端",Toast.LENGTH_SHORT).show();
                    return;
                }
                final EditText editor = new EditText(DiaryReadActivity.this);
                editor.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                editor.setText("Hi,有个看房去app,看房日记写得真不错。");
                /************************调用微信分享***************************/
                MMAlert.showAlert(DiaryReadActivity.this,
                        "微信朋友圈", editor, "分享",getString(R.string.app_cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String content = editor.getText().toString();
                                if (content == null || content.length() == 0) {
                                    return;
                                }
                                WXTextObject textObj = new WXTextObject();
                                textObj.text = content;

                                // 用WXWebpageObject对象初始化一个WXMediaMessage对象
                                WXWebpageObject webpageObjectweixin = new WXWebpageObject();
                                // Same link as the chat share; this branch also sets a title and a
                                // thumbnail.
                                webpageObjectweixin.webpageUrl=SHARE_URL+diaryid;
                                WXMediaMessage msg = new WXMediaMessage();
                                msg.mediaObject = webpageObjectweixin;
                                msg.title="【看房日记】"+diaryTitle;
                                msg.description =content;
                                // Thumbnail is decoded from a bundled drawable and converted to
                                // bytes for thumbData.
                                Bitmap thumb= BitmapFactory.decodeResource(getResources (), R.drawable.share_ic_launcher) ;
                                msg.thumbData = Util.bmpToByteArray(thumb, true);
                                // 构造一个Req
                                SendMessageToWX.Req req = new SendMessageToWX.Req();
                                req.transaction = buildTransaction("text"); // transaction字段用于唯一标识一个请求
                                req.message = msg;
                                // WXSceneTimeline posts to the user's timeline.
                                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                                // 调用api接口,发送数据到微信
                                ((FangApplication) getApplication()).api.sendReq(req);
                                /*********************调用微信分享*******************************/
                            }
                        }, null);
            }else if(v.getId()==R.id.share_weibo){//微博分享
                // The Weibo item only shows a message here; shareSSOWeiBo is not called from this
                // listener.
                AndroidUtils.showMsg(DiaryReadActivity.this,"正实现中...");
            }
        }
    };

    //发表评论
    private class CommSendAsy extends AsyncTask<String,Void,Boolean> {

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                // Returns true only when create reports at least one inserted row; a SQLException
                // is printed and yields false.
                int insertRow=mAllTalkDaoImpl.create (mAllTalk);
                if(insertRow>0) return true;
            } catch (SQLException e) {
                e.printStackTrace ();
            }
            return false;
        }

        @Override
        protected void onPreExecute() {  // AsyncTask 初始化
            // Built on the UI thread before doInBackground; it is skipped when DiaryInfoAsy
            // already created the DAO.
            if(mAllTalkDaoImpl==null){
                try {
                    mAllTalkDaoImpl=new AllTalkDaoImpl(FangApplication.CONNECTION_SOURCE,AllTalk.class);
                } catch (SQLException e) {
                    e.printStackTrace ();
                }
            }
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {

            // The result only picks the toast; mAllTalks and the adapter are left as they are.
            if(aBoolean)
                Toast.makeText(DiaryReadActivity.this,"评论成功",Toast.LENGTH_SHORT).show ();
            else
                Toast.makeText(DiaryReadActivity.this,"评论失败",Toast.LENGTH_SHORT).show ();


        }
    }
    /**
     * Loading dialog shown by DiaryInfoAsy and dismissed by both DiaryInfoAsy and
     * CreateOrUpdate_CollectData if still showing.
     */
    CustomProgress progDialog;
    //收藏按钮changeback
    public void updateIconCollect() {
        // The icon changes before the store is updated. Example: iscollect false shows the filled
        // icon, runs "add", then iscollect becomes true; a second tap shows the normal icon and
        // runs "subtract".
        if (ib_comment!=null) {
            if (iscollect) {
                ib_comment.setImageResource(R.drawable.evalnormal_collection);
                // Task parameters in order: user id as a string, diary id from the intent, action
                // word.
                new CreateOrUpdate_CollectData().execute(String.valueOf(AppSharePrefManager.getInstance(this).getLastest_login_id()), getIntent().getStringExtra (DiaryRead_ID), "subtract");
            } else {
                ib_comment.setImageResource(R.drawable.evalnormal_collection_so);
                new CreateOrUpdate_CollectData().execute(String.valueOf(AppSharePrefManager.getInstance(this).getLastest_login_id()), getIntent().getStringExtra (DiaryRead_ID), "add");
            }
            iscollect = !iscollect;
        }
    }

    //创建或更新收藏信息
    private class CreateOrUpdate_CollectData extends AsyncTask<String,Void,Boolean> {

        @Override
        protected Boolean doInBackground(String... params) {
            // Only the exact word "add" inserts or updates the record; any other action, such as
            // "subtract", cancels the collect.
            if(params[2].equals ("add")){
                return mAllCollectDaoImpl.insertOrUpdate (Integer.valueOf (params[0]), Constants.DOCTYPE_KANFANG_DIARY, params[1]);
            }
            return mAllCollectDaoImpl.cancelCollect (Integer.valueOf (params[0]), Constants.DOCTYPE_KANFANG_DIARY, params[1]);
        }

        @Override
        protected void onPreExecute() {  // AsyncTask 初始化
            if(mAllCollectDaoImpl==null){
                try {
                    mAllCollectDaoImpl=new AllCollectDaoImpl(FangApplication.CONNECTION_SOURCE,AllCollect.class);
                } catch (SQLException e) {
                    e.printStackTrace ();
                }
            }
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            // The store result is not shown; this only closes the loading dialog if it is open.
            if(progDialog!=null&&progDialog.isShowing())
                progDialog.dismiss ();
        }
    }

    /**
     * Loads the diary page data; its onPreExecute must create all three DAOs because
     * doInBackground uses each of them.
     */
    private class DiaryInfoAsy extends AsyncTask<Integer,Void,Boolean> {

        @Override
        protected Boolean doInBackground(Integer... params) {
            // Reads the diary for the logged-in user and the given id; a null result makes the
            // task report failure.
            kanfangDiaryUtil=kanfangDiaryDaoIml.getKanfangDiary (AppSharePrefManager.getInstance(DiaryReadActivity.this).getLastest_login_id (),params[0]);
            // Stored in the task field allTalks so onPostExecute can copy it into mAllTalks on the
            // UI thread.
            allTalks=mAllTalkDaoImpl.getTalkByBatch (Constants.DOCTYPE_KANFANG_DIARY, String.valueOf (params[0]), 0, 2);//查询俩条评论
            iscollect=mAllCollectDaoImpl.findCollectRecord(AppSharePrefManager.getInstance(DiaryReadActivity.this).getLastest_login_id() , Constants.DOCTYPE_KANFANG_DIARY, String.valueOf(params[0]));
            // Success depends only on the diary; comments and the collect flag are read either
            // way.
            if(kanfangDiaryUtil!=null) return  true;
            return false;
        }
        @Override
        protected void onPreExecute() {//加载进度条
            // Dialog is created once and reused on later loads.
            if(progDialog==null)
                progDialog = CustomProgress.show(DiaryReadActivity.this, "加载中...", true, null);
            progDialog.show();
            if(kanfangDiaryDaoIml==null)
                try {
                    kanfangDiaryDaoIml=new KanfangDiaryDaoImpl (FangApplication.CONNECTION_SOURCE, KanfangDiary.class);
                } catch (SQLException e) {
                    e.printStackTrace ();
                }
            if(mAllCollectDaoImpl==null){
                try {
                    mAllCollectDaoImpl=new AllCollectDaoImpl(FangApplication.CONNECTION_SOURCE,AllCollect.class);
                } catch (SQLException e) {
                    e.printStackTrace ();
                }
            }
            if(mAllTalkDaoImpl==null){
                try {
                    mAllTalkDaoImpl=new AllTalkDaoImpl(FangApplication.CONNECTION_SOURCE,AllTalk.class);
                } catch (SQLException e) {
                    e.printStackTrace ();
                }
            }

        }
        /**
         * Hands the fetched comments from doInBackground to onPostExecute.
         */
        private List<AllTalk> allTalks;
        @Override
        protected void onPostExecute(Boolean aBoolean) {
            if(progDialog!=null&&progDialog.isShowing())
                progDialog.dismiss ();
            // On failure no title, images or list are filled, but the collect icon below is still
            // set.
            if(aBoolean){
                final KanfangDiary kanfang = kanfangDiaryUtil.getKanfangDiary();

                mAllTalks.addAll(allTalks);

                diary_title.setText (kanfang.getTitle ());
                // The author avatar is only requested when a URL is present.
                if(!TextUtils.isEmpty(kanfang.getUserimage_url())) {
                    ImageLoader.getInstance().displayImage(kanfang.getUserimage_url(), zuozhe_icon, FangApplication.options,FangApplication.animateFirstListener);
                }
                if(!TextUtils.isEmpty(kanfang.getPeitu_img())) {
                    // The header picture is loaded without a target view and set in the completion
                    // callback.
                    ImageLoader.getInstance().loadImage(kanfang.getPeitu_img(), FangApplication.options, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            super.onLoadingComplete(imageUri, view, loadedImage);
                            eval_img_header.setImageBitmap(loadedImage);
                        }
                    });
                }
                // The header height is fixed by the layout, so the body is built after the next
                // layout pass whether or not the header picture loads.
                header_layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removing the listener first makes the body get built only once, even if
                        // layout passes repeat.
                        header_layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        // The row height is the header image height minus a fixed 50dp strip for
                        // the text. For example, a 600px image on a 3x screen gives 600 - 150 = 450.
                        oneItemHeight = eval_img_header.getHeight()-AndroidUtils.dip2px(DiaryReadActivity.this,50);//图片的高度, 文本框内容的高度固定
                        // The adapter is created here, after the header height is known, not
                        // directly in onPostExecute.
                        initAdapter();
                    }
                });
                // Requesting layout ensures a layout pass occurs so the listener fires.
                header_layout.requestLayout();
            }
            // The icon shows the stored collect state, filled when collected and normal otherwise.
            if (ib_comment!=null) {
                if (iscollect) {
                    ib_comment.setImageResource(R.drawable.evalnormal_collection_so);
                } else {
                    ib_comment.setImageResource(R.drawable.evalnormal_collection);
                }
            }
        }
    }


    private void initAdapter() {
        // The adapter gets the loaded diary, the row height from the header, the screen width and
        // the comment list.
        adapter = new DiaryReadAdapter(DiaryReadActivity.this, kanfangDiaryUtil, oneItemHeight, windowWidth, mAllTalks);
         listView.setAdapter(adapter);

        adapter.notifyDataSetChanged();
    }


    private String buildTransaction(final String type) {
        // A null type gives only the milliseconds; otherwise the type is a prefix, so "text" gives
        // "text" plus the milliseconds.
        return (type == null) ? String.valueOf(System.currentTimeMillis())
                : type + System.currentTimeMillis();
    }



    /**
     *微博sso分享
     */
    private IWeiboShareAPI mWeiboShareAPI ;
    /**
     * Registers the Weibo share API, builds a text-only message and sends it with the stored
     * access token, or an empty token when none is stored.
     */
    private void shareSSOWeiBo(){
        // 1. 初始化微博的分享SDK

        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
        mWeiboShareAPI.registerApp();

        // 2. 初始化从第三方到微博的消息请求
        TextObject textObject = new TextObject();
        textObject.text="Hi,有个看房去app,你值得拥有!";

        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        weiboMessage.textObject = textObject;

        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // 用transaction唯一标识一个请求
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;

        // 3. 发送请求消息到微博，唤起微博分享界面
        AuthInfo authInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "www.baidu.com", "email,direct_messages_read," +
                "direct_messages_write," +
                "friendships_groups_read," +
                "friendships_groups_write," +
                "statuses_to_me_read," +
                "follow_app_official_microblog," +
                "invitation_write");



        // A stored token lets the share go out without a fresh login; onComplete stores any new
        // token for later shares.
        Oauth2AccessToken accessToken = AccessTokenKeeper.readAccessToken(this);
        String token = "";
        if (accessToken != null) {
            token = accessToken.getToken();
        }
        mWeiboShareAPI.sendRequest(this, request, authInfo, token, new WeiboAuthListener() {

            @Override
            public void onWeiboException( WeiboException e ) {
            }

            @Override
            public void onComplete( Bundle bundle ) {
                // The token parsed from the authorization bundle is written back so the next share
                // can use it.
                Oauth2AccessToken newToken = Oauth2AccessToken.parseAccessToken(bundle);
                AccessTokenKeeper.writeAccessToken(DiaryReadActivity.this, newToken);
                Toast.makeText(getApplicationContext(), "onAuthorizeComplete token = " + newToken.getToken(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel() {
            }
        });

    }



    /**
     * @see {@link android.app.Activity#onNewIntent}
     */
    @Override
    protected void onNewIntent(Intent intent) {
        // The Weibo client returns here after a share; the handler passes the result to
        // onResponse.
        super.onNewIntent(intent);

        // 从当前应用唤起微博并进行分享后，返回到当前应用时，需要在此处调用该函数
        // 来接收微博客户端返回的数据；执行成功，返回 true，并调用
        // {@link IWeiboHandler.Response#onResponse}；失败返回 false，不调用上述回调
        mWeiboShareAPI.handleWeiboResponse(intent, this);
    }


    /**
     * 接收微博客户端返回的分享结果。
     *
     * @param baseResp 微博返回数据对象
     * @see {@link com.sina.weibo.sdk.api.share.IWeiboShareAPI#handleWeiboResponse}
     */
    @Override
    public void onResponse(BaseResponse baseResp) {
        // Only OK, cancel and fail codes show a toast; any other code is ignored.
        switch (baseResp.errCode) {
            case WBConstants.ErrorCode.ERR_OK:
                Toast.makeText (this,"分享成功", Toast.LENGTH_LONG).show ();
                break;
            case WBConstants.ErrorCode.ERR_CANCEL:
                Toast.makeText (this,"分享取消", Toast.LENGTH_LONG).show ();
                break;
            case WBConstants.ErrorCode.ERR_FAIL:
                Toast.makeText (this,"分享失败" + "Error Message: " + baseResp.errMsg, Toast.LENGTH_LONG).show ();
                break;
        }
    }




    /**
     * QQ分享
     */
    private Tencent mTencent ;
    /**
     * Needs mTencent already set; the share item click creates it just before calling this.
     */
    public void shareQQ() {
        final Bundle params = new Bundle();
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        params.putString(QQShare.SHARE_TO_QQ_TITLE, "看房去，只为你服务！");
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, SHARE_URL+diaryid);
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, "Hi,这个看房日记很好,你值得拥有。");
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, "http://imgcache.qq.com/qzone/space_item/pre/0/66768.gif");
        params.putString(QQShare.SHARE_TO_QQ_APP_NAME, "测试应用222222");
        // The QQ SDK reports the outcome to BaseUiListener, which shows a toast.
        mTencent.shareToQQ(this, params, new BaseUiListener());
    }

    // 将返回结果交给QQ分享SDK处理
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are forwarded to the QQ SDK only once an instance exists, that is after a QQ
        // share was started.
        if (mTencent != null) {
            mTencent.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Turns the three QQ share outcomes into toasts; error toasts include the SDK's error message.
     */
    private class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            Toast.makeText (DiaryReadActivity.this,"分享成功", Toast.LENGTH_LONG).show ();
        }

        @Override
        public void onError(UiError error) {
            Toast.makeText (DiaryReadActivity.this,"分享失败" + "Error Message: " + error.errorMessage, Toast.LENGTH_LONG).show ();
        }

        @Override
        public void onCancel() {
            Toast.makeText (DiaryReadActivity.this,"分享取消", Toast.LENGTH_LONG).show ();
        }
    }
}
