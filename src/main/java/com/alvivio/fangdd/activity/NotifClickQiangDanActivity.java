/*
 * Shows one evaluation request, looked up by the ID in the launching intent, and lets the current
 * user try to claim it. onCreate reads the ID and starts GetEvalInfoAsy, which loads the record
 * from the local database and fills the header views. When the ISADLE extra equals
 * Constants.MAX_RESPONSE_NUMBER_EVALREQ, onCreate also hides the claim button and starts
 * GetGuWenInfoAsy to list the existing claimers. The claim button runs QiangDanAsy. On success it
 * either returns a result to the caller or shows a dialog leading onward; on failure it reloads
 * the claimer list. The three tasks share the lazily built DAO, the reqid field and the gwdans
 * list that GuWenInfoAdapter reads.
 */
package com.alvivio.fangdd.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alvivio.fangdd.Constants;
import com.alvivio.fangdd.FangApplication;
import com.alvivio.fangdd.R;
import com.alvivio.fangdd.dialog.CustomProgress;
import com.alvivio.fangdd.manager.AppSharePrefManager;
import com.alvivio.fangdd.model.EvalRequest;
import com.alvivio.fangdd.model.EvalRequestDaoImpl;
import com.alvivio.fangdd.modelutil.MyEvalReqQiangdan;
import com.alvivio.fangdd.view.MyCircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class NotifClickQiangDanActivity extends Activity {
    /**
     * Intent extra keys: the request ID read in onCreate and written back on success, the building
     * name returned to the caller, and the boolean start mode that chooses between returning a
     * result and showing the dialog.
     */
    public static final String NotifClickQiangDan_ID = "NotifClickQiangDan_ID";
    public static final String NotifClickQiangDan_LoupanName = "NotifClickQiangDan_LoupanName";
    public static final String NotifClickQiangDan_StartMode = "NotifClickQiangDan_StartMode";
    /**
     * Extra holding a count that onCreate compares with Constants.MAX_RESPONSE_NUMBER_EVALREQ; a
     * missing extra reads as 0.
     */
    public static final String ISADLE = "ISADLE";


    private TextView dan_number;
    private TextView huxing;
    private TextView peitao;
    private TextView title;
    private TextView show_introduce;
    private TextView sub_title;
    private TextView priceseg;
    private TextView telno;
    private LinearLayout show;
    private ListView listView;
    private ImageButton but_go;
    private GuWenInfoAdapter adapter;
    private int reqid;
    private CustomProgress progDialog;
    private EvalRequest mEvalRequest;
    private EvalRequestDaoImpl mEvalRequestDaoImpl;
    /**
     * Backing list of GuWenInfoAdapter; it is only replaced in GetGuWenInfoAsy.onPostExecute on
     * the UI thread, right before the adapter is notified.
     */
    private List<MyEvalReqQiangdan> gwdans = new ArrayList<MyEvalReqQiangdan>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_qiangdan);
        initView();
        // A missing extra gives 0, which is then queried like any other ID.
        reqid = getIntent().getIntExtra(NotifClickQiangDan_ID, 0);

        // execute calls onPreExecute synchronously on this thread, so the DAO is created here
        // before GetGuWenInfoAsy below needs it.
        new GetEvalInfoAsy().execute(reqid);

        int currGwNum = getIntent().getIntExtra(ISADLE, 0);
        // At the limit the request can no longer be claimed, so the claim button is hidden and the
        // claimer list is loaded instead.
        if(currGwNum == Constants.MAX_RESPONSE_NUMBER_EVALREQ) {
            but_go.setVisibility(View.INVISIBLE);
            new GetGuWenInfoAsy().execute();
        }

    }


    private void initView() {
        title = $(R.id.title);
        sub_title = $(R.id.sub_title);
        dan_number = $(R.id.dan_number);
        priceseg = $(R.id.priceseg);
        huxing = $(R.id.huxing);
        peitao = $(R.id.peitao);
        show = $(R.id.show);
        // The claimer section stays hidden until GetGuWenInfoAsy finds at least one row.
        show.setVisibility(View.GONE);
        show_introduce = $(R.id.show_introduce);
        listView = $(R.id.list);
        but_go = $(R.id.but_go);
        adapter = new GuWenInfoAdapter();
        listView.setAdapter(adapter);
    }

    /**
     * Generic findViewById wrapper; the cast is unchecked, so assigning to the wrong view type
     * fails with ClassCastException at the call site.
     */
    public <T> T $(int viewID) {
        return (T) findViewById(viewID);
    }

    /**
     * Must only run after mEvalRequest is loaded; GetEvalInfoAsy calls it only when the query
     * returned a record.
     */
    private void initData() {
        title.setText(mEvalRequest.getLoupanname());
        sub_title.setText(mEvalRequest.getUsername() + "的求评测");
        peitao.setText(mEvalRequest.getFocus_desc());
        huxing.setText(mEvalRequest.getIntent_huxing());
        priceseg.setText(mEvalRequest.getPrice_seg());
        dan_number.setText(getDingDanNum(reqid));
    }

    /**
     * Builds the displayed order number: "EVAL" plus the ID left-padded with zeros to 8
     * characters. For example, 123 has 3 characters, so 5 zeros are added, giving "EVAL00000123".
     * An ID longer than 8 characters makes n negative, so no zeros are added.
     */
    private String getDingDanNum(int reqid) {
        StringBuffer sb = new StringBuffer();
        sb.append("EVAL");
        int n = 8 - String.valueOf(reqid).getBytes().length;
        for (int i = 0; i < n; i++) {
            sb.append("0");
        }
        sb.append(reqid);
        return sb.toString();
    }

    /**
     * Dispatches the back and claim buttons by view ID; any other ID is ignored.
     */
    public void click(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                returnMode();
                break;
            case R.id.but_go:
                new QiangDanAsy().execute();
                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the break key is consumed here; every other key keeps the default handling, and
        // that result is returned.
        boolean flag = true;
        if (keyCode == KeyEvent.KEYCODE_BREAK) {
            returnMode();
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    /**
     * Hands the launching intent back unchanged with RESULT_CANCELED, so the caller can tell that
     * no claim was made.
     */
    private void returnMode() {
        Intent intent = getIntent();
        setResult(RESULT_CANCELED, intent);
        finish();
    }

    //声明一个异步获得评测对象的线程类
    private class GetEvalInfoAsy extends AsyncTask<Integer, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Integer... params) {
            try {
                // An SQLException is only printed; mEvalRequest then stays null and the task
                // reports false.
                mEvalRequest = mEvalRequestDaoImpl.queryForId(params[0]);
            } catch (SQLException e) {
                e.printStackTrace();
            }
            return mEvalRequest != null ? true : false;
        }

        @Override
        protected void onPreExecute() {
            // The progress dialog is built once and reused on later runs.
            if (progDialog == null) {
                progDialog = CustomProgress.show(NotifClickQiangDanActivity.this, "加载中...", true, null);
            }
            progDialog.show();

            if (mEvalRequestDaoImpl == null) {
                try {
                    mEvalRequestDaoImpl = new EvalRequestDaoImpl(FangApplication.CONNECTION_SOURCE, EvalRequest.class);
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

            // On failure the header views are left unfilled; only the progress dialog is closed.
            if (aBoolean) {
                initData();
            }
        }
    }

    private class GetGuWenInfoAsy extends AsyncTask<Integer, Void, Boolean> {

        /**
         * Filled on the background thread and copied into gwdans only in onPostExecute, so the
         * adapter's list changes on the UI thread.
         */
        List<MyEvalReqQiangdan> temps;

        @Override
        protected Boolean doInBackground(Integer... params) {
            // Reads the reqid field rather than params, so this task is started with no arguments.
            temps = mEvalRequestDaoImpl.getMyEvalReqQiangdan(reqid);
            return temps.size() >0 ? true : false;
        }

        @Override
        protected void onPreExecute() {
            if (mEvalRequestDaoImpl == null) {
                try {
                    mEvalRequestDaoImpl = new EvalRequestDaoImpl(FangApplication.CONNECTION_SOURCE, EvalRequest.class);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            // An empty result leaves the previous list and the section's visibility as they were.
            if(aBoolean) {
                gwdans.clear();
                gwdans.addAll(temps);
                show.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
            }
        }
    }

    private class QiangDanAsy extends AsyncTask<Integer, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Integer... params) {
            // Records a claim for the last logged-in user, passing the response limit; the DAO's
            // boolean result picks the branch taken in onPostExecute.
            return mEvalRequestDaoImpl.writeEvalResp(reqid, AppSharePrefManager.getInstance(NotifClickQiangDanActivity.this).getLastest_login_id(),Constants.MAX_RESPONSE_NUMBER_EVALREQ);
        }

        @Override
        protected void onPreExecute() {
            if (mEvalRequestDaoImpl == null) {
                try {
                    mEvalRequestDaoImpl = new EvalRequestDaoImpl(FangApplication.CONNECTION_SOURCE, EvalRequest.class);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            // The button is hidden whether or not the claim succeeded, so the same claim cannot be
            // sent twice.
            but_go.setVisibility(View.INVISIBLE);
            if (aBoolean) {
                boolean ss = getIntent().getBooleanExtra(NotifClickQiangDan_StartMode, false);
                // mEvalRequest is only set by GetEvalInfoAsy; without its record the building name
                // is left empty.
                String loupanname = mEvalRequest != null ? mEvalRequest.getLoupanname() : "";
                // Without the start mode extra (default false), the claimed ID and building name
                // go back to the caller with RESULT_OK.
                if (!ss) {
                    Intent intent = getIntent();
                    intent.putExtra(NotifClickQiangDan_ID, reqid);
                    intent.putExtra(NotifClickQiangDan_LoupanName, loupanname);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    // In start mode, a dialog offers either the main screen or the detail screen
                    // for this request; both choices finish this activity.
                    AlertDialog.Builder builder = new AlertDialog.Builder(NotifClickQiangDanActivity.this);
                    builder.setTitle("提示:");
                    builder.setMessage(
                            "您抢到 " + loupanname + " 评测啦！请在7天内回复。");
                    builder.setNegativeButton("现不写，返回",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    Intent intent = new Intent(NotifClickQiangDanActivity.this, MainActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            });
                    builder.setPositiveButton("现就写，gogo",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(NotifClickQiangDanActivity.this, GuWenEvalQiangDanDetalActivity.class);
                                    intent.putExtra("GuWenEvalQiangDanDetal_ID", reqid);
                                    startActivity(intent);
                                    finish();
                                }
                            });
                    AlertDialog alertdialog = builder.create();
                    alertdialog.show();
                }
            } else {
                // A failed claim sets the list activity's static flag and reloads the claimer list
                // shown on this screen.
                Toast.makeText(NotifClickQiangDanActivity.this, " 您慢啦", Toast.LENGTH_SHORT).show();
                GuWenEvalQiangDianListActivity.flag = true;
                new GetGuWenInfoAsy().execute();
            }
        }
    }

    /**
     * Binds gwdans rows to item_qiangdan_layout; each row shows a claimer's name, claim time and
     * avatar.
     */
    private class GuWenInfoAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        public GuWenInfoAdapter() {
            inflater = LayoutInflater.from(NotifClickQiangDanActivity.this);
        }

        @Override
        public int getCount() {
            return gwdans.size();
        }

        @Override
        public Object getItem(int position) {
            return gwdans.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item ID.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolper vh = null;
            // Recycled row views carry their ViewHolper in the tag, so the findViewById lookups
            // only run when a row is first inflated.
            if (convertView == null) {
                vh = new ViewHolper();
                convertView = inflater.inflate(R.layout.item_qiangdan_layout, parent, false);
                vh.user_icon = (MyCircleImageView)convertView.findViewById(R.id.user_icon);
                vh.user_name = (TextView)convertView.findViewById(R.id.user_name);
                vh.time = (TextView)convertView.findViewById(R.id.time);
                convertView.setTag(vh);
            }else {
                vh = (ViewHolper)convertView.getTag();
            }



            vh.user_name.setText(gwdans.get(position).getUsername());
            vh.time.setText(gwdans.get(position).getQiangdantime());
            // The avatar loads through the shared ImageLoader, using the application's display
            // options and first-display animation listener.
            ImageLoader.getInstance().displayImage(gwdans.get(position).getUserimage_url(), vh.user_icon, FangApplication.options, FangApplication.animateFirstListener);
            return convertView;
        }

        private class ViewHolper {
           private MyCircleImageView user_icon;
            private TextView user_name;
            private TextView time;
        }
    }

}
