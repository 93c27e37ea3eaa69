/*
 * Lists KanFangRequest records with user, name, date, time, phone number, sex, memo and state, and
 * lets the user delete one. getView recycles rows through a ViewHolder and gives each row a delete
 * button that opens a confirmation dialog. Confirming starts ExecuteDelTask with the request id
 * and the row position. The task shows a shared progress dialog, creates the DAO on the UI thread
 * and deletes by id in the background. On success it removes the row from the caller's list and
 * refreshes the view.
 */
package com.alvivio.fangdd.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvivio.fangdd.FangApplication;
import com.alvivio.fangdd.R;
import com.alvivio.fangdd.dialog.CustomProgress;
import com.alvivio.fangdd.model.KanFangRequest;
import com.alvivio.fangdd.model.KanFangRequestDaoImpl;
import com.alvivio.fangdd.util.AnimateFirstDisplayListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.sql.SQLException;
import java.util.List;

public class KanfangRequestManagerAdapter extends BaseAdapter {

    private Context context;
    private List<KanFangRequest> list;
    private LayoutInflater inflater;
    /**
     * Created on the first delete and reused by later ones.
     */
    private CustomProgress progDialog;
    /**
     * Null until the first delete task's onPreExecute creates it.
     */
    private KanFangRequestDaoImpl kanfangreqImpl;
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();


    public KanfangRequestManagerAdapter(Context context, List<KanFangRequest> alist) {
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        View view = convertView;
        if (convertView == null) {
            //inflates the item layout and puts it into our view
            view = inflater.inflate(R.layout.kanfang_manager_item, parent, false);

            holder = new ViewHolder();

            holder.tv_loupanname = (TextView) view.findViewById(R.id.loupan_name);
            holder.tv_date = (TextView) view.findViewById(R.id.date);
            holder.tv_beizhu = (TextView) view.findViewById(R.id.beizhu);
            holder.tv_time = (TextView) view.findViewById(R.id.time);
            holder.tv_telno = (TextView) view.findViewById(R.id.telno);
            holder.tv_state = (TextView) view.findViewById(R.id.state);
            holder.tv_username = (TextView) view.findViewById(R.id.username);
            holder.tv_guwenname = (TextView) view.findViewById(R.id.guwen_name);
            holder.tv_usersex = (TextView) view.findViewById(R.id.usersex);
            holder.guwen_layout = (RelativeLayout) view.findViewById(R.id.guwen_layout);
            holder.del_action =  (ImageView) view.findViewById(R.id.del_action);
            //stores the ViewHolder in the view
            view.setTag(holder);

        } else
            holder = (ViewHolder) view.getTag();

        KanFangRequest kanFangRequest = list.get(position);
        // The advisor section is hidden on every bind, including for recycled views.
        holder.guwen_layout.setVisibility(View.GONE);
        // A null or empty memo shows as empty text, which also clears a recycled view's old memo.
        holder.tv_beizhu.setText(TextUtils.isEmpty(kanFangRequest.getMemo())?"":kanFangRequest.getMemo());
        holder.tv_username.setText(kanFangRequest.getUsername());
        holder.tv_loupanname.setText(kanFangRequest.getLoupanname());
        holder.tv_telno.setText(kanFangRequest.getTelno());
        // The state is wrapped in corner brackets, so state S shows as 【S】.
        holder.tv_state.setText("【"+kanFangRequest.getState()+"】");
        holder.tv_date.setText(kanFangRequest.getYue_date());
        holder.tv_time.setText(kanFangRequest.getYue_time());
        holder.tv_usersex.setText(kanFangRequest.getSex());
        // The id is stored as text and turned back into an Integer when the delete is confirmed;
        // for example, id 42 becomes "42" and then 42 again.
        holder.reqid = String.valueOf(kanFangRequest.getId());
        final ViewHolder holder1 = holder;
        // Replaced on every bind so the listener uses the current row's id and position.
        holder.del_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View dialogView = LayoutInflater.from(context).inflate(R.layout.alertdialog_custom, null);
                TextView textView = (TextView) dialogView.findViewById(R.id.message);
                textView.setText("你确定要删除吗,删除后所有申请和已回复的内容将永久删除且不能恢复！");
                // The confirmation dialog uses the kfqAppThemeDialog style; "取消" just closes it.
                new AlertDialog.Builder(context,R.style.kfqAppThemeDialog).setTitle("提示").setView(dialogView).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The id goes first and the position second, the order ExecuteDelTask
                        // reads them in.
                        new ExecuteDelTask().execute(Integer.valueOf(holder1.reqid),position);
                    }
                }).setNegativeButton("取消", null).show();
            }
        });

        return view;
    }

    private static class ViewHolder {
        ImageView del_action;
        TextView tv_state;
        TextView tv_beizhu;
        TextView tv_date;
        TextView tv_time;
        TextView tv_username;
        TextView tv_guwenname;
        TextView tv_usersex;
        TextView tv_telno;
        TextView tv_loupanname;
        RelativeLayout guwen_layout;
        String reqid;
    }


    /**
     * Takes the request id in params[0] and the list position in params[1], and returns whether
     * the delete went through.
     */
    private class ExecuteDelTask extends AsyncTask<Integer, Void, Boolean> {
        int del_pos;
        @Override
        protected Boolean doInBackground(Integer... params) {
            try {
                // The position is stored first; onPostExecute only uses it after a delete that
                // succeeded.
                del_pos=params[1];
                // Null here means DAO construction failed in onPreExecute, so the task reports
                // failure.
                if (kanfangreqImpl == null)
                    return false;
                kanfangreqImpl.deleteById(params[0]);
            } catch (SQLException e) {
                e.printStackTrace();
                return false;
            }
            // Only a delete that went through removes the row from the list.
            return true;
        }

        @Override
        protected void onPreExecute() {
            // Reuses the adapter's dialog if an earlier delete already created it.
            if (progDialog == null) {
                progDialog = CustomProgress.show(context, "操作中...", true, null);
            }
            progDialog.show();
            try {
                // Created on the UI thread before doInBackground uses it. If construction throws,
                // the DAO stays null and the delete reports failure.
                if (kanfangreqImpl == null) {
                    kanfangreqImpl = new KanFangRequestDaoImpl(FangApplication.CONNECTION_SOURCE, KanFangRequest.class);
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }

        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            // Dismissed on both success and failure.
            if (progDialog != null && progDialog.isShowing()) {
                progDialog.dismiss();
            }
            if (aBoolean) {
                // Runs on the UI thread, so the list change and the refresh happen together.
                list.remove(del_pos);
                notifyDataSetChanged();
            }

        }
    }



}
