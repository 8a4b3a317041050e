/*
 * Builds and publishes a text post with up to nine pictures and an optional location. Pictures
 * come from the camera or the gallery. Each one is turned into a small rotated thumbnail for the
 * grid and a compressed JPEG copy in a temp folder, stored at the same index in list and
 * picPathList. Pressing post uploads every copy on the thread pool. doUpload's callbacks count
 * finished uploads in upCount, and the last one starts PostThreadTask on the main thread.
 * PostThreadTask calls httpPost and then closes the page or resets the upload state for another
 * try.
 */
package com.melrevio.zaiMieApp.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.ImageColumns;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qiniu.auth.JSONObjectRet;
import com.qiniu.io.IO;
import com.qiniu.io.PutExtra;
import com.qiniu.utils.QiniuException;
import com.melrevio.zaiMieApp.R;
import com.melrevio.zaiMieApp.common.CreateKey;
import com.melrevio.zaiMieApp.common.FileUtil;
import com.melrevio.zaiMieApp.communication.ApiAccessor;
import com.melrevio.zaiMieApp.data.GetCityIdRequestData;
import com.melrevio.zaiMieApp.data.GetCityIdResponseData;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostThreadActivity extends BaseFragmentActivity {
	private GridView gridView1;
	private ImageAdapter adapter;
	/**
	 * Thumbnails shown in the grid; index i always matches picPathList index i, because dealPic
	 * appends to both and delete removes the same position from both.
	 */
	private List<Bitmap> list = new ArrayList<Bitmap>();
	private Uri mImageCaptureUri;// 图片路径
	private File picFile;
	/**
	 * Paths of the compressed temp copies to upload; its size is the count that upCount must reach
	 * before the post is sent.
	 */
	private List<String> picPathList = new ArrayList<String>();
	private EditText editText1;
	private TextView inputText;
	private LinearLayout leftLine, rightLine;
	/**
	 * Defaults only; initData replaces both with the real display size.
	 */
	int screenWidth = 480;
	int screenHeight = 800;
	private String status = "";// SDCARD状态
	private String mBigImageTemp = "";// 图像文件目录
	private int cpuNums = Runtime.getRuntime().availableProcessors();
	private int POOL_SIZE = 1;
	/**
	 * One worker per CPU core (POOL_SIZE is 1), and each picture is one task, so a four-core
	 * device uploads up to four pictures at once.
	 */
	private final ExecutorService pool = Executors.newFixedThreadPool(cpuNums * POOL_SIZE);
	/**
	 * Counts finished uploads, successful or not, and is reset to 0 when the post fails so a retry
	 * counts from zero.
	 */
	private int upCount = 0;// 计数已经上传的个数
	private Handler handler = new Handler();
	private final String domain = "http://resource.app.example/";
	/**
	 * Holds the domain plus the returned key for successful uploads only, so a failed upload
	 * simply leaves its picture out of the post.
	 */
	private List<String> upPicUrlList = new ArrayList<String>();
	private TextView lbs_text, refresh, hide;
	private ProgressDialog progressDialog;
	private String mAddress = "";
	/**
	 * Toggled by the hide button and sent to the server as ShowAddress 1 or 0.
	 */
	private boolean showAddress = true;
	private RelativeLayout locationContent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setContentView(R.layout.post_thread_layout);
		// initData must run first because it creates the temp folder and picFile. findviews must
		// run before initView and setListener, which use the views. setListener registers the
		// location refresh listener before getAddress is called.
		initData();
		findviews();
		initView();
		setListener();
		adapter = new ImageAdapter(this);
		gridView1.setAdapter(adapter);
		getAddress();// 获取地址位置
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 已开始的上传照常完成，之后线程池的线程结束
		pool.shutdown();
	}

	private void setListener() {
		refresh.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				getAddress();
			}
		});
		hide.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Hiding only changes the display and the ShowAddress flag; mAddress keeps its
				// value and is still sent in the Address field.
				if (showAddress) {
					refresh.setClickable(false);
					refresh.setTextColor(getResources().getColor(R.color.font_light_grey));
					lbs_text.setText("火星");
					showAddress = false;
					hide.setText("显示");
					locationContent.setBackgroundResource(R.drawable.location_bg_h);
				} else {
					showAddress = true;
					refresh.setClickable(true);
					refresh.setTextColor(getResources().getColor(R.color.font_green));
					getAddress();
					hide.setText("不显示");
					locationContent.setBackgroundResource(R.drawable.location_bg);
				}
			}
		});

		setLocationRefreshListener(new LocationRefreshListener() {

			@Override
			public void onLocationRefresh(int tag, String addr) {
				// Only tag 1 is handled. It stores the new address and looks up the city id for
				// the app's current location city in the background.
				if (tag == 1) {// 1自己定位
					lbs_text.setText(addr);
					mAddress = addr;
					new GetCityIdTask().execute(mApplication.mAppContent.getmLoctionCityName());
				}
			}
		});
		leftLine.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		rightLine.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Blank or whitespace-only text is rejected. With pictures, the post waits until
				// every upload has called back; without pictures, it posts at once with a null
				// image array. PostThreadTask.onPostExecute dismisses the progress dialog on every
				// outcome.
				if (editText1.getText().toString().trim().length() > 0) {
					progressDialog = ProgressDialog.show(PostThreadActivity.this,
							getText(R.string.app_name), "发布中...");
					if (picPathList.size() > 0) {
						upImgTask();
					} else {
						new PostThreadTask(null).execute();
					}
				} else {
					Toast.makeText(PostThreadActivity.this, "请输入内容", Toast.LENGTH_SHORT).show();
				}
			}
		});
		editText1.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View view, boolean hasFocus) {
			}
		});
		editText1.setFocusable(true);
		editText1.setFocusableInTouchMode(true);
		editText1.requestFocus();
		editText1.addTextChangedListener(new TextWatcher() {
			private int selectionStart;
			private int selectionEnd;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Counts with calculateLength, so "ab你" shows 2: two ASCII halves plus one full
				// character.
				inputText.setText("已经输入" + calculateLength(editText1.getText().toString()) + "字");
			}
		});
	}

	private void initView() {
		lbs_text.setText(mApplication.mAppContent.getmLoctionAddress());
		mAddress = mApplication.mAppContent.getmLoctionAddress();
	}

	/**
	 * Only queues the work and returns at once; completion is tracked through upCount in
	 * doUpload's callbacks.
	 */
	protected void upImgTask() {
		for (int j = 0; j < picPathList.size(); j++) {
			pool.execute(new UploadRunnable(Uri.fromFile(new File(picPathList.get(j)))));
			Log.e("picPathList", "" + picPathList.get(j));
		}
	}

	private void findviews() {
		gridView1 = (GridView) findViewById(R.id.gridView1);
		editText1 = (EditText) findViewById(R.id.editText1);
		inputText = (TextView) findViewById(R.id.textView4);
		leftLine = (LinearLayout) findViewById(R.id.leftLine);
		rightLine = (LinearLayout) findViewById(R.id.rightLine);
		lbs_text = (TextView) findViewById(R.id.lbs_text);
		refresh = (TextView) findViewById(R.id.refresh);
		hide = (TextView) findViewById(R.id.hide);
		locationContent = (RelativeLayout) findViewById(R.id.locationContent);
	}

	private void initData() {
		// The dot-prefixed folder under external storage holds both the camera output and the
		// compressed copies made by copy2File.
		mBigImageTemp = Environment.getExternalStorageDirectory().getPath()
				+ "/." + getPackageName() + "/tmp";
		if (!new File(mBigImageTemp).exists()) {
			new File(mBigImageTemp).mkdirs();
		}
		// 拍照文件固定，页面被回收重建后也能找到相机写入的照片
		picFile = new File(mBigImageTemp, "Imagea.jpg");
		// The storage state is read once here; the add tile checks this saved value instead of
		// reading it again.
		status = Environment.getExternalStorageState();
		DisplayMetrics dm = new DisplayMetrics();
		dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;

	}

	public class ImageAdapter extends BaseAdapter {
		private LayoutInflater lif;

		public ImageAdapter(Context c) {
			lif = LayoutInflater.from(c);
		}

		public int getCount() {
			// While fewer than nine pictures are chosen, an extra add tile follows them: 3
			// pictures give 4 cells, with the add tile at index 3. At 9 pictures there are 9 cells
			// and no add tile.
			return list.size() < 9 ? list.size() + 1 : list.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Views are reused through the ViewHolder tag, so listeners are bound again on every call;
		 * a recycled cell may now stand for a different position or for the add tile.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.image_item, null);
				holder.icon = (ImageView) convertView.findViewById(R.id.image);
				holder.deletBtn = (ImageView) convertView.findViewById(R.id.deleteBtn);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (list.size() < 9) {
				if (position == list.size()) {
					holder.icon.setBackgroundResource(R.drawable.post_add_bg);
					holder.deletBtn.setVisibility(View.GONE);
					holder.icon.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (status.equals(Environment.MEDIA_MOUNTED)) {
								showUpImg();
							} else {
								Toast.makeText(PostThreadActivity.this, "请插入SD卡", Toast.LENGTH_SHORT)
										.show();
							}

						}
					});
				} else {
					Bitmap bitmap = list.get(position);
					holder.icon.setBackgroundDrawable(new BitmapDrawable(bitmap));
					holder.deletBtn.setVisibility(View.VISIBLE);
					holder.deletBtn.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// The bounds check skips a stale position, for example a second tap on
							// a cell already removed before the grid refreshed.
							if (picPathList.size() > position) {
								picPathList.remove(position);
								list.remove(position);
								notifyDataSetChanged();
								picPathList.size();
							}
						}
					});

					holder.icon.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					});
				}
			} else {
				// At exactly nine pictures every position is a picture cell, with the same delete
				// handling as above.
				if (list.size() == 9) {
					Bitmap bitmap = list.get(position);
					holder.icon.setBackgroundDrawable(new BitmapDrawable(bitmap));
					holder.deletBtn.setVisibility(View.VISIBLE);
					holder.deletBtn.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							if (picPathList.size() > position) {
								picPathList.remove(position);
								list.remove(position);

								notifyDataSetChanged();
								picPathList.size();
							}

						}
					});

					holder.icon.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					});
				}
			}
			return convertView;
		}
	}

	class ViewHolder {
		public ImageView icon;
		public ImageView deletBtn;
	}

	/**
	 * 选择照片
	 */
	protected void showUpImg() {
		// Opens a bottom-docked, full-width sheet with camera, gallery and cancel buttons; each
		// button dismisses the sheet after starting its action.
		final Dialog dialog = new Dialog(PostThreadActivity.this, R.style.MyDialog);
		dialog.setCanceledOnTouchOutside(true);
		View view = getLayoutInflater().inflate(R.layout.dialog_upimage, null);
		((TextView) view.findViewById(R.id.upimg_title)).setText("照片选择");
		dialog.setContentView(view);
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		dialogWindow.setGravity(Gravity.BOTTOM);

		View button1 = dialog.findViewById(R.id.button1);
		button1.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// The camera writes into the fixed picFile, and onActivityResult reads the result
				// back under request code 321.
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// 声明一个URI（存储图像数据路径的引用类）
				mImageCaptureUri = Uri.fromFile(picFile);
				// 调用putExtra()方法指定照片必须保存的路径
				intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
				startActivityForResult(intent, 321);
				dialog.dismiss();
			}
		});
		View button2 = dialog.findViewById(R.id.button2);
		button2.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Gallery picks return under request code 2 with the chosen image's Uri in the
				// result data.
				Intent intent = new Intent(Intent.ACTION_PICK);
				intent.setType("image/*");
				startActivityForResult(intent, 2);
				dialog.dismiss();
			}
		});
		View button3 = dialog.findViewById(R.id.button3);
		button3.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * 从照片回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent backdata) {
		// A cancelled camera or gallery call adds nothing.
		if (resultCode == RESULT_CANCELED)
			return;
		switch (requestCode) {
		case 321:
			if (resultCode == RESULT_OK) {
				// 读取照片方向
				ExifInterface exif = null;
				try {
					exif = new ExifInterface(picFile.getPath());
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				if (null != exif) {
					// EXIF orientation 6 becomes 90 degrees, 8 becomes 270 and 3 becomes 180. Any
					// other value, a missing tag or an unreadable file becomes 0.
					if ("6".equalsIgnoreCase(exif.getAttribute(ExifInterface.TAG_ORIENTATION))) {
						dealPic(picFile.getPath(), "90");
					} else if ("8".equalsIgnoreCase(
							exif.getAttribute(ExifInterface.TAG_ORIENTATION))) {
						dealPic(picFile.getPath(), "270");
					} else if ("3".equalsIgnoreCase(
							exif.getAttribute(ExifInterface.TAG_ORIENTATION))) {
						dealPic(picFile.getPath(), "180");
					} else {
						dealPic(picFile.getPath(), "0");
					}
				} else {
					dealPic(picFile.getPath(), "0");
				}
			}
			break;
		case 2:
			// A file Uri gives its path directly. A content Uri is looked up through the DATA
			// column of the first row. If neither gives a path, nothing is added.
			Uri uri = backdata.getData();
			String path = null;
			if ("file".equals(uri.getScheme())) {
				path = uri.getPath();
			} else if ("content".equals(uri.getScheme())) {
				Cursor cursor = getContentResolver().query(uri, null, null, null, null);
				if (cursor.moveToFirst()) {
					int idx = cursor.getColumnIndex(ImageColumns.DATA);
					path = cursor.getString(idx);
				}
				cursor.close();
			}
			if (null != path) {
				Log.e("path===", "" + path);
				ExifInterface exif = null;
				try {
					exif = new ExifInterface(path);
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				if (null != exif) {
					if ("6".equalsIgnoreCase(exif.getAttribute(ExifInterface.TAG_ORIENTATION))) {
						dealPic(path, "90");
					} else if ("8".equalsIgnoreCase(
							exif.getAttribute(ExifInterface.TAG_ORIENTATION))) {
						dealPic(path, "270");
					} else if ("3".equalsIgnoreCase(
							exif.getAttribute(ExifInterface.TAG_ORIENTATION))) {
						dealPic(path, "180");
					} else {
						dealPic(path, "0");
					}
				} else {
					dealPic(path, "0");
				}
			}
			break;
		}
	}

	/**
	 * The thumbnail is decoded with a 100-pixel bound and rotated. The compressed copy is decoded
	 * again from the source with the larger bound. Its name is the current milliseconds plus 20
	 * random characters, so repeated camera shots to the same picFile each keep their own copy.
	 */
	private void dealPic(String filePath, String orientation) {
		int angle = 0;
		if (orientation == null || "".equals(orientation)) {
			angle = 0;
		} else {
			angle = Integer.parseInt(orientation);
		}
		// Get the revised pictures
		Bitmap bim = getimage(filePath, false);
		// Deal with the pictures
		bim = rotate(bim, angle);
		list.add(bim);
		String key = String.valueOf(System.currentTimeMillis())
				+ FileUtil.getRandomString(20);
		File mTempFile = new File(mBigImageTemp, key);
		copy2File(new File(filePath), mTempFile);// 保存压缩后的图片
		picPathList.add(mTempFile.getPath());
		adapter.notifyDataSetChanged();
	}

	/**
	 * Draws a rotated copy with filtering; for angle 0 the copy has the same pixels as the input.
	 */
	private Bitmap rotate(Bitmap bim, int angle) {
		Bitmap post_image;
		int height = bim.getHeight();
		int width = bim.getWidth();
		if (angle == 90) {
			Matrix matrix = new Matrix();
			matrix.setRotate(angle);
			post_image = Bitmap.createBitmap(bim, 0, 0, width, height, matrix, true);
			int new_image_width = post_image.getHeight();
			int new_image_height = post_image.getWidth();
		} else {
			Matrix matrix = new Matrix();
			matrix.setRotate(angle);
			post_image = Bitmap.createBitmap(bim, 0, 0, width, height, matrix, true);
		}
		return post_image;
	}

	/**
	 * 把源图片压缩后写入目标文件
	 */
	public boolean copy2File(File srcFile, File destFile) {
		// A missing source returns false before any destination file is created.
		if (!srcFile.exists()) {
			return false;
		}
		BufferedOutputStream bos = null;
		try {
			destFile.getParentFile().mkdirs();
			destFile.createNewFile();
			bos = new BufferedOutputStream(new FileOutputStream(destFile));
			// The written bytes are not a byte-for-byte copy of the source but imageZoom's
			// recompressed JPEG.
			byte[] b = imageZoom(srcFile);
			if (b != null) {
				bos.write(b);
			}
			bos.flush();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 质量压缩
	 */
	private byte[] imageZoom(File file) {
		// Decodes with the 960-by-800 bound and writes JPEG at quality 70 into memory, and the
		// caller writes those bytes to disk.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		Bitmap bitmap = getimage(file.getPath(), true);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 70, baos);
		if (null != bitmap) {
			bitmap.recycle();// 释放资源
		}
		return baos.toByteArray();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Decodes in two passes: the first reads only the image size, and the second decodes with a
	 * whole-number sample factor chosen from the longer side.
	 */
	private Bitmap getimage(String srcPath, boolean isBig) {
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		// 开始读入图片，此时把options.inJustDecodeBounds 设回true了
		newOpts.inJustDecodeBounds = true;
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);// 此时返回bm为空
		newOpts.inJustDecodeBounds = false;
		float hh = 100f;
		float ww = 100f;
		// 缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
		int be = 1;// be = 1为原比例
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;
		if (isBig) {
			hh = 800f;
			ww = 960f;
		} else {
			hh = 100f;
			ww = 100f;
		}
		// Example with isBig: 3264x2448 is landscape and wider than 960, so be = (int)(3264/960) =
		// 3. A 2448x3264 portrait gives be = (int)(3264/800) = 4. With the 100-pixel thumbnail
		// bound, 3264 gives 32.
		if (w >= h && w > ww) {// 如果宽度大的话根据宽度固定大小缩放
			be = (int) (newOpts.outWidth / ww);
		} else if (w < h && h > hh) {// 如果高度高的话根据高度固定大小缩放
			be = (int) (newOpts.outHeight / hh);
		}
		// Keeps the sample factor at least 1.
		if (be <= 0) {
			be = 1;
		}
		newOpts.inSampleSize = be;// 设置比例
		// 重新读入图片
		bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
		return bitmap;
	}

	// ASCII字符按半个字计算
	private long calculateLength(CharSequence c) {
		// Characters 1 to 126 count as a half and everything else counts as one; the total is
		// rounded half up, so "abc" gives 1.5 and shows 2.
		double len = 0;
		for (int i = 0; i < c.length(); i++) {
			int tmp = c.charAt(i);
			if (tmp > 0 && tmp < 127) {
				len += 0.5;
			} else {
				len++;
			}
		}
		return Math.round(len);
	}

	// 上传任务
	class UploadRunnable implements Runnable {
		private Uri myUri;

		/**
		 * Carries the file Uri of one compressed copy into doUpload on a pool thread.
		 */
		public UploadRunnable(Uri value) {
			myUri = value;
		}

		@Override
		public void run() {
			doUpload(myUri);
		}
	}

	// 上传图片方法
	private void doUpload(Uri uri) {
		// The storage key is the current milliseconds plus 20 random characters, and the server
		// returns it in the success response.
		String key = String.valueOf(System.currentTimeMillis())
				+ FileUtil.getRandomString(20);
		Log.e("key==", "" + key);
		PutExtra extra = new PutExtra();
		extra.params = new HashMap<String, String>();
		extra.params.put("x:a", "");
		Log.e("uri==", "" + uri);
		// The upload token's deadline is the current time in seconds plus 3600, one hour from now.
		String putPolicy = CreateKey.createUpKey("bzkj", (System.currentTimeMillis()) / 1000
				+ 3600);
		IO.putFile(this, putPolicy, key, uri, extra, new JSONObjectRet() {
			@Override
			public void onProcess(long current, long total) {
			}

			@Override
			public void onSuccess(JSONObject resp) {
				Log.e("JSONObject", "onSuccess====" + resp);
				// Whichever callback brings upCount up to picPathList.size() starts the post. For
				// example, with 3 pictures where one fails, the third callback posts with 2 URLs.
				// The post is handed to the main-thread handler so the AsyncTask is executed from
				// there.
				upCount++;
				String key = resp.optString("key", "");
				upPicUrlList.add(domain + key);
				if (upCount == picPathList.size()) {
					handler.post(new Runnable() {

						@Override
						public void run() {
							new PostThreadTask(upPicUrlList.toArray(new String[] {}))
									.execute();
						}
					});
				}
			}

			@Override
			public void onFailure(QiniuException ex) {
				Log.e("ex", "" + ex.getMessage());
				// A failure still counts toward the total, so one failed picture does not stop the
				// post.
				upCount++;
				if (upCount == picPathList.size()) {
					Toast.makeText(PostThreadActivity.this, "上传完成", Toast.LENGTH_SHORT).show();
					handler.post(new Runnable() {

						@Override
						public void run() {
							new PostThreadTask(upPicUrlList.toArray(new String[] {}))
									.execute();
						}
					});
				}
			}
		});

	}

	/**
	 * Returns -1 when there is no response, and stores the id only when one was found; httpPost
	 * later sends it as the City field.
	 */
	private class GetCityIdTask extends AsyncTask<String, Void, Integer> {
		protected Integer doInBackground(String... params) {
			ApiAccessor jSONAccessor = new ApiAccessor(PostThreadActivity.this);
			GetCityIdRequestData requestData = new GetCityIdRequestData();
			requestData.setCityName(params[0]);
			GetCityIdResponseData responseData = (GetCityIdResponseData) jSONAccessor
					.execute(requestData);
			return responseData != null ? responseData.getId() : -1;
		}

		protected void onPostExecute(Integer result) {
			if (result != -1) {
				mApplication.mAppContent.setmLoctionCityId(result);
			}
		};
	}

	/**
	 * doInBackground returns 0 on success, 2 when httpPost threw with message "401", and 1 for any
	 * other failure or a false result.
	 */
	class PostThreadTask extends AsyncTask<String, Void, Integer> {
		private String[] picArray;

		public PostThreadTask(String[] array) {
			picArray = array;
		}

		@Override
		protected Integer doInBackground(String... params) {
			int i = 0;
			try {
				boolean result = httpPost(picArray);
				i = result ? 0 : 1;
			} catch (Exception e) {
				String msgWhat = e.getMessage();
				if ("401".equals(msgWhat)) {
					i = 2;
				} else {
					e.printStackTrace();
					i = 1;
				}
			}
			return i;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// Success closes the page with RESULT_OK. Both failure branches reset upCount and the
			// URL list, so pressing post again uploads every picture again.
			if (result == 0) {
				progressDialog.dismiss();
				Toast.makeText(PostThreadActivity.this, "发帖成功", Toast.LENGTH_SHORT).show();
				PostThreadActivity.this.setResult(RESULT_OK);
				finish();
			} else if (result == 2) {
				upCount = 0;
				upPicUrlList.clear();
				progressDialog.dismiss();
				Toast.makeText(
						getApplicationContext(),
						"帐号登录授权错误或是在其它机器上已登录，请到'我的'->'个人资料'界面先退出再重新登录本机！",
						Toast.LENGTH_SHORT)
						.show();
			} else {
				upCount = 0;
				upPicUrlList.clear();
				progressDialog.dismiss();
				Toast.makeText(PostThreadActivity.this, "发帖失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Builds the JSON body from the app's saved city, coordinates, user id and session, plus this
	 * page's address, text and show flag. The Image array is added only when at least one URL
	 * exists.
	 */
	public boolean httpPost(String[] img) throws Exception {
		JSONObject ClientKey = new JSONObject();
		ClientKey.put("City",
				BaseFragmentActivity.mApplication.mAppContent.getmLoctionCityId());
		ClientKey
				.put("GPS_X", BaseFragmentActivity.mApplication.mAppContent.getmLoctionLon());
		ClientKey
				.put("GPS_Y", BaseFragmentActivity.mApplication.mAppContent.getmLoctionLat());
		ClientKey.put("ClientInfoId", 0);
		ClientKey.put("UserInfoId",
				BaseFragmentActivity.mApplication.mAppContent.getId());
		// Spaces are removed from the address before it is sent.
		ClientKey.put("Address", mAddress.replaceAll(" ", ""));
		ClientKey.put("Content", editText1.getText());
		if (showAddress) {
			ClientKey.put("ShowAddress", 1);
		} else {
			ClientKey.put("ShowAddress", 0);
		}
		ClientKey.put("PostType", 1);
		if (img != null && img.length > 0) {
			JSONArray jsonStrs = new JSONArray();
			for (int i = 0; i < img.length; i++) {
				jsonStrs.put(img[i]);
			}
			ClientKey.put("Image", jsonStrs);
		}

		String contents = String.valueOf(ClientKey);
		Log.e("contents==", contents + "");

		HttpClient httpclient = new DefaultHttpClient();
		String url = "http://api.app.example/api/Posts/PublishPosts";
		HttpPost httppost = new HttpPost(url);
		httppost.addHeader("User-Agent", "CS_Android_Client/2.0 (Android 2.1; ja)");
		httppost.addHeader("Accept-Encoding", "gzip");
		httppost.addHeader("X-Token",
				BaseFragmentActivity.mApplication.mAppContent.getLoginSession());
		httppost.addHeader("Content-Type", "application/json");
		httppost.addHeader("Accept", "application/json");
		httppost.addHeader("charset", HTTP.UTF_8);
		StringEntity sn = new StringEntity(contents, HTTP.UTF_8);
		httppost.setEntity(sn);
		HttpResponse response = httpclient.execute(httppost);
		// A 401 status becomes an exception with message "401", which PostThreadTask maps to
		// result 2.
		if (response.getStatusLine().getStatusCode() == 401) {
			httpclient.getConnectionManager().shutdown();
			throw new JSONException("401");
		}
		HttpEntity entity = response.getEntity();
		InputStream instream = entity.getContent();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		// 读满整个响应体
		int n;
		// The whole body is read into memory before the connection manager is shut down.
		while ((n = instream.read(buf)) != -1) {
			body.write(buf, 0, n);
		}
		httpclient.getConnectionManager().shutdown();
		String result = new String(body.toByteArray());
		Log.e("instream", result);
		JSONObject obj = new JSONObject(result);
		boolean resul = false;
		// The post counts as successful only when ReturnCode is present and equal to 1; a missing
		// code or any other value returns false, which becomes result 1.
		if (obj.has("ReturnCode")) {
			if (obj.getInt("ReturnCode") == 1) {
				resul = true;
			} else {
				resul = false;
			}
		} else {
			resul = false;
		}
		return resul;
	}
}
