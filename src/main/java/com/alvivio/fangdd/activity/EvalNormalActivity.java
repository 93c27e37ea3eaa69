/*
 * Shows one property's standard evaluation as a sectioned list and lets the user comment on it,
 * bookmark it and share it. onCreate reads the property id and name from the intent, copies them
 * into static Constants fields, wires the views and starts HouseInfoAsy. HouseInfoAsy loads the
 * evaluation, its comments and the bookmark flag on a background thread, then waits for a layout
 * pass to measure the header image before building the list rows and the adapter. Comments and
 * bookmarks are written through CommSendAsy and CreateOrUpdate_CollectData. Sharing goes through a
 * popup whose buttons start QQ or WeChat sharing, with results coming back via onActivityResult,
 * listeners and onResponse.
 */
package com.alvivio.fangdd.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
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
import com.alvivio.fangdd.adapter.EvalNormalAdapter;
import com.alvivio.fangdd.dialog.CustomProgress;
import com.alvivio.fangdd.dialog.ShareSnsPopupWindow;
import com.alvivio.fangdd.manager.AppSharePrefManager;
import com.alvivio.fangdd.model.AllCollect;
import com.alvivio.fangdd.model.AllCollectDaoImpl;
import com.alvivio.fangdd.model.AllTalk;
import com.alvivio.fangdd.model.AllTalkDaoImpl;
import com.alvivio.fangdd.model.ProfessionalEval;
import com.alvivio.fangdd.model.ProfessionalEvalDaoImpl;
import com.alvivio.fangdd.modelutil.EvalNormalUtil;
import com.alvivio.fangdd.util.AndroidUtils;
import com.alvivio.fangdd.util.MMAlert;
import com.alvivio.fangdd.view.PinnedSectionListView;
import com.alvivio.fangdd.wxpayutil.Util;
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
 * 标准评测
 */
public class EvalNormalActivity extends Activity implements View.OnClickListener, IWeiboHandler.Response {

    /**
     * Intent extra key for the property id; its value becomes newCode, the document id for
     * comments and bookmarks, and the suffix of the share URL.
     */
    public static final String EvalNormal_ID = "EvalNormal_ID";
    /**
     * Intent extra key for the property name, shown in the header and placed in the share texts.
     */
    public static final String EvalNormal_name = "EvalNormal_name";

    View headView;

    private FrameLayout header_layout;
    private PinnedSectionListView listView;

    /**
     * Its measured height, minus 50dp, gives oneItemHeight once the first layout pass has run.
     */
    private ImageView eval_img_header;//顶部大图

    /**
     * Rows built by changeDataType and handed to the adapter; every call appends, so it must be
     * filled only once per adapter.
     */
    private List<EvalNormalUtil> ENUs = new ArrayList<>();
    /**
     * Filled from HouseInfoAsy's results before initAdapter runs, so the adapter sees the comments
     * when it is created.
     */
    private List<AllTalk> mAllTalks = new ArrayList<>();
    private EvalNormalAdapter adapter;

    private TypedArray imgs;//存放图片文件的名字

    /**
     * Stays 0 until the global layout listener measures the header image; the adapter is only
     * created after that.
     */
    private int oneItemHeight = 0;
    private int windowWidth = 0;

    ProfessionalEval professionalEval;

    private LinearLayout comment, comm_edit;//底部布局
    private LinearLayout shenqing_eval;
    private LinearLayout layout_bottom;
    private TextView comm_send;//发送按钮

    private EditText comm_ed;
    private InputMethodManager imm;

    /**
     * Set by the comment box's text watcher: true while the box holds any text, false when it is
     * empty.
     */
    private boolean isSend = false;

    // 数据库操作类
    ProfessionalEvalDaoImpl professionalEvalDaoImpl;
    private AllTalkDaoImpl mAllTalkDaoImpl;
    /**
     * Built on the UI thread in onClick and then read by CommSendAsy on a worker thread, so it
     * must be set before that task starts.
     */
    private AllTalk mAllTalk;
    private AllCollectDaoImpl mAllCollectDaoImpl;

    CustomProgress progDialog;//加载数据框

    private ImageButton antionbar_comm;
    private String newCode; //项目Id;
    private String loupanName; //楼盘名 ;
    /**
     * Read from the database in HouseInfoAsy and flipped by updateIconCollect; it decides both the
     * icon and whether the next tap adds or removes the bookmark.
     */
    public boolean iscollect; //是否被收藏

    private ImageButton ib_comment;//antionbar收藏

    private ShareSnsPopupWindow shareWindow;

    /*SSO微博分享*/
    private IWeiboShareAPI mWeiboShareAPI;

    /*QQ精确分享*/
    private Tencent mTencent;

    /*
     *分享Url
     */
    public static final String SHARE_URL = "http://www.alvivio.com/kangfangqu/evaluation.php?newcode=";

    /**
     * The extras are read before initView and the load task starts after it, because the task's
     * onPostExecute uses views that initView looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_eval_normal);

        newCode = getIntent().getStringExtra(EvalNormal_ID);
        loupanName =  getIntent().getStringExtra(EvalNormal_name); //赋值
        // These static fields carry the property, user and document type to the payment screen;
        // the advisor id is added later in HouseInfoAsy.onPostExecute.
        Constants.AppPayLoupan_id = newCode; //传递到支付界面
        Constants.AppPayLoupan_name = loupanName; //传递到支付界面
        Constants.AppPayUserId = String.valueOf(AppSharePrefManager.getInstance(this).getLastest_login_id()); //传递到支付界面
        Constants.AppPayDoctype = "标准评测";//传递到支付界面

        windowWidth = getWindowManager().getDefaultDisplay().getWidth();

        imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);

        initView();
        // newCode arrives as params[0]; all three database lookups in the task are keyed by it.
        new HouseInfoAsy().execute(newCode);
    }

    /**
     * 初始化适配器
     */
    private void initAdapter() {
        // Needs ENUs, mAllTalks, professionalEval and oneItemHeight to be ready, which is why it
        // runs only from the layout listener after loading finishes.
        adapter = new EvalNormalAdapter(this, ENUs, oneItemHeight, windowWidth, mAllTalks, professionalEval, imgs, listView);
        listView.setAdapter(adapter);
    }

    private void initView() {
        listView = $(R.id.list);
        eval_img_header = $(R.id.eval_img_header);

        comm_edit = $(R.id.comm_edit);
        // isShowBottom unboxes this tag as a Boolean, so it has to be set here before the first
        // tap on the comment button.
        comm_edit.setTag(false);

        shenqing_eval = $(R.id.shenqing_eval);
        shenqing_eval.setOnClickListener(this);

        comment = $(R.id.comment);
        comment.setOnClickListener(this);
        layout_bottom = $(R.id.layout_bottom);

        // Inflated without a parent; nothing else in this class uses it.
        headView = LayoutInflater.from(this).inflate(R.layout.item_none, null);
        header_layout = $(R.id.header_layout1);

        // The TypedArray is passed to the adapter as is.
        imgs = this.getResources().obtainTypedArray(R.array.house_grade_img);

        findViewById(R.id.come_break).setOnClickListener(this);
        ((TextView) findViewById(R.id.antionbar_title)).setText("标准评测");
        ((TextView) findViewById(R.id.loupan_name)).setText(getIntent().getStringExtra(EvalNormal_name));
        findViewById(R.id.antionbar_share).setOnClickListener(this);

        ib_comment = (ImageButton) findViewById(R.id.antionbar_sc);

        ib_comment.setOnClickListener(this);
        comm_ed = (EditText) findViewById(R.id.comm_ed);//输入框
        comm_send = (TextView) findViewById(R.id.comm_send);//发送按钮
        comm_send.setOnClickListener(this);

        // Only onTextChanged does anything: it switches the send button between a back action and
        // a send action.
        comm_ed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                Log.e("czhongzhi", "CharSequence " + s);
                Log.e("czhongzhi", "start " + start);
                Log.e("czhongzhi", "before " + before);
                Log.e("czhongzhi", "count " + count);
                // Clearing the box after a send also runs this branch, so the button goes back to
                // "返回" and isSend to false.
                if (TextUtils.isEmpty(s)) {
                    comm_send.setText("返回");
                    isSend = false;
                } else {
                    comm_send.setText("发送");
                    isSend = true;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.come_break:
                finish();
                break;
            case R.id.comm_send: //标准评测评论
                // The keyboard is hidden in both branches, whether the user collapses the box or
                // sends.
                imm.hideSoftInputFromWindow(comm_ed.getWindowToken(), 0);
                // With no text the button acts as back: the editor closes, the bottom bar returns
                // and the tag is reset so the next tap on comment opens the box again.
                if (!isSend) {
                    layout_bottom.setVisibility(View.VISIBLE);
                    comm_edit.setVisibility(View.GONE);
                    comm_edit.setTag(false);
                } else {
                    String content = comm_ed.getText().toString().trim();
                    // isSend is true for any text, but text made only of spaces trims to "" and is
                    // rejected here; the box keeps that text.
                    if ("".equals(content)) {
                        Toast.makeText(this, "内容不能为空", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The comment stores the logged-in user id, the property id from the intent,
                    // the standard-evaluation doc type and the current time in milliseconds.
                    mAllTalk = new AllTalk();
                    mAllTalk.setUserid(AppSharePrefManager.getInstance(this).getLastest_login_id());
                    mAllTalk.setDocid(getIntent().getStringExtra(EvalNormal_ID));
                    mAllTalk.setDoctype(Constants.DOCTYPE_NORMAL_EVAL);
                    mAllTalk.setCreatetime(Calendar.getInstance().getTimeInMillis());
                    mAllTalk.setContentdesc(content);
                    new CommSendAsy().execute();
                    // Clearing the box sets off the text watcher, so the button switches back to
                    // its back action.
                    comm_ed.setText("");
                }
                break;
            case R.id.comment:
                // Opens or closes the comment box depending on the tag, then asks for the
                // keyboard.
                isShowBottom();
                imm.showSoftInput(comm_ed, InputMethodManager.SHOW_FORCED);
                break;
            case R.id.antionbar_sc: //收藏
                updateIconCollect();
                break;
            case R.id.antionbar_share: //分享
                // The popup is created once and reused for later taps; itemsOnClick handles its
                // buttons.
                if (shareWindow == null) {
                    shareWindow = new ShareSnsPopupWindow(EvalNormalActivity.this, itemsOnClick);
                }

                shareWindow.showAtLocation((View) findViewById(R.id.header_layout1), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);  //设置layout在PopupWindow中显示的位置
                break;
            case R.id.shenqing_eval:
                Intent intent = new Intent(this, EvalRequestActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * 判断是否显示评论编辑框，否则显示底部评论，分享，报名按钮
     */
    private void isShowBottom() {
        // The tag holds whether the comment editor is open; e.g. false opens the editor and hides
        // the bottom bar, and the tag then becomes true so the next call closes it.
        boolean falg = (Boolean) comm_edit.getTag();
        if (!falg) {
            comm_edit.setVisibility(View.VISIBLE);
            layout_bottom.setVisibility(View.GONE);
            comm_send.setText("返回");
        } else {
            comm_edit.setVisibility(View.GONE);
            layout_bottom.setVisibility(View.VISIBLE);
        }
        comm_edit.setTag(!falg);
    }

    /**
     * 收藏评测接口
     */
    public void updateIconCollect() {
        // Returns without touching the flag when the button has not been looked up yet.
        if (ib_comment == null) return;
        // The icon changes before the database write finishes and does not wait for the result, so
        // it shows the new state at once.
        if (iscollect) {
            ib_comment.setImageResource(R.drawable.evalnormal_collection);
            //取消收藏
            new CreateOrUpdate_CollectData().execute(String.valueOf(AppSharePrefManager.getInstance(this).getLastest_login_id()), newCode, "subtract");
        } else {
            ib_comment.setImageResource(R.drawable.evalnormal_collection3);
            //收藏操作
            new CreateOrUpdate_CollectData().execute(String.valueOf(AppSharePrefManager.getInstance(this).getLastest_login_id()), newCode, "add");
        }
        // The flag flips right away, so a second tap sends the opposite action even if the first
        // task is still running.
        iscollect = !iscollect;
    }

    /**
     * 改变数据结构
     */
    private void changeDataType() {
        // When no evaluation was loaded, ENUs stays empty.
        if (professionalEval != null) {
            // Fixed layout of 19 rows: a type 0 row, the impression text as type 2, a type 3 row,
            // then eight sections, each a type 1 title followed by a type 2 row with its text and
            // image URL.
            inData(0, null, null);
            inData(2, professionalEval.getImpression(), null);
            inData(3, null, null);
            inData(1, "地段", null);
            inData(2, professionalEval.getDiduan_desc(), professionalEval.getDiduan_imgurl());
            inData(1, "交通", null);
            inData(2, professionalEval.getJiaotong_desc(), professionalEval.getJiaotong_imgurl());
            inData(1, "配套", null);
            inData(2, professionalEval.getPeitao_desc(), professionalEval.getPeitao_imgurl());
            inData(1, "户型", null);
            inData(2, professionalEval.getHuxing_desc(), professionalEval.getHuxing_imgurl());
            inData(1, "价格", null);
            inData(2, professionalEval.getPrice_desc(), professionalEval.getPrice_imgurl());
            inData(1, "社区", null);
            inData(2, professionalEval.getShequ_desc(), professionalEval.getShequ_imgurl());
            inData(1, "品牌", null);
            inData(2, professionalEval.getDev_desc(), professionalEval.getDev_imgurl());
            inData(1, "环境", null);
            inData(2, professionalEval.getZhoubian_desc(), professionalEval.getZhoubian_imgurl());
        }
    }

    /**
     * 将一条数据插入并转换为含有type字段的数组
     *
     * @param type
     * @param content
     * @param img_url
     */
    private void inData(int type, String content, String img_url) {
        // Appends one row; the order of calls here is the order of rows in the list.
        ENUs.add(new EvalNormalUtil(type, content, img_url));
    }

    /**
     * 通过id获取组件的方法
     *
     * @param viewId
     * @param <T>
     * @return
     */
    public <T> T $(int viewId) {
        // The cast is unchecked, so the type the caller assigns to decides T; a view of another
        // class fails with ClassCastException at that assignment.
        return (T) findViewById(viewId);
    }

    /*
     * 生成唯一的事务
     */
    private String buildTransaction(final String type) {
        // Adds the current millisecond time to the type, e.g. "text" at 1234 ms gives "text1234",
        // and null gives just "1234"; the + binds tighter than ?:, so only the second branch
        // concatenates.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type
                + System.currentTimeMillis();
    }

    /**
     * 新浪微博分享
     */
    private void shareSSOWeiBo() {
        // 1. 初始化微博的分享SDK
        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
        // The share API is created and registered on each call; onNewIntent later uses this same
        // field to handle the reply.
        mWeiboShareAPI.registerApp();  // 将应用注册到微博客户端

        // 2. 初始化微博的分享消息
        TextObject textObject = new TextObject();
        textObject.text = "Hi,有个看房去app,你值得拥有!";

        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        weiboMessage.textObject = textObject;

        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // The millisecond timestamp serves as the request's transaction id.
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;

        AuthInfo mAuthInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "www.baidu.com",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");

        // A stored token is reused when one exists; otherwise an empty token is sent and the SDK's
        // auth listener gets a new one.
        Oauth2AccessToken accessToken = AccessTokenKeeper.readAccessToken(this);
        String token = "";
        if (accessToken != null) {
            token = accessToken.getToken();
        }
        mWeiboShareAPI.sendRequest(this, request, mAuthInfo, token, new WeiboAuthListener() {
            @Override
            public void onComplete(Bundle bundle) {
                // The token from the auth callback is parsed and saved, so the next share can pass
                // it instead of "".
                Oauth2AccessToken newToken = Oauth2AccessToken.parseAccessToken(bundle);
                AccessTokenKeeper.writeAccessToken(EvalNormalActivity.this, newToken);
                Toast.makeText(getApplicationContext(), "onAuthorizeComplete token = " + newToken.getToken(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onWeiboException(WeiboException e) {
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The Weibo client comes back to this activity with a new intent; handing it to the share
        // API leads to onResponse.
        super.onNewIntent(intent);
        // 接收微博客户端返回的分享结果
        mWeiboShareAPI.handleWeiboResponse(intent, this);
    }

    /**
     * @see {@link IWeiboHandler.Response#onResponse}
     */
    @Override
    public void onResponse(BaseResponse baseResp) {
        // Only success, cancel and failure show a message; other codes do nothing.
        switch (baseResp.errCode) {
            case WBConstants.ErrorCode.ERR_OK: //成功
                Toast.makeText(this, "分享成功", Toast.LENGTH_LONG).show();
                break;
            case WBConstants.ErrorCode.ERR_CANCEL: //取消
                Toast.makeText(this, "分享取消", Toast.LENGTH_LONG).show();
                break;
            case WBConstants.ErrorCode.ERR_FAIL: //失败
                Toast.makeText(this, "分享失败" + "Error Message: " + baseResp.errMsg, Toast.LENGTH_LONG).show();
                break;
        }
    }

    /**
     * QQ分享
     */
    public void shareQQ() {
        // Keys follow the QQ share SDK's default share type: title, target URL, summary, image URL
        // and app name.
        final Bundle params = new Bundle();
        params.putInt("req_type", QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        params.putString("title", "看房去，只为你服务！");
        // The link is SHARE_URL with the property id appended, e.g. newCode "123" ends the URL in
        // "newcode=123".
        params.putString("targetUrl", SHARE_URL+newCode);//这条分享消息被好友点击后的跳转URL。
        params.putString("summary", "Hi,这个" + loupanName + "评测很好,你值得拥有。");//分享的消息摘要
        params.putString("imageUrl", "http://imgcache.qq.com/qzone/space_item/pre/0/66768.gif");//分享图片的URL
        params.putString("appName", "测试应用222222");
        // mTencent has to be set first; itemsOnClick creates it just before calling this method.
        mTencent.shareToQQ(EvalNormalActivity.this, params, new BaseUiListener());

    }

    /**
     * Turns the QQ share SDK's callbacks into success, error or cancel toasts.
     */
    private class BaseUiListener implements IUiListener {
        @Override
        public void onComplete(Object o) {
            Toast.makeText(EvalNormalActivity.this, "分享成功", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(UiError uiError) {
            Toast.makeText(EvalNormalActivity.this, "分享失败" + "Error Message: " + uiError.errorMessage, Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel() {
            Toast.makeText(EvalNormalActivity.this, "分享取消", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Hands results to the QQ SDK so it can call BaseUiListener; this is skipped until a QQ
        // share has created mTencent.
        if (mTencent != null) {
            mTencent.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Handles the share popup buttons by view id: QQ, WeChat chat, WeChat Moments, and Weibo,
     * which only shows a message.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.share_sms) { //QQ
                // A new Tencent instance is made on every QQ tap, then used right away by shareQQ.
                mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
                shareQQ();
            } else if (v.getId() == R.id.share_weixin_friend) { //分享给微信好友
                // Both WeChat branches check first that the client is installed, using the API
                // object kept on the application.
                if (!((FangApplication) getApplication()).api.isWXAppInstalled()) {
                    Toast.makeText(EvalNormalActivity.this, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
                } else {
                    // The prefilled text can be edited in the dialog before sharing.
                    final EditText editor = new EditText(EvalNormalActivity.this);
                    editor.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    editor.setText("Hi,有个看房去app,用它找到一个好房子," + loupanName + "---这个楼盘真心不错!");
                    MMAlert.showAlert(EvalNormalActivity.this, "微信好友", editor, "分享", getString(R.string.app_cancel), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String text = editor.getText().toString();
                            // An emptied box cancels the share without a message.
                            if (text == null || text.length() == 0) {
                                return;
                            }
                            WXTextObject textObj = new WXTextObject();
                            textObj.text = text;

                            // The message sent is a web page pointing at the evaluation, with the
                            // edited text as its description.
                            WXWebpageObject webpage = new WXWebpageObject();
                            webpage.webpageUrl = SHARE_URL+newCode;

                            WXMediaMessage msg = new WXMediaMessage();
                            msg.mediaObject = webpage;
                            msg.description = text;

                            SendMessageToWX.Req req = new SendMessageToWX.Req();
                            req.transaction = buildTransaction("text");
                            req.message = msg;
                            // WXSceneSession sends to a chat; the Moments branch below uses
                            // WXSceneTimeline instead.
                            req.scene = SendMessageToWX.Req.WXSceneSession;
                            ((FangApplication) getApplication()).api.sendReq(req);

                        }
                    }, null);
                }
            } else if (v.getId() == R.id.share_weixin_friend_circle) {  //分享微信朋友圈
                // Same flow as the chat branch, but the message also gets a title and a thumbnail.
                if (!((FangApplication) getApplication()).api.isWXAppInstalled()) {
                    Toast.makeText(EvalNormalActivity.this, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
                } else {
                    final EditText editor = new EditText(EvalNormalActivity.this);
                    editor.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    editor.setText("Hi,有个看房去app,用它找到一个好房子," + loupanName + "---这个楼盘真心不错!");
                    MMAlert.showAlert(EvalNormalActivity.this, "微信朋友圈", editor, "分享", getString(R.string.app_cancel), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String text = editor.getText().toString();
                            if (text == null || text.length() == 0) {
                                return;
                            }
                            WXWebpageObject webpage = new WXWebpageObject();
                            webpage.webpageUrl = SHARE_URL+newCode;
                            WXMediaMessage msg = new WXMediaMessage();
                            msg.mediaObject = webpage;
                            // The title is the bracketed label followed by the property name.
                            msg.title = "【标准评测】" + loupanName;
                            msg.description = text;

                            // The thumbnail is the bundled share icon, converted to bytes by
                            // Util.bmpToByteArray.
                            Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.share_ic_launcher);
                            msg.thumbData = Util.bmpToByteArray(bmp, true);

                            SendMessageToWX.Req req = new SendMessageToWX.Req();
                            req.transaction = buildTransaction("text");
                            req.message = msg;
                            req.scene = SendMessageToWX.Req.WXSceneTimeline;
                            ((FangApplication) getApplication()).api.sendReq(req);

                        }
                    }, null);
                }
            } else if (v.getId() == R.id.share_weibo) {  //分享到微博
                // Weibo sharing only shows a message; shareSSOWeiBo is not reached from this
                // listener.
                AndroidUtils.showMsg(EvalNormalActivity.this ,"正实现中...");
            }

        }

    };


    /**
     * 初始化评测数据，将数据查询到数组ENUs中，供ListView调用
     */
    private class HouseInfoAsy extends AsyncTask<String, Void, Boolean> {

        /**
         * Kept on the task so onPostExecute can pass the comments to the UI thread.
         */
        private List<AllTalk> allTalks;

        @Override
        protected Boolean doInBackground(String... params) {
            // Uses the DAOs that onPreExecute created on the UI thread before this worker thread
            // starts.
            professionalEval = professionalEvalDaoImpl.getProfEval(params[0]);
            allTalks = mAllTalkDaoImpl.getTalkByBatch(Constants.DOCTYPE_NORMAL_EVAL, params[0], 0, 2);
            // The bookmark flag is written here on the worker thread and read in onPostExecute to
            // choose the icon.
            iscollect = mAllCollectDaoImpl.findCollectRecord(AppSharePrefManager.getInstance(EvalNormalActivity.this).getLastest_login_id(), Constants.DOCTYPE_NORMAL_EVAL,params[0]);
            // Success depends only on the evaluation being found; comments and the bookmark flag
            // do not count.
            if (professionalEval != null) {
                return true;
            } else {
                return false;
            }
        }

        @Override
        protected void onPreExecute() {
            // The progress dialog is created once and shown again on later runs; onPostExecute and
            // the bookmark task both dismiss it.
            if (progDialog == null) progDialog = CustomProgress.show(EvalNormalActivity.this, "加载中...", true, null);
            progDialog.show();
            // Each DAO is created only if missing; when creation throws, the stack trace is
            // printed and the field stays null.
            if (professionalEvalDaoImpl == null) {
                try {
                    professionalEvalDaoImpl = new ProfessionalEvalDaoImpl(FangApplication.CONNECTION_SOURCE, ProfessionalEval.class);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
            if (mAllCollectDaoImpl == null) {
                try {
                    mAllCollectDaoImpl = new AllCollectDaoImpl(FangApplication.CONNECTION_SOURCE, AllCollect.class);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }

            if (mAllTalkDaoImpl == null) {
                try {
                    mAllTalkDaoImpl = new AllTalkDaoImpl(FangApplication.CONNECTION_SOURCE, AllTalk.class);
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
            // On failure the list is never built, but the bookmark icon below is still set.
            if (aBoolean) {
                // Finishes the payment data started in onCreate with the evaluation's user code.
                Constants.AppPayGuwenId = professionalEval.getUserCode();
                mAllTalks.addAll(allTalks);
                // The rows need the header image's real height, which exists only after layout, so
                // building the list waits for this callback.
                header_layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removing the listener first makes it run once; otherwise every later
                        // layout pass would append another 19 rows to ENUs and build a new
                        // adapter.
                        header_layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        // E.g. a 300 px header image on a screen where 50dp is 100 px gives rows
                        // 200 px high.
                        oneItemHeight = eval_img_header.getHeight() - AndroidUtils.dip2px(EvalNormalActivity.this, 50);
                        changeDataType();
                        initAdapter();
                    }
                });
                // The first layout has usually passed by now, so ask for one more to run the listener.
                header_layout.requestLayout();
            }
            // Runs on success or failure, so the icon always matches the flag loaded from the
            // database.
            if (ib_comment != null) {
                if (iscollect) {
                    ib_comment.setImageResource(R.drawable.evalnormal_collection3);
                } else {
                    ib_comment.setImageResource(R.drawable.evalnormal_collection);
                }
            }
        }
    }

    /**
     * 发送评论回话
     */
    private class CommSendAsy extends AsyncTask<String, Void, Boolean> {

        @Override
        protected Boolean doInBackground(String... params) {
            // Stays 0 when the insert throws, which falls through to false.
            int n = 0;
            try {
                // Reads mAllTalk, which onClick filled in before starting this task.
                n = mAllTalkDaoImpl.create(mAllTalk);
                // Success means the DAO reported at least one row created.
                if (n > 0) {
                    return true;
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
            return false;
        }

        @Override
        protected void onPreExecute() {
            // The comment DAO is made here if the load task has not made it yet.
            if (mAllTalkDaoImpl == null) {
                try {
                    mAllTalkDaoImpl = new AllTalkDaoImpl(FangApplication.CONNECTION_SOURCE, AllTalk.class);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            // Only a toast; the new comment is not added to mAllTalks or the adapter.
            if (aBoolean) {
                Toast.makeText(EvalNormalActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(EvalNormalActivity.this, "评论失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 收藏评测接口
     */
    private class CreateOrUpdate_CollectData extends AsyncTask<String, Void, Boolean> {
        //doInBackground方法内部执行后台任务,不可在此方法内修改UI
        @Override
        protected Boolean doInBackground(String... params) {
            // params are user id, property id and action; any action other than "add" removes the
            // bookmark, and Integer.valueOf turns the user id back into a number.
            if (params[2].equals("add")) {//updateFlag
                return mAllCollectDaoImpl.insertOrUpdate(Integer.valueOf(params[0]), Constants.DOCTYPE_NORMAL_EVAL, params[1]);
            } else {
                return mAllCollectDaoImpl.cancelCollect(Integer.valueOf(params[0]), Constants.DOCTYPE_NORMAL_EVAL, params[1]);
            }
        }

        //此方法在主线程执行，任务执行前的准备工作
        @Override
        protected void onPreExecute() {
            // Created on the UI thread here so doInBackground has it when a bookmark tap comes
            // before the load task has made it.
            if (mAllCollectDaoImpl == null) {
                try {
                    mAllCollectDaoImpl = new AllCollectDaoImpl(FangApplication.CONNECTION_SOURCE, AllCollect.class);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }

        //doInBackground方法执行后的返回值将作为参数传递到此方法中，可以更新UI
        @Override
        protected void onPostExecute(Boolean aBoolean) {
            // The result is not checked; the icon and flag were already changed in
            // updateIconCollect.
            if (progDialog != null && progDialog.isShowing())
                progDialog.dismiss();
        }
    }
}
