/*
 * Lists saved evaluation requests, one row each, and lets the user delete a row after confirming
 * in a dialog. The delete icon's handler captures the row's id and position and starts
 * ExecuteDelTask. The task shows a progress dialog and creates the DAO on the UI thread, deletes
 * by id in the background, then on success removes that position from the list and refreshes. The
 * constructor keeps the caller's list object, so removals also show up in the caller's list.
 */
package com.alvivio.fangdd.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvivio.fangdd.FangApplication;
import com.alvivio.fangdd.R;
import com.alvivio.fangdd.dialog.CustomProgress;
import com.alvivio.fangdd.model.EvalRequest;
import com.alvivio.fangdd.model.EvalRequestDaoImpl;
import com.alvivio.fangdd.util.AnimateFirstDisplayListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.sql.SQLException;
import java.util.List;

public class EvalReqManagerAdapter extends BaseAdapter {
    private Context context;
    private List<EvalRequest> list;
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    /**
     * Shared by every delete task; created by the first one.
     */
    private CustomProgress progDialog;
    /**
     * Built by the first task's onPreExecute and kept for later deletes.
     */
    private EvalRequestDaoImpl evalreqImpl;

    public EvalReqManagerAdapter(Context context, List<EvalRequest> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    private LayoutInflater inflater;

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

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.evalreq_manager_item, parent, false);
            holder = new ViewHolder();
            holder.iv_delimg = (ImageView) convertView.findViewById(R.id.del_action);
            holder.tv_loupanname = (TextView) convertView.findViewById(R.id.loupan_name);
            holder.tv_createtime = (TextView) convertView.findViewById(R.id.createtime);
            holder.tv_huxing = (TextView) convertView.findViewById(R.id.huxing);
            holder.tv_priceseg = (TextView) convertView.findViewById(R.id.priceseg);
            holder.tv_peitao = (TextView) convertView.findViewById(R.id.peitao);
            holder.tv_telno = (TextView) convertView.findViewById(R.id.telno);
            holder.tv_state = (TextView) convertView.findViewById(R.id.state);
            holder.tv_username = (TextView) convertView.findViewById(R.id.username);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        holder.tv_huxing.setText(list.get(position).getIntent_huxing());
        holder.tv_createtime.setText(list.get(position).getCreatetime_str());
        holder.tv_username.setText(list.get(position).getUsername());
        holder.tv_loupanname.setText(list.get(position).getLoupanname());
        holder.tv_priceseg.setText(list.get(position).getPrice_seg());
        holder.tv_peitao.setText(list.get(position).getFocus_desc());
        holder.tv_telno.setText(list.get(position).getTelno());
        // The state text is wrapped in corner brackets.
        holder.tv_state.setText("【" + list.get(position).getNextState() + "】");

        // The record id is kept on the holder as a string so the click handler can read it back.
        holder.reqid = String.valueOf(list.get(position).getId());

        // A final copy so the anonymous listener can refer to the holder.
        final ViewHolder holder1 = holder;

        // The listener is replaced on every bind, so a recycled row deletes the record it now
        // shows.
        holder.iv_delimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View dialogView = LayoutInflater.from(context).inflate(R.layout.alertdialog_custom, null);
                TextView message = (TextView) dialogView.findViewById(R.id.message);
                message.setText("你确定要删除吗,删除后所有申请和已回复的内容将永久删除且不能恢复！");

                new AlertDialog.Builder(context, R.style.kfqAppThemeDialog).setTitle("提示").
                        setView(dialogView).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Passes the id and this bind's adapter position; onPostExecute removes
                        // that index on success.
                        new ExecuteDelTask().execute(Integer.valueOf(holder1.reqid),position);
                    }
                }).
                        setNegativeButton("取消", null).show();
            }
        });
        return convertView;
    }

    private static class ViewHolder {
        ImageView iv_delimg;
        TextView tv_username;
        TextView tv_loupanname;
        TextView tv_createtime;
        TextView tv_huxing;
        TextView tv_priceseg;
        TextView tv_peitao;
        TextView tv_telno;
        TextView tv_state;
        String reqid;
    }

    /**
     * The Integer params are (record id, list position). The Boolean result tells onPostExecute
     * whether to drop the row.
     */
    private class ExecuteDelTask extends AsyncTask<Integer,Void,Boolean> {
        int del_pos;
        @Override
        protected Boolean doInBackground(Integer... params) {
            try {
                // The position is stored before any early return; it is read only when the result
                // is true.
                del_pos = params[1];
                if (evalreqImpl == null)
                    return false;
                evalreqImpl.deleteById(params[0]);
            } catch (SQLException e) {
                e.printStackTrace();
                return false;
            }
            return true;
        }

        @Override
        protected void onPreExecute() {
            // The progress dialog is created once and shown again for later deletes.
            if (progDialog == null)
                progDialog = CustomProgress.show(context, "操作中...", true, null);
            progDialog.show();

            try {
                // The DAO is built once, on the UI thread, before doInBackground uses it. If
                // construction fails, it stays null and the background delete reports failure.
                if (evalreqImpl == null) {
                    evalreqImpl = new EvalRequestDaoImpl(FangApplication.CONNECTION_SOURCE, EvalRequest.class);
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            // Dismissed after success and failure alike.
            if (progDialog != null && progDialog.isShowing())
                progDialog.dismiss();
            if(aBoolean){
                // Removes by index from the shared list, then notifies the ListView so it rebinds
                // its rows.
                EvalReqManagerAdapter.this.list.remove(del_pos);
                EvalReqManagerAdapter.this.notifyDataSetChanged();
            }

        }
    }

}
