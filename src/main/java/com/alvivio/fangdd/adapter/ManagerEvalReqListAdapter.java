/*
 * Binds a list of EvalRequest records to rows of a list view. getView inflates the row layout only
 * when the list view offers no recycled row, caches the row's child views in a ViewHolder kept as
 * the row's tag, and on later calls reuses that holder. Each call then copies the request at that
 * position into the cached views, with background, title colour and state text chosen by the
 * request's state.
 */
package com.alvivio.fangdd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvivio.fangdd.R;
import com.alvivio.fangdd.model.EvalRequest;
import com.alvivio.fangdd.util.AnimateFirstDisplayListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class ManagerEvalReqListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * The caller's own list, not a copy, so getCount and getView read its current contents each
     * time.
     */
    private List<EvalRequest> list;
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

    public ManagerEvalReqListAdapter(Context context, List<EvalRequest> alist) {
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
        // The id is just the position, so it changes whenever items are added, removed or
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means no recycled row is available, so inflation and the findViewById
        // lookups happen once here instead of on every bind.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.evalreq_manager_item, parent, false);
            holder = new ViewHolder();
            holder.layout = (LinearLayout) convertView.findViewById(R.id.container);
            holder.iv_delimg = (ImageView) convertView.findViewById(R.id.del_action);
            holder.tv_loupanname = (TextView) convertView.findViewById(R.id.loupan_name);
            holder.tv_createtime = (TextView) convertView.findViewById(R.id.createtime);
            holder.tv_huxing = (TextView) convertView.findViewById(R.id.huxing);
            holder.tv_priceseg = (TextView) convertView.findViewById(R.id.priceseg);
            holder.tv_peitao = (TextView) convertView.findViewById(R.id.peitao);
            holder.tv_telno = (TextView) convertView.findViewById(R.id.telno);
            holder.tv_state =(TextView) convertView.findViewById(R.id.state);
            holder.tv_username =(TextView) convertView.findViewById(R.id.username);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tv_huxing.setText(list.get(position).getIntent_huxing());
        holder.tv_createtime.setText(list.get(position).getCreatetime_str());
        holder.tv_username.setText(list.get(position).getUsername());
        holder.tv_loupanname.setText(list.get(position).getLoupanname());
        // getState is compared without a null check, so each request needs a state. Both branches
        // set the background, title colour and state text, because a recycled row may still carry
        // the other branch's styling. Rows in the 已发布 state also append the confirm date after the
        // bracketed state, e.g. state X and date D show as 【X】D.
        if(list.get(position).getState().equals("已发布")){
        	holder.layout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.menu_round_rectangle_bg2));
        	holder.tv_loupanname.setTextColor(context.getResources().getColor(R.color.divider));
        	holder.tv_state.setText("【"+list.get(position).getState()+"】"+list.get(position).getConfirm_date_str());
        }else{
        	holder.layout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.menu_round_rectangle_bg));
        	holder.tv_state.setText("【"+list.get(position).getState()+"】");
        	holder.tv_loupanname.setTextColor(context.getResources().getColor(R.color.black));
        }
        
        holder.tv_priceseg.setText(list.get(position).getPrice_seg());
        holder.tv_peitao.setText(list.get(position).getFocus_desc());
        holder.tv_telno.setText(list.get(position).getTelno());
        // Stored as a string in the holder so the id stays with the row's views; it is overwritten
        // on each bind.
        holder.reqid =list.get(position).getId()+"";
        // Hidden on every bind, so rows from this adapter never show the delete icon.
        holder.iv_delimg.setVisibility(View.GONE);

        return convertView;
    }


    private static class ViewHolder {
        LinearLayout layout;
    	TextView tv_loupanname;
        TextView tv_createtime;
        TextView tv_huxing ;
        TextView tv_priceseg;
        TextView tv_peitao;
        TextView tv_telno;
        TextView tv_state;
        TextView tv_username;
        ImageView iv_delimg;
        String reqid;

    }


}
