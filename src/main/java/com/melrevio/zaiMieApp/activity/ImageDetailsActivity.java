/*
 * Shows a swipeable full-screen gallery of the image URLs passed in the launching intent, starting
 * at the given position and keeping a "n/total" page label in step with the pager. Each page is
 * built by the inner adapter, which asks the shared ImageLoader for a stored original, or for a
 * "_small" preview plus an on-demand original when the URL has a query string. Images narrower
 * than the screen are upscaled to the screen size, and a touch listener lets the user drag and
 * pinch-zoom through the view's matrix. The upload button copies the current page's original into
 * the save folder and registers it with the system gallery. mPosition and surl are shared between
 * the pager callback, the save button and the adapter.
 */
package com.melrevio.zaiMieApp.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.FloatMath;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.melrevio.zaiMieApp.R;
import com.melrevio.zaiMieApp.common.BitmapTool;
import com.melrevio.zaiMieApp.common.FileUtil;
import com.melrevio.zaiMieApp.common.ImageLoader;
import com.melrevio.zaiMieApp.common.ImageLoaderHolder;
import com.melrevio.zaiMieApp.common.ImageScaling;
import com.melrevio.zaiMieApp.common.Setting;
import com.melrevio.zaiMieApp.view.OnSingleClickListener;
import com.melrevio.zaiMieApp.view.TitleBar;

import java.io.File;

/**
 * 图片详情页面
 */
public class ImageDetailsActivity extends Activity implements ViewPager.OnPageChangeListener{
	private TitleBar mTitleBar;
	private TextView pageText;
	/**
	 * Index of the page on screen, set from the intent and then by onPageSelected, so the save
	 * button always acts on the visible image.
	 */
	private int mPosition;//当前位置
	/**
	 * Image URLs from the intent; entries are rewritten in place when their query string is
	 * stripped, which changes later naming and save decisions for that page.
	 */
	private String[] surl;
	private ViewPager viewPager;
	/**
	 * Screen size in pixels, used by the load listeners as the target when upscaling narrow
	 * bitmaps.
	 */
	private int screenWidth;
	private int screenHeight;

	private ImageLoader mImageLoader = new ImageLoader(this);
	private ViewPagerAdapter adapter;
	private ImageView mUploadBtn;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_details_layout);
		findViewsById();
		initView();
		setOnClickListener();
	}
	private void findViewsById(){
		mTitleBar = (TitleBar)findViewById(R.id.title_bar);
		pageText = (TextView)findViewById(R.id.image_details_page_text);
		viewPager = (ViewPager)findViewById(R.id.image_details_view_pager);
		mUploadBtn = (ImageView)findViewById(R.id.image_details_upload_btn);
	}
	private void initView(){
		mTitleBar.setBackground(R.color.color_black);
		Bundle bundle = getIntent().getExtras();
		// getExtras() is expected to be non-null and to carry "position" and "surl", as these
		// lines read them without checks.
		mPosition = bundle.getInt("position");
		surl = bundle.getStringArray("surl");
		adapter = new ViewPagerAdapter();
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(mPosition);
		viewPager.setOnPageChangeListener(this);
		viewPager.setEnabled(false);
		// Pages are shown one-based, so position 0 of 5 URLs reads "1/5".
		pageText.setText((mPosition+1)+"/"+surl.length);
		
		DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);// 获取屏幕分辨率
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
	}
	private void setOnClickListener(){
		mTitleBar.setOnBackClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View view) {
				finish();
			}
		});
		mUploadBtn.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				// A query string marks an image whose original has not been fetched yet; it is
				// downloaded first and copied in onLoad, while a plain URL means the original is
				// already on disk.
				if(surl[mPosition].contains("?")){
					// Stripping the query also changes surl for later taps, so the next tap on
					// this page takes the plain-URL branch.
					surl[mPosition] = surl[mPosition].substring(0, surl[mPosition].lastIndexOf("?"));
					String fileName = FileUtil.getFileFullNameByUrl(surl[mPosition]);
					if(fileName.contains(".")){
						String tmp = fileName.substring(0, fileName.lastIndexOf("."));
						fileName = fileName.replace(tmp, tmp.concat("_original"));
					}else{
						fileName = fileName.replace(fileName, fileName.concat("_original"));
					}
					
					ImageLoaderHolder holder_img = new ImageLoaderHolder();
					holder_img.setImageUrl(surl[mPosition]);
					holder_img.setImageName(fileName);
					// A detached ImageView is enough here because the bitmap is not displayed;
					// only the downloaded file is used.
					holder_img.setImageView(new ImageView(getApplicationContext()));
					mImageLoader.loadImage(holder_img, new ImageLoader.OnLoadListener() {
						
						@Override
						public void onLoad(ImageView imageView, Bitmap bitmap) {
							// The destination keeps the plain URL name (for "a.jpg", "a.jpg"),
							// while the source is the "_original" name the loader stored under.
							String url = FileUtil.getFileFullNameByUrl(surl[mPosition]);
							File mySrcFile = new File(Setting.PICTURE_PATH, holder_img.getImageName());// 此为源文件，即刚下载的原图
							File myDestFile = new File(Setting.PICTURE_SAVE, url);// 生成的目的文件，即内容管理中的文件
							// An existing destination is left untouched and, unlike the other
							// branch, no message is shown.
							if (!myDestFile.exists()) {
								if (FileUtil.copyFile(mySrcFile, myDestFile)) {// 文件复制成功
									insToAlbum(myDestFile);
									Toast.makeText(ImageDetailsActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
								}
							}
						}
					});
				}else{//保存原图
					String url = FileUtil.getFileFullNameByUrl(surl[mPosition]);
					// The page stored the original as "a_original.jpg" for "a.jpg".
					String tmp = url.contains(".") ? url.substring(0, url.lastIndexOf(".")) : url;
					File mySrcFile = new File(Setting.PICTURE_PATH, url.replace(tmp, tmp.concat("_original")));// 此为源文件，即已下载的文件
					File myDestFile = new File(Setting.PICTURE_SAVE, url);// 生成的目的文件，即内容管理中的文件
					if (!myDestFile.exists()) {
						if (FileUtil.copyFile(mySrcFile, myDestFile)) {// 文件复制成功
							insToAlbum(myDestFile);
							Toast.makeText(ImageDetailsActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
						}
					}else{
						Toast.makeText(ImageDetailsActivity.this, "已经存在", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
	}
	
	/**
	 * Registers the copied file with MediaStore so the gallery lists it; the title is the current
	 * time in milliseconds and every file is declared as image/jpeg whatever its real format.
	 */
	protected void insToAlbum(File myDestFile) {
		// 把文件插入到系统图库
		ContentValues values = new ContentValues(7);
		values.put(MediaStore.Images.Media.TITLE, System.currentTimeMillis());
		values.put(MediaStore.Images.Media.DISPLAY_NAME, "");
		values.put(MediaStore.Images.Media.DATE_TAKEN, "");
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		values.put(MediaStore.Images.Media.ORIENTATION, 0);
		values.put(MediaStore.Images.ImageColumns.DATA, myDestFile.getPath());
		values.put(MediaStore.Images.Media.SIZE, myDestFile.length());
		ContentResolver cr = getContentResolver();
		cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int currentPage) {
		// Keeps mPosition in step with swiping so the save button and page label follow the
		// visible page.
		mPosition = currentPage;
		pageText.setText((currentPage+1)+"/"+surl.length);
	}
	/**
	 * Builds one page per URL from image_details_item and attaches it to the pager;
	 * getItemPosition returning POSITION_NONE makes the pager treat every page as changed and
	 * rebuild it after notifyDataSetChanged.
	 */
	class ViewPagerAdapter extends PagerAdapter{

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			final ImageLoaderHolder holder_img = new ImageLoaderHolder();
			View view = LayoutInflater.from(ImageDetailsActivity.this).inflate(R.layout.image_details_item, null);
			// This local copy shadows the activity's mPosition so the original-image click below
			// acts on this page's index, not on whichever page is currently selected.
			final int mPosition = position;
			final ImageView imageView = (ImageView)view.findViewById(R.id.image);
			final ProgressBar progressBar = (ProgressBar)view.findViewById(R.id.progressBar);
			final ImageView look_original_img = (ImageView)view.findViewById(R.id.look_original_img);
			// Listener for the first load: shows the bitmap, upscaling it when narrower than the
			// screen, and always hides the spinner even if the bitmap is null.
			ImageLoader.OnLoadListener mImageOnLoadListener = new ImageLoader.OnLoadListener() {
				@Override
				public void onLoad(ImageView imageView, Bitmap bitmap) {
					if (bitmap != null) {
						if(bitmap.getWidth() >= screenWidth){//宽度不小于屏幕时直接显示，否则放大到屏幕尺寸
							imageView.setImageBitmap(bitmap);
						}else{
							ImageScaling imageScaling = new ImageScaling();
					 		Bitmap bitmapBig = imageScaling.resizeImage(bitmap, screenWidth, screenHeight);
					 		imageView.setImageBitmap(bitmapBig);
						}
					}
					progressBar.setVisibility(View.GONE);
				}
			};
			// Listener for the on-demand original: same display rule, and after a successful load
			// it also hides this page's look-original button, found through the image view's
			// parent.
			final ImageLoader.OnLoadListener mImageOnLoadListener2 = new ImageLoader.OnLoadListener() {
				@Override
				public void onLoad(ImageView imageView, Bitmap bitmap) {
					
					if (bitmap != null) {
						if(bitmap.getWidth() >= screenWidth){//宽度不小于屏幕时直接显示，否则放大到屏幕尺寸
							imageView.setImageBitmap(bitmap);
						}else{
							ImageScaling imageScaling = new ImageScaling();
					 		Bitmap bitmapBig = imageScaling.resizeImage(bitmap, screenWidth, screenHeight);
					 		imageView.setImageBitmap(bitmapBig);
						}
						View view = (View)imageView.getParent();
						if(view!=null){
							ImageView imageview = (ImageView)view.findViewById(R.id.look_original_img);
							if(imageview!=null){
								imageview.setVisibility(View.GONE);
							}
						}
					}
					progressBar.setVisibility(View.GONE);
				}
			};
			progressBar.setVisibility(View.VISIBLE);
			imageView.setTag(position);//set tag id
			String fileName = FileUtil.getFileFullNameByUrl(surl[position]);
			String stem = fileName.contains(".") ? fileName.substring(0, fileName.lastIndexOf(".")) : fileName;
			// For "a.jpg" this checks Setting.PICTURE_PATH for "a_original.jpg", the name under
			// which originals are stored.
			File file = new File (Setting.PICTURE_PATH,fileName.replace(stem, stem.concat("_original")));
			// The "_small" variant is loaded, and the original offered, only when the URL has a
			// query string and the original ("a_original.jpg" for "a.jpg") is not stored yet.
			// "a.jpg" becomes "a_small.jpg"; "a" becomes "a_small".
			if(!BitmapTool.doesExisted(file)&&surl[position].contains("?")){
				if(fileName.contains(".")){
					String tmp = fileName.substring(0, fileName.lastIndexOf("."));
					fileName = fileName.replace(tmp, tmp.concat("_small"));
				}else{
					fileName = fileName.replace(fileName, fileName.concat("_small"));
				}
				look_original_img.setImageResource(R.drawable.look_original_img_h);
				// Tapping strips the query, switches the button icon and reloads into the same
				// image view under the "_original" name, replacing the preview.
				look_original_img.setOnClickListener(new OnSingleClickListener() {
					@Override
					public void doOnClick(View v) {
						if(surl[mPosition].contains("?")){
							surl[mPosition] = surl[mPosition].substring(0, surl[mPosition].lastIndexOf("?"));
							holder_img.setImageUrl(surl[mPosition]);
							String fileName = FileUtil.getFileFullNameByUrl(surl[mPosition]);
							if(fileName.contains(".")){
								String tmp = fileName.substring(0, fileName.lastIndexOf("."));
								fileName = fileName.replace(tmp, tmp.concat("_original"));
							}else{
								fileName = fileName.replace(fileName, fileName.concat("_original"));
							}
							look_original_img.setImageResource(R.drawable.look_original_img);
							holder_img.setImageName(fileName);
							holder_img.setImageView(imageView);
							holder_img.setPosition(mPosition);
							progressBar.setVisibility(View.VISIBLE);
							mImageLoader.loadImage(holder_img, mImageOnLoadListener2);
						}
					}
				});
			}else{
				// Without a query string, or with the original already stored, the page loads the
				// "_original" name directly and hides the look-original button.
				if(fileName.contains(".")){
					String tmp = fileName.substring(0, fileName.lastIndexOf("."));
					fileName = fileName.replace(tmp, tmp.concat("_original"));
				}else{
					fileName = fileName.replace(fileName, fileName.concat("_original"));
				}
				look_original_img.setVisibility(View.GONE);
			}
			
			// The holder's name tells the loader which local file to use, so the branches above
			// decide whether a preview or the original is shown.
			holder_img.setImageUrl(surl[position]);
			holder_img.setImageName(fileName);
			holder_img.setImageView(imageView);
			holder_img.setPosition(position);
			mImageLoader.loadImage(holder_img, mImageOnLoadListener);
			
			
			imageView.setOnTouchListener(new View.OnTouchListener() {
				// Per-page gesture state: savedMatrix is the transform when the gesture began and
				// start/mid/oldDist are its reference points, so each move is applied from that
				// snapshot rather than stacked.
				Matrix matrix = new Matrix();
				Matrix savedMatrix = new Matrix();
				PointF start = new PointF();
				PointF mid = new PointF();
				float oldDist = 1f;
				static final int NONE = 0;
				static final int DRAG = 1;
				static final int ZOOM = 2;
				int mode = NONE;
				long startTime;

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					ImageView view = (ImageView) v;
					// Switching to MATRIX scale type lets setImageMatrix below take effect.
					view.setScaleType(ImageView.ScaleType.MATRIX);
					long endTime;
					switch (event.getAction() & MotionEvent.ACTION_MASK) {

					case MotionEvent.ACTION_DOWN: // 手指压下屏幕
						matrix.set(view.getImageMatrix());
						savedMatrix.set(matrix);
						start.set(event.getX(), event.getY());
						mode = DRAG;
						startTime = System.currentTimeMillis();
						break;
					case MotionEvent.ACTION_UP: // 手指离开屏幕事件
						if (mode == DRAG) {
							endTime = System.currentTimeMillis();
							long deltaT = endTime - startTime;
							if (deltaT < 300) {
								// 即使没有移动也会产生move事件，所以，必须判断手指按住的时间，从而确定是否是click事件
							}
						}
						break;
					case MotionEvent.ACTION_POINTER_DOWN: // 手指压下屏幕
						// A second finger starts zoom only if the fingers are more than 10 pixels
						// apart, which keeps the ratio below from dividing by a near-zero
						// distance.
						oldDist = spacing(event);
						if (oldDist > 10f) {
							savedMatrix.set(matrix);
							midPoint(mid, event);
							mode = ZOOM;
						}
						break;
					case MotionEvent.ACTION_POINTER_UP: // 手指抬起
						// Lifting one of two fingers ends the gesture; dragging resumes only on a
						// new ACTION_DOWN.
						mode = NONE;
						break;
					case MotionEvent.ACTION_MOVE:
						if (mode == DRAG) { // 拖动事件
							matrix.set(savedMatrix);
							// The offset is measured from the touch-down point, so a move from
							// (100,200) to (130,180) shifts the image by (30,-20) from its
							// starting matrix.
							matrix.postTranslate(event.getX() - start.x,
									event.getY() - start.y); // 创建平移变换矩阵
						} else if (mode == ZOOM) { // 缩放事件
							float newDist = spacing(event);
							if (newDist > 10f) {
								matrix.set(savedMatrix);
								// A spread from 100 to 150 pixels gives a scale of 1.5 around the
								// midpoint of the two fingers.
								float tScale = (newDist / oldDist);
								matrix.postScale(tScale, tScale, mid.x, mid.y); // 创建缩放变换矩阵
							}
						}
						break;
					}
					view.setImageMatrix(matrix);
					// Returning true claims the gesture, so later events of the same touch reach
					// this listener.
					return true;
				}

				// 计算两个手指之间的距离
				private float spacing(MotionEvent event) {
					float x = event.getX(0) - event.getX(1);
					float y = event.getY(0) - event.getY(1);
					return FloatMath.sqrt(x * x + y * y);
				}

				// 计算两个手指之间的中间点
				private void midPoint(PointF point, MotionEvent event) {
					float x = event.getX(0) + event.getX(1);
					float y = event.getY(0) + event.getY(1);
					point.set(x / 2, y / 2);
				}
			});
			container.addView(view);
			return view;
		}

		@Override
		public int getCount() {
			return surl.length;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0==arg1;
		}
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager)container).removeView((View)object);
		}
	}
}
