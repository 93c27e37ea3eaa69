/*
 * Builds the rows of a pinned-section list for a person evaluation: a blank header row of fixed
 * height, a summary row, three rows per EvalResponseDetail (pinned title, property info, image
 * grid), then a tipping row, a comment title and a row showing up to two comments. getItemViewType
 * maps each position to one of eight view types by arithmetic on the position. getView inflates a
 * view per type, then binds data by reversing that arithmetic into an index into the detail list.
 * Tapping an image opens an image viewer with every URL of that detail, and the more button opens
 * the full comment list. The tip buttons start a payment through KanfangPay and record the amount
 * and time in static Constants fields.
 */
package com.alvivio.fangdd.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alvivio.fangdd.Constants;
import com.alvivio.fangdd.FangApplication;
import com.alvivio.fangdd.R;
import com.alvivio.fangdd.activity.AllCommentActivity;
import com.alvivio.fangdd.activity.SimpleImage_Page_Activity;
import com.alvivio.fangdd.model.AllTalk;
import com.alvivio.fangdd.model.EvalResponse;
import com.alvivio.fangdd.model.EvalResponseDetail;
import com.alvivio.fangdd.util.HttpTools;
import com.alvivio.fangdd.view.MyGridView;
import com.alvivio.fangdd.view.PinnedSectionListView;
import com.alvivio.fangdd.wxpayutil.KanfangPay;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Arrays;
import java.util.List;

/**
 * Implements the pinned-section interface so the list can ask which view types are pinned
 * sections.
 */
public class EvalPersonAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {
    /**
     * Height in pixels applied to the blank first row (type 0) through RelativeLayout params.
     */
    private int oneItemHeight; //布局项目高度
    private Context context;
    private EvalResponse evalResponse;
    private LayoutInflater inflater;
    /**
     * Each detail takes three rows; assigned only when evalResponse is non-null.
     */
    private List<EvalResponseDetail> list;
    /**
     * Passed through to every GridViewAdapter built in getView.
     */
    private int windowWidth;
    /**
     * Comments for the last row; only indexes 0 and 1 are ever read.
     */
    private List<AllTalk> allTalks;

    public EvalPersonAdapter(Context context, EvalResponse evalResponse, int oneItemHeight, int windowWidth, List<AllTalk> allTalks) {
        this.context = context;
        this.evalResponse = evalResponse;
        this.oneItemHeight = oneItemHeight;
        this.windowWidth = windowWidth;
        this.allTalks = allTalks;
        this.inflater = LayoutInflater.from(context);
        if (evalResponse != null)
            this.list = evalResponse.getEvalResponseDetails();
    }

    /**
     * Two head rows, three rows per detail, then the tipping, comment title and comment rows: with
     * 2 details that is 2 + 6 + 2 + 1 = 11.
     */
    public int getCount() {
        return 2 + this.list.size() * 3 + 2 + 1;
    }

    public Object getItem(int position) {
        return 0;
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover the type values 0 to 7 returned by getItemViewType, because ListView only
        // hands back a recycled view of the same type.
        return 8;
    }

    /**
     * The three tail checks run before the modulo checks, so the last rows are never taken as
     * detail rows. With 2 details (count 11), position 8 satisfies (8 + 1) % 3 == 0 but is caught
     * first as the tipping row. Detail i, counted from 0, owns position 3i+2 (title), 3i+3 (info)
     * and 3i+4 (images), e.g. 5, 6 and 7 for i = 1.
     */
    public int getItemViewType(int position) {
        synchronized (this.context) {
            if (position == 0)
                return 0;
            else if (position == 1)
                return 1;
            else if (position == getCount() - 3) //打赏行
                return 7;
            else if (position == getCount() - 2) //评论行标题
                return 5;
            else if (position == getCount() - 1) //评论行详细内容
                return 6;
            else if (position > 1 && (position + 1) % 3 == 0) //置顶项目标题
                return 2;
            else if (position > 2 && position % 3 == 0) //楼盘详细内容
                return 3;
            else
                return 4; //图片集内容
        }
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        // Only the per-detail title rows are reported as pinned.
        return viewType == 2;
    }

    /**
     * Inflates only when no view is recycled. A recycled convertView has the same type, so its
     * ViewHelper tag holds just the widgets that type filled in.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHelper viewHelper;
        if (convertView == null) {
            viewHelper = new ViewHelper();
            switch (getItemViewType(position)) {
                case 0:
                    convertView = this.inflater.inflate(R.layout.item_none_person, parent, false);
                    View blankView = convertView.findViewById(R.id.item0_layout);
                    // Replaces the layout's height for the blank header with oneItemHeight at full
                    // width.
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, oneItemHeight);
                    blankView.setLayoutParams(layoutParams);
                    break;

                case 1:
                    convertView = this.inflater.inflate(R.layout.item_person_total, parent, false);
                    viewHelper.text = (TextView) convertView.findViewById(R.id.person_total);
                    break;

                case 2:
                    convertView = this.inflater.inflate(R.layout.item_pinned_title, parent, false);
                    viewHelper.text = (TextView) convertView.findViewById(R.id.text);
                    break;

                case 3:
                    convertView = this.inflater.inflate(R.layout.item_person_loupaninfo, parent, false);
                    viewHelper.person_addr_text = (TextView) convertView.findViewById(R.id.person_addr_text);
                    viewHelper.person_housetype_text = (TextView) convertView.findViewById(R.id.person_housetype_text);
                    viewHelper.person_price_text = (TextView) convertView.findViewById(R.id.person_price_text);
                    viewHelper.person_soufu_text = (TextView) convertView.findViewById(R.id.person_soufu_text);
                    viewHelper.person_yuegong_text = (TextView) convertView.findViewById(R.id.person_yuegong_text);
                    viewHelper.person_layer_text = (TextView) convertView.findViewById(R.id.person_layer_text);
                    viewHelper.person_zhoubianpeitao_text = (TextView) convertView.findViewById(R.id.person_zhoubianpeitao_text);
                    viewHelper.person_huxing_text = (TextView) convertView.findViewById(R.id.person_huxing_text);
                    break;

                case 4:
                    convertView = this.inflater.inflate(R.layout.item_person_gridview, parent, false);
                    viewHelper.gridView = (MyGridView) convertView.findViewById(R.id.gridView);
                    break;

                case 5: //标题
                    convertView = this.inflater.inflate(R.layout.item_comm_title, parent, false);
                    viewHelper.text = (TextView) convertView.findViewById(R.id.text);
                    break;

                case 6: //最后两条跟帖评论
                    convertView = this.inflater.inflate(R.layout.item_diary_comment, parent, false);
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

                case 7: //底部的打赏按钮
                    convertView = this.inflater.inflate(R.layout.item_pinned_dashang, parent, false);
                    viewHelper.ds_1_yuan = (TextView) convertView.findViewById(R.id.ds_1_yuan);
                    viewHelper.ds_5_yuan = (TextView) convertView.findViewById(R.id.ds_5_yuan);
                    viewHelper.ds_10_yuan = (TextView) convertView.findViewById(R.id.ds_10_yuan);
                    viewHelper.ds_none_yuan = (TextView) convertView.findViewById(R.id.ds_none_yuan);
                    break;
            }

            // The tag keeps the helper so a recycled view skips the findViewById lookups.
            convertView.setTag(viewHelper);

        } else
            viewHelper = (ViewHelper) convertView.getTag();

        // Binding runs on every call, new or recycled, so each case must overwrite whatever an
        // earlier row of the same type set.
        switch (getItemViewType(position)) {
            case 0:
                break;

            case 1:
                // Leading spaces indent the first line of the summary text.
                viewHelper.text.setText("      " + this.evalResponse.getTotaldesc());
                break;

            case 2:
                // (position + 1) / 3 - 1 reverses 3i+2: position 5 gives 6 / 3 - 1 = 1.
                viewHelper.text.setText(list.get((position + 1) / 3 - 1).getH1_loupanname());
                break;

            case 3:
                // position / 3 - 1 reverses 3i+3: position 6 gives 6 / 3 - 1 = 1.
                EvalResponseDetail detail = list.get(position / 3 - 1);
                // Null or empty fields become empty text, so a recycled row never keeps the
                // previous detail's values.
                viewHelper.person_addr_text.setText(TextUtils.isEmpty(detail.getH1_addr()) ? "" : detail.getH1_addr());
                viewHelper.person_housetype_text.setText(TextUtils.isEmpty(detail.getH1_housetype()) ? "" : detail.getH1_housetype());
                viewHelper.person_price_text.setText(TextUtils.isEmpty(detail.getH1_price()) ? "" : detail.getH1_price());
                viewHelper.person_soufu_text.setText(TextUtils.isEmpty(detail.getH1_soufu()) ? "" : detail.getH1_soufu());
                viewHelper.person_yuegong_text.setText(TextUtils.isEmpty(detail.getH1_yuegong()) ? "" : detail.getH1_yuegong());
                viewHelper.person_layer_text.setText(TextUtils.isEmpty(detail.getH1_layer()) ? "" : detail.getH1_layer());
                // Only the surrounding-facilities text gets the indent, and only when it is
                // present.
                viewHelper.person_zhoubianpeitao_text.setText(TextUtils.isEmpty(detail.getH1_peitao()) ? "" : ("      " + detail.getH1_peitao()));
                viewHelper.person_huxing_text.setText(TextUtils.isEmpty(detail.getH1_huxing()) ? "" : detail.getH1_huxing());
                break;

            case 4:
                // (position - 1) / 3 - 1 reverses 3i+4: position 7 gives 6 / 3 - 1 = 1.
                EvalResponseDetail imgDetail = list.get((position - 1) / 3 - 1);
                // With no image string the grid is cleared, so a recycled view keeps no earlier
                // detail's images.
                if (!TextUtils.isEmpty(imgDetail.getH1_img())) {
                    // The semicolon-separated string becomes the grid's items. The same array goes
                    // to the viewer, so the tapped cell's index lines up with it: "a;b" gives two
                    // cells, indexes 0 and 1.
                    final String[] imgs = imgDetail.getH1_img().split(";");
                    List<String> temps = Arrays.asList(imgs);
                    // A new adapter is built on each bind, so a recycled grid always shows this
                    // detail's images.
                    GridViewAdapter adapter = new GridViewAdapter(context, temps, windowWidth);
                    viewHelper.gridView.setAdapter(adapter);
                    viewHelper.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            //把全部图片传过去给图片浏览页面
                            Intent intent = new Intent(EvalPersonAdapter.this.context, SimpleImage_Page_Activity.class);
                            // The viewer gets a fixed fragment index of 2, the tapped cell's
                            // position and the full URL array.
                            intent.putExtra("LOUPAN_PHOTO_FRAGMENT_INDEX", 2);
                            intent.putExtra("LOUPAN_PHOTO_IMAGE_POSITION", position);
                            intent.putExtra("loupan_image_urls", imgs);
                            EvalPersonAdapter.this.context.startActivity(intent);
                        }
                    });
                } else {
                    viewHelper.gridView.setAdapter(null);
                }
                break;

            case 5:
                viewHelper.text.setText("评论");
                break;

            case 6: //最后两条跟帖评论
                // The first comment block is shown whenever the list has an entry. Otherwise it is
                // set to GONE so it takes no space.
                if (allTalks.size() != 0 && allTalks.get(0) != null) {
                    viewHelper.view_01.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(allTalks.get(0).getUserimage_url(), viewHelper.touxiang_01, FangApplication.options, FangApplication.animateFirstListener);
                    viewHelper.username_01.setText(allTalks.get(0).getUsername());
                    viewHelper.comm_tiem_01.setText(allTalks.get(0).getCreatetime_str());
                    viewHelper.comm_text_01.setText(allTalks.get(0).getContentdesc());
                } else {
                    viewHelper.view_01.setVisibility(View.GONE);

                }
                // The second block is shown only when the list holds exactly two entries; every
                // other size hides it.
                if (allTalks.size() == 2 && allTalks.get(1) != null) {
                    viewHelper.view_02.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(allTalks.get(1).getUserimage_url(), viewHelper.touxiang_02, FangApplication.options, FangApplication.animateFirstListener);
                    viewHelper.username_02.setText(allTalks.get(1).getUsername());
                    viewHelper.comm_tiem_02.setText(allTalks.get(1).getCreatetime_str());
                    viewHelper.comm_text_02.setText(allTalks.get(1).getContentdesc());
                } else {
                    viewHelper.view_02.setVisibility(View.GONE);
                }


                if (allTalks.size() >= 2) { // 大于等于2条 , 才显示更多
                    viewHelper.btn_more.setVisibility(View.VISIBLE);
                    viewHelper.btn_more.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the full comment screen with the person-evaluation doctype and
                            // the id held in Constants.AppPayLoupan_id.
                            Intent i = new Intent(EvalPersonAdapter.this.context, AllCommentActivity.class);
                            i.putExtra("doctype", Constants.DOCTYPE_PERSON_EVAL);
                            i.putExtra("docid", Constants.AppPayLoupan_id);
                            EvalPersonAdapter.this.context.startActivity(i);
                        }
                    });
                }
                break;

            case 7:
                // Tip handlers are attached again on every bind. Each one checks connectivity
                // first and shows a toast instead of paying when offline.
                viewHelper.ds_1_yuan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (HttpTools.isNetworkAble(context)) {
                            KanfangPay kanfangPay = KanfangPay.getInstance(context);
                            // The amount argument is in hundredths of a yuan, the same scale the
                            // custom-amount path computes, so 1 yuan is sent as "100".
                            kanfangPay.callPay("标准评测打赏", "http://203.0.113.1/test", "100");
                            // The amount in yuan and the call time go into static Constants fields
                            // after callPay returns.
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
                        if (HttpTools.isNetworkAble(context)) {
                            KanfangPay kanfangPay = KanfangPay.getInstance(context);
                            // Same flow for 5 yuan, sent as "500".
                            kanfangPay.callPay("标准评测打赏", "http://203.0.113.1/test", "500");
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
                        if (HttpTools.isNetworkAble(context)) {
                            KanfangPay kanfangPay = KanfangPay.getInstance(context);
                            // Same flow for 10 yuan, sent as "1000".
                            kanfangPay.callPay("标准评测打赏", "http://203.0.113.1/test", "1000");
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
                        if (HttpTools.isNetworkAble(context)) {
                            // The amount field comes from its own layout, inflated with no parent
                            // because the dialog hosts it.
                            final EditText inputText = (EditText) LayoutInflater.from(context).inflate(R.layout.weixinpay_edittext, null);
                            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.kfqAppThemeDialog);
                            builder.setTitle("请输入金额(元)").setView(inputText).setNegativeButton("取消", null);
                            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    String content = inputText.getText().toString();
                                    // Empty input or a value of zero stops here with a toast, and
                                    // no payment is made.
                                    if (TextUtils.isEmpty(content) || Float.valueOf(content) == 0) {
                                        Toast.makeText(context, "不能为空", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    // Converts yuan to the hundredths string, truncating toward
                                    // zero: "2.5" gives 250, and "1.239" gives 123.9, cast to 123.
                                    String jing = String.valueOf((int) (100 * Float.valueOf(content)));
                                    KanfangPay kanfangPay = KanfangPay.getInstance(context);
                                    kanfangPay.callPay("标准评测打赏", "http://203.0.113.1/test", jing);
                                    // The stored amount is the parsed input in yuan, not the
                                    // truncated value sent with the payment.
                                    Constants.AppPayMoney = Float.valueOf(content);
                                    Constants.AppPayTime = System.currentTimeMillis();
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
     * Holds the widgets of one row. Only the fields of the type that inflated the view are set;
     * the rest stay null.
     */
    private class ViewHelper {
        private TextView text;
        private TextView person_addr_text;
        private TextView person_housetype_text;
        private TextView person_price_text;
        private TextView person_soufu_text;
        private TextView person_yuegong_text;
        private TextView person_layer_text;
        private TextView person_zhoubianpeitao_text;
        private TextView person_huxing_text;
        private MyGridView gridView;
        private Button btn_more; //贴评模块的更多评论按钮
        /**
         * Containers for the two comment blocks, shown or hidden on each bind.
         */
        private View view_01;
        private View view_02;
        private TextView username_01;
        private TextView username_02;
        private TextView comm_tiem_01;
        private TextView comm_tiem_02;
        private TextView comm_text_01;
        private TextView comm_text_02;
        private ImageView touxiang_01;
        private ImageView touxiang_02;

        /**
         * Tip buttons for fixed amounts of 1, 5 and 10 yuan.
         */
        private TextView ds_1_yuan;
        private TextView ds_5_yuan;
        private TextView ds_10_yuan;

        /**
         * Opens the dialog for entering a custom amount.
         */
        private TextView ds_none_yuan;
    }
}
