/*
 * Fits bitmaps into a target pixel box. initMatrix takes one uniform scale from the smaller of the
 * two axis ratios and stores it in a Matrix, and resizeImage applies it. matrixImage and
 * zoomPixelsToFile decode from a path first and recycle the decoded original once a different
 * scaled copy exists.
 */
package com.melrevio.zaiMieApp.common;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/** 
 * 图片按屏幕尺寸缩放
 */
public class ImageScaling {
	/**
	 * Only SCREEN_MAX changes behaviour, by capping the scale at 1; SCREEN_XY and Default both use
	 * the raw fitted scale.
	 */
	public enum ImageScaleType {
		SCREEN_MAX,// 适应屏幕最大值， 大于1 按照1 小于1适应屏幕
		SCREEN_XY,// 按照屏幕尺寸进行适应
		Default}

	private float scaleM;
	private float scale1;
	private Matrix matrix;
	
	ImageScaleType scaleType;
	
	

	public ImageScaling()
	{
		scaleType = ImageScaleType.Default;
	}

	public ImageScaling(ImageScaleType type) 
	{
		scaleType = type;
	}

	/**
	 * @param PixelsX 屏幕X长度
	 * @param PixelsY 屏幕Y长度
	 * @param width 图片宽度
	 * @param depth 图片高度
	 */
	public void initMatrix(int PixelsX, int PixelsY, int width, int depth) {
		float x = (float) PixelsX / width;
		float y = (float) PixelsY / depth;
		// The smaller ratio keeps the whole image inside the box. A 1440x1920 image in 720x1280
		// gives x=0.5 and y≈0.67, so scaleM=0.5. A 360x640 image gives 2.0, which SCREEN_MAX
		// clamps to 1.
		scaleM = Math.min(x, y);

		if (scaleType == ImageScaleType.SCREEN_MAX) {
			scale1 = scaleM > 1 ? 1 : scaleM;
		} else {
			scale1 = scaleM;
		}

		// 计算出这次要缩放的比例
		matrix = new Matrix();
		matrix.postScale(scale1, scale1);// 长和宽放大缩小的比例
	}
	
	/**
	 * 缩放图片
	 * @param bitmap
	 * @param PixelsX
	 * @param PixelsY
	 * @return
	 */
	public Bitmap resizeImage(Bitmap bitmap, int PixelsX, int PixelsY) {
		Bitmap BitmapOrg = bitmap;
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		
		initMatrix(PixelsX, PixelsY, width, height);

		// Tests the unclamped scaleM, so an exact fit returns the input bitmap itself; an
		// OutOfMemoryError yields null.
		if (scaleM != 1.0f) {
			try {
				bitmap = Bitmap.createBitmap(BitmapOrg, 0, 0, width, height, matrix, true);// 得到新的图片
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				bitmap = null;
			}
		}
		
		return bitmap;
	}
	
	/**
	 * 压缩文件，剪切尺寸，加载至内存，返回bitmap
	 * 
	 * @param path
	 * @param PixelsX
	 * @param PixelsY
	 * @param density
	 * @return
	 */
	public Bitmap matrixImage(String path, int PixelsX, int PixelsY, float density) {
		Bitmap bitmap = BitmapTool.scaleBitmapPixels(path, PixelsX, PixelsY);
		
		if (bitmap != null) {
			Bitmap newBitmap = resizeImage(bitmap, PixelsX, PixelsY);
			// If scaling fails, the decoded unscaled bitmap is returned instead.
			if (newBitmap !=  null) {
				//回收原图
				if (!bitmap.equals(newBitmap)) {
					if (!bitmap.isRecycled()) {
						bitmap.recycle();//此时回收图bitmap
						System.gc();
					}
				}
				
				bitmap = newBitmap;
			}
		} else {
			bitmap = null;
		}
		
		return bitmap;
	}
	
	/**
	 * 尺寸为指定尺寸，进行剪切，返回bitmap
	 * @param path
	 * @param PixelsX
	 * @param PixelsY
	 * @return
	 */
	public Bitmap zoomPixelsToFile(String path, int PixelsX, int PixelsY) {
		Bitmap bitmap = null;
		
		try {
			bitmap = BitmapTool.scaleBitmapPixels(path, null);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		
		if (bitmap != null) {
			Bitmap newBitmap = resizeImage(bitmap, PixelsX, PixelsY);
			if (newBitmap !=  null) {
				//回收原图
				if (!bitmap.equals(newBitmap)) {
					if (!bitmap.isRecycled()) {
						bitmap.recycle();//此时回收图bitmap
						System.gc();
					}
				}
				
				bitmap = newBitmap;
			}
		} else {
			bitmap = null;
		}
		
		return bitmap;
	}
}
