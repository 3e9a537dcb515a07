/*
 * Feeds cinema movie covers to a gallery, loading each map's "cover" URL into a
 * movie_photo_gridview_item image. Each image is sized to the cinema_detail_hor_width and
 * cinema_detail_hor_height dimensions, which are read once in the constructor and reapplied to
 * every row.
 */
package com.garteno.kangou.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.garteno.kangou.R;
import com.garteno.kangou.utils.Utility;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;

/**
 * 影院详情界面
 * 影片 adapter
 */
public class KG_cinema_movie_gallery_adapter  extends BaseAdapter {

	private Context mContext;
	private List<Map<String, Object>> movielist;
	private LayoutInflater mInflater;
	/**
	 * Pixel size from Utility.getDimensionPixelSize, applied to each cover image on bind.
	 */
	private int cinema_detail_hor_width;
	private int cinema_detail_hor_height;
	
	
	public KG_cinema_movie_gallery_adapter(Context c,List<Map<String, Object>> movielist) {
		this.movielist = movielist;
		mContext = c;
		mInflater = LayoutInflater.from(mContext);
		Resources resources = mContext.getResources();
		cinema_detail_hor_width = Utility.getDimensionPixelSize(R.dimen.cinema_detail_hor_width,resources);
		cinema_detail_hor_height = Utility.getDimensionPixelSize(R.dimen.cinema_detail_hor_height,resources);

	}

	@Override
	public int getCount() {
		// The list must be non-null.
		return movielist.size();
	}

	@Override
	public Object getItem(int i) {
		return i;
	}
	@Override
	public long getItemId(int i) {
		// Positions past the end wrap around: with 5 movies, position 7 gives id 7 % 5 = 2, and
		// smaller positions are returned unchanged.
		return i >= movielist.size() ? i % movielist.size() : i;
	}

	@Override
	public View getView(int i, View contentView, ViewGroup viewgroup) {
		ViewHolder holder;
		if (contentView == null) {
			holder = new ViewHolder();
			contentView = mInflater.inflate( R.layout.movie_photo_gridview_item, null);
			holder.mImg = (ImageView) contentView.findViewById( R.id.mImage);
			// Set once at inflation; recycled views keep the scale type.
			holder.mImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
		} else {
			holder = (ViewHolder) contentView.getTag();
		}

		// The size is forced on every bind, so each cover fills the same fixed box.
		ViewGroup.LayoutParams layoutParams = holder.mImg.getLayoutParams();
		layoutParams.width = cinema_detail_hor_width;
		layoutParams.height = cinema_detail_hor_height;
		holder.mImg.setLayoutParams(layoutParams);
		
		String imgUrl = (String) movielist.get(i).get("cover");
		ImageLoader.getInstance().displayImage(imgUrl ,holder.mImg);
		
		// The tag is set on every call, for new and recycled views alike.
		contentView.setTag(holder);
		return contentView;
	}

	static class ViewHolder {
		ImageView mImg;
	}
}
