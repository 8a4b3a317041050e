/*
 * An ImageLoader built with asynchrony, auto-recycling and cache type all OFF. Its loadImage first
 * checks the in-memory cache, then a "middle"-prefixed file in Setting.PICTURE_PATH, and only then
 * defers to the parent loader.
 */
package com.melrevio.zaiMieApp.common;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

public class ImageLoaderThread extends ImageLoader {

	public ImageLoaderThread(Context _con) {
		super(_con, Asynchronism.OFF, AutoRecycled.OFF, ImageCache.CacheType.OFF) ;
	}

	@Override
	public void loadImage(ImageLoaderHolder holder, OnLoadListener onLoadListener) {
		// Names that already carry the prefix skip the local lookup.
		if (holder.getImageName().startsWith("middle")) {
			super.loadImage(holder, onLoadListener) ;
		} else {
			String imgNameFile = "middle" + holder.getImageName() ;
			Bitmap bitmap = mImageCache.getBitmapFromCache(holder.getImageName()) ;
			if (bitmap != null) { // 缓存中存在
				if (onLoadListener != null) {
					onLoadListener.onLoad(holder.getImageView(), mImageCache.getBitmapFromCache(holder.getImageName())) ;
				}
			} else {
				// For image name "a.jpg" this checks PICTURE_PATH/middlea.jpg. A zero-length file
				// is deleted and the image is reloaded through the parent.
				File imgFile = new File(Setting.PICTURE_PATH, imgNameFile) ;
				if (BitmapTool.doesExisted(imgFile)) {
					if (imgFile.length() > 0) {
						bitmap = BitmapTool.safeDecodeBimtapFile(imgFile.getPath(), null) ;
						reloadBitmapData(onLoadListener, holder, bitmap) ;
					} else { // 空文件（下载中断）删掉后重新加载
						imgFile.delete() ;
						super.loadImage(holder, onLoadListener) ;
					}
				} else {
					super.loadImage(holder, onLoadListener) ;
				}
			}
		}
	}
}
