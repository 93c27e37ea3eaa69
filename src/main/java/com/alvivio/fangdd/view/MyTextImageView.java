/*
 * A horizontal LinearLayout that shows a text label followed by a small icon, and toggles between
 * a selected and an unselected look on each click. Only the two-argument constructor reads the
 * styled attributes, builds both children and installs the click listener. With the other
 * constructors, textView and imageView stay null. The state field is shared by the click listener,
 * isState and setState, which paint both children the same way.
 */
package com.alvivio.fangdd.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvivio.fangdd.R;
import com.alvivio.fangdd.util.AndroidUtils;

public class MyTextImageView extends LinearLayout {
    private boolean state = false;
    private Drawable mIvsrc;
    private Drawable mParentBackgroud;
    private String mTvtext;
    
    public MyTextImageView(Context context) {
        super(context);
    }

    public MyTextImageView(final Context context, AttributeSet attrs) {
        super(context, attrs);

        // Attributes are read by index. Index 0 is the layout background, 1 the icon, 2 the text,
        // and 3 the normal text colour, which falls back to hintcolor.
        TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.MyTextImageView);
        this.mIvsrc = typedArray.getDrawable(1);
        this.mParentBackgroud = typedArray.getDrawable(0);
        this.mTvtext = typedArray.getString(2);
        this.mTvcolor = typedArray.getColor(3,getResources().getColor(R.color.hintcolor));
        typedArray.recycle();
           
        setOrientation(LinearLayout.HORIZONTAL);
        this.setBackgroundDrawable(mParentBackgroud);
        
        // The same attrs are passed to both children, so they also receive the general view
        // attributes set on this layout in XML.
        imageView = new ImageView(context, attrs);
        textView = new TextView(context, attrs);
        
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams.gravity = Gravity.CENTER_VERTICAL;
        imageView.setImageDrawable(this.mIvsrc);
        textView.setText(this.mTvtext);
        
        // The text is added before the icon, so the icon sits to the right of the text.
        addView(textView, textParams);
        
        // The icon is a fixed 15dp square, converted to pixels for this screen.
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(AndroidUtils.dip2px(context, 15), AndroidUtils.dip2px(context, 15));

        addView(imageView, imageParams);
        
        // 点击切换选中状态
        setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Painting uses the state before the toggle. An unselected view gets the app
				// colour and the current icon, then the flag flips to true.
				if(!state){
					textView.setTextColor(getResources().getColor(R.color.appcolor));
	                imageView.setImageResource(R.drawable.icon_style_current);
	                
				}else{
					textView.setTextColor(mTvcolor);
	                imageView.setImageResource(R.drawable.icon_style);
				}
				state = !state;
			}
		});
    }
    public boolean isState() {
        return state;
    }

    /**
     * Sets the state directly and repaints, without toggling. It uses both children, so it needs a
     * view built by the two-argument constructor.
     */
    public void setState(boolean state) {
        this.state = state;
        if(state){
        	textView.setTextColor(getResources().getColor(R.color.appcolor));
            imageView.setImageResource(R.drawable.icon_style_current);
        }else{
        	textView.setTextColor(mTvcolor);
            imageView.setImageResource(R.drawable.icon_style);
        }
    }
    public String getmTvtext() {
    	
        return mTvtext;
    }

    /**
     * The stored text is updated even when the text view does not exist yet.
     */
    public void setmTvtext(String mTvtext) {
        this.mTvtext = mTvtext;
        if(textView!=null)
        	textView.setText(mTvtext);
    }

	public MyTextImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }
    

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 先按子视图自身大小测量
        for(int i=0;i<getChildCount();i++){
            final View child = getChildAt(i);
            // Each child is first measured with UNSPECIFIED so it takes its natural size. The
            // LinearLayout then measures again with the real specs.
            child.measure(MeasureSpec.UNSPECIFIED,MeasureSpec.UNSPECIFIED);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private static final int VIEW_MARGIN = 3;
    private TextView textView;
    private ImageView imageView;
	private int mTvcolor;

    public TextView getTextView() {
        return textView;
    }

    /**
     * This replaces only the reference, not the child attached to the layout. Later state changes
     * paint the new reference.
     */
    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }
}
