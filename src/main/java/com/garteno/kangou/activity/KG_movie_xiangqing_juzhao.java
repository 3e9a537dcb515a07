/*
 * Full-screen photo gallery for a film. The calling intent supplies a film name, a list of picture
 * urls and a starting index. initdata fills the list and the shared ImageLoader, then attaches
 * SamplePagerAdapter, which builds one page per url as it is needed, and moves the pager to the
 * starting page.
 */
package com.garteno.kangou.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garteno.kangou.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.List;

/**
 * @class：KG_movie_xiangqing_juzhao
 * @description：影片剧照
 */
public class KG_movie_xiangqing_juzhao extends _BaseActivity {

	// 影片图片列表
	private List<String> piclist;

	private ViewPager mViewPager;

	private Context mContext;

	private ImageLoader imageLoader;

	private LayoutInflater inflater;

	private int currentIndex = 0;

	@Override
	protected void initView() {

		inflateLaout(R.layout.kg_movie_xiangqing_juzhao_pag);
		mContext = this;
		inflater = LayoutInflater.from(mContext);
		mViewPager = (ViewPager) findViewById(R.id.movie_juzhao_viewpager);
		activityTaskManager.putActivity(
				KG_movie_xiangqing_juzhao.class.getSimpleName(), this);
		findView();
		initdata();

	}

	/**
	 * Each page is a freshly inflated view returned as its own key, which is why isViewFromObject
	 * compares by identity and destroyItem removes the object directly.
	 */
	private class SamplePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return piclist.size();
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {
			View view = inflater.inflate(R.layout.kg_movie_xiangqing_juzhao,
					null);
			final ImageView photo = (ImageView) view
					.findViewById(R.id.movie_juzhao_photo);
			String picurl = piclist.get(position);
			// Loading is asynchronous: start, failure and cancel all show the placeholder
			// drawable, while completion leaves the bitmap the loader displayed.
			imageLoader.displayImage(picurl, photo, new ImageLoadingListener() {

				@Override
				public void onLoadingStarted(String arg0, View arg1) {
					photo.setImageResource(R.drawable.home_item_img);
				}

				@Override
				public void onLoadingFailed(String arg0, View arg1,
						FailReason arg2) {
					photo.setImageResource(R.drawable.home_item_img);
				}

				@Override
				public void onLoadingComplete(String arg0, View arg1,
						Bitmap arg2) {

				}

				@Override
				public void onLoadingCancelled(String arg0, View arg1) {
					photo.setImageResource(R.drawable.home_item_img);
				}
			});
			// The view was inflated with a null parent, so it is added here at full size before
			// being returned.
			container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);

			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	private void findView() {

	}

	@SuppressWarnings("unchecked")
	private void initdata() {
		imageLoader = ImageLoader.getInstance();
		Intent fromIntent = getIntent();
		getTitleTextView().setText(
				fromIntent.getStringExtra("name") + "-" + "剧照");
		int index = fromIntent.getIntExtra("index", 0);
		// getCount calls piclist.size(), so the "piclist" extra must be present before the adapter
		// is attached below.
		piclist = (List<String>) fromIntent.getSerializableExtra("piclist");
		currentIndex = index;
		SamplePagerAdapter adapter = new SamplePagerAdapter();
		mViewPager.setAdapter(adapter);
		// This must follow setAdapter; if the "index" extra is missing, the pager opens at page 0.
		mViewPager.setCurrentItem(index);
	}

}
