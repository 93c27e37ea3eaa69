/*
 * Binds a list of KanFangRequest records to rows of a list view. getView inflates the row layout
 * only when no recycled row is passed in, caches its child views in a ViewHolder stored as the
 * row's tag, and on every call fills those views from the request at that position. The
 * guwen_layout section is hidden on each bind, and the cached tv_guwenname view is never filled.
 */
package com.alvivio.fangdd.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvivio.fangdd.R;
import com.alvivio.fangdd.model.KanFangRequest;
import com.alvivio.fangdd.util.AnimateFirstDisplayListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class ManagerKanfangListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * The caller's own list rather than a copy; getCount and getView read it each time.
     */
    private List<KanFangRequest> list;
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

    public ManagerKanfangListAdapter(Context context, List<KanFangRequest> alist) {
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
        // Position doubles as the id, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflation and view lookups run only for a new row; a recycled row already carries its
        // holder as its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.manager_kanfang_item, parent, false);
            holder = new ViewHolder();
            holder.tv_loupanname = (TextView) convertView.findViewById(R.id.loupan_name);
            holder.tv_date = (TextView) convertView.findViewById(R.id.date);
            holder.tv_beizhu = (TextView) convertView.findViewById(R.id.beizhu);
            holder.tv_time = (TextView) convertView.findViewById(R.id.time);
            holder.tv_telno = (TextView) convertView.findViewById(R.id.telno);
            holder.tv_state =(TextView) convertView.findViewById(R.id.state);
            holder.tv_username =(TextView) convertView.findViewById(R.id.username);
            holder.tv_guwenname =(TextView) convertView.findViewById(R.id.guwen_name);
            holder.tv_usersex =(TextView) convertView.findViewById(R.id.usersex);
            holder.guwen_layout = (RelativeLayout) convertView.findViewById(R.id.guwen_layout);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        KanFangRequest req = list.get(position);
        // Hidden on every bind, so the section stays hidden even in a recycled row.
        holder.guwen_layout.setVisibility(View.GONE);
        // A null or empty memo becomes an empty string, so a recycled row never keeps the previous
        // request's memo.
        holder.tv_beizhu.setText(TextUtils.isEmpty(req.getMemo()) ? "" : req.getMemo());
        holder.tv_username.setText(req.getUsername());
        holder.tv_loupanname.setText(req.getLoupanname());
        holder.tv_telno.setText(req.getTelno());
        // The state is wrapped in 【】 brackets, e.g. state X shows as 【X】.
        holder.tv_state.setText("【"+req.getState()+"】");
        holder.tv_date.setText(req.getYue_date());
        holder.tv_time.setText(req.getYue_time());
        holder.tv_usersex.setText(req.getSex());
        // Kept as a string in the holder and replaced on each bind.
        holder.reqid =req.getId()+"";
        return convertView;
    }


    private static class ViewHolder {
        TextView tv_loupanname ;
        TextView tv_date;
        TextView tv_time;
        TextView tv_guwenname;
        TextView tv_beizhu;
        TextView tv_telno;
        TextView tv_state;
        TextView tv_username;
        TextView tv_usersex;
        RelativeLayout guwen_layout;
        String reqid;

    }

}
