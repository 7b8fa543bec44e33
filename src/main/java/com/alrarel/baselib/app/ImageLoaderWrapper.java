package com.alrarel.baselib.app;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

//图片加载（Universal Image Loader）
public class ImageLoaderWrapper {
	private static final ImageLoaderWrapper sInstance = new ImageLoaderWrapper();

	private final DisplayImageOptions mCachedOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true).build();
	private final DisplayImageOptions mNoCacheOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(false).cacheOnDisk(false).build();

	public static ImageLoaderWrapper getInstance() {
		return sInstance;
	}

	public void init(Context context) {
		ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(context)
				.defaultDisplayImageOptions(mCachedOptions).build());
	}

	public void displayImage(String uri, ImageView imageView) {
		ImageLoader.getInstance().displayImage(uri, imageView);
	}

	public void displayImage(String uri, ImageView imageView, DisplayImageOptions options) {
		ImageLoader.getInstance().displayImage(uri, imageView, options);
	}

	public DisplayImageOptions getLoadHeadImageOptions() {
		return mCachedOptions;
	}

	public DisplayImageOptions getLoadNormalPhotoImageOptions() {
		return mCachedOptions;
	}

	public DisplayImageOptions getLoadUserBgOptions() {
		return mCachedOptions;
	}

	public DisplayImageOptions getLoadNoCacheOption() {
		return mNoCacheOptions;
	}

	//列表中的图片渐显，fadeInMillis为渐显时长
	public DisplayImageOptions getLoadListPhotoImageOptions(int fadeInMillis) {
		return new DisplayImageOptions.Builder().cloneFrom(mCachedOptions)
				.displayer(new FadeInBitmapDisplayer(fadeInMillis)).build();
	}

	public void clearMomeryCache() {
		ImageLoader.getInstance().clearMemoryCache();
	}

	public void clearDiskCache() {
		ImageLoader.getInstance().clearDiskCache();
	}

	public void removeFromMemory(String uri) {
		MemoryCacheUtils.removeFromCache(uri, ImageLoader.getInstance().getMemoryCache());
	}

	public void removeFromDiskCache(String uri) {
		DiskCacheUtils.removeFromCache(uri, ImageLoader.getInstance().getDiskCache());
	}
}
