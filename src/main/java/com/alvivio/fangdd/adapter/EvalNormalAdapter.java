/*
 * Feeds a PinnedSectionListView with the rows of an evaluation page: one row per EvalNormalUtil
 * item, then three fixed rows for rewards, a comment heading and up to two comments.
 * getItemViewType maps each position to one of seven layouts. getView inflates that layout once
 * per new view, caches its children in a ViewHelper stored as the view's tag, and then binds data
 * for the same type. Rows whose data type is 1 are pinned as section headers. The nine-cell score
 * grid, filled from ProfessionalEval, scrolls the outer ListView to fixed rows through
 * getSelecPosition, and the reward row starts a KanfangPay payment and writes the amount and time
 * into Constants.
 */
package com.alvivio.fangdd.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alvivio.fangdd.Constants;
import com.alvivio.fangdd.FangApplication;
import com.alvivio.fangdd.R;
import com.alvivio.fangdd.activity.AllCommentActivity;
import com.alvivio.fangdd.activity.SimpleImage_Page_Activity;
import com.alvivio.fangdd.model.AllTalk;
import com.alvivio.fangdd.model.ProfessionalEval;
import com.alvivio.fangdd.modelutil.EvalNormalUtil;
import com.alvivio.fangdd.util.BitmapUtils;
import com.alvivio.fangdd.util.HttpTools;
import com.alvivio.fangdd.view.MyGridView;
import com.alvivio.fangdd.view.PinnedSectionListView;
import com.alvivio.fangdd.wxpayutil.KanfangPay;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Positions 0 to list.size()-1 are backed by list; the three positions after them are fixed rows
 * that read allTalks, pEval and the payment constants instead.
 */
public class EvalNormalAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {
    /**
     * Used to inflate layouts, start the image viewer and comment activities, build the payment
     * call and amount dialog, and as the lock object in getItemViewType.
     */
    private Context context;
    private List<EvalNormalUtil> list;
    private LayoutInflater inflater;
    /**
     * Height given through RelativeLayout params to the empty type-0 row.
     */
    private int oneItemHeight;
    /**
     * Sets the thumbnail size, a square of windowWidth / 3 - 15 pixels; with a width of 1080 that
     * gives 345 by 345.
     */
    private int windowWidth;
    /**
     * Grid adapter created when a type-5 row is inflated and attached again on every bind of that
     * row; it is null until the first type-5 view is inflated.
     */
    private HouseEvalGradeAdapter adapter;
    /**
     * Passed unchanged to each HouseEvalGradeAdapter this class creates.
     */
    private TypedArray imgs;
    /**
     * May be null; then the grid's score text falls back to a fixed string and the grades list is
     * not refilled.
     */
    private ProfessionalEval pEval;
    //评论数据
    private List<AllTalk> allTalks;
    /**
     * Outer list that a tap on a grid cell scrolls with setSelection; it is separate from the
     * parent passed to getView.
     */
    private ListView listView;
    //日志标签
    private static final String TAG = "MicroMsg.SDKSample.PayActivity";
    //九宫格list
    private List<String> grades = new ArrayList<>();


    /**
     * @param context
     * @param list          数据List
     * @param oneItemHeight 第一行的高度，也就是推荐语的高度
     * @param windowWidth
     * @param allTalks
     * @param pEval         专业指数bean
     * @param imgs          图片
     */
    public EvalNormalAdapter(Context context, List<EvalNormalUtil> list, int oneItemHeight, int windowWidth,
                             List<AllTalk> allTalks, ProfessionalEval pEval, TypedArray imgs, ListView listView) {
        // References are stored as given, not copied, so later changes to list or allTalks are
        // read the next time rows are counted or bound.
        this.context = context;
        this.list = list;
        this.oneItemHeight = oneItemHeight;
        this.windowWidth = windowWidth;
        inflater = LayoutInflater.from(context);
        this.allTalks = allTalks;
        this.pEval = pEval;
        this.imgs = imgs;
        this.listView = listView;
    }

    /**
     * list之后多出三行：打赏、评论标题、评论内容
     *
     * @return
     */
    @Override
    public int getCount() {
        //list为空时不显示任何行
        if (list.size() == 0)
            return 0;
        // The three extra positions are, in order, the reward row, the comment heading and the
        // comment block; with 10 data items the count is 13, and positions 10, 11 and 12 are those
        // rows.
        return list.size() + 2 + 1;
    }

    @Override
    public Object getItem(int position) {
        // Valid only for positions below list.size(); the three trailing rows have no backing item
        // in list.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself is the id, so ids follow row order rather than item identity.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Seven covers every value getItemViewType returns, 0 through 6; ListView keeps a separate
        // pool of recycled views for each type.
        return 7;
    }

    @Override
    public int getItemViewType(int position) {
        // Runs while holding the context monitor. Trailing positions map by distance from the end:
        // getCount()-3 gives 6 (reward), getCount()-2 gives 3 (comment heading), getCount()-1
        // gives 4 (comments). Data rows map their own type: 0 to 0, 1 to 1, 3 to 5 and any other
        // value to 2. With 10 items, position 4 whose item has type 3 gets layout 5, the score
        // grid.
        synchronized (context) {
            int type = 0;
            // Only data rows read a type from list; for the trailing rows type stays 0 and the
            // position checks decide the result.
            if (position < getCount() - 3) {
                // position 在list范围内，取数据的类型
                type = list.get(position).getType();
            }
            //组装返回的type的值
            return ((position == getCount() - 3) ? 6 : ((position == getCount() - 2) ? 3 : ((position == getCount() - 1) ? 4 : ((type == 0) ? 0 : (type == 1) ? 1 : ((type == 3) ? 5 : 2)))));
        }
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        // Only type 1, the small section-title rows, stays pinned at the top while the list
        // scrolls.
        return (viewType == 1);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHelper viewHelper = null;
        // A new view is inflated for its type and its children are looked up once; ListView hands
        // back recycled views of the same type, so a cached ViewHelper holds the fields that type
        // needs.
        if (convertView == null) {
            viewHelper = new ViewHelper();
            // Each case fills only the ViewHelper fields its layout has; the rest stay null, and
            // the binding switch below reads only the fields for the same type.
            switch (getItemViewType(position)) {
                case 0://第一行 ，这一行是空的
                    convertView = inflater.inflate(R.layout.item_none, parent, false);
                    // The type-0 row carries no data; its layout is stretched to oneItemHeight
                    // here and has no case in the binding switch.
                    View layout = convertView.findViewById(R.id.item0_layout);
                    //组装参数
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, oneItemHeight);
                    layout.setLayoutParams(params);
                    break;
                case 1: //第二行，这是小标题“专业指数”
                    convertView = inflater.inflate(R.layout.item_pinned_title, parent, false);
                    viewHelper.text = (TextView) convertView.findViewById(R.id.text);
                    break;
                case 2: //第三行，评测的推荐语
                    convertView = inflater.inflate(R.layout.item_pinned_content, parent, false);
                    viewHelper.text = (TextView) convertView.findViewById(R.id.text);
                    //找到存放图片的Layout
                    viewHelper.picture_layout1 = (RelativeLayout) convertView.findViewById(R.id.picture1);
                    viewHelper.picture_layout2 = (RelativeLayout) convertView.findViewById(R.id.picture2);
                    break;
                case 3:
                    convertView = inflater.inflate(R.layout.item_comm_title, parent, false);
                    viewHelper.text = (TextView) convertView.findViewById(R.id.text);
                    break;
                case 4:
                    convertView = inflater.inflate(R.layout.item_diary_comment, parent, false);
                    viewHelper.btn_more = (Button) convertView.findViewById(R.id.btn_more);
                    viewHelper.view_01 = convertView.findViewById(R.id.comment_sub_01);
                    viewHelper.touxiang_01 = (ImageView) viewHelper.view_01.findViewById(R.id.touxiang);
                    viewHelper.username_01 = (TextView) viewHelper.view_01.findViewById(R.id.username);
                    viewHelper.comm_tiem_01 = (TextView) viewHelper.view_01.findViewById(R.id.comm_tiem);
                    viewHelper.comm_text_01 = (TextView) viewHelper.view_01.findViewById(R.id.comm_text);
                    viewHelper.view_02 = convertView.findViewById(R.id.comment_sub_02);
                    viewHelper.touxiang_02 = (ImageView) viewHelper.view_02.findViewById(R.id.touxiang);
                    viewHelper.username_02 = (TextView) viewHelper.view_02.findViewById(R.id.username);
                    viewHelper.comm_tiem_02 = (TextView) viewHelper.view_02.findViewById(R.id.comm_tiem);
                    viewHelper.comm_text_02 = (TextView) viewHelper.view_02.findViewById(R.id.comm_text);
                    break;
                case 5:
                    convertView = inflater.inflate(R.layout.item_pinned_jiugongge, parent, false);
                    viewHelper.house_grade = (MyGridView) convertView.findViewById(R.id.house_grade);
                    // Replaces the field each time a type-5 view is inflated, passing the grades
                    // list and the overall score text built from getLoupanScore with a 分 suffix
                    // when pEval exists.
                    adapter = new HouseEvalGradeAdapter(context, grades, this.imgs,
                            pEval == null ? "0f分" : pEval.getLoupanScore() + "分");
                    break;
                case 6:
                    convertView = inflater.inflate(R.layout.item_pinned_dashang, parent, false);
                    viewHelper.ds_1_yuan = (TextView) convertView.findViewById(R.id.ds_1_yuan);
                    viewHelper.ds_5_yuan = (TextView) convertView.findViewById(R.id.ds_5_yuan);
                    viewHelper.ds_10_yuan = (TextView) convertView.findViewById(R.id.ds_10_yuan);
                    viewHelper.ds_none_yuan = (TextView) convertView.findViewById(R.id.ds_none_yuan);
                    break;
            }

            // The holder travels with the view, so later binds through the else branch skip the
            // findViewById lookups.
            convertView.setTag(viewHelper);
        } else {
            viewHelper = (ViewHelper) convertView.getTag();
        }
        // Binding runs on fresh and recycled views alike, so every text, visibility and listener a
        // type depends on has to be set in this switch.
        switch (getItemViewType(position)) {
            case 1:
                // Title rows show the item's text from getCentent.
                viewHelper.text.setText(list.get(position).getCentent());
                break;
            case 2:
                viewHelper.text.setText(list.get(position).getCentent());

                // 先把所有图片框隐藏，有图片的再显示
                for (int i = 0; i < viewHelper.picture_layout1.getChildCount(); i++) {
                    // Hiding every child first clears thumbnails left over from the row this
                    // recycled view showed before; only slots that get a URL are made visible
                    // below.
                    viewHelper.picture_layout1.getChildAt(i).setVisibility(View.GONE);
                }
                for (int i = 0; i < viewHelper.picture_layout2.getChildCount(); i++) {
                    viewHelper.picture_layout2.getChildAt(i).setVisibility(View.GONE);
                }
                //获取到一片图片中附的所有地址
                if (!TextUtils.isEmpty(list.get(position).getImg_url())) {
                    // Image URLs arrive as one string separated by semicolons; an empty or null
                    // string leaves both picture rows fully hidden.
                    String[] imgs = list.get(position).getImg_url().split(";");
                    //第一行最多三张图片
                    int Max = 0;
                    // The first picture row takes URLs 0 to 2: with 5 URLs Max is 3, with 2 URLs
                    // Max is 2.
                    if (imgs.length >= 3) {
                        Max = 3;
                    } else {
                        Max = imgs.length;
                    }
                    for (int i = 0; i < Max; i++) {
                        // Slot i of picture_layout1 is cast to ImageView, so that layout needs at
                        // least three ImageView children to cover Max up to 3.
                        final ImageView im = (ImageView) viewHelper.picture_layout1.getChildAt(i);

                        im.setVisibility(View.VISIBLE);
                        // finalI is captured so the click handler opens the viewer at this image's
                        // index within the full array.
                        final int finalI = i;
                        im.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //跳转到图片的展示界面
                                Intent intent = new Intent(
                                        context,
                                        SimpleImage_Page_Activity.class);
                                // 告诉Tab加载上次浏览的第2个fragment
                                intent.putExtra(
                                        "LOUPAN_PHOTO_FRAGMENT_INDEX", 2);
                                // 要显示的图片的位置
                                intent.putExtra(
                                        "LOUPAN_PHOTO_IMAGE_POSITION",
                                        finalI);
                                // The whole URL array is passed, so the viewer can page through
                                // every image of the row, including any beyond the six slots
                                // shown.
                                intent.putExtra(
                                        "loupan_image_urls",
                                        imgs);
                                context.startActivity(intent);
                            }
                        });
                        // The tag names the picture this slot now shows; a late load for a row
                        // bound earlier to this recycled view leaves the slot alone.
                        im.setTag(imgs[i]);
                        // Loads the bitmap without binding it to the view, then scales it to the
                        // square thumbnail size inside the callback.
                        ImageLoader.getInstance().loadImage(imgs[i], FangApplication.options, new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                super.onLoadingComplete(imageUri, view, loadedImage);
                                if (imageUri.equals(im.getTag()))
                                    im.setImageBitmap(BitmapUtils.resizeBitmap(loadedImage, windowWidth / 3 - 15, windowWidth / 3 - 15));
                            }
                        });
                    }

                    //第二行显示第四到第六张图片
                    int Max1 = 0;
                    // The second row takes URLs 3 to 5: with 5 URLs Max1 is 5, so i runs over 3
                    // and 4; with 3 or fewer URLs the loop does not run.
                    if (imgs.length >= 6) {
                        Max1 = 6;
                    } else {
                        Max1 = imgs.length;
                    }

                    for (int i = 3; i < Max1; i++) {
                        // Index i - 3 maps URLs 3, 4 and 5 to children 0, 1 and 2 of
                        // picture_layout2, while finalI keeps the absolute index for the viewer.
                        final ImageView im = (ImageView) viewHelper.picture_layout2.getChildAt(i - 3);

                        im.setVisibility(View.VISIBLE);
                        final int finalI = i;
                        im.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //跳转到图片的展示界面
                                Intent intent = new Intent(
                                        context,
                                        SimpleImage_Page_Activity.class);
                                // 告诉Tab加载上次浏览的第2个fragment
                                intent.putExtra(
                                        "LOUPAN_PHOTO_FRAGMENT_INDEX", 2);
                                // 要显示的图片的位置
                                intent.putExtra(
                                        "LOUPAN_PHOTO_IMAGE_POSITION",
                                        finalI);
                                intent.putExtra(
                                        "loupan_image_urls",
                                        imgs);
                                context.startActivity(intent);
                            }
                        });
                        // Same stale-load check as in the first row, keyed on this slot's URL.
                        im.setTag(imgs[i]);
                        ImageLoader.getInstance().loadImage(imgs[i], FangApplication.options, new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                super.onLoadingComplete(imageUri, view, loadedImage);
                                if (imageUri.equals(im.getTag()))
                                    im.setImageBitmap(BitmapUtils.resizeBitmap(loadedImage, windowWidth / 3 - 15, windowWidth / 3 - 15));
                            }
                        });
                    }

                }


                break;
            case 3:
                viewHelper.text.setText("评论");
                break;
            case 4:
                // The first comment slot shows allTalks.get(0) when there is at least one non-null
                // entry; otherwise the slot is hidden.
                if (allTalks.size() == 0 || allTalks.get(0) == null) {
                    viewHelper.view_01.setVisibility(View.GONE);
                } else {
                    viewHelper.view_01.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(allTalks.get(0).getUserimage_url(), viewHelper.touxiang_01, FangApplication.options, FangApplication.animateFirstListener);
                    viewHelper.username_01.setText(allTalks.get(0).getUsername());
                    viewHelper.comm_tiem_01.setText(allTalks.get(0).getCreatetime_str());
                    viewHelper.comm_text_01.setText(allTalks.get(0).getContentdesc());
                }
                // The second slot appears only when exactly two comments are held and the second
                // is non-null; any other size hides it.
                if (allTalks.size() == 2 && allTalks.get(1) != null) {
                    viewHelper.view_02.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(allTalks.get(1).getUserimage_url(), viewHelper.touxiang_02, FangApplication.options, FangApplication.animateFirstListener);
                    viewHelper.username_02.setText(allTalks.get(1).getUsername());
                    viewHelper.comm_tiem_02.setText(allTalks.get(1).getCreatetime_str());
                    viewHelper.comm_text_02.setText(allTalks.get(1).getContentdesc());
                } else {
                    viewHelper.view_02.setVisibility(View.GONE);
                }
                // With two or more comments the more button opens AllCommentActivity; its doctype
                // and docid extras come from Constants, not from the comments shown.
                if (allTalks.size() >= 2) {
                    viewHelper.btn_more.setVisibility(View.VISIBLE);
                    viewHelper.btn_more.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent i = new Intent(context, AllCommentActivity.class);
                            //吊起所有评论界面传进去DOC_TYPE和docid
                            i.putExtra("doctype", Constants.DOCTYPE_NORMAL_EVAL);
                            i.putExtra("docid", Constants.AppPayLoupan_id);
                            context.startActivity(i);
                        }
                    });
                }
                break;
            case 5:
                //获取专业指数的九宫格数据
                if (pEval != null) {
                    //添加数据添加顺序
                    grades.clear();
                    // grades is cleared first, so rebinding keeps nine entries. The labels fill
                    // the 3 by 3 grid row by row; index 4, the centre cell, is a second 地段 entry,
                    // and getSelecPosition gives it no jump.
                    grades.add("地段(" + pEval.getDiduan_score() + ")");
                    grades.add("交通(" + pEval.getJiaotong_score() + ")");
                    grades.add("配套(" + pEval.getPeitao_score() + ")");
                    grades.add("户型(" + pEval.getHuxing_score() + ")");
                    grades.add("地段(" + pEval.getDiduan_score() + ")");
                    grades.add("价格(" + pEval.getPrice_score() + ")");
                    grades.add("社区(" + pEval.getShequ_score() + ")");
                    grades.add("品牌(" + pEval.getDev_score() + ")");
                    grades.add("环境(" + pEval.getZhoubian_score() + ")");
                }
                //组装adapter到GridView
                viewHelper.house_grade.setAdapter(adapter);

                //九宫格的监听点击监听时间
                viewHelper.house_grade.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        //位置为0（中间的地段）时不跳转
                        if (getSelecPosition(position) != 0) {
                            // position here is the grid cell index, shadowing getView's row
                            // position; cell 1 (交通), for example, makes the outer ListView select
                            // row 5.
                            listView.setSelection(getSelecPosition(position));
                        }
                    }
                });
                break;
            case 6:
                // Each fixed-amount button checks connectivity at tap time, then calls the payment
                // with the amount in fen as a string and stores the yuan amount and the tap time
                // in the shared Constants fields.
                viewHelper.ds_1_yuan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //判断网络是否有问题,调微信支付
                        if (HttpTools.isNetworkAble(context)) {
                            // The last argument is in fen: "100" matches the 1.0f yuan stored
                            // next, as "500" matches 5.0f and "1000" matches 10.0f.
                            KanfangPay.getInstance(context).callPay("标准评测打赏", "http://203.0.113.1/test", "100");
                            Constants.AppPayMoney = 1.0f;
                            Constants.AppPayTime = System.currentTimeMillis();
                        } else {
                            Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                viewHelper.ds_5_yuan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //判断网络是否有问题，调微信支付
                        if (HttpTools.isNetworkAble(context)) {
                            KanfangPay.getInstance(context).callPay("标准评测打赏", "http://203.0.113.1/test", "500");
                            Constants.AppPayMoney = 5.0f;
                            Constants.AppPayTime = System.currentTimeMillis();
                        } else {
                            Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                viewHelper.ds_10_yuan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //判断网络是否有问题,调微信支付
                        if (HttpTools.isNetworkAble(context)) {
                            KanfangPay.getInstance(context).callPay("标准评测打赏", "http://203.0.113.1/test", "1000");
                            Constants.AppPayMoney = 10.0f;
                            Constants.AppPayTime = System.currentTimeMillis();
                        } else {
                            Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                viewHelper.ds_none_yuan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //判断网络是否有问题,调微信支付
                        if (HttpTools.isNetworkAble(context)) {//加载Dialog的布局文件
                            // The custom amount is typed into an EditText inflated with no parent,
                            // which is the dialog's whole content view.
                            final EditText inputText = (EditText) LayoutInflater.from(context).inflate(R.layout.weixinpay_edittext, null);
                            //加载Dialog界面
                            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.kfqAppThemeDialog);
                            builder.setTitle("请输入金额(元)").setView(inputText).setNegativeButton("取消", null);
                            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    String content = inputText.getText().toString();
                                    // Connectivity is checked only when the button is tapped, not
                                    // on confirm. Empty text, or a value that parses to zero such
                                    // as "0" or "0.00", shows the 不能为空 toast and starts no
                                    // payment.
                                    if (!TextUtils.isEmpty(content) && Float.valueOf(content) != 0.0f) {
                                        // Yuan becomes fen by multiplying by 100 and truncating to
                                        // int: "2.5" gives "250", and "0.019" gives "1".
                                        String jing = String.valueOf((int) (Float.valueOf(content) * 100));
                                        KanfangPay.getInstance(context).callPay("标准评测打赏", "http://203.0.113.1/test", jing);
                                        // Stores the typed yuan value, not the truncated fen
                                        // amount that was sent.
                                        Constants.AppPayMoney = Float.valueOf(content);
                                        Constants.AppPayTime = System.currentTimeMillis();
                                    } else {
                                        Toast.makeText(context, "不能为空", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                            builder.show();
                        } else {
                            Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
                        }

                    }
                });
                break;
        }
        return convertView;
    }

    /**
     * 获取九宫格点击的number
     *
     * @param position
     * @return
     */
    private int getSelecPosition(int position) {
        // Falls back to 0 for the centre cell and for any index outside 0 to 8; the grid click
        // handler skips the jump on 0.
        int num = 0;
        // Cells 0 to 8, except the centre, map to list rows 3, 5, 7, 9, 11, 13, 15 and 17, two
        // rows apart; cell 5 (价格), for example, jumps to row 11.
        switch (position) {
            case 0:
                num = 3;
                break;
            case 1:
                num = 5;
                break;
            case 2:
                num = 7;
                break;
            case 3:
                num = 9;
                break;
            case 4:
                num = 0;
                break;
            case 5:
                num = 11;
                break;
            case 6:
                num = 13;
                break;
            case 7:
                num = 15;
                break;
            case 8:
                num = 17;
                break;
        }
        return num;
    }

    /**
     * View holder stored as the tag of each inflated row view; one class serves all seven layouts,
     * so an instance holds only the fields its row type filled in.
     */
    private class ViewHelper {
        private TextView text;
        //评论部分
        private Button btn_more;
        private View view_01;
        private ImageView touxiang_01;
        private TextView username_01;
        private TextView comm_tiem_01;
        private TextView comm_text_01;
        private View view_02;
        private ImageView touxiang_02;
        private TextView username_02;
        private TextView comm_tiem_02;
        private TextView comm_text_02;
        //第三行专业指数的图片
        private RelativeLayout picture_layout1;
        private RelativeLayout picture_layout2;
        private ImageView img1;
        private ImageView img2;
        private ImageView img3;
        //九宫格
        private MyGridView house_grade;
        //打赏
        private TextView ds_1_yuan;
        private TextView ds_5_yuan;
        private TextView ds_10_yuan;
        private TextView ds_none_yuan;
    }
}
