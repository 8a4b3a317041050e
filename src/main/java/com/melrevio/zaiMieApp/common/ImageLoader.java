/*
 * Loads a bitmap for an ImageLoaderHolder in a fixed order. It first checks the memory cache by
 * image name, then runs a gallery-thumbnail task when iconId is positive, then decodes a non-empty
 * file in PICTURE_PATH. Otherwise it downloads the image, but only when image loading is on in app
 * settings and the URL starts with "http". File and download work runs in AsyncTasks, or on the
 * caller's thread when Asynchronism is OFF. Every result returns through reloadBitmapData, while
 * mTaskCache and mSystime keep a view from starting a second download of the same image.
 */
package com.melrevio.zaiMieApp.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.melrevio.zaiMieApp.ZaiMieApplication;

import java.io.File;

/**
 * 图片加载：先取内存缓存，再读图片目录中的文件，最后下载（设置中关闭了图片加载时不下载）
 */
public class ImageLoader implements ImageLoaderTaskFile.RequestDataListener, ImageLoaderTaskLocalFile.RequestDataListener {

	public enum Asynchronism {
		ON, OFF
	}

	public enum AutoRecycled {
		ON, OFF
	}

	public interface OnLoadListener {
		void onLoad(ImageView imageView, Bitmap bitmap);
	}

	protected Context mContext;
	protected ImageCache mImageCache;
	private Asynchronism mAsynchronism;
	protected AutoRecycled mAutoRecycled;
	private PotentialTaskCache mTaskCache = new PotentialTaskCache();
	/** 页面恢复的时间，之前开始的下载不再复用 */
	private long mSystime = System.currentTimeMillis();

	public ImageLoader(Context context) {
		// Defaults are asynchronous loading, no auto-recycling and an active memory cache.
		this(context, Asynchronism.ON, AutoRecycled.OFF, ImageCache.CacheType.ON);
	}

	public ImageLoader(Context context, Asynchronism asynchronism, AutoRecycled autoRecycled, ImageCache.CacheType cacheType) {
		mContext = context;
		mAsynchronism = asynchronism;
		mAutoRecycled = autoRecycled;
		mImageCache = new ImageCache(cacheType);
	}

	/**
	 * Moves the cutoff to now, so any download started earlier no longer blocks a new request for
	 * the same view.
	 */
	public void setESystime() {
		mSystime = System.currentTimeMillis();
	}

	public void loadImage(ImageLoaderHolder holder, OnLoadListener onLoadListener) {
		Bitmap bitmap = mImageCache.getBitmapFromCache(holder.getImageName());
		if (bitmap != null) {
			onLoadListener.onLoad(holder.getImageView(), bitmap);
			return;
		}
		// Checked before the picture folder, so thumbnail requests never read or download files
		// there.
		if (holder.getIconId() > 0) {
			new ImageLoaderTaskLocalFile(mContext, onLoadListener, this).execute(holder);
			return;
		}
		File file = new File(Setting.PICTURE_PATH, holder.getImageName());
		// A zero-length file counts as missing and leads to a fresh download.
		if (file.exists() && file.length() > 0) {
			if (mAsynchronism == Asynchronism.OFF) {
				reloadBitmapData(onLoadListener, holder, BitmapTool.safeDecodeBimtapFile(file.getPath(), null));
			} else {
				new ImageLoaderTaskFile(mContext, onLoadListener, Setting.PICTURE_PATH, this).execute(holder);
			}
			return;
		}
		// With loading turned off, or with no http URL, the listener gets null at once, so every
		// listener must handle a null bitmap.
		if (!ZaiMieApplication.getInstance().mAppContent.isLoadImgTurn()
				|| holder.getImageUrl() == null || !holder.getImageUrl().startsWith("http")) {
			onLoadListener.onLoad(holder.getImageView(), null);
			return;
		}
		if (mAsynchronism == Asynchronism.OFF) {
			// Runs the whole network transfer on the caller's thread.
			reloadBitmapData(onLoadListener, holder, ImageLoaderTask.download(holder));
			return;
		}
		ImageLoaderTask running = mTaskCache.getImageLoaderTask(holder.getImageUrl());
		// 同一个控件已在下载同一张图（且在页面恢复之后开始）时不再重复下载
		if (running != null && running.target == holder.getImageView() && running.startTime >= mSystime
				&& running.getStatus() != android.os.AsyncTask.Status.FINISHED) {
			return;
		}
		ImageLoaderTask task = new ImageLoaderTask(onLoadListener, this);
		task.target = holder.getImageView();
		// Replaces any earlier task for this URL, so the next lookup sees the newest one.
		mTaskCache.addImageLoaderTask(holder.getImageUrl(), task);
		task.execute(holder);
	}

	/**
	 * 把读到的图片放入缓存并回调
	 */
	public void reloadBitmapData(OnLoadListener onLoadListener, ImageLoaderHolder holder, Bitmap bitmap) {
		// Null results are not cached, so a later call tries again.
		if (bitmap != null) {
			mImageCache.addBitmapToCache(holder.getImageName(), bitmap);
		}
		if (onLoadListener != null) {
			onLoadListener.onLoad(holder.getImageView(), bitmap);
		}
	}

	@Override
	public void requestData(OnLoadListener onLoadListener, ImageLoaderHolder holder, Bitmap result) {
		reloadBitmapData(onLoadListener, holder, result);
	}
}
