/*
 * Decodes a locally stored image file on a worker thread and, back on the UI thread, passes the
 * bitmap to a RequestDataListener along with the holder and the OnLoadListener given at
 * construction. The first constructor decodes the holder's image URL as a full file path, while
 * the second joins a directory with the holder's image name.
 */
package com.melrevio.zaiMieApp.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.io.File;

/**
 * Loads an image from a file in the background.
 */
public class ImageLoaderTaskFile extends AsyncTask<ImageLoaderHolder, Void, Bitmap> {

	private Context mContext ;
	private ImageLoaderHolder mHolder ;
	private RequestDataListener mRequestDataListener ;
	private ImageLoader.OnLoadListener mOnLoadListener ;

	/**
	 * Copied from Setting.PICTURE_PATH each time an object is built, so a later change to that
	 * static does not reach an existing task; only a non-empty strDirPath replaces it.
	 */
	private String strSaveFilePath = Setting.PICTURE_PATH ;

	/**
	 * A value of 1 makes doInBackground decode getImageUrl() directly as a path; the directory
	 * constructor leaves it 0.
	 */
	private int tag = 0;

	public ImageLoaderTaskFile(Context context, ImageLoader.OnLoadListener onLoadListener, RequestDataListener listener) {
		mContext = context;
		mRequestDataListener = listener ;
		mOnLoadListener = onLoadListener;

		tag = 1;
	}

	public ImageLoaderTaskFile(Context context, ImageLoader.OnLoadListener onLoadListener, String strDirPath, RequestDataListener listener) {
		mContext = context;
		mRequestDataListener = listener ;
		mOnLoadListener = onLoadListener;

		if (strDirPath != null && strDirPath.length() > 0) {
			strSaveFilePath = strDirPath;
		}
	}

	@Override
	protected Bitmap doInBackground(ImageLoaderHolder... param) {
		mHolder = param[0] ;
		Bitmap bmp = null;

		if (tag == 1) {
			bmp = BitmapTool.safeDecodeBimtapFile(mHolder.getImageUrl(), null);
		}
		else if (mHolder.getImageUrl() != null && mHolder.getImageUrl().length() > 0) { // 正确数据判断
			bmp = BitmapTool.safeDecodeBimtapFile(strSaveFilePath + File.separator + mHolder.getImageName(), null);
		}

		return bmp ;
	}

	/**
	 * Delivers only a non-null bitmap, to an existing listener, for a view whose tag is null or
	 * equals the holder's position, so a recycled row re-tagged 7 gets nothing from a task holding
	 * position 3. A non-null tag must be an Integer for the cast.
	 */
	@Override  
	protected void onPostExecute(Bitmap result) {
		// 判断result是否为空  
		if (result != null && mHolder.getImageView() != null
				&& (mHolder.getImageView().getTag() == null || mHolder.getPosition() == (Integer)mHolder.getImageView().getTag())
				&& mRequestDataListener != null) { // 判断ImageView的tag值在显示之前是否发生变化
			mRequestDataListener.requestData(mOnLoadListener, mHolder, result) ;
		}

		cancel(true) ;
	}

	/**
	 * 运行完后回调对象
	 */
	public interface RequestDataListener {
		public void requestData(ImageLoader.OnLoadListener mOnLoadListener, ImageLoaderHolder holder, Bitmap result) ;
	}
}
