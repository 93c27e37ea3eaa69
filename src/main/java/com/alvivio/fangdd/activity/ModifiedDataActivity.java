/*
 * Shows and edits the signed-in user's profile: text fields, avatar and adviser-certification
 * status. Values first come from AppSharePrefManager preferences; when the preferences flag a
 * network load, QueryTask reads the user row through the DAO, stores it back into preferences and
 * starts DownIconAsy to fetch the avatar. Edits go through dialogs into the shared userinfo object
 * and reveal the save button; the avatar is picked or shot, cropped, and written to a file under
 * external storage. SaveTask uploads a new avatar if one was chosen, updates the user row with a
 * raw SQL statement, then mirrors the result into preferences and MainActivity's header.
 * QueryTask_rolename, run on create and on each new intent, fills in the certification label.
 */
package com.alvivio.fangdd.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.text.InputType;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alvivio.fangdd.FangApplication;
import com.alvivio.fangdd.R;
import com.alvivio.fangdd.dialog.CustomProgress;
import com.alvivio.fangdd.manager.AppSharePrefManager;
import com.alvivio.fangdd.model.UserAuthen;
import com.alvivio.fangdd.model.UserAuthenDaoImpl;
import com.alvivio.fangdd.model.UserInfo;
import com.alvivio.fangdd.model.UserInfoDaoImpl;
import com.alvivio.fangdd.util.BitmapUtils;
import com.alvivio.fangdd.util.DateFormatHelp;
import com.alvivio.fangdd.util.HttpTools;
import com.alvivio.fangdd.util.NetWorkUtils;
import com.alvivio.fangdd.util.StringUtils;
import com.alvivio.fangdd.view.MyCircleImageView;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;

/**
 * Holds one UserInfo (userinfo) as the working copy of the profile; the dialogs, the avatar flow
 * and SaveTask all read and write that object, while setDataShow draws from preferences instead.
 */
public class ModifiedDataActivity extends Activity {

    /**
     * Each value is both a doHandlerPhoto type and a startActivityForResult request code; the crop
     * step reports back under PIC_FROM_LOCALPHOTO whichever source started it.
     */
    private static final int PIC_FROM_LOCALPHOTO = 0;
    private static final int PIC_FROM_CAMERA = 1;
    /**
     * Created by the first SaveTask and reused by later saves.
     */
    private CustomProgress progDialog;
    private UserInfoDaoImpl userinfoDao;
    private UserAuthenDaoImpl userAuthenImpl;
    /**
     * Context-menu item ids for the avatar row: ITEM1 (Menu.FIRST) starts the camera, ITEM2 picks
     * a local image.
     */
    private static final int ITEM1 = Menu.FIRST;
    private static final int ITEM2 = Menu.FIRST + 1;
    /**
     * Save button in the custom title bar; hidden until an edit or photo choice shows it, hidden
     * again when a save starts, and shown again if the save fails.
     */
    private TextView button;

    AppSharePrefManager sharePrefManager;
    private MyCircleImageView myCircleImageView;

    private LinearLayout linearLayout;

    private ImageButton ibBack;

    private DisplayImageOptions options;

    TextView tvGuwenAuth;
    TextView tvPersionDesc;
    TextView tvUsername;
    TextView tvSex;
    TextView tvAddress;
    TextView tvEmail;
    TextView tvRegistDate;
    TextView tvQq;
    TextView tvJiFen;
    TextView tvDengJi;

    private ActionBar actionBar;
    /**
     * Working copy of the profile; replaced wholesale by QueryTask when a network load finds the
     * row.
     */
    UserInfo userinfo;

    ChangeInfoOnClickListener changeInfoOnClickListener = new ChangeInfoOnClickListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The custom title must be requested before setContentView and its layout is installed
        // after it, so setWindowTitle can only find its views once both calls have run.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_user_information);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.actionbar_custom_view_right);
        setWindowTitle();

        sharePrefManager = AppSharePrefManager.getInstance(this);

        options = new DisplayImageOptions.Builder()
                // 设置图片下载期间显示的图片
                .showImageOnLoading(R.drawable.house_defaultpic)
                        // 设置图片Uri为空或是错误的时候显示的图片
                .showImageForEmptyUri(R.drawable.ic_empty)
                        // 设置图片加载/解码过程中错误时候显示的图片
                .showImageOnFail(R.drawable.ic_error)
                        // 设置下载的图片是否缓存在内存中
                .cacheInMemory(true)
                        // 设置下载的图片是否缓存在SD卡中
                .cacheOnDisk(true)
                        // 设置是否考虑JPEG图像EXIF参数（旋转，翻转）
                .considerExifParams(true)
                        // 设置显示风格
                .displayer(new SimpleBitmapDisplayer())
                .build();

        setViews();
        // linearLayout is assigned inside setViews, so the context menu can only be registered
        // after that call.
        registerForContextMenu(linearLayout);
        userinfo = new UserInfo();
        if (userinfoDao == null) {
            try {
                userinfoDao = new UserInfoDaoImpl(FangApplication.CONNECTION_SOURCE, UserInfo.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        // When the preferences flag a network load, the DB row is fetched and stored later;
        // otherwise userinfo is rebuilt from preferences and the avatar is decoded from the
        // locally saved icon file.
        if (sharePrefManager.getIsLoadFromNet()) {
            new QueryTask().execute(sharePrefManager.getLastest_login_id());
        } else {
            getLocalInfo();
            myCircleImageView.setImageBitmap(BitmapFactory.decodeFile(sharePrefManager.getNativeIconPath()));
        }
        // Runs on every create whichever branch was taken above, so the certification area does
        // not wait for the profile load.
        new QueryTask_rolename().execute(sharePrefManager.getLastest_login_id());
    }

    /**
     * Wires the custom title bar installed in onCreate: both the back image and the hidden parent
     * title close the screen, and the right-hand button saves.
     */
    private void setWindowTitle() {
        ((TextView) findViewById(R.id.parent_title)).setVisibility(View.INVISIBLE);
        ((ImageView) findViewById(R.id.back_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.parent_title)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ((TextView) findViewById(android.R.id.title)).setText("我的信息");
        button = (TextView) findViewById(R.id.right_btn);
        button.setText("保存");
        button.setVisibility(View.INVISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saving needs the network; without it only a toast appears and the button stays
                // visible. On the network path the button is hidden at once and SaveTask shows it
                // again only on failure.
                if (NetWorkUtils.isNetworkAble(ModifiedDataActivity.this)) {
                    new SaveTask().execute();
                    button.setVisibility(View.INVISIBLE);
                } else {
                    Toast.makeText(ModifiedDataActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Builds the same title bar as setWindowTitle inside a support ActionBar custom view; it does
     * nothing while actionBar is null.
     */
    private void setActionBar() {
        if (actionBar != null) {
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            View aview = LayoutInflater.from(this).inflate(R.layout.actionbar_custom_view_right, null);
            aview.setPadding(0, 0, 0, 0);
            actionBar.setCustomView(aview);

            // The layout params are read after the first setCustomView attaches the view, then the
            // view is set again with zero margins.
            ActionBar.LayoutParams mP = (android.support.v7.app.ActionBar.LayoutParams) actionBar.getCustomView().getLayoutParams();
            mP.setMargins(0, 0, 0, 0);
            actionBar.setCustomView(aview, mP);
            ((TextView) actionBar.getCustomView().findViewById(R.id.parent_title)).setVisibility(View.INVISIBLE);
            ((ImageView) actionBar.getCustomView().findViewById(R.id.back_btn)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            ((TextView) actionBar.getCustomView().findViewById(R.id.parent_title)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            ((TextView) actionBar.getCustomView().findViewById(android.R.id.title)).setText("我的信息");
            button = (TextView) actionBar.getCustomView().findViewById(R.id.right_btn);
            button.setText("保存");
            button.setVisibility(View.INVISIBLE);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (NetWorkUtils.isNetworkAble(ModifiedDataActivity.this)) {
                        new SaveTask().execute();
                        button.setVisibility(View.INVISIBLE);
                    } else {
                        Toast.makeText(ModifiedDataActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        // Only the certification state is refreshed here; the profile fields keep what was already
        // shown.
        sharePrefManager = AppSharePrefManager.getInstance(this);
        new QueryTask_rolename().execute(sharePrefManager.getLastest_login_id());
    }

    /**
     * 获得本地信息
     */
    private void getLocalInfo() {

        // Copies every displayed field from preferences into userinfo, including the idd that
        // SaveTask later uses to target the update; the image field gets the web path, not the
        // local file.
        userinfo.setUserimage(sharePrefManager.getWebIconPath());

        userinfo.setIdd(sharePrefManager.getLastest_login_id());

        userinfo.setPersonaldesc(sharePrefManager.getLastest_people_desc());
        userinfo.setName(sharePrefManager.getLastest_login_username());
        userinfo.setSex(sharePrefManager.getLastest_sex());
        userinfo.setPlacedesc(sharePrefManager.getLastest_address());
        userinfo.setQq(sharePrefManager.getLastest_qq());
        userinfo.setEmail(sharePrefManager.getLastest_email());
        userinfo.setRegisterdate(sharePrefManager.getUser_register_time());
    }

    /**
     * Writes userinfo back into preferences, the inverse of getLocalInfo apart from idd, after
     * first refreshing MainActivity's name and icon. QueryTask relies on this running before
     * setDataShow, which reads from preferences.
     */
    private void setLocalInfo() {
        upMainInfo();
        sharePrefManager.setWebIconPath(userinfo.getUserimage());

        sharePrefManager.setLastest_people_desc(userinfo.getPersonaldesc());
        sharePrefManager.setLastest_login_username(userinfo.getName());
        sharePrefManager.setLastest_sex(userinfo.getSex());
        sharePrefManager.setLastest_address(userinfo.getPlacedesc());
        sharePrefManager.setLastest_qq(userinfo.getQq());
        sharePrefManager.setLastest_email(userinfo.getEmail());
        sharePrefManager.setUser_register_time(userinfo.getRegisterdate());
    }

    private void upMainInfo() {
        // Reaches MainActivity through its static mainActivity field. The header icon and the
        // isIcon flag are only touched when a local icon path is stored.
        MainActivity.mainActivity.uset_name.setText(userinfo.getName());
        if (sharePrefManager.getNativeIconPath() != null) {
            MainActivity.mainActivity.user_icon.setImageBitmap(BitmapFactory.decodeFile(sharePrefManager.getNativeIconPath()));
            sharePrefManager.setIsIcon(true);
        }
    }


    /**
     * Fills every value row from preferences, not from userinfo; points (jifen) and level are only
     * read here and never written by this class. The registration time is formatted with
     * DateFormatHelp.DATE_FORMAT, and the level gets an LV prefix, so level 3 reads LV3.
     */
    private void setDataShow() {
        sharePrefManager.getLastest_people_desc();
        tvPersionDesc.setText(sharePrefManager.getLastest_people_desc());
        tvUsername.setText(sharePrefManager.getLastest_login_username());
        tvSex.setText(sharePrefManager.getLastest_sex());
        tvAddress.setText(sharePrefManager.getLastest_address());
        tvQq.setText(sharePrefManager.getLastest_qq());
        tvEmail.setText(sharePrefManager.getLastest_email());
        tvRegistDate.setText(StringUtils.toStringTime(sharePrefManager.getUser_register_time(), DateFormatHelp.DATE_FORMAT));
        tvJiFen.setText(sharePrefManager.getLastest_jifen());
        tvDengJi.setText("LV" + sharePrefManager.getLastest_login_level());
    }

    /**
     * Each row is an included layout holding a label with id text and a value with id myval; a
     * missing row is skipped and its TextView field stays null. The five editable rows share
     * changeInfoOnClickListener, which tells them apart by view id; registration time, points and
     * level get no listener.
     */
    private void setViews() {
        tvGuwenAuth = (TextView) findViewById(R.id.guwen_auth);
        tvGuwenAuth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ModifiedDataActivity.this, GuwenAuthActivity.class);
                startActivity(intent);
            }
        });

        View view = findViewById(R.id.layout_setting_touxiang);
        if (view != null) {
            TextView tv = (TextView) view.findViewById(R.id.text);
            tv.setText("头像");
            myCircleImageView = (MyCircleImageView) view.findViewById(R.id.iv_setting_touxiang);
            // The same avatar row looked up again, kept for registerForContextMenu and
            // openContextMenu, so a plain tap opens the photo menu.
            this.linearLayout = (LinearLayout) findViewById(R.id.layout_setting_touxiang);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openContextMenu(linearLayout);
                }
            });
        }
        view = findViewById(R.id.layout_gexingqianming);
        if (view != null) {
            TextView tv = (TextView) view.findViewById(R.id.text);
            tv.setText("个性签名");
            tvPersionDesc = (TextView) view.findViewById(R.id.myval);
            view.setOnClickListener(changeInfoOnClickListener);
        }

        view = findViewById(R.id.layout_username);
        if (view != null) {
            TextView tv = (TextView) view.findViewById(R.id.text);
            tv.setText("用户名");
            tvUsername = (TextView) view.findViewById(R.id.myval);
            view.setOnClickListener(changeInfoOnClickListener);
        }

        view = findViewById(R.id.layout_sex);
        if (view != null) {
            TextView tv = (TextView) view.findViewById(R.id.text);
            tv.setText("性别");
            tvSex = (TextView) view.findViewById(R.id.myval);
            view.setOnClickListener(changeInfoOnClickListener);
        }

        view = findViewById(R.id.layout_address);
        if (view != null) {
            TextView tv = (TextView) view.findViewById(R.id.text);
            tv.setText("所在地");
            tvAddress = (TextView) view.findViewById(R.id.myval);
            view.setOnClickListener(changeInfoOnClickListener);
        }

        view = findViewById(R.id.layout_qq);
        if (view != null) {
            TextView tv = (TextView) view.findViewById(R.id.text);
            tv.setText("QQ号");
            tvQq = (TextView) view.findViewById(R.id.myval);
            view.setOnClickListener(changeInfoOnClickListener);
        }

        view = findViewById(R.id.layout_email);
        if (view != null) {
            TextView tv = (TextView) view.findViewById(R.id.text);
            tv.setText("绑定邮箱");
            tvEmail = (TextView) view.findViewById(R.id.myval);
            view.setOnClickListener(changeInfoOnClickListener);
        }

        view = findViewById(R.id.tv_setting_registtime);
        if (view != null) {
            TextView tv = (TextView) view.findViewById(R.id.text);
            tv.setText("注册时间");
            tvRegistDate = (TextView) view.findViewById(R.id.myval);
        }

        view = findViewById(R.id.tv_setting_jifen);
        if (view != null) {
            TextView tv = (TextView) view.findViewById(R.id.text);
            tv.setText("积分");
            tvJiFen = (TextView) view.findViewById(R.id.myval);
        }

        view = findViewById(R.id.tv_setting_dengji);
        if (view != null) {
            TextView tv = (TextView) view.findViewById(R.id.text);
            tv.setText("等级");
            tvDengJi = (TextView) view.findViewById(R.id.myval);
        }

        // Draws the preference values as soon as the rows are bound, before any query returns.
        setDataShow();

        ibBack = (ImageButton) findViewById(R.id.back_btn);
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        // These ids are the ones onContextItemSelected switches on.
        menu.add(0, ITEM1, 0, "拍照");
        menu.add(0, ITEM2, 0, "本地");
    }

    // 响应长按事件
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Both items lead to doHandlerPhoto; any other id only gets the superclass result.
        switch (item.getItemId()) {
            case ITEM1: {
                doHandlerPhoto(PIC_FROM_CAMERA);// 用户点击了从照相机获取
            }
            break;
            case ITEM2: {
                doHandlerPhoto(PIC_FROM_LOCALPHOTO);
            }
            break;
        }
        return super.onContextItemSelected(item);
    }

    /**
     * Prepares the shared target file and starts either the gallery picker with crop or the
     * camera. The save button is shown first, so it stays visible even if the user cancels; a
     * later save without a new image updates only the text fields.
     */
    private void doHandlerPhoto(int type) {
        button.setVisibility(View.VISIBLE);
        try {
            // Every pick writes to the same upload/icon.png under external storage, overwriting
            // the previous choice; the file is created up front so PhotoUri names an existing
            // file. Any failure here is only logged and no activity is started.
            File pictureFileDir = new File(Environment.getExternalStorageDirectory(), "/upload");
            if (!pictureFileDir.exists()) {
                pictureFileDir.mkdirs();
            }
            File picFile = new File(pictureFileDir, "icon.png");

            if (!picFile.exists()) {
                picFile.createNewFile();
            }

            // PhotoUri is where the camera or crop writes its output, uploadFile is where
            // decodeUriAsBitmap saves the processed copy that SaveTask uploads; both name the same
            // file.
            PhotoUri = Uri.fromFile(picFile);
            uploadFile = picFile.getAbsolutePath();

            Log.w("MyLog", "选择类型：" + type);
            if (type == PIC_FROM_LOCALPHOTO) {
                // 从相册图库获取图片
                Intent intent = getCropImageIntent();
                startActivityForResult(intent, PIC_FROM_LOCALPHOTO);
            } else {
                // 用户点击了从照相机获取
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // 下面这句指定调用相机拍照后的照片存储的路径
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, PhotoUri);
                startActivityForResult(cameraIntent,
                        PIC_FROM_CAMERA);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private Uri PhotoUri;

    /**
     * 裁剪图片方法实现
     */
    private Intent getCropImageIntent() {
        // ACTION_GET_CONTENT lets the user pick an image; the crop extras from setIntentParams ask
        // the handling app to crop before returning.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
        intent.setType("image/*");
        setIntentParams(intent);
        return intent;
    }

    /**
     * Shared by the gallery and the camera-crop intents: a 1:1 crop scaled to 150 by 150, with
     * return-data false so the result is written to PhotoUri as JPEG instead of coming back inside
     * the Intent.
     */
    private void setIntentParams(Intent intent) {
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("noFaceDetection", true); // no face detection
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, PhotoUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, including a cancelled crop, leaves the avatar, the
        // upload flag and PhotoUri untouched.
        if (resultCode != RESULT_OK) {//取消了拍照、选图或裁剪
            return;
        }
        Bitmap bit = null;
        switch (requestCode) {
            // Both the gallery crop and the crop that follows a camera shot arrive here, so
            // decoding PhotoUri is the one place where the picked image is read.
            case PIC_FROM_LOCALPHOTO:
                try {
                    if (PhotoUri != null) {
                        bit = decodeUriAsBitmap(PhotoUri);
                        myCircleImageView.setImageBitmap(bit);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case PIC_FROM_CAMERA:
                try {
                    // The shot the camera wrote to PhotoUri is handed to the crop activity; bit
                    // stays null here, so isUpImage waits for the crop result.
                    cropImageUriByTakePhoto();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }

        // Only a decoded image marks the avatar for upload; a failed decode leaves isUpImage as it
        // was.
        if (bit != null) {
            isUpImage = true;
        }
    }

    // 返回原图，圆形缩放后的头像另存到 uploadFile
    private Bitmap decodeUriAsBitmap(Uri uri) {
        // Any exception from opening, decoding or saving returns null, which keeps
        // onActivityResult from setting the upload flag.
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
            BitmapUtils.saveBitmap(BitmapUtils.resizeBitmap(BitmapUtils.toRoundBitmap(bitmap), 100, 100), uploadFile);
        } catch (Exception e) {
            e.printStackTrace();
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * Crops the camera photo in place: data and output both use PhotoUri, so the cropped image
     * overwrites the shot.
     */
    private void cropImageUriByTakePhoto() {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(PhotoUri, "image/*");
        setIntentParams(intent);
        // 开启一个带有返回值的Activity，请求码为PIC_FROM_LOCALPHOTO
        startActivityForResult(intent, PIC_FROM_LOCALPHOTO);
    }


    private String newName = "icon.png";
    private String uploadFile = "";
    /**
     * Read once, when the activity object is constructed, from the HttpTools settings key
     * upload.url.
     */
    private String actionUrl = HttpTools.setting("upload.url");
    /**
     * Set by onActivityResult when a new avatar was decoded; cleared only by a successful save.
     */
    private boolean isUpImage = false;
    /**
     * Holds the last radio choice of the sex dialog; the other dialogs use local variables of the
     * same name instead.
     */
    private String content = "";

    /**
     * Runs the save: optional avatar upload, then one raw UPDATE of the user row. Its Boolean
     * result decides whether preferences are updated or the save button comes back.
     */
    class SaveTask extends AsyncTask<String, String, Boolean> {


        @Override
        protected Boolean doInBackground(String... strings) {
            Boolean flag = false;
            try {
                if (isUpImage) {
                    // A null path from the upload leaves the old image path in userinfo, and the
                    // row update below still runs with it.
                    String path = HttpTools.uploadFile(actionUrl, uploadFile);
                    if (path != null) {
                        sharePrefManager.setWebIconPath(path);
                        userinfo.setUserimage(path);
                    }
                }

                // idd is appended to the statement text, while the seven values are bound to the
                // placeholders in the order of the SET list; a change to one list needs the same
                // change in the other.
                String upDateSQL = "update useinfo i set i.userimage=?, i.name=?,i.email=?,i.sex=?,i.personaldesc=?,i.qq=?,i.placedesc=? where i.idd=" + userinfo.getIdd();
                Dao<UserInfo, ?> rawDao = DaoManager.createDao(FangApplication.CONNECTION_SOURCE, UserInfo.class);
                int result = rawDao.updateRaw(upDateSQL,
                        userinfo.getUserimage(),
                        userinfo.getName(),
                        userinfo.getEmail(),
                        userinfo.getSex(),
                        userinfo.getPersonaldesc(),
                        userinfo.getQq(),
                        userinfo.getPlacedesc());
                // Success means at least one row changed; an update that matches no idd returns 0
                // and is reported as a failed save.
                if (result > 0)
                    flag = true;
                else
                    flag = false;
            } catch (Exception e) {
                e.printStackTrace();
                flag = false;
            }
            return flag;
        }

        @Override
        protected void onPreExecute() {
            // The dialog is built by the first save and only shown again by later ones.
            if (progDialog == null) {
                progDialog = CustomProgress.show(ModifiedDataActivity.this, "保存中...", true, null);
            }
            progDialog.show();
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            // Only after a successful save with a new image are the upload file and
            // fangdd/icon.png, the file DownIconAsy writes, passed to HttpTools.fileChangerFile;
            // that path is then stored as the local icon and the avatar redrawn from it.
            if (aBoolean && isUpImage) {
                // 选中的图片成为本地头像（与 DownIconAsy 同一文件，下载失败时尚无路径）
                iconPath = new File(Environment.getExternalStorageDirectory(), "/fangdd/icon.png").getAbsolutePath();
                HttpTools.fileChangerFile(uploadFile, iconPath);
                sharePrefManager.setNativeIconPath(iconPath);
                myCircleImageView.setImageBitmap(BitmapFactory.decodeFile(iconPath));
            }
            // isUpImage is cleared only on success, so after a failed save the next save uploads
            // the image again.
            if (aBoolean) {
                isUpImage = false;
                setLocalInfo();
            } else {//未保存: 本地信息不变, 可再次保存
                button.setVisibility(View.VISIBLE);
                Toast.makeText(ModifiedDataActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
            }
            if (progDialog != null && progDialog.isShowing()) {
                progDialog.dismiss();
            }
        }
    }

    /**
     * Local avatar file path, set by DownIconAsy on its background thread and by SaveTask after a
     * successful save; upMainInfo reads the stored preference, not this field.
     */
    private String iconPath;

    /**
     * Downloads the avatar whose URL is the first argument into fangdd/icon.png under external
     * storage, overwriting any earlier copy.
     */
    private class DownIconAsy extends AsyncTask<String, Void, Boolean> {
        /**
         * The directory is resolved when the task object is created; doInBackground creates it if
         * needed.
         */
        File pictureFileDir = new File(Environment.getExternalStorageDirectory(), "/fangdd");

        @Override
        protected Boolean doInBackground(String... strings) {
            if (!pictureFileDir.exists()) {
                pictureFileDir.mkdirs();
            }
            File picFile = new File(pictureFileDir, "icon.png");

            if (!picFile.exists()) {
                try {
                    picFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            iconPath = picFile.getAbsolutePath();
            // The Boolean from HttpTools.loadFileFromURL alone decides whether onPostExecute uses
            // the file.
            return HttpTools.loadFileFromURL(strings[0], picFile);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (result) {//如果下载图片成功
                // On success the file becomes the avatar, its path is stored and MainActivity's
                // header is refreshed; on failure nothing changes and the native icon path keeps
                // its earlier value.
                myCircleImageView.setImageBitmap(BitmapFactory.decodeFile(iconPath));
                sharePrefManager.setNativeIconPath(iconPath);
                upMainInfo();
            }
        }
    }


    /**
     * Opens an edit dialog chosen by the clicked row's id. Each confirm writes the new value into
     * both the row's TextView and userinfo and shows the save button; nothing reaches the database
     * until SaveTask runs, and cancel leaves everything as it was.
     */
    class ChangeInfoOnClickListener implements View.OnClickListener{

        @Override
        public void onClick(View view) {
            Toast.makeText(ModifiedDataActivity.this,"点击",Toast.LENGTH_SHORT).show();
            // One EditText is made per click and used as the dialog view for whichever text row
            // was tapped; the sex case builds its own radio layout instead.
            final EditText inputText = new EditText(ModifiedDataActivity.this);
            AlertDialog.Builder builder = new AlertDialog.Builder(ModifiedDataActivity.this, R.style.kfqAppThemeDialog);
            switch (view.getId()){
                case R.id.layout_gexingqianming:
                    inputText.setText(tvPersionDesc.getText().toString());
                    builder.setTitle("修改个性签名").setView(inputText).setNegativeButton("取消",null);
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            button.setVisibility(View.VISIBLE);
                            String content = inputText.getText().toString();
                            tvPersionDesc.setText(content);
                            userinfo.setPersonaldesc(content);
                        }
                    });
                    builder.show();
                    break;
                case R.id.layout_username:
                    inputText.setText(tvUsername.getText().toString());
                    builder.setTitle("修改用户名").setView(inputText).setNegativeButton("取消",null);
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The button is shown even when the name is rejected. Empty or
                            // whitespace-only input only shows a toast; otherwise the trimmed text
                            // goes into userinfo while the view shows the untrimmed input.
                            button.setVisibility(View.VISIBLE);
                            String content = inputText.getText().toString().trim();
                            if(!"".equals(content)) {
                                tvUsername.setText(inputText.getText().toString());
                                userinfo.setName(content);
                            }else
                                Toast.makeText(ModifiedDataActivity.this,"用户名不能为空",Toast.LENGTH_SHORT).show();
                        }
                    });
                    builder.show();
                    break;
                case R.id.layout_sex:
                    String sex = tvSex.getText().toString();
                    LinearLayout layout1 =  (LinearLayout)LayoutInflater.from(ModifiedDataActivity.this).inflate(R.layout.activity_setinfo_sex,null);
                    final RadioGroup  rGroup = (RadioGroup)layout1.findViewById(R.id.radioGroup);
                    // The listener is attached before the current value is pre-checked, so the
                    // setChecked call below already stores that value in the content field; if the
                    // shown sex matches neither option, nothing is pre-checked and content keeps
                    // its previous value.
                    rGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                            RadioButton rb = (RadioButton)rGroup.findViewById(checkedId);
                            content = rb.getText().toString();
                        }
                    });
                    if (sex.equals("男")) {
                        ((RadioButton) rGroup.getChildAt(0)).setChecked(true);
                    } else if (sex.equals("女")) {
                        ((RadioButton) rGroup.getChildAt(1)).setChecked(true);
                    }
                    builder.setTitle("修改性别").setView(layout1).setNegativeButton("取消",null);
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            button.setVisibility(View.VISIBLE);
                            // Reads the content field filled by the radio listener, not a local
                            // variable.
                            tvSex.setText(content);
                            userinfo.setSex(content);
                        }
                    });
                    builder.show();
                    break;
                case R.id.layout_address:
                    inputText.setText(tvAddress.getText().toString());
                    builder.setTitle("修改所在地").setView(inputText).setNegativeButton("取消",null);
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            button.setVisibility(View.VISIBLE);
                            String content = inputText.getText().toString();
                            tvAddress.setText(content);
                            userinfo.setPlacedesc(content);
                        }
                    });
                    builder.show();
                    break;
                case R.id.layout_qq:
                    inputText.setText(tvQq.getText().toString());
                    // TYPE_CLASS_NUMBER gives a numeric keyboard; the value is still stored as a
                    // string.
                    inputText.setInputType(InputType.TYPE_CLASS_NUMBER);
                    builder.setTitle("修改qq").setView(inputText).setNegativeButton("取消",null);
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            button.setVisibility(View.VISIBLE);
                            String content = inputText.getText().toString();
                            tvQq.setText(content);
                            userinfo.setQq(content);
                        }
                    });
                    builder.show();
                    break;
                case R.id.layout_email:
                    inputText.setText(tvEmail.getText().toString());
                    inputText.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                    builder.setTitle("修改Email").setView(inputText).setNegativeButton("取消",null);
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            button.setVisibility(View.VISIBLE);
                            String content = inputText.getText().toString();
                            tvEmail.setText(content);
                            userinfo.setEmail(content);
                        }
                    });
                    builder.show();
                    break;
            }

        }
    }

    /**
     * Loads the user row by id in the background. The Boolean result is always true and unused;
     * onPostExecute tests uInfo instead.
     */
    class QueryTask extends AsyncTask<Integer, Void, Boolean> {
        private UserInfo uInfo = null;

        @Override
        protected Boolean doInBackground(Integer... integers) {
            uInfo = userinfoDao.getUserInfo(integers[0]);
            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            // With no row found nothing changes and the load-from-network flag stays set, so the
            // next onCreate queries again.
            if (uInfo == null) {
                return;
            }
            // Order matters: setLocalInfo must store the fetched values in preferences before
            // setDataShow reads them, and clearing the flag last makes later opens use
            // preferences.
            userinfo = uInfo;
            new DownIconAsy().execute(userinfo.getUserimage());
            setLocalInfo();
            setDataShow();
            sharePrefManager.setIsLoadFromNet(false);
        }
    }

    /**
     * Works out the certification label from the user's role name and, failing that, from the
     * adviser application record.
     */
    class QueryTask_rolename extends AsyncTask<Integer, Void, Boolean> {
        private UserInfo uInfo = null;
        private UserAuthen userAuthen = null;

        @Override
        protected Boolean doInBackground(Integer... idd) {
            uInfo = userinfoDao.getUserInfo(idd[0]);
            if (uInfo != null) {
                // The application record is only looked up for an existing user; with no user both
                // fields stay null and the certification area is hidden.
                userAuthen = userAuthenImpl.findUserAuthen(uInfo.getIdd());
            }
            return true;
        }

        @Override
        protected void onPreExecute() {
            // The DAOs are created on the main thread before doInBackground uses them; a creation
            // failure is only logged.
            try {
                if (userAuthenImpl == null) {
                    userAuthenImpl = new UserAuthenDaoImpl(FangApplication.CONNECTION_SOURCE, UserAuthen.class);
                }
                if (userinfoDao == null) {
                    userinfoDao = new UserInfoDaoImpl(FangApplication.CONNECTION_SOURCE, UserInfo.class);
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            // onNewIntent queries again: the state shown may differ from the last one
            findViewById(R.id.certi_container).setVisibility(View.VISIBLE);
            // Container and icon are made visible first because an earlier run may have hidden
            // them.
            findViewById(R.id.certi_img).setVisibility(View.VISIBLE);
            // The role name wins over the application record: an administrator or adviser role
            // shows certified text whatever the record says.
            if (uInfo != null && uInfo.getRolename() != null && uInfo.getRolename().equals("管理员")) {
                ((TextView) findViewById(R.id.certi_text)).setText("已认证客服");
                ((TextView) findViewById(R.id.certi_text)).setTextColor(getResources().getColor(R.color.blue_deep));
                tvGuwenAuth.setText("查看验证信息");
            } else if (uInfo != null && uInfo.getRolename() != null && uInfo.getRolename().equals("顾问")) {
                ((TextView) findViewById(R.id.certi_text)).setText("已认证顾问");
                ((TextView) findViewById(R.id.certi_text)).setTextColor(getResources().getColor(R.color.green));
                tvGuwenAuth.setText("查看验证信息");
            } else if (userAuthen != null) {
                // States create, pass and ng each get their own text and button label, the ng text
                // appending the stored reason; any other state, like a missing record, hides the
                // container and offers to apply.
                if (userAuthen.getState().equals("create")) {
                    findViewById(R.id.certi_img).setVisibility(View.GONE);
                    ((TextView) findViewById(R.id.certi_text)).setText("认证申请中");
                    ((TextView) findViewById(R.id.certi_text)).setTextColor(getResources().getColor(R.color.appcolor_deep));
                    tvGuwenAuth.setText("查看申请明细");
                } else if (userAuthen.getState().equals("pass")) {
                    ((TextView) findViewById(R.id.certi_text)).setText("顾问认证通过");
                    ((TextView) findViewById(R.id.certi_text)).setTextColor(getResources().getColor(R.color.green));
                    tvGuwenAuth.setText("查看验证信息");
                } else if (userAuthen.getState().equals("ng")) {
                    findViewById(R.id.certi_img).setVisibility(View.GONE);
                    ((TextView) findViewById(R.id.certi_text)).setText("Sorry!认证未通过,原因: " + userAuthen.getReseandesc());
                    ((TextView) findViewById(R.id.certi_text)).setTextColor(getResources().getColor(R.color.red));
                    tvGuwenAuth.setText("再次申请");
                } else {
                    findViewById(R.id.certi_container).setVisibility(View.GONE);
                    tvGuwenAuth.setText("申请顾问认证");
                }
            } else {
                findViewById(R.id.certi_container).setVisibility(View.GONE);
                tvGuwenAuth.setText("申请顾问认证");
            }
        }
    }
}
