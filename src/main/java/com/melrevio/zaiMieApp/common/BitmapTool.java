/*
 * Decodes image files into bitmaps and turns an OutOfMemoryError into a null result. The sized
 * variant first reads only the image bounds to pick a power-of-two sample size, then decodes at
 * that reduced resolution.
 */
package com.melrevio.zaiMieApp.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * 图片文件读取
 */
public class BitmapTool {

	public static boolean doesExisted(File file) {
		return file != null && file.exists();
	}

	/**
	 * 读取图片文件，内存不足时返回null
	 */
	public static Bitmap safeDecodeBimtapFile(String path, BitmapFactory.Options options) {
		// A null path or a missing file gives null without attempting a decode.
		if (path == null || !new File(path).exists()) {
			return null;
		}
		try {
			return BitmapFactory.decodeFile(path, options);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 按目标尺寸抽样读取图片
	 */
	public static Bitmap scaleBitmapPixels(String path, int pixelsX, int pixelsY) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// Doubles the sample while halving once more would still leave width or height at or above
		// the target. Example: a 4000x3000 file with a 1000x1000 target goes 1→2 (2000), 2→4
		// (1000), then stops at 4 because 500 and 375 are both too small, giving about 1000x750.
		// Non-positive targets keep the sample at 1.
		while (pixelsX > 0 && pixelsY > 0
				&& (options.outWidth / (sample * 2) >= pixelsX || options.outHeight / (sample * 2) >= pixelsY)) {
			sample *= 2;
		}
		// Must be cleared, or the second decode would again fill in only the bounds and return no
		// bitmap.
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return safeDecodeBimtapFile(path, options);
	}

	public static Bitmap scaleBitmapPixels(String path, BitmapFactory.Options options) {
		return safeDecodeBimtapFile(path, options);
	}

	/**
	 * 读取裁剪后的图片
	 */
	public static Bitmap relizeBitmap(String path) {
		return scaleBitmapPixels(path, Setting.SAVE_SIZE_MAX, Setting.SAVE_SIZE_MAX);
	}
}
