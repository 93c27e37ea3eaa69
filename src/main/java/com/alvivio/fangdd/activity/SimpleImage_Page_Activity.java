/*
 * Shows a building's photo album in an ImagePagerFragment under a custom title bar. onCreate
 * builds the title bar, then, only when the network check passes, looks for an existing pager
 * fragment by its class-name tag. It creates a new one only if none is found, giving it the image
 * URL array and start position from the launching intent, and places it into R.id.content.
 */
package com.alvivio.fangdd.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvivio.fangdd.R;
import com.alvivio.fangdd.fragment.ImagePagerFragment;
import com.alvivio.fangdd.util.NetWorkUtils;

public class SimpleImage_Page_Activity extends Activity 
{

	/**
	 * Extra keys callers use; LOUPAN_IMAGE_URLS is read as a CharSequence array.
	 */
	public static final String LOUPAN_NAME = "loupan_name";
    public static final String LOUPAN_IMAGE_URLS = "loupan_image_urls";

	private Intent curIntent;
	@Override
    protected void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
		// The custom title feature must be requested before setContentView, and its layout set
		// after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_simple_image);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
					R.layout.actionbar_custom_view_right);
		setWindowTitle();
		curIntent = this.getIntent();

		curIntent.getIntExtra("LOUPAN_PHOTO_FRAGMENT_INDEX", 0);
		
 		// Without a network the title bar is shown but no pager fragment is added.
 		if (NetWorkUtils.findNetWorkandHandle(this, null, null))
		{
			// A fixed tag lets a fragment that the FragmentManager restored after recreation be
			// found and reused instead of duplicated.
			String TAG = ImagePagerFragment.class.getSimpleName();
			Fragment mImagePagerFragment = getFragmentManager().findFragmentByTag(TAG);
			// A reused fragment keeps its earlier arguments; only a new one reads the current
			// intent's extras.
			if (mImagePagerFragment == null) 
			{
				mImagePagerFragment = new ImagePagerFragment();
				// Add arguments
				Bundle args = new Bundle();
	 			args.putCharSequenceArray("loupan_imageurl_list", curIntent.getCharSequenceArrayExtra(LOUPAN_IMAGE_URLS));
				// The pager starts at this image index, which defaults to 0 when the extra is
				// absent.
				args.putInt("LOUPAN_PHOTO_IMAGE_POSITION", curIntent.getIntExtra("LOUPAN_PHOTO_IMAGE_POSITION", 0));
				mImagePagerFragment.setArguments(args);
			}
		
			// Replace any existing fragment
			getFragmentManager().beginTransaction().replace(R.id.content, mImagePagerFragment, TAG).commit();
 		} 
    }


	/**
	 * 设置标题栏
	 */
	private void setWindowTitle() {


		((TextView) findViewById(R.id.parent_title)).setVisibility(View.INVISIBLE);
		// The back button and the hidden parent title both close the activity.
		ImageView left = (ImageView)findViewById(R.id.back_btn);
		left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		((TextView) findViewById(R.id.parent_title)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(android.R.id.title)).setText("楼盘相册");
		((TextView) findViewById(R.id.right_btn)).setVisibility(View.INVISIBLE);

	}

}
