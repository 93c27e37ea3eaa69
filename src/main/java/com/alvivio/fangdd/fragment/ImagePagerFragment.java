/*
 * Builds a full-size ViewPager in code that pages through the image URLs in the fragment
 * arguments. It creates one ImageView per page and loads it with Universal Image Loader, then
 * opens at the requested page.
 */
package com.alvivio.fangdd.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alvivio.fangdd.FangApplication;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 楼盘相册：左右翻页浏览图片，从传入的位置开始
 */
public class ImagePagerFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// getArguments must not be null. A missing array gives null, which getCount treats as zero
		// pages.
		final CharSequence[] urls = getArguments().getCharSequenceArray("loupan_imageurl_list");
		ViewPager pager = new ViewPager(getActivity());
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return urls == null ? 0 : urls.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the ImageView itself as the page key, so an identity
				// check is enough.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Each page gets a new view with no reuse. destroyItem removes pages that leave
				// the pager's offscreen range.
				ImageView imageView = new ImageView(getActivity());
				imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				ImageLoader.getInstance().displayImage(urls[position].toString(), imageView,
						FangApplication.options, FangApplication.animateFirstListener);
				return imageView;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// This is set after setAdapter so the index is checked against the count. ViewPager clamps
		// it, so asking for 7 with five images opens the last one. An absent key opens page 0.
		pager.setCurrentItem(getArguments().getInt("LOUPAN_PHOTO_IMAGE_POSITION", 0));
		return pager;
	}
}
