/*
 * Fetches the MediaStore micro thumbnail for the holder's icon id on a worker thread, rotates it
 * when the holder's angle is non-zero, and hands it to a RequestDataListener on the UI thread.
 * Delivery is skipped for a null bitmap, a missing listener, or an ImageView whose tag now names a
 * different position.
 */
package com.melrevio.zaiMieApp.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.provider.MediaStore;

public class ImageLoaderTaskLocalFile extends AsyncTask<ImageLoaderHolder, Void, Bitmap> {

	private Context mContext ;
	private ImageLoaderHolder mHolder ;
	private RequestDataListener mRequestDataListener ;
	private ImageLoader.OnLoadListener mOnLoadListener ;

	public ImageLoaderTaskLocalFile(Context context, ImageLoader.OnLoadListener onLoadListener, RequestDataListener listener) {
		mContext = context;
		mRequestDataListener = listener ;
		mOnLoadListener = onLoadListener;
	}

	@Override
	protected Bitmap doInBackground(ImageLoaderHolder... param) {
		mHolder = param[0] ;
		Bitmap bmp = null;
		if (mHolder != null) {
			// Angle 0 returns the thumbnail unchanged. Any other angle copies it through a
			// rotation Matrix, so 90 turns a 120x80 bitmap into 80x120. With no thumbnail, bmp
			// stays null in both branches.
			if (mHolder.getAngle() == 0) {
				bmp = MediaStore.Images.Thumbnails.getThumbnail(mContext.getContentResolver(), mHolder.getIconId(), MediaStore.Images.Thumbnails.MICRO_KIND, new BitmapFactory.Options());
			} else {
				Bitmap localBitmap = MediaStore.Images.Thumbnails.getThumbnail(mContext.getContentResolver(), mHolder.getIconId(), MediaStore.Images.Thumbnails.MICRO_KIND, new BitmapFactory.Options());
				// 没有缩略图时和不旋转时一样返回null
				if (localBitmap != null) {
					Matrix localMatrix = new Matrix();
					localMatrix.setRotate(mHolder.getAngle());

					// Passing false means the rotated copy is made without bilinear filtering.
					bmp = Bitmap.createBitmap(localBitmap, 0, 0, localBitmap.getWidth(), localBitmap.getHeight(),
					localMatrix, false);
				}
			}
		}

		return bmp ;
	}

	/**
	 * Uses the same stale-view test as the file loader, comparing the view's Integer tag with the
	 * holder position before calling requestData.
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
