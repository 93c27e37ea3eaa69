/*
 * Shows one viewing request passed in the intent and lets the manager confirm or reject it.
 * onCreate reads the KanFangRequest from the KANFANG_MODE extra, and initView fills the text views
 * from it. click dispatches on the view id to SetKanFangInfoAsy. That task sets the state to "已确认"
 * and updates the row for PASS, or deletes the row for NG. On success it hands the outcome to the
 * list activity and returns to it.
 */
package com.alvivio.fangdd.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvivio.fangdd.FangApplication;
import com.alvivio.fangdd.R;
import com.alvivio.fangdd.model.KanFangRequest;
import com.alvivio.fangdd.model.KanFangRequestDaoImpl;

import java.sql.SQLException;

public class ManagerKanfangPassActivity extends Activity {
    public static final String  KANFANG_MODE="Kanfang_Mode";

    /**
     * Created lazily in SetKanFangInfoAsy.onPreExecute.
     */
    private KanFangRequestDaoImpl kanfangreqImpl;

    private KanFangRequest kanFangReq;
    private TextView loupan_name;
    private TextView username;
    private TextView telno;
    private TextView date;
    private TextView time;
    private TextView beizhu;
    private TextView usersex;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_manager_kanfang_pass);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.actionbar_custom_view_right);
        setWindowTitle();
        // kanFangReq must be set before initView, which reads it.
        kanFangReq = (KanFangRequest)getIntent().getSerializableExtra(KANFANG_MODE);
        initView();

    }


    private void initView(){
        loupan_name =(TextView)$(R.id.loupan_name);
        username =(TextView)$(R.id.username);
        usersex =(TextView)$(R.id.usersex);
        telno =(TextView)$(R.id.telno);
        date =(TextView)$(R.id.date);
        time=(TextView)$(R.id.time);
        beizhu=(TextView)$(R.id.beizhu);

        loupan_name.setText(kanFangReq.getLoupanname());
        username.setText(kanFangReq.getUsername());
        usersex.setText(kanFangReq.getSex());
        telno.setText(kanFangReq.getTelno());
        date.setText(kanFangReq.getYue_date());
        time.setText(kanFangReq.getYue_time());
        // An empty memo is shown as an empty string.
        beizhu.setText(TextUtils.isEmpty(kanFangReq.getMemo()) ? "" : kanFangReq.getMemo());

    }

    /**
     * Generic lookup whose result type comes from the caller's cast or assignment; the cast itself
     * is unchecked.
     */
    public <T> T $(int viewID) {
        return (T) findViewById(viewID);
    }

    /**
     * Maps but_ok to PASS and but_cancel to NG; other views do nothing. Each tap starts a new
     * task.
     */
    public void click(View view) {
        switch (view.getId()) {

            case R.id.but_ok:
                new SetKanFangInfoAsy().execute("PASS");
                break;
            case R.id.but_cancel:
                new SetKanFangInfoAsy().execute("NG");
                break;
            default:
                break;
        }
    }


    private void setWindowTitle(){
        ((TextView)findViewById(R.id.parent_title)).setVisibility(View.INVISIBLE);
        ((ImageView)findViewById(R.id.back_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ((TextView)findViewById(R.id.parent_title)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView)findViewById(android.R.id.title)).setText("看房申请处理");
        ((TextView)findViewById(R.id.right_btn)).setVisibility(View.INVISIBLE);
    }


    /**
     * doInBackground returns true only when the DAO reports more than zero affected rows. A
     * SQLException, a null request or any other operation string yields false.
     */
    private class SetKanFangInfoAsy extends AsyncTask<String, Void, Boolean> {
        String operstr;
        @Override
        protected Boolean doInBackground(String... params) {
            // The operation is kept so onPostExecute can pass it to the list activity.
            operstr=params[0];
            try {
                if(kanFangReq!=null){
                    if(params[0].equals("PASS")){
                        // The state is set on the object before the update, so the stored row
                        // receives it.
                        kanFangReq.setState("已确认");
                        return (kanfangreqImpl.update(kanFangReq)>0?true:false);
                    }
                    else if(params[0].equals("NG")){
                        return (kanfangreqImpl.delete(kanFangReq)>0?true:false);
                    }

                }

            } catch (SQLException e) {
                e.printStackTrace();
            }
            return false;
        }

        @Override
        protected void onPreExecute() {

            // Created on the UI thread, before doInBackground uses it.
            if (kanfangreqImpl == null) {
                try {
                    kanfangreqImpl = new KanFangRequestDaoImpl(((FangApplication) getApplication()).CONNECTION_SOURCE, KanFangRequest.class);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
        @Override
        protected void onPostExecute(Boolean aBoolean) {
            // On false nothing happens and this screen stays open.
            if (aBoolean){
                // oper must be set before startActivity so that the list's onNewIntent sees it;
                // with no list instance (the process was restarted) the list starts anew and loads
                // the changed rows itself.
                if (ManagerKanfangListActivity._managerevallist != null)
                    ManagerKanfangListActivity._managerevallist.oper=operstr;
                Intent intent = new Intent(ManagerKanfangPassActivity.this, ManagerKanfangListActivity.class);
                startActivity(intent);
                // finish closes this screen after returning to the list.
                finish();
            }
        }
    }






}
