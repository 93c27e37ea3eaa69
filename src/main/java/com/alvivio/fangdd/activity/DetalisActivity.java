/*
 * Shows a detail screen built on a pull-to-zoom scroll view: header, zoom and content views are
 * inflated from layouts and attached, then the bottom icons and labels are handed to the scroll
 * view and the header is fixed at 150 dp high. Helpers convert between dp and pixels using the
 * display density.
 */
package com.alvivio.fangdd.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ecloud.pulltozoomview.PullToZoomScrollViewEx;
import com.alvivio.fangdd.R;

public class DetalisActivity extends Activity {

    private PullToZoomScrollViewEx scrollView;

    private ImageView icon_collect,icon_demand,icon_diary;
    private TextView text_collect,text_demand,text_diary;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FEATURE_NO_TITLE must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_detalis);

        // Runs after setContentView because it looks up scroll_view in the inflated layout.
        loadViewForCode();


        /**
         * 底部的添加控件
         */
        scrollView = $(R.id.scroll_view);
        icon_collect = $(R.id.icon_collect);
        icon_demand = $(R.id.icon_demand);
        icon_diary = $(R.id.icon_diary);
        text_collect = $(R.id.text_collect);
        text_demand = $(R.id.text_demand);
        text_diary = $(R.id.text_diary);

        scrollView.setIcon_collect(icon_collect);
        scrollView.setIcon_demand(icon_demand);
        scrollView.setIcon_diary(icon_diary);

        scrollView.setText_collect(text_collect);
        scrollView.setText_demand(text_demand);
        scrollView.setText_diary(text_diary);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DetalisActivity.dip2px(this, 150F));
        scrollView.setHeaderLayoutParams(layoutParams);

    }


    /**
     * 添加内容
     */
    private void loadViewForCode(){
        PullToZoomScrollViewEx scrollView = (PullToZoomScrollViewEx) findViewById(R.id.scroll_view);
        // Inflated with a null root, so the root layout params in these XML files are not applied;
        // the header height is set in code afterwards.
        View headView = LayoutInflater.from(this).inflate(R.layout.scroll_head_view,null,false);
        View zoomView = LayoutInflater.from(this).inflate(R.layout.scroll_zoom_view,null,false);
        View contentView = LayoutInflater.from(this).inflate(R.layout.scroll_content_view,null,false);
        scrollView.setHeaderView(headView);
        scrollView.setZoomView(zoomView);
        scrollView.setScrollContentView(contentView);
    }

    /**
     * Unchecked generic cast, so a wrong target type fails with ClassCastException where the
     * result is assigned.
     */
    public <T> T $(int viewID){
        return (T)findViewById(viewID);
    }


    public static int dip2px(Context context, float dpValue)
    {
        // Adding 0.5 before truncating rounds to the nearest pixel: at density 2.0, 150 dp gives
        // 300.5, stored as 300.
        return (int)(0.5F + dpValue * context.getResources().getDisplayMetrics().density);
    }

    public static int px2dip(Context context, float pxValue)
    {
        // Same rounding in reverse: at density 2.0, 301 px gives 150.5 plus 0.5, stored as 151.
        return (int)(0.5F + pxValue / context.getResources().getDisplayMetrics().density);
    }


}
