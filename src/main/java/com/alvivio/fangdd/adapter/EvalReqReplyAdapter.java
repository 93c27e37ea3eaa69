/*
 * Shows EvalResponse rows as list items in one of two modes fixed at construction: mode 1 lets the
 * user write or delete a reply, and mode 2 opens a person's detail screen. getView reuses item
 * views through a ViewHolder, fills the text fields and loads the user image with options built
 * once in the constructor. It then sets click listeners that read the ids stored in the holder.
 * Deleting goes from a confirmation dialog to ExecuteDelTask, which builds the DAO lazily on the
 * UI thread and deletes by response id in the background. Only on success does it remove the row
 * from the caller's list and refresh.
 */
package com.alvivio.fangdd.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvivio.fangdd.Constants;
import com.alvivio.fangdd.FangApplication;
import com.alvivio.fangdd.R;
import com.alvivio.fangdd.activity.EvalPersonActivity;
import com.alvivio.fangdd.activity.GuWenEvalQiangDanDetalActivity;
import com.alvivio.fangdd.dialog.CustomProgress;
import com.alvivio.fangdd.model.EvalResponse;
import com.alvivio.fangdd.model.EvalResponseDaoImpl;
import com.alvivio.fangdd.util.AnimateFirstDisplayListener;
import com.alvivio.fangdd.util.DateFormatHelp;
import com.alvivio.fangdd.util.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.sql.SQLException;
import java.util.List;

public class EvalReqReplyAdapter extends BaseAdapter {

    private Context context;
    private List<EvalResponse> list;
    private LayoutInflater inflater;
    private Integer itype; //1 为写回复（可删除），2 为查看估价人
    /**
     * Null until the first delete; ExecuteDelTask.onPreExecute creates it and later deletes reuse
     * it.
     */
    private EvalResponseDaoImpl evalrespImpl;
    /**
     * Shared by every delete task of this adapter: created on the first delete, then shown again
     * for later ones.
     */
    private CustomProgress progDialog ;
    private DisplayImageOptions options;
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();


    public EvalReqReplyAdapter(Context context, List<EvalResponse> alist, Integer itype) {
        this.context = context;
        this.list = alist;
        this.inflater = LayoutInflater.from(context);
        this.itype = itype;
        // Built once and reused for every row: a placeholder while loading, separate images for an
        // empty URI and a failed load, and caching in memory and on disk.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.house_defaultpic)
                .showImageForEmptyUri(R.drawable.ic_empty)
                .showImageOnFail(R.drawable.ic_error)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer())
                .build();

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
        // The id is just the position, so it changes for later rows whenever a row is removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        View view = convertView;
        // Inflate and look up child views only for a new row; a recycled row gets its holder back
        // from the view's tag, so the lookups run once per view.
        if (convertView == null) {
            //inflates the item layout and puts it into our view
            view = inflater.inflate(R.layout.evalreqreply_guwen_item, parent, false);

            holder = new ViewHolder();

            holder.iv_userimg = (ImageView) view.findViewById(R.id.userimage);
            holder.tv_loupanname = (TextView) view.findViewById(R.id.loupan_name);
            holder.tv_createtime = (TextView) view.findViewById(R.id.createtime);
            holder.tv_huxing = (TextView) view.findViewById(R.id.huxing);
            holder.tv_priceseg = (TextView) view.findViewById(R.id.priceseg);
            holder.tv_peitao = (TextView) view.findViewById(R.id.peitao);
            holder.tv_username = (TextView) view.findViewById(R.id.username);
            holder.tv_stateprompt = (TextView) view.findViewById(R.id.resp_propmt);
            holder.tv_replywrite = (TextView) view.findViewById(R.id.write_reply);
            holder.iv_delaction = (ImageView) view.findViewById(R.id.del_action);
            holder.tv_line = (TextView) view.findViewById(R.id.action_line);
            holder.layout_container = (LinearLayout) view.findViewById(R.id.container);

            //stores the ViewHolder in the view
            view.setTag(holder);

        } else
            holder = (ViewHolder) view.getTag();

        // Every field is set on each call because a recycled view still shows the previous row's
        // values.
        holder.tv_huxing.setText(list.get(position).getHuxing());
        holder.tv_createtime.setText(list.get(position).getCreatedate_str());
        holder.tv_username.setText(list.get(position).getUsername());
        holder.tv_loupanname.setText(list.get(position).getLoupanname());
        holder.tv_priceseg.setText(list.get(position).getPrice_seg());
        holder.tv_peitao.setText(list.get(position).getPeitao());
        // Modes 1 and 2 both overwrite this prompt below, so it only stays for any other mode
        // value.
        holder.tv_stateprompt.setText(list.get(position).getPromptstr());
        // Kept in the holder for the click listeners set below.
        holder.reqid = list.get(position).getReqid();
        holder.respid = list.get(position).getId();
        holder.guwenid = list.get(position).getUserid();

        ImageLoader.getInstance().displayImage(list.get(position).getUserimage_url(), holder.iv_userimg, options, animateFirstListener);

        // Mode 1 shows the write and delete controls and turns the prompt into a countdown to the
        // reply deadline.
        if (itype == 1) {
            holder.tv_line.setVisibility(View.VISIBLE);
            holder.tv_replywrite.setVisibility(View.VISIBLE);
            holder.iv_delaction.setVisibility(View.VISIBLE);
            // Time left = creation time + timeout days in milliseconds − now; for example, with a
            // 3-day timeout and a response created 2 days ago, rest = 86,400,000 ms.
            long rest = list.get(position).getCreatedate() + (
                    Constants.MAX_RESPONSE_TIMEOUT_DAYS * 24 * 60 * 60 * 1000
            ) - System.currentTimeMillis();

            holder.tv_stateprompt.setText(StringUtils.calcRestDaysandHours(rest));
            // Green while time remains; exactly zero or negative counts as expired and turns red.
            if (rest > 0l) {
                holder.tv_stateprompt.setTextColor(Color.parseColor("#008400"));
            } else {
                holder.tv_stateprompt.setTextColor(Color.parseColor("#ff0000"));
            }

        } else if (itype == 2) {
            // Final copy so the anonymous listener can reach the holder; the ids are read when the
            // click happens.
            final ViewHolder holder1 = holder;
            holder.layout_container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent qiangdan_intent = new Intent(context, EvalPersonActivity.class);
                    // The request id goes out as a String extra, the name as a CharSequence and
                    // the advisor id as an Integer, so the receiving activity must read each with
                    // the matching type.
                    qiangdan_intent.putExtra("EvalPerson_ID", String.valueOf(holder1.reqid));
                    qiangdan_intent.putExtra("EvalPerson_name", (holder1.tv_loupanname).getText());
                    qiangdan_intent.putExtra("EvalPerson_GuWenID", holder1.guwenid);
                    context.startActivity(qiangdan_intent);
                }
            });
            // Mode 2 hides the write and delete controls, so their listeners below cannot be
            // reached.
            holder.tv_line.setVisibility(View.GONE);
            holder.tv_replywrite.setVisibility(View.GONE);
            holder.iv_delaction.setVisibility(View.GONE);
            // A null reply date clears the prompt, so a recycled view does not show another row's
            // time.
            if (list.get(position).getReplydate() != null) {
                holder.tv_stateprompt.setText(StringUtils.toStringTime(list.get(position).getReplydate(), DateFormatHelp.DATETIME_FORMAT));
            } else {
                holder.tv_stateprompt.setText("");
            }
        }
        final ViewHolder holder1 = holder;

        // Set in every mode and on each bind, so it always refers to the holder's current reqid.
        holder.tv_replywrite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent guwenevalreplyinfo_intent = new Intent(context, GuWenEvalQiangDanDetalActivity.class);
                // Here the request id is passed as an Integer extra, not as a String as in mode 2.
                guwenevalreplyinfo_intent.putExtra("GuWenEvalQiangDanDetal_ID", holder1.reqid);
                context.startActivity(guwenevalreplyinfo_intent);
            }
        });
        holder.iv_delaction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inflated with no parent because the dialog supplies its own container.
                View dialogView = LayoutInflater.from(context).inflate(R.layout.alertdialog_custom, null);

                TextView textView = (TextView) dialogView.findViewById(R.id.message);
                textView.setText("你确定要删除吗,删除后你已写内容将永久删除且按照平台规则进行惩罚！");
                new AlertDialog.Builder(context).setTitle("提示").setView(dialogView).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Passes the response id to delete first and the row position second;
                        // ExecuteDelTask reads them in that order.
                        new ExecuteDelTask().execute(holder1.respid, position);
                    }
                }).setNegativeButton("取消", null).show();
            }
        });

        return view;
    }


    /**
     * Caches the child views and ids of one inflated row; it is stored as the row view's tag.
     */
    private static class ViewHolder {
        ImageView iv_userimg;
        ImageView iv_delaction;
        TextView tv_createtime;
        TextView tv_loupanname;
        TextView tv_huxing;
        TextView tv_peitao;
        TextView tv_username;
        TextView tv_priceseg;
        TextView tv_stateprompt;
        TextView tv_replywrite;
        TextView tv_line;
        LinearLayout layout_container;
        Integer reqid;
        Integer guwenid;
        Integer respid;
    }


    /**
     * Takes the response id in params[0] and the list position in params[1], and returns whether
     * the delete succeeded.
     */
    private class ExecuteDelTask extends AsyncTask<Integer, Void, Boolean> {
        int del_pos;

        @Override
        protected Boolean doInBackground(Integer... params) {
            try {
                // The position is stored before anything can fail; onPostExecute only uses it when
                // the result is true.
                del_pos = params[1];
                // The DAO is still null if its construction in onPreExecute threw, so the task
                // reports failure without touching the database.
                if (evalrespImpl == null)
                    return false;
                evalrespImpl.deleteById(params[0]);
            } catch (SQLException e) {
                e.printStackTrace();
                return false;
            }
            // Only a delete that went through removes the row from the list.
            return true;
        }

        @Override
        protected void onPreExecute() {
            // Reuses the dialog made by an earlier delete instead of creating one per task.
            if (progDialog == null) {
                progDialog = CustomProgress.show(context, "操作中...", true, null);
            }
            progDialog.show();
            try {
                // Built on the UI thread before doInBackground runs; a construction failure is
                // only logged and leaves the field null.
                if (evalrespImpl == null) {
                    evalrespImpl = new EvalResponseDaoImpl(FangApplication.CONNECTION_SOURCE, EvalResponse.class);
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }

        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            // Dismissed whatever the result, so the user is not left with a spinner after a
            // failure.
            if (progDialog != null && progDialog.isShowing()) {
                progDialog.dismiss();
            }
            if (aBoolean) {
               // Runs on the UI thread, so changing the list and notifying the view happen
               // together.
               list.remove(del_pos);
                notifyDataSetChanged();
            }
        }
    }

}
