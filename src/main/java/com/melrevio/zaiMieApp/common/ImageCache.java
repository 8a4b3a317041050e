/*
 * Keeps bitmaps in memory, keyed by name, in an LruCache capped at an eighth of the maximum heap
 * and measured in bytes of pixel data. With CacheType.OFF mCache stays null, so lookups always
 * miss and adds do nothing.
 */
package com.melrevio.zaiMieApp.common;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 图片内存缓存
 */
public class ImageCache {
	public enum CacheType {
		ON, OFF
	}

	private LruCache<String, Bitmap> mCache;

	public ImageCache(CacheType type) {
		if (type == CacheType.ON) {
			// The budget is in bytes to match sizeOf: a 64 MB heap allows an 8 MB cache.
			int size = (int) (Runtime.getRuntime().maxMemory() / 8);
			mCache = new LruCache<String, Bitmap>(size) {
				@Override
				protected int sizeOf(String key, Bitmap value) {
					// Row bytes times height is the pixel memory, so eviction follows total bytes
					// rather than entry count.
					return value.getRowBytes() * value.getHeight();
				}
			};
		}
	}

	public Bitmap getBitmapFromCache(String key) {
		if (mCache == null || key == null) {
			return null;
		}
		Bitmap bitmap = mCache.get(key);
		// A bitmap recycled elsewhere counts as a miss.
		return bitmap == null || bitmap.isRecycled() ? null : bitmap;
	}

	public void addBitmapToCache(String key, Bitmap bitmap) {
		if (mCache != null && key != null && bitmap != null) {
			mCache.put(key, bitmap);
		}
	}
}
