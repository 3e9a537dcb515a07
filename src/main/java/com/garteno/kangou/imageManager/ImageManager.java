/*
 * Shared front that loads a URL's image into an ImageView, cached in memory and on disk, with one
 * resource used as placeholder, empty-URL image and failure image.
 */
package com.garteno.kangou.imageManager;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 异步加载图片到ImageView的src
 */
public class ImageManager {
	private static ImageManager instance = new ImageManager();

	/**
	 * The context is ignored, and every caller gets the same instance.
	 */
	public static ImageManager from(Context context) {
		return instance;
	}

	/** defaultResId为-1时不设默认图 */
	public void displayImageSrc(ImageView imageView, String url, int defaultResId) {
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc();
		if (defaultResId != -1) {
			builder.showStubImage(defaultResId).showImageForEmptyUri(defaultResId).showImageOnFail(defaultResId);
		}
		ImageLoader.getInstance().displayImage(url, imageView, builder.build());
	}
}
