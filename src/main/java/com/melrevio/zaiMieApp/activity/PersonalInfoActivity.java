/*
 * Lets the signed-in user edit their profile: avatar, theme background, nickname, sex, birthday
 * and city. Fields start from the shared application content and are written back only after the
 * server accepts the update. Image changes pass through a chain of activity results: a camera or
 * gallery pick, then the system crop screen, then the cropped bitmap is saved to the picture
 * folder, shown in place and uploaded to Qiniu, whose success callback stores the image URL in
 * mHeaderImage or mBackgroundImage. mTypeImage, set by whichever image row was tapped, decides the
 * crop size, the view that shows the result and the URL field that is filled. Tapping the title
 * bar's right-hand text sends every current field in one background request.
 */
package com.melrevio.zaiMieApp.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qiniu.auth.JSONObjectRet;
import com.qiniu.io.IO;
import com.qiniu.io.PutExtra;
import com.qiniu.utils.QiniuException;
import com.melrevio.zaiMieApp.R;
import com.melrevio.zaiMieApp.common.BitmapTool;
import com.melrevio.zaiMieApp.common.CreateKey;
import com.melrevio.zaiMieApp.common.FileUtil;
import com.melrevio.zaiMieApp.common.ImageLoader;
import com.melrevio.zaiMieApp.common.ImageLoaderHolder;
import com.melrevio.zaiMieApp.common.ImageUtil;
import com.melrevio.zaiMieApp.common.Setting;
import com.melrevio.zaiMieApp.communication.ApiAccessor;
import com.melrevio.zaiMieApp.data.GetCityIdResponseData;
import com.melrevio.zaiMieApp.data.UpdateUserInfoRequestData;
import com.melrevio.zaiMieApp.data.UpdateUserInfoResponseData;
import com.melrevio.zaiMieApp.view.CircularImage;
import com.melrevio.zaiMieApp.view.OnSingleClickListener;
import com.melrevio.zaiMieApp.view.TitleBar;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;

import org.json.JSONObject;

public class PersonalInfoActivity extends BaseFragmentActivity{
	private TitleBar mTitleBar;
	private RelativeLayout mMyImgLayout;
	private CircularImage mMyImg;
	private RelativeLayout mThemeImg;
	private ImageView mThemeImgbg;
	private RelativeLayout mNickNameLayout;
	private EditText mNickNameText;
	private RelativeLayout mSexLayout;
	private TextView mSexText;
	private RelativeLayout mBirthdayLayout;
	private TextView mBirthdayText;
	private RelativeLayout mAddressLayout;
	private TextView mAddressText;
	private Button mExitBtn;
	/**
	 * Created with this activity as its context and shared by the avatar load and the theme
	 * background load in initView.
	 */
	private ImageLoader mImageLoader = new ImageLoader(this);
	
	/**
	 * Once set to true it is never reset, so the right-hand title text stays visible after the
	 * first edit.
	 */
	private boolean isChange = false;//信息是否变更
	/**
	 * 0 is shown as 女 and any other value as 男; it is also the checked index in the sex chooser,
	 * whose items are ordered 女, 男.
	 */
	private int mSex = 0;
	private String mNickName = "";
	private String mBackgroundImage = "";
	/**
	 * Filled in initView from the application content and replaced by the upload URL after a
	 * successful avatar upload; sent unchanged otherwise.
	 */
	private String mHeaderImage;
	private String mCityName = "";
	private int mCityId;
	/**
	 * Date picker results take the form year-month-day with no zero padding, e.g. "1995-3-9"; the
	 * screen shows it from its third character, "95-3-9".
	 */
	private String mBirthday = "";
	/**
	 * These values are only the start date for the date picker. The month is zero-based, as
	 * DatePickerDialog expects, so the defaults open on 7 August 1990.
	 */
	private int year = 1990;
	private int month = 7;
	private int day = 7;
	/**
	 * Kept so showUpImg can resize and centre the chooser's window after building it.
	 */
	private AlertDialog dialog;
	private ArrayList<GetCityIdResponseData> mCityList = new ArrayList<GetCityIdResponseData>();
	private int mTypeImage = 0;//0为头像 1为主题
	
	/* 用来标识请求照相功能的Activity */
	private static final int CAMERA_WITH_DATA = 1;

	/* 用来标识请求gallery的activity */
	private static final int PHOTO_PICKED_WITH_DATA = 2;

	/* 用来标识请求裁剪图片后的activity */
	private static final int CAMERA_CROP_DATA = 3;
	
	/**
	 * Result given to the caller on logout, different from the RESULT_OK set after a successful
	 * save.
	 */
	private static final int FINISHRESULTCODE = 400;
	
	/**
	 * The city picker's reply carries "cityName" and "cityId" extras, read in onActivityResult.
	 */
	private static final int RequestCode_CityList = 4;
    /**
     * Camera output file. It is saved across recreation in onSaveInstanceState and deleted once
     * the crop result arrives.
     */
    private  File picFile = null;       //照片 
    /**
     * URI of picFile. It is passed to the camera as the output target and then to the crop screen.
     */
    private  Uri mImageCaptureUri = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personalinfo_layout);
		// 拍照时页面可能被回收，恢复拍照文件和图片类型
		if (savedInstanceState != null) {
			picFile = (File) savedInstanceState.getSerializable("picFile");
			// Only the File goes into the bundle, so the URI is rebuilt from it here.
			mImageCaptureUri = picFile == null ? null : Uri.fromFile(picFile);
			mTypeImage = savedInstanceState.getInt("mTypeImage");
		}
		
		// Views must be bound before initView fills them and before listeners are attached.
		findViewsById();
		initView();
		setOnClickListener();
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("picFile", picFile);
		outState.putInt("mTypeImage", mTypeImage);
	}
	private void findViewsById() {
		mTitleBar = (TitleBar) findViewById(R.id.title_bar);
		mMyImgLayout = (RelativeLayout) findViewById(R.id.personalInfo_headerImg);
		mMyImg = (CircularImage) findViewById(R.id.personalInfo_headerImg_imageView);
		mThemeImg = (RelativeLayout) findViewById(R.id.personalInfo_themeImg);
		mThemeImgbg = (ImageView) findViewById(R.id.personalInfo_themeImg_imageView_bg);
		mNickNameLayout = (RelativeLayout) findViewById(R.id.personalInfo_nickName);
		mNickNameText = (EditText) findViewById(R.id.personalInfo_nickName_text);
		mSexLayout = (RelativeLayout) findViewById(R.id.personalInfo_sex);
		mSexText = (TextView) findViewById(R.id.personalInfo_sex_text);
		mBirthdayLayout = (RelativeLayout) findViewById(R.id.personalInfo_birthday);
		mBirthdayText = (TextView) findViewById(R.id.personalInfo_birthday_text);
		mAddressLayout = (RelativeLayout) findViewById(R.id.personalInfo_address);
		mAddressText = (TextView) findViewById(R.id.personalInfo_address_text);
		mExitBtn = (Button) findViewById(R.id.personalInfo_exit);
	}
	
	private void initView() {
		// Fields start as a copy of the stored profile, so values the user never touches are sent
		// back unchanged by the update task.
		mSex = mApplication.mAppContent.getSex();
		mNickName = mApplication.mAppContent.getNickName();
		mBirthday = mApplication.mAppContent.getBirthday();
		mCityId = mApplication.mAppContent.getCityId();
		
		mHeaderImage = mApplication.mAppContent.getHeaderImage();
		mBackgroundImage = mApplication.mAppContent.getBackgroundImage();
	
		mTitleBar.setTitleText(getResources().getString(R.string.personalInfo));
		mTitleBar.setRightTextColor(Color.rgb(100, 173, 4));
		// The default avatar shows at once; an asynchronous load below may replace it.
		mMyImg.setImageResource(ImageUtil.getDefaultAvatar());
		//加载头像
		if (mApplication.mAppContent.getHeaderImage().length()>0)
		{
			String fileName = FileUtil.getFileFullNameByUrl(mApplication.mAppContent.getHeaderImage());
			ImageLoaderHolder holder_img = new ImageLoaderHolder();
			holder_img.setImageUrl(mApplication.mAppContent.getHeaderImage());
			holder_img.setImageName(fileName);
			holder_img.setImageView(mMyImg);
			// A null bitmap from the loader falls back to the default avatar. The theme load below
			// leaves the view as it is in the same case.
			mImageLoader.loadImage(holder_img, new ImageLoader.OnLoadListener() {
				@Override
				public void onLoad(ImageView imageView, Bitmap bitmap) {
					if (bitmap != null)
					{
						imageView.setImageBitmap(bitmap);
					} 
					else
					{
						imageView.setImageResource(ImageUtil.getDefaultAvatar());
					}
				}
			});
		}else
		{
			mMyImg.setImageResource(ImageUtil.getDefaultAvatar());
		}
		
		//加载主题图片
		if (mApplication.mAppContent.getBackgroundImage().length()>0)
		{
			String fileName = FileUtil.getFileFullNameByUrl(mApplication.mAppContent.getBackgroundImage());
			ImageLoaderHolder holder_img = new ImageLoaderHolder();
			holder_img.setImageUrl(mApplication.mAppContent.getBackgroundImage());
			holder_img.setImageName(fileName);
			holder_img.setImageView(mThemeImgbg);
			mImageLoader.loadImage(holder_img, new ImageLoader.OnLoadListener() {
				@Override
				public void onLoad(ImageView imageView, Bitmap bitmap) {
					if (bitmap != null)
					{
						imageView.setImageBitmap(bitmap);
					} 
				}
			});
		}
		mNickNameText.setText(mApplication.mAppContent.getNickName());
		if (mSex == 0)
		{
			mSexText.setText("女");
		}
		else
		{
			mSexText.setText("男");
		}
		
		// The length check guards substring(2); "1990-8-7" is shown as "90-8-7".
		if (mBirthday.length()>2)
		{
			mBirthdayText.setText(mBirthday.substring(2, mBirthday.length()));
		}
		mAddressText.setText(mApplication.mAppContent.getUserCity());
		mCityName = mApplication.mAppContent.getUserCity();
		//生日
		if (!"".equals(mBirthday)) {
			String[] date = mBirthday.split("-");
			if (date.length==3) {
				year = (date[0]!=null && !"".equals(date[0])) ? Integer.parseInt(date[0]) : year;
				month = (date[1]!=null && !"".equals(date[1])) ? Integer.parseInt(date[1]) : month;
				month --;
				day = (date[2]!=null && !"".equals(date[2])) ? Integer.parseInt(date[2]) : day;
			}
		}
	}
	
	private void setOnClickListener() {
		mTitleBar.setOnBackClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				finish();
			}
		});
		mTitleBar.setOnRightClickListener("完成", new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				// Each tap starts a new task; the task reads the nickname text itself before
				// sending.
				new UpdateUserInfoTask().execute();
			}
		});
		// Hidden until ShowFinishBtn reveals it on the first edit.
		mTitleBar.setRightTextVisibility(false);
		mMyImgLayout.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				// Must be set before showUpImg, because the crop size, the preview view and the
				// uploaded URL field are all chosen from it later.
				mTypeImage = 0;
				ShowFinishBtn();
				showUpImg();
			}
		});
		
		mThemeImg.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				mTypeImage = 1;
				ShowFinishBtn();
				showUpImg();
			}
		});
		// Returning false lets the EditText handle the touch as usual, so focus and keyboard still
		// work.
		mNickNameText.setOnTouchListener(new View.OnTouchListener() {  
            public boolean onTouch(View view, MotionEvent event) {
                mNickNameText.setCursorVisible(true);
                ShowFinishBtn();
                return false;
            }
        });  
		
		mSexText.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				ShowFinishBtn();
				new AlertDialog.Builder(PersonalInfoActivity.this)
                .setTitle("性别")
                .setSingleChoiceItems(new String[] {"女","男"}, mSex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // which is 0 or 1 and maps straight onto the same encoding mSex uses.
                            mSex = which;
                            if (mSex == 0)
                    		{
                    			mSexText.setText("女");
                    		}
                    		else
                    		{
                    			mSexText.setText("男");
                    		}
                    }
                })
                .setNegativeButton("取消", null)
                .show();
			}
		});
		
		mBirthdayText.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				ShowFinishBtn();
				DatePickerDialog dpd = new DatePickerDialog(PersonalInfoActivity.this, Datelistener, year, month, day);
				dpd.show();
			}
		});
		
		mAddressText.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				ShowFinishBtn();
				Intent intent=new Intent(PersonalInfoActivity.this,CityListActivity.class);
				// The reply is handled under RequestCode_CityList in onActivityResult.
				startActivityForResult(intent, RequestCode_CityList);
			}
		});
		
		mExitBtn.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				// Logout clears the stored user info and empties each listed local table. It then
				// opens the menu activity on entry 0 and finishes with FINISHRESULTCODE.
				mApplication.mAppContent.clearUserInfo();
				SQLiteDatabase db = getHelper().getWritableDatabase();
				db.delete("INDEX_TABLE", null, null);
				db.delete("ATTENTION_TABLE", null, null);
				db.delete("POSTS_IMAGE_TABLE", null, null);
				db.delete("POSTS_VOTE_TABLE", null, null);
				db.delete("USERENSHRINEPOST_TABLE", null, null);
				db.delete("SECRETMESSAGELIST_TABLE", null, null);
				db.delete("GAME_TABLE", null, null);
				db.delete("ACTIVITY_TABLE", null, null);
				Intent intent = new Intent();
				intent.setClass(PersonalInfoActivity.this, MenuFragmentActivity.class);		
				intent.putExtra("INTENT_SELECT_MENU", 0);
				startActivity(intent);
				setResult(FINISHRESULTCODE);
				finish();
			}
		});
	}
	
	//触摸隐藏键盘
	@Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only a press that starts outside the nickname field's on-screen rectangle clears its
        // focus, hides the cursor and closes the keyboard. Every event still goes to super, so the
        // tapped view handles it as usual.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            Rect rect = new Rect();
            mNickNameText.getGlobalVisibleRect(rect);
            if (ev.getY() < rect.top || ev.getY() > rect.bottom
                    || ev.getX() < rect.left || ev.getX() > rect.right) {
                mNickNameText.clearFocus();
                mNickNameText.setCursorVisible(false);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mNickNameText.getWindowToken(), 0);
            }
        }
        return super.dispatchTouchEvent(ev);
    }
	
	/**
	 * Safe to call repeatedly; only the first call changes anything.
	 */
	private void ShowFinishBtn()
	{
		if (!isChange)
		{
			isChange = true;
			mTitleBar.setRightTextVisibility(true);
		}
	}
	
	private DatePickerDialog.OnDateSetListener Datelistener = new DatePickerDialog.OnDateSetListener() {
    	
		public void onDateSet(DatePicker view, int myyear, int monthOfYear,
				int dayOfMonth) {
			// 修改year month day变量的值
			year = myyear;
			// The month is kept zero-based for reopening the picker, while the stored string adds
			// one. Picking 9 March 1995 gives monthOfYear 2, mBirthday "1995-3-9" and the display
			// "95-3-9".
			month = monthOfYear;
			day = dayOfMonth;
			StringBuffer date = new StringBuffer();
			date.append(myyear);
			date.append("-");
			date.append(monthOfYear+1);
			date.append("-");
			date.append(dayOfMonth);
			mBirthday = date.toString();
			mBirthdayText.setText(mBirthday.substring(2, mBirthday.length()));
		}
	};
	
	public void showUpImg(){
		// Makes sure the picture folder exists before the camera is asked to write a file into it.
		createPath();
		dialog = new AlertDialog.Builder(this)
		.setTitle("照片选择")
		.setItems(new String[] {"拍照","照片"}, new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			if(which==0){
					Date d = new Date();
					long longtime=d.getTime();
	                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
	                // The file is named after the current time in milliseconds, so each capture
	                // gets its own file.
	                picFile = new File(Setting.PICTURE_PATH, String.valueOf(longtime)+".jpg");
	                mImageCaptureUri = Uri.fromFile(picFile);
	                // With EXTRA_OUTPUT the camera writes the full image into picFile instead of
	                // returning it in the result intent.
	                intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
	
	                startActivityForResult(intent, CAMERA_WITH_DATA);
	                
	                dialog.dismiss();
				}
				else{
					Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
					openAlbumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
					startActivityForResult(openAlbumIntent, PHOTO_PICKED_WITH_DATA);
					dialog.dismiss();
			    }
			}
		}).setNegativeButton("取消",null).show();
	    	// The dialog has already been shown by the builder; its window is then sized to
	    	// content, centred and shown again.
	    	Window window = dialog.getWindow();
	    	window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
	    	window.setGravity(Gravity.CENTER);
	    	dialog.setCancelable(true);
	    	dialog.setCanceledOnTouchOutside(true); 
	    	dialog.show();
	}
	
	private void createPath(){
		//创建图片存放目录

		File sdfile=new File(Setting.PICTURE_PATH);
		if(!sdfile.exists()){
			sdfile.mkdirs();
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	        // resultCode is not checked. A camera result goes on to cropping only if the output
	        // file exists, and a gallery result only if it carries a URI.
	        if(requestCode == CAMERA_WITH_DATA){//拍摄照片的返回
	        	if(picFile.exists()){
	        		if(mImageCaptureUri != null){
	        			cropImage(mImageCaptureUri);
	        		}
	        	}
	        }else if(requestCode == PHOTO_PICKED_WITH_DATA){//读取相册中的照片
	        	if(data != null){
	        		Uri uri = data.getData(); 
	        		if(uri != null){
	        			cropImage(uri);
	        		}
	        	}
	        }
	        else if(requestCode == CAMERA_CROP_DATA){//裁剪后的返回
	        	// First tries to decode the file at the crop result's URI path, then falls back to
	        	// the "data" bitmap extra that return-data requests.
	        	Bitmap photo = null;;
	        	if(data != null){
	        		Uri photoUri = data.getData();
	        		if(photoUri != null){
	        			photo = BitmapTool.relizeBitmap(photoUri.getPath());
	        		}
					if (photo == null) {
						Bundle extra = data.getExtras();
						if (extra != null) {
							photo = (Bitmap) extra.get("data");
						}
					}
					// 既无可读的图片也无返回的数据时不保存也不上传
					if (photo != null) {
						// The name is a yyyyMMddhhmmss timestamp followed by a random number from
						// 0 to 999999 and ".jpg". The random suffix keeps two crops in the same
						// second from sharing a name.
						String name = DateFormat.format("yyyyMMddhhmmss", Calendar.getInstance(Locale.CHINA)) + String.valueOf(new Random().nextInt(1000000)) + ".jpg";
						FileOutputStream fout = null;
						File file = new File(Setting.PICTURE_PATH, name);
						// Same location as file: the path feeds the output stream and file
						// supplies the upload URI.
						String path = Setting.PICTURE_PATH.concat("/").concat(name);
						try {
							fout = new FileOutputStream(path);
							// Written at JPEG quality 100. The stream is flushed and closed in
							// finally even after a failure to open another file.
							photo.compress(Bitmap.CompressFormat.JPEG, 100, fout);
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						} finally {
							if (fout != null) {
								try {
									fout.flush();
									fout.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						}
						// The cropped bitmap is previewed right away, before the upload finishes.
						if (mTypeImage == 0)
						{
							mMyImg.setImageBitmap(photo);
						}
						else if (mTypeImage == 1)
						{
							mThemeImgbg.setImageBitmap(photo);
						}
					
						UploadRunnable run = new UploadRunnable(Uri.fromFile(file), name);
						// run() is called directly, so doUpload starts on this thread while the
						// progress dialog opened by the constructor is showing.
						run.run();
					}
					
	        	}
	        	// The camera's temporary file is removed after any crop result, whether or not a
	        	// bitmap was recovered.
	        	if(picFile!= null && picFile.exists()){
	        		picFile.delete();
	        		picFile = null;
	        		mImageCaptureUri = null;
	        	}
	        }
	        else if (requestCode == RequestCode_CityList)
	        {
	        	if (data != null)
	        	{
	        		mCityName = data.getStringExtra("cityName");
	        		// The city id falls back to 0 when the extra is missing.
	        		mCityId = data.getIntExtra("cityId", 0);
	        		mAddressText.setText(mCityName);
	        	}
	        }
	}
	
	
	/**
	 * 裁剪图片方法实现
	 * 
	 * @param uri
	 */
	public void cropImage(Uri uri) {

		// 调用系统的裁剪功能
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*"); 
		intent.putExtra("crop", "true");
		//输出图片大小
		if (mTypeImage == 0)
		{
	      intent.putExtra("aspectX", 1);
	      intent.putExtra("aspectY", 1);
	      intent.putExtra("outputX", 100);
	      intent.putExtra("outputY", 100);
		}
		else 
		{
		  intent.putExtra("aspectX", 32);
		  intent.putExtra("aspectY", 21);
		  intent.putExtra("outputX", 320);
		  intent.putExtra("outputY", 210);
		}
		intent.putExtra("outputFormat", "JPEG");
		intent.putExtra("noFaceDetection", true);// 关闭人脸识别
		// Asks the crop screen to return the bitmap in the "data" extra that onActivityResult
		// reads.
		intent.putExtra("return-data", true);
		startActivityForResult(intent, CAMERA_CROP_DATA);
	}
	
	/**
	 * Opens its progress dialog as soon as it is constructed and passes it to doUpload, whose
	 * callbacks dismiss it on success or failure.
	 */
	class UploadRunnable implements Runnable {
		private Uri myUri = null;
		private ProgressDialog progressDialog;
		private String name;
		public UploadRunnable(Uri value, String name) {
			this.myUri = value;
			this.name = name;
			progressDialog = new ProgressDialog(PersonalInfoActivity.this);
			progressDialog.show();
		}
		@Override
		public void run() {
			doUpload(myUri, name, progressDialog);
		}
	
	}
	
	/**
	 * Uploads the saved file under its file name as the key. The upload token comes from CreateKey
	 * with a deadline one hour ahead, in epoch seconds.
	 */
	private void doUpload(Uri uri, final String name, final ProgressDialog mprogressDialog) { // with progress bar
		
		final ProgressDialog progressDialog = mprogressDialog;
		
		final String key = name;
		Log.e("key==", "" + key);

		PutExtra extra = new PutExtra();

		extra.params = new HashMap<String, String>();
		// Sends one custom "x:a" parameter with an empty value alongside the file.
		extra.params.put("x:a", "");

		Log.e("uri==", "" + uri);
		// The deadline is current Unix seconds plus 3600, e.g. 1,000,000 becomes 1,003,600.
		String uptmp = CreateKey.createUpKey("YOUR_QINIU_BUCKET", (System.currentTimeMillis() / 1000) + 3600);
		IO.putFile(this, uptmp, key, uri, extra, new JSONObjectRet() {
			// Progress reports are ignored, so the dialog only appears and disappears.
			@Override
			public void onProcess(long current, long total) {
			}

			@Override
			public void onSuccess(JSONObject resp) {
				progressDialog.dismiss();
			    // mTypeImage is read when the callback fires. The new URL stays only in memory
			    // until UpdateUserInfoTask succeeds.
			    if (mTypeImage == 0)
			    {
			    	mHeaderImage = "http://images.example".concat("/").concat(key);
			    }
			    else
			    {
			    	mBackgroundImage = "http://images.example".concat("/").concat(key);
			    }
			}

			@Override
			public void onFailure(QiniuException ex) {
				// On failure the URL fields keep their earlier values, so a later save sends the
				// old image address.
				progressDialog.dismiss();
				Toast.makeText(PersonalInfoActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	
	/**
	 * onPreExecute runs on the UI thread and captures the nickname text, doInBackground posts
	 * every field, and onPostExecute copies the values into the application content and closes the
	 * screen. When the result is false nothing happens and the screen stays open with no message.
	 */
	private class UpdateUserInfoTask extends AsyncTask<Long, Void, Boolean> {

		@Override
		protected void onPreExecute() 
		{
			mNickName = mNickNameText.getText().toString();
		}
		
		@Override
		protected Boolean doInBackground(Long... params) 
		{
				ApiAccessor<UpdateUserInfoRequestData, UpdateUserInfoResponseData> jsonAccessor
					= new ApiAccessor<UpdateUserInfoRequestData,
				           UpdateUserInfoResponseData>(PersonalInfoActivity.this, ApiAccessor.METHOD_POST);
				UpdateUserInfoRequestData requestData = new UpdateUserInfoRequestData();
				requestData.setBackGroundImage(mBackgroundImage);
				requestData.setBirthday(mBirthday);
				requestData.setCityId(mCityId);
				requestData.setHeadImage(mHeaderImage);
				requestData.setUserId(mApplication.mAppContent.getId());
				requestData.setSex(mSex);
				requestData.setNickName(mNickName);
				UpdateUserInfoResponseData responseData = (UpdateUserInfoResponseData) jsonAccessor.execute(requestData);
			
			// Any non-null response counts as success; its contents are not inspected.
			return responseData != null ? true : false;
		}

		@Override
		protected void onPostExecute(Boolean data) 
		{
			if (data)
			{
				// The shared profile is updated only here, after the server has answered, so a
				// failed save leaves the stored values as they were.
				mApplication.mAppContent.setBirthday(mBirthday);
				mApplication.mAppContent.setUserCity(mCityName);
				mApplication.mAppContent.setCityId(mCityId);
				mApplication.mAppContent.setHeaderImage(mHeaderImage);
				mApplication.mAppContent.setBackgroundImage(mBackgroundImage);
				mApplication.mAppContent.setSex(mSex);
				mApplication.mAppContent.setNickName(mNickName);
				setResult(RESULT_OK);
				finish();
			}
		}
	}
}
