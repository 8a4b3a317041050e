/*
 * Lets the user write a text post, attach up to nine photos from the camera or gallery, choose a
 * department and choose whether to show the current address, then publish it. Each chosen photo
 * goes through onActivityResult and dealPic, which adds a small rotated preview to list and writes
 * a compressed copy whose path goes into picPathList at the same index. Publishing first uploads
 * every copy on the thread pool; doUpload counts replies in upCount and collects URLs. When the
 * count reaches the number of photos, it starts PostThreadTask on the main thread, which sends the
 * JSON post via httpPost.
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
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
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
import com.melrevio.zaiMieApp.data.GetDepartmentRequestData;
import com.melrevio.zaiMieApp.data.GetDepartmentResponseData;
import com.melrevio.zaiMieApp.data.GetDepartmentResponseData.DepartmentData;

import java.io.BufferedInputStream;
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
import org.json.JSONObject;

/**
 * mApplication, getAddress and setLocationRefreshListener are used unqualified and not declared
 * here, so they come from BaseFragmentActivity.
 */
@SuppressWarnings("deprecation")
public class PostObserveActivity  extends BaseFragmentActivity {
	private GridView gridView1;
	private EditText editText1;
	/**
	 * Preview bitmaps for the grid; index i always describes the same photo as picPathList index
	 * i, so both lists must be added to and removed from together.
	 */
	private List<Bitmap> list = new ArrayList<Bitmap>();
	private ImageAdapter adapter;

	private Uri mImageCaptureUri;
	private File picFile;
	private LinearLayout leftLine;
	private LinearLayout rightLine;

	/**
	 * Paths of the compressed copies in mBigImageTemp; its size is both the number of uploads
	 * started and the count doUpload waits for.
	 */
	private List<String> picPathList = new ArrayList<String>();
	private TextView inputText;
	private TextView lbs_text;
	private ProgressDialog progressDialog; 
	private ProgressBar progressBar1;
	private TextView chooseDepart;
	private ListView listview;
	private TextView refresh;
	private TextView hide;
	private RelativeLayout locationContent;
	private RelativeLayout departmentLayout;
	private TextView arrow;
	/**
	 * Placeholder sizes, overwritten with the real display metrics in initData.
	 */
	int screenWidth = 480;
	int screenHeight = 800;
	/**
	 * External storage state read once in initData; the add tile compares it to MEDIA_MOUNTED
	 * before offering the chooser.
	 */
	private String status = "";
	private String mBigImageTemp  = "";

	private int cpuNums = Runtime.getRuntime().availableProcessors();  
	// 根据CPU数目配置线程池  
	private int POOL_SIZE = 1; // 单个CPU线程池大小
	/**
	 * One upload thread per CPU core, e.g. 4 cores times POOL_SIZE 1 gives 4 uploads running at
	 * once, with further photos queued.
	 */
	private final ExecutorService pool = Executors.newFixedThreadPool(cpuNums * POOL_SIZE);
	/**
	 * Uploads finished so far, counting failures as well as successes; reset to 0 after a failed
	 * post so a retry counts from scratch.
	 */
	private int upCount = 0;
	/**
	 * Created while the activity is constructed on the main thread, so runnables posted from
	 * upload callbacks run on the UI thread, where AsyncTask must be started.
	 */
	private Handler handler = new Handler();
	private final String domain = "http://resource.app.example/";
	/**
	 * Filled in the order uploads complete, not the order photos were chosen; failed uploads add
	 * nothing.
	 */
	private List<String> upPicUrlList = new ArrayList<String>();
	private List<DepartmentData> departmentList = new ArrayList<DepartmentData>();
	private DepartmentListAdapter departmentAdapter;
	/**
	 * Highlighted row in the department list; 0 matches the first department that
	 * DepartmentThreadTask picks as default.
	 */
	private int selecPos = 0;
	/**
	 * -1 means no department has been loaded yet, and the publish button refuses to post in that
	 * state.
	 */
	private int departmentId = -1;
	private String mAddress = "";
	/**
	 * Sent as ShowAddress 1 or 0 in httpPost; toggled by the hide button.
	 */
	private boolean showAddress = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the soft keyboard closed when the screen opens, even though the text field later
		// requests focus.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setContentView(R.layout.post_observe_layout);
		// initData must run first so mBigImageTemp and picFile exist, and findviews must run
		// before initView and setListener touch the views.
		initData();
		findviews();
		initView();
		setListener();

		adapter = new ImageAdapter(this);
		gridView1.setAdapter(adapter);
		// The department request uses whatever city id is stored in the app content at this
		// moment.
		new DepartmentThreadTask(listview).execute();
		getAddress();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 已开始的上传照常完成，之后线程池的线程结束
		pool.shutdown();
	}
	private void setListener() {
		departmentLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Tapping the department header toggles the list, and the arrow drawable follows
				// its visibility.
				if(listview.getVisibility() == View.VISIBLE){
					listview.setVisibility(View.GONE);
					arrow.setBackgroundResource(R.drawable.black_arrow_d);
				}else{
					listview.setVisibility(View.VISIBLE);
					arrow.setBackgroundResource(R.drawable.black_arrow);
				}
			}
		});
		
		refresh.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				getAddress();
				
			}
		});
		
		hide.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Hiding disables refresh and shows a placeholder label; mAddress keeps its last
				// value and is still sent, but with ShowAddress 0.
				if(showAddress){
					refresh.setClickable(false);
					refresh.setTextColor(getResources().getColor(R.color.font_light_grey));
					lbs_text.setText("火星");
					showAddress = false;
					hide.setText("显示");
					locationContent.setBackgroundResource(R.drawable.location_bg_h);
				}else{
					// Showing again asks getAddress for a fresh location, which arrives through
					// the location listener below.
					showAddress = true;
					refresh.setClickable(true);
					refresh.setTextColor(getResources().getColor(R.color.font_green));
					getAddress();
					hide.setText("不显示");
					locationContent.setBackgroundResource(R.drawable.location_bg);
				}
			}
		});
		
		setLocationRefreshListener(new BaseFragmentActivity.LocationRefreshListener() {
			
			@Override
			public void onLocationRefresh(int tag, String addr) {
				// Only tag 1 is treated as a result: the address is displayed, kept for the post,
				// and the stored city name is resolved to an id in the background.
				if(tag==1){
		        	lbs_text.setText(addr);
		        	mAddress  = addr;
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

				// Publishing needs a loaded department and non-blank text after trimming; the
				// progress dialog opened here is dismissed only in PostThreadTask.onPostExecute.
				if(departmentId==-1){
					Toast.makeText(PostObserveActivity.this, "请先获取部门", Toast.LENGTH_SHORT).show();
				}else{
					if(editText1.getText().toString().trim().length()>0){
						progressDialog = ProgressDialog.show(PostObserveActivity.this, getText(R.string.app_name), "发布中...");
						// With photos the post waits until every upload has reported back; without
						// photos it posts at once with a null array, so no Image key is sent.
						if(picPathList.size()>0){
							upImgTask();
						}else{
							new PostThreadTask(null).execute();
						}
					}else{
						Toast.makeText(PostObserveActivity.this, "请输入内容", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});

		editText1.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {

			}
		});
		// Focus goes to the text field although the keyboard stays hidden until the user taps it.
		editText1.setFocusable(true);
		editText1.setFocusableInTouchMode(true);
		editText1.requestFocus();

		editText1.addTextChangedListener(new TextWatcher() {
			private int selectionStart;  
			private int selectionEnd;  
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}
			@Override
			public void afterTextChanged(Editable s) {
				// The counter shows calculateLength of the whole text, e.g. "ab中" counts 0.5 + 0.5
				// + 1 = 2.
				inputText.setText("已经输入"+calculateLength(editText1.getText().toString())+"字");

			}
		});
	}
	private void initView() {
		lbs_text.setText(mApplication.mAppContent.getmLoctionAddress());
		mAddress = mApplication.mAppContent.getmLoctionAddress();
	}
	/**
	 * Returns right away after queueing one UploadRunnable per compressed copy; the actual uploads
	 * and the later post happen on pool threads.
	 */
	protected void upImgTask() {
		for(int j=0; j<picPathList.size(); j++){
			pool.execute(new UploadRunnable(Uri.fromFile(new File(picPathList.get(j)))));
			Log.e("picPathList", ""+picPathList.get(j));
		}
	}
	private void findviews() {
		gridView1 = (GridView) findViewById(R.id.gridView1);
		editText1 = (EditText) findViewById(R.id.editText1);
		inputText = (TextView) findViewById(R.id.textView4);
		leftLine = (LinearLayout) findViewById(R.id.leftLine);
		rightLine = (LinearLayout) findViewById(R.id.rightLine);
		lbs_text = (TextView) findViewById(R.id.lbs_text);
		progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);
		chooseDepart = (TextView) findViewById(R.id.chooseDepart);
		refresh = (TextView) findViewById(R.id.refresh);
		hide = (TextView) findViewById(R.id.hide);
		locationContent = (RelativeLayout) findViewById(R.id.locationContent);
		departmentLayout = (RelativeLayout) findViewById(R.id.departmentLayout);
		listview = (ListView) findViewById(R.id.listView1);
		arrow = (TextView) findViewById(R.id.arrow);
	}

	private void initData() {
		// Temporary files go in a dot-prefixed folder named after the package on external storage;
		// the folder is created if missing.
		mBigImageTemp = Environment.getExternalStorageDirectory().getPath()+"/."+getPackageName()+"/tmp";
		// 拍照文件固定，页面被回收重建后也能找到相机写入的照片
		picFile = new File(mBigImageTemp,"Imagea.jpg");
		if(!new File(mBigImageTemp).exists()){
			new File(mBigImageTemp).mkdirs();
		}
		status = Environment.getExternalStorageState();
		// The assigned DisplayMetrics object is replaced by the resource one on the next line.
		DisplayMetrics dm = new DisplayMetrics();
		dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
	}
	/**
	 * Grid of photo previews with an add tile; reads list and picPathList from the activity rather
	 * than holding its own data.
	 */
	public class ImageAdapter extends BaseAdapter {

		private LayoutInflater lif;
		public ImageAdapter(Context c) {
			lif = LayoutInflater.from(c);
		}

		/**
		 * Below nine photos one extra cell is the add tile, e.g. 3 photos give 4 cells; at nine
		 * photos there are exactly nine cells, so no more can be added.
		 */
		public int getCount() {
			return list.size()<9?list.size()+1:list.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Reuses recycled cells through the ViewHolder tag instead of inflating and searching
			// views each time.
			if(convertView == null){
				holder = new ViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.image_item, null);
				holder.icon = (ImageView) convertView.findViewById(R.id.image);
				holder.deletBtn = (ImageView)convertView.findViewById(R.id.deleteBtn);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
			// When fewer than nine photos exist, the cell just past the last photo is the add
			// tile, with no delete button.
			if(list.size()<9){
				if(position == list.size()){
					holder.icon.setBackgroundResource(R.drawable.post_add_bg);
					holder.deletBtn.setVisibility(View.GONE);
					holder.icon.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// status was read in initData, so a card mounted after the screen
							// opened is not noticed here.
							if(status.equals(Environment.MEDIA_MOUNTED)){
								showUpImg();
							}else{
								Toast.makeText(PostObserveActivity.this, "请插入SD卡", Toast.LENGTH_SHORT).show();
							}
						}
					});
				}else{
					Bitmap bitmap = list.get(position);
					BitmapDrawable bd= new BitmapDrawable(bitmap);
					holder.icon.setBackgroundDrawable(bd);
					holder.deletBtn.setVisibility(View.VISIBLE);
					holder.deletBtn.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// position was fixed when this cell was bound; the range check keeps a
							// stale click from removing past the end, and notifyDataSetChanged
							// rebinds every cell with new positions.
							if(picPathList.size()>position){
								picPathList.remove(position);
								list.remove(position);
								ImageAdapter.this.notifyDataSetChanged();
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
			}else{
				// With nine photos every cell is a photo and gets the same delete handling as
				// above.
				if(list.size()==9){
					Bitmap bitmap = list.get(position);
					BitmapDrawable bd= new BitmapDrawable(bitmap);
					holder.icon.setBackgroundDrawable(bd);
					holder.deletBtn.setVisibility(View.VISIBLE);
					holder.deletBtn.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							if(picPathList.size()>position){
								picPathList.remove(position);
								list.remove(position);
								ImageAdapter.this.notifyDataSetChanged();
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

	/**
	 * Caches the preview and delete views of one grid cell.
	 */
	class ViewHolder{
		public ImageView icon;
		public ImageView deletBtn;
	}


	/**
	 * Bottom-anchored chooser: button1 opens the camera (request 321), button2 opens the gallery
	 * (request 2), button3 just closes it.
	 */
	protected void showUpImg() {
		final Dialog dialog = new Dialog(this, R.style.MyDialog);
		dialog.setCanceledOnTouchOutside(true);
		View view = getLayoutInflater().inflate(R.layout.dialog_upimage, null);
		((TextView)view.findViewById(R.id.upimg_title)).setText("照片选择");
		dialog.setContentView(view);
		Window window = dialog.getWindow();
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.BOTTOM);
		dialog.findViewById(R.id.button1).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
				// The camera always writes to the same picFile, so each capture overwrites the
				// last one; dealPic makes a separate copy before the next capture.
				mImageCaptureUri = Uri.fromFile(picFile);
				intent.putExtra(MediaStore.EXTRA_OUTPUT,mImageCaptureUri);
				startActivityForResult(intent,321);
				dialog.dismiss();
			}
		});
		dialog.findViewById(R.id.button2).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The gallery result comes back as request code 2 and is resolved to a file path
				// in onActivityResult.
				Intent intent = new Intent(Intent.ACTION_PICK);
				intent.setType("image/*");
				startActivityForResult(intent, 2);
				dialog.dismiss();
			}
		});
		dialog.findViewById(R.id.button3).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent backdata) {
		// Cancelled results are ignored; the camera branch also needs RESULT_OK, while the gallery
		// branch only needs a non-cancelled result.
		if (resultCode!=RESULT_CANCELED) { 

			if (requestCode==321&&resultCode==RESULT_OK) {
				ExifInterface exif = null;
				try {
					exif = new ExifInterface(picFile.getPath());
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				if(exif!=null){
					// EXIF orientation 6 maps to a 90 degree turn, 8 to 270 and 3 to 180; any
					// other value or an unreadable file uses 0.
					if("6".equalsIgnoreCase(exif.getAttribute("Orientation"))){
						dealPic(picFile.getPath(), "90");
					}else if("8".equalsIgnoreCase(exif.getAttribute("Orientation"))){
						dealPic(picFile.getPath(), "270");
					}else if("3".equalsIgnoreCase(exif.getAttribute("Orientation"))){
						dealPic(picFile.getPath(), "180");
					}else{
						dealPic(picFile.getPath(), "0");
					}
				}else{
					dealPic(picFile.getPath(), "0");
				}
			}else if(requestCode==2){
				// A file URI gives its path directly; a content URI is looked up in the DATA
				// column of the media store.
				Uri uri = backdata.getData();
				String path = null;
				if("file".equals(uri.getScheme())){
					path = uri.getPath();
				}else if("content".equals(uri.getScheme())){
					Cursor cursor = this.getContentResolver().query(uri, null, null, null, null);
					// If the cursor has no rows, path stays null and nothing is added.
					if(cursor.moveToFirst()){
						path =cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
					}
					cursor.close();
				}
				// Same EXIF mapping as the camera branch, applied to the picked file.
				if(path!=null){
					Log.e("path===", ""+path);
					ExifInterface exif = null;
					try {
						exif = new ExifInterface(path);
					} catch (IOException e1) {
						e1.printStackTrace();
					}
					if(exif!=null){
						if("6".equalsIgnoreCase(exif.getAttribute("Orientation"))){
							dealPic(path, "90");
						}else if("8".equalsIgnoreCase(exif.getAttribute("Orientation"))){
							dealPic(path, "270");
						}else if("3".equalsIgnoreCase(exif.getAttribute("Orientation"))){
							dealPic(path, "180");
						}else{
							dealPic(path, "0");
						}
					}else{
						dealPic(path, "0");
					}
				}
			}

		} 
	}

	/**
	 * Builds both representations of one photo: a rotated preview of at most about 100 pixels for
	 * the grid, and a compressed copy for upload; a null or empty orientation means 0.
	 */
	private void dealPic(String filePath, String orientation) {
		int angle = 0;
		if(orientation!=null&&!"".equals(orientation)){
			angle = Integer.parseInt(orientation);
		}
		// Only the preview is rotated by angle; the copy below is produced by imageZoom from the
		// original file independently of it.
		Bitmap bim =rotate(getimage(filePath, false), angle);
		list.add(bim);
		// Current milliseconds plus 20 random characters give each copy its own file name in the
		// temp folder.
		String key = String.valueOf(System.currentTimeMillis())+FileUtil.getRandomString(20);
		File mTempFile = new File(mBigImageTemp,key);
		copy2File(new File(filePath), mTempFile);
		picPathList.add(mTempFile.getPath());
		adapter.notifyDataSetChanged();
	}

	/**
	 * Draws the bitmap through a rotation matrix with filtering; for 90 degrees width and height
	 * swap, e.g. 100x75 becomes 75x100, and angle 0 produces an unrotated copy.
	 */
	private Bitmap rotate(Bitmap bim,int angle){
		int height=bim.getHeight();
		int width=bim.getWidth();
		Bitmap post_image = null;
		if(angle==90){
			Matrix matrix = new Matrix(); 
			matrix.setRotate(angle);
			post_image=Bitmap.createBitmap(bim,0,0,width,height,matrix,true);	
			int h_post_image=post_image.getHeight();
			int w_post_image=post_image.getWidth();
		}else{
			Matrix matrix = new Matrix(); 
			matrix.setRotate(angle);
			post_image=Bitmap.createBitmap(bim,0,0,width,height,matrix,true);	 
		}
		return post_image;
	}

	/**
	 * Writes the re-encoded JPEG from imageZoom rather than the source bytes; returns false when
	 * the source is missing or any step throws, otherwise true.
	 */
	public boolean copy2File(File srcFile, File destFile) {  

		BufferedInputStream bis = null;  
		BufferedOutputStream bos = null;  
		if (srcFile.exists()) { // 判断源文件是否存在   
			try {  
				// The parent folder and an empty target file are created before the stream is
				// opened.
				destFile.getParentFile().mkdirs();// 如果文件father文件夹不存在，就创建该文件夹   
				destFile.createNewFile();// 创建新文件   

				bos = new BufferedOutputStream(new FileOutputStream(destFile));   
				// imageZoom always returns a byte array, possibly from a downsampled image of up
				// to about 960 by 800 pixels.
				byte[] b=imageZoom(srcFile);
				if(b!=null){
					bos.write(b);  // 将 byte数组里的数据写入文件
				}
				bos.flush(); 
			} catch (Exception e) {  
				e.printStackTrace();  
				return false; 

			} finally { // 关闭流   
				if (bos != null) {  
					try {  
						bos.close();  
					} catch (IOException e) {  
						e.printStackTrace();   
					}  	     		
				}  
				if (bis != null) {    
					try {  
						bis.close();  
					} catch (IOException e) {  
						e.printStackTrace();  
					}}   }return true;  
		} else{  
			return false;  
		}} 

	/**
	 * Decodes the file with the larger bounds, compresses it to JPEG at quality 70 in memory, and
	 * frees the bitmap once the bytes are taken.
	 */
	private byte[] imageZoom(File _file){
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		Bitmap bitmap = getimage(_file.getPath(), true);
		// Bytes are copied out of the bitmap here, so recycling it afterwards does not affect the
		// returned array.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 70, baos);
		if(bitmap!=null){
			bitmap.recycle();
		}
		return baos.toByteArray();
	}

	public void onConfigurationChanged(Configuration newConfig) { 
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Two-pass decode: the first pass reads only the image size, the second decodes with a
	 * whole-number inSampleSize so the image fits the chosen bounds.
	 */
	private Bitmap getimage(String srcPath,boolean _isBig) {
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		newOpts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(srcPath, newOpts);

		newOpts.inJustDecodeBounds = false;
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;
		// Large mode targets 960 wide by 800 high; small mode targets 100 by 100 for grid
		// previews.
		float hh = _isBig?800f:100f;
		float ww = _isBig?960f:100f;
		int be = 1;
		// Only the longer side is compared, e.g. a 3264x2448 photo in large mode gives 3264 / 960
		// = 3, and in portrait 3264 / 800 = 4.
		if (w >= h && w > ww) {
			be = (int) (newOpts.outWidth / ww);
		} else if (w < h && h > hh) {
			be = (int) (newOpts.outHeight / hh);
		}
		// A ratio below 1 is raised to 1, so smaller images are decoded at full size.
		if (be <= 0)
			be = 1;
		newOpts.inSampleSize = be;
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
		return bitmap;
	}

	/**
	 * Weights ASCII characters as half a character and everything else as one, then rounds, e.g.
	 * "abc" is 1.5 and rounds to 2.
	 */
	private long calculateLength(CharSequence c) {
		double len = 0;
		for (int i = 0; i < c.length(); i++) {
			int tmp = c.charAt(i);
			// Code points 1 through 126 count as half; 0 and 127 upward count as whole.
			if (tmp > 0 && tmp < 127) {
				len += 0.5;
			} else {
				len++;
			}
		}
		// Math.round rounds halves upward, so a single ASCII character counts as 1.
		return Math.round(len);
	}

	/**
	 * Carries one file URI to doUpload on a pool thread.
	 */
	class UploadRunnable implements Runnable{
		private Uri myUri;

		public UploadRunnable(Uri value){
			myUri = value;
		}

		@Override
		public void run() {
			doUpload(myUri);			
		}

	}
	/**
	 * Uploads one file under a fresh random key and, through the shared upCount, decides whether
	 * this is the last reply so the post can be sent.
	 */
	private void doUpload(Uri uri) {
		String key = String.valueOf(System.currentTimeMillis())+FileUtil.getRandomString(20);
		Log.e("key==", ""+key);
		PutExtra extra = new PutExtra();
		extra.params = new HashMap<String, String>();
		extra.params.put("x:a", "");
		Log.e("uri==", ""+uri);
		// The upload key is made valid for one hour from now, in seconds.
		long deadline = System.currentTimeMillis() / 1000 + 3600;
		String upKey = CreateKey.createUpKey("bzkj", deadline);
		IO.putFile(this, upKey, key, uri, extra, new JSONObjectRet() {
			public void onSuccess(JSONObject resp) {
				Log.e("JSONObject", "onSuccess===="+resp);
				// Successes and failures both increment upCount, so with 3 photos and 1 failure
				// the post still goes out, with two URLs.
				upCount ++;
				String key = resp.optString("key", "");
				upPicUrlList.add(domain+key);
				// Posting through handler moves the AsyncTask start onto the main thread, since
				// this callback is not guaranteed to run there.
				if(upCount==picPathList.size()){
					handler.post(new Runnable() {

						@Override
						public void run() {
							new PostThreadTask(upPicUrlList.toArray(new String[upPicUrlList.size()])).execute();
						}
					});
				}
			}
			// A failed upload adds no URL but still counts toward the total so the post is not
			// held back forever.
			public void onFailure(QiniuException ex) {
				Log.e("ex", ""+ex.getMessage());	 
				upCount++;
				if(upCount==picPathList.size()){
					Toast.makeText(PostObserveActivity.this, "上传完成", Toast.LENGTH_SHORT).show();
					handler.post(new Runnable() {

						@Override
						public void run() {
							new PostThreadTask(upPicUrlList.toArray(new String[upPicUrlList.size()])).execute();
						}
					});
				}
			}
			public void onProcess(long current, long total) {

			}
		});
	}
	/**
	 * Runs httpPost off the main thread and maps its outcome to 0 for success, 1 for any failure
	 * and 2 for an authorization error.
	 */
	class PostThreadTask extends AsyncTask<String, Void, Integer>{
		private String[] picArray;
		public PostThreadTask(String[] array){
			picArray = array;
		}
		@Override
		protected Integer doInBackground(String... params) {
			try {
				boolean res = httpPost(picArray);
				if(res){
					return 0;
				}else{
					return 1;
				}
			} catch (Exception e) {
				// Any other exception, including network and JSON errors, is treated as an
				// ordinary failure.
				if("401".equals(e.getMessage())){
					return 2;
				}else{
					e.printStackTrace();
					return 1;
				}
			}
		}

		@SuppressWarnings("deprecation")
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if(result==0){
				progressDialog.dismiss();
				Toast.makeText(PostObserveActivity.this, "发帖成功", Toast.LENGTH_SHORT).show();
				setResult(RESULT_OK);
				finish();
			}else if(result==2){
				// Failures clear the upload count and URL list so another tap on publish
				// re-uploads every photo and counts from zero.
				upCount = 0;
				upPicUrlList.clear();
				progressDialog.dismiss();
				Toast.makeText(getApplicationContext(), "帐号登录授权错误或是在其它机器上已登录，请到'我的'->'个人资料'界面先退出再重新登录本机！", Toast.LENGTH_SHORT).show();
			}else{
				upCount = 0;
				upPicUrlList.clear();
				progressDialog.dismiss();
				Toast.makeText(PostObserveActivity.this, "发帖失败", Toast.LENGTH_SHORT).show();
			}
		}

	}
	
	/**
	 * Builds the post as JSON from stored location, user and form state, sends it with the session
	 * token, and returns true only when the reply's ReturnCode is 1.
	 */
	public boolean httpPost(String[] img) throws Exception {
		JSONObject ClientKey=new JSONObject();   
		ClientKey.put("City", mApplication.mAppContent.getmLoctionCityId());
		ClientKey.put("GPS_X",mApplication.mAppContent.getmLoctionLon());	
		ClientKey.put("GPS_Y",mApplication.mAppContent.getmLoctionLat());
		ClientKey.put("ClientInfoId",0);
		ClientKey.put("UserInfoId", mApplication.mAppContent.getId());
		// All spaces are removed from the address, e.g. "A Street 1" becomes "AStreet1".
		ClientKey.put("Address",mAddress.replaceAll(" ", ""));
		ClientKey.put("ShowAddress",showAddress?1:0);
		ClientKey.put("Content",editText1.getText());
		ClientKey.put("DepartmentId",departmentId);
		ClientKey.put("PostType",3);

		// The Image array is added only when at least one URL exists; otherwise the key is left
		// out.
		if(img!=null&&img.length>0){  
			JSONArray jsonStrs=new JSONArray();
			for (int i = 0; i < img.length; i++) {
				jsonStrs.put(img[i]);
			}
			ClientKey.put("Image", jsonStrs);
		}  
		
		String contents = String.valueOf(ClientKey);
		Log.e("contents==", contents+"");
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost("http://api.app.example/api/Posts/PublishPosts");
		// The session token from app content goes in X-Token; the server's 401 reply is handled
		// below.
		httppost.addHeader("User-Agent", "CS_Android_Client/2.0 (Android 2.1; ja)");
		httppost.addHeader("Accept-Encoding", "gzip");
		httppost.addHeader("X-Token", mApplication.mAppContent.getLoginSession());
		httppost.addHeader("Content-Type", "application/json");
		httppost.addHeader("Accept", "application/json");
		httppost.addHeader("charset", HTTP.UTF_8);
		StringEntity sn = new StringEntity(contents, HTTP.UTF_8);

		httppost.setEntity(sn);

		HttpResponse response = httpclient.execute(httppost);

		HttpEntity entity = response.getEntity();

		// On 401 the connection is closed and the special "401" exception is thrown for
		// PostThreadTask to recognise.
		if (response.getStatusLine().getStatusCode() == 401) {
			httpclient.getConnectionManager().shutdown();
			throw new Exception("401");
		} else {
			// The body is read to the end before the connection manager is shut down.
			InputStream instream = entity.getContent();
			// 读满整个响应体，长度未知（分块传输）时也一样
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = instream.read(buf)) != -1) {
				body.write(buf, 0, n);
			}
			httpclient.getConnectionManager().shutdown();
			Log.e("instream", new String(body.toByteArray()));
			JSONObject obj = new JSONObject(new String(body.toByteArray()));
			// A reply without ReturnCode, or with any value other than 1, counts as failure.
			if (obj.has("ReturnCode")){
				return obj.getInt("ReturnCode")==1?true:false;
			}
		}
		return false;
	}

	/**
	 * Resolves a city name to its numeric id in the background and stores it in the app content
	 * for later posts and requests.
	 */
	private class GetCityIdTask extends AsyncTask<String, Void, Integer>{
		@Override
		protected Integer doInBackground(String... params) {
			ApiAccessor jSONAccessor = new ApiAccessor(PostObserveActivity.this);
			GetCityIdRequestData requestData = new GetCityIdRequestData();
			requestData.setCityName(params[0]);

			GetCityIdResponseData responseData = (GetCityIdResponseData)jSONAccessor.execute(requestData);
			// A null response is reported as -1, which onPostExecute treats as nothing to store.
			if(responseData==null){
				return -1;
			}else{
				return responseData.getId();
			}
		}
		@Override
		protected void onPostExecute(Integer result) {
			// The stored city id is changed only when a real id came back.
			if(result!=-1){
				mApplication.mAppContent.setmLoctionCityId(result);
			}
		}
	}
	/**
	 * Loads the departments for the stored city, preselects the first one, and hides the progress
	 * bar whether or not the request succeeded.
	 */
	private class DepartmentThreadTask extends AsyncTask<String, Void, GetDepartmentResponseData>{
		ListView mlv;
		public DepartmentThreadTask(ListView lv){
			mlv = lv;
		}
		@Override
		protected void onPreExecute() {
		}
		@Override
		protected GetDepartmentResponseData doInBackground(String... params) {
			GetDepartmentRequestData requestData = new GetDepartmentRequestData();
			// The city id is read when the task runs, so it reflects any earlier GetCityIdTask
			// result only if that finished first.
			requestData.setCity(mApplication.mAppContent.getmLoctionCityId());
			ApiAccessor jSONAccessor = new ApiAccessor(mApplication, ApiAccessor.METHOD_GET);
			GetDepartmentResponseData responseData = (GetDepartmentResponseData)jSONAccessor.execute(requestData);
			if(responseData==null){
				return null;
			}else{
				return responseData;
			}
		}
		@Override
		protected void onPostExecute(GetDepartmentResponseData data) {
			// A null response leaves the list and departmentId unchanged, so publishing stays
			// blocked.
			if(data!=null){
				departmentList = data.getData();
				// The first department becomes the default selection, which is what enables the
				// publish button.
				if(departmentList!=null&&departmentList.size()>0){
					chooseDepart.setText("#"+departmentList.get(0).getDepartName());
					departmentId = departmentList.get(0).getId();
				}
				// A new adapter is built over the replaced departmentList so the list shows the
				// fresh data.
				departmentAdapter = new DepartmentListAdapter(PostObserveActivity.this);
				mlv.setAdapter(departmentAdapter);
				listview.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// Selecting a row moves the highlight, updates the header label and sets
						// the department sent with the post.
						selecPos = arg2;
						departmentAdapter.notifyDataSetChanged();
						chooseDepart.setText("#"+departmentList.get(arg2).getDepartName());
						departmentId = departmentList.get(arg2).getId();
						
					}
				});

			}else{
				Log.e("mData", ""+"null");
			}
			progressBar1.setVisibility(View.GONE);
		}
	}
	/**
	 * Rows for departmentList, with the row at selecPos highlighted.
	 */
	public class DepartmentListAdapter extends BaseAdapter {

		private LayoutInflater lif;
		public DepartmentListAdapter(Context c) {
			lif = LayoutInflater.from(c);
		}

		/**
		 * Counts the list held by the activity, so it follows any later replacement of
		 * departmentList.
		 */
		public int getCount() {
			return departmentList.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			Log.e("getview", "position=="+position);
			DepartmentViewHolder holder = null;
			if(convertView == null){
				holder = new DepartmentViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.department_item, null);
				holder.textView = (TextView) convertView.findViewById(R.id.textView1);
				convertView.setTag(holder);
			}else{
				holder = (DepartmentViewHolder)convertView.getTag();
			}

			holder.textView.setText("#"+departmentList.get(position).getDepartName());
			// Highlight state is set on every bind because recycled rows keep the look of their
			// previous position.
			if(selecPos==position){
				holder.textView.setBackgroundResource(R.drawable.department_bg);
				holder.textView.setTextColor(getResources().getColor(R.color.red));
			}else{
				// Resource 0 clears the background so a reused row does not keep the highlight.
				holder.textView.setBackgroundResource(0);
				holder.textView.setTextColor(getResources().getColor(R.color.font_black));
			}
			return convertView;
		}
	}

	/**
	 * Caches the label view of one department row.
	 */
	class DepartmentViewHolder{
		public TextView textView;
	}
}
