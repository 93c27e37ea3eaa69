/*
 * Shows a list of evaluation requests, one row per EvalReq4GuwenUtil, with no click handlers set
 * here. getView recycles rows through a ViewHolder, copies each field onto the row and loads the
 * user image with the application-wide image options and listener. The button text shows the
 * configured maximum number of responses minus the responses already taken; if the maximum were 5
 * and 2 were taken, it shows 3.
 */
package com.alvivio.fangdd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvivio.fangdd.Constants;
import com.alvivio.fangdd.FangApplication;
import com.alvivio.fangdd.R;
import com.alvivio.fangdd.modelutil.EvalReq4GuwenUtil;
import com.alvivio.fangdd.util.AnimateFirstDisplayListener;
import com.alvivio.fangdd.view.MyCircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class GuWenEvalQiangDanListAdapter extends BaseAdapter {

    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    private Context context;
    private List<EvalReq4GuwenUtil> list;
    private LayoutInflater inflater;

    public GuWenEvalQiangDanListAdapter(Context context, List<EvalReq4GuwenUtil> alist) {
        this.context = context;
        this.list = alist;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position in the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        View view = convertView;
        // Inflate and look up child views only for a new row; recycled rows reuse the holder kept
        // in the view's tag.
        if (convertView == null) {
            //inflates the item layout and puts it into our view
            view = inflater.inflate(R.layout.guwen_qiangdanlist_item, parent, false);

            holder = new ViewHolder();

            holder.iv_usericon = (MyCircleImageView) view.findViewById(R.id.user_icon);
            holder.tv_loupanname = (TextView) view.findViewById(R.id.loupan_name);
            holder.tv_createtime = (TextView) view.findViewById(R.id.createtime);
            holder.tv_huxing = (TextView) view.findViewById(R.id.huxing);
            holder.tv_priceseg = (TextView) view.findViewById(R.id.priceseg);
            holder.tv_peitao = (TextView) view.findViewById(R.id.peitao);
            holder.tv_state = (TextView) view.findViewById(R.id.state);
            holder.tv_username = (TextView) view.findViewById(R.id.username);
            holder.tv_viewbutton = (TextView) view.findViewById(R.id.view_action);
            //stores the ViewHolder in the view
            view.setTag(holder);

        } else
            holder = (ViewHolder) view.getTag();

        // All fields are set on every call so a recycled view never keeps another row's text.
        holder.tv_huxing.setText(list.get(position).getHuxing());
        holder.tv_createtime.setText(list.get(position).getConfirmdate_str());
        holder.tv_username.setText(list.get(position).getUsername());
        holder.tv_loupanname.setText(list.get(position).getLoupanname());
        holder.tv_priceseg.setText(list.get(position).getPrice_seg());
        holder.tv_peitao.setText(list.get(position).getFocusdesc());
        // The state is wrapped in corner brackets; a state S shows as 【S】.
        holder.tv_state.setText("【"+list.get(position).getQiangdan_state()+"】");
        // Kept as a String in the holder.
        holder.reqid = String.valueOf(list.get(position).getReqid());
        // remaining response slots
        holder.tv_viewbutton.setText(String.valueOf(Constants.MAX_RESPONSE_NUMBER_EVALREQ-list.get(position).getQiangdan_num()));
        // Loads with the options and listener held by FangApplication, not with options kept in
        // this adapter.
        ImageLoader.getInstance().displayImage(list.get(position).getUserimage_url(), holder.iv_usericon, FangApplication.options, FangApplication.animateFirstListener);

        return view;
    }


    private static class ViewHolder {
        MyCircleImageView iv_usericon;
        TextView tv_createtime;
        TextView tv_state;
        TextView tv_loupanname;
        TextView tv_huxing;
        TextView tv_peitao;
        TextView tv_username;
        TextView tv_priceseg;
        TextView tv_viewbutton;
        String reqid;
    }


}
