/*
 * Lets a user write and save a review of one guide. onCreate reads the guide id and user code from
 * the intent into the DaogouEval kept for the screen's life. click then adds the text, time and a
 * good or bad verdict, and SaveEval_Asy inserts the record through the DAO. The screen closes only
 * when the insert reports a created row.
 */
package com.alvivio.fangdd.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alvivio.fangdd.FangApplication;
import com.alvivio.fangdd.R;
import com.alvivio.fangdd.model.DaogouEval;
import com.alvivio.fangdd.model.DaogouEvalDaoImpl;

import java.sql.SQLException;
import java.util.Calendar;

/**
 * 导购评论
 */
public class DaogouEvalActivity extends Activity {
    public static final String USERCODE = "usercode";
    public static final String DAOGOU_ID = "daogou_id";
    private DaogouEvalDaoImpl daogouEvalDaoImpl; //评论的Impl
    /**
     * A single evaluation object is built across onCreate and click, so a second submit reuses it
     * with new values.
     */
    private DaogouEval daogouEval = new DaogouEval();

    private RatingBar rate_price;
    private EditText user_comment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_daogou_eval);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.actionbar_custom_view_right);
        setWindowTitle();
        rate_price = (RatingBar) findViewById(R.id.rate_price);
        user_comment = (EditText) findViewById(R.id.user_comment);

        try {
            daogouEvalDaoImpl = new DaogouEvalDaoImpl(FangApplication.CONNECTION_SOURCE, DaogouEval.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Missing extras default to 0 for both ids.
        daogouEval.setDaogou_id(getIntent().getIntExtra(DAOGOU_ID, 0));
        daogouEval.setUsercode(getIntent().getIntExtra(USERCODE, 0));
    }


    /**
     * 点击事件
     */
    public void click(View view) {
        switch (view.getId()) {
            case R.id.submit_comment: //提交评论
                String content = user_comment.getText().toString().trim();
                // The text is trimmed first, so input made only of spaces is rejected as empty.
                if (content.equals("")) {
                    Toast.makeText(DaogouEvalActivity.this, "评论内容不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    // Stores the submit time in epoch milliseconds.
                    daogouEval.setEvaltime(Calendar.getInstance().getTimeInMillis());
                    daogouEval.setEvaldesc(content);
                    // Ratings above 2 count as good: 3 gives "good", while 2 or 2.5 gives "bad".
                    if (rate_price.getRating() > 2) {
                        daogouEval.setEval("good");
                    } else {
                        daogouEval.setEval("bad");
                    }
                    new SaveEval_Asy().execute();
                }
                break;
        }
    }

    /**
     * 设置导航
     */
    private void setWindowTitle() {

        findViewById(R.id.parent_title).setVisibility(View.INVISIBLE);
        ((TextView) findViewById(android.R.id.title)).setText("评论");
        findViewById(R.id.right_btn).setVisibility(View.INVISIBLE);
        findViewById(R.id.parent_title).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DaogouEvalActivity.this.finish();
            }
        });
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() { //返回键
            @Override
            public void onClick(View v) {
                DaogouEvalActivity.this.finish();
            }
        });
    }

    private class SaveEval_Asy extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {
            boolean isSuccess = false;
            try {
                // create returns the number of rows written, so more than 0 means success; an
                // SQLException leaves the result false.
                int res = daogouEvalDaoImpl.create(daogouEval);
                if (res > 0) {
                    isSuccess = true;
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
            return isSuccess;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            String text = null;
            if (aBoolean) {
                text = "您的评论提交成功";
                // On success the screen closes and the toast confirms; on failure it stays open
                // for another try.
                DaogouEvalActivity.this.finish();
            } else {
                text = "提交失败";
            }
            Toast.makeText(DaogouEvalActivity.this, text, Toast.LENGTH_SHORT).show();
        }
    }
}
