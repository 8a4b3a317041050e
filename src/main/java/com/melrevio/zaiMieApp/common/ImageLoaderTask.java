/*
 * Downloads one image on a background thread through download(), which ImageLoader also calls
 * directly for synchronous loads. In onPostExecute it passes the result to the request listener
 * only if the target view still belongs to the same list position. ImageLoader reads startTime and
 * target to decide whether this task already covers a new request.
 */
package com.melrevio.zaiMieApp.common;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载图片到图片目录后读取
 */
public class ImageLoaderTask extends AsyncTask<ImageLoaderHolder, Void, Bitmap> {

	private ImageLoaderHolder mHolder;
	private ImageLoaderTaskFile.RequestDataListener mRequestDataListener;
	private ImageLoader.OnLoadListener mOnLoadListener;
	/**
	 * Set when the task object is built, not when it begins running.
	 */
	final long startTime = System.currentTimeMillis();
	ImageView target;

	public ImageLoaderTask(ImageLoader.OnLoadListener onLoadListener, ImageLoaderTaskFile.RequestDataListener listener) {
		mOnLoadListener = onLoadListener;
		mRequestDataListener = listener;
	}

	@Override
	protected Bitmap doInBackground(ImageLoaderHolder... param) {
		mHolder = param[0];
		return download(mHolder);
	}

	/**
	 * 下载成功返回图片，失败返回null且不留下文件
	 */
	static Bitmap download(ImageLoaderHolder holder) {
		File dir = new File(Setting.PICTURE_PATH);
		dir.mkdirs();
		// Downloads under a temporary name and renames only when the transfer is complete, so a
		// partial file never sits under the final name that ImageLoader treats as ready.
		File temp = new File(dir, holder.getImageName() + Setting.PICTURE_TEMP_EXTENSION);
		File file = new File(dir, holder.getImageName());
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(holder.getImageUrl()).openConnection();
			conn.setConnectTimeout(Setting.NETWORK_TIMEOUT);
			conn.setReadTimeout(Setting.NETWORK_TIMEOUT);
			// A non-200 reply returns null before any file is created.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(temp);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			out.close();
			in.close();
			if (!temp.renameTo(file)) {
				return null;
			}
			return BitmapTool.safeDecodeBimtapFile(file.getPath(), null);
		} catch (Exception e) {
			e.printStackTrace();
			temp.delete();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		// A list view that is reused carries its position in the tag. When the tag is set and
		// differs from the holder's position, the result is dropped so an old image does not land
		// in a reused row, though the downloaded file stays on disk. Untagged views always accept
		// the result.
		if (mHolder.getImageView() != null
				&& (mHolder.getImageView().getTag() == null || mHolder.getPosition() == (Integer) mHolder.getImageView().getTag())
				&& mRequestDataListener != null) {
			mRequestDataListener.requestData(mOnLoadListener, mHolder, result);
		}
	}
}
