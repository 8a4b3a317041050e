/*
 * Shows a list of picture URLs full-screen in a swipeable pager, opening at a given index and
 * letting the user save the current picture to the gallery. The URLs and the start index come from
 * the `picUrl` and `position` intent extras. `initPosition` tracks the page on screen and is
 * shared by the counter, the save button and the original-image button. Each page loads through
 * `ImageLoader` under a name built from its URL; URLs without "?" get "ori_img" plus the index
 * appended. The save button rebuilds that same name to find the cached file, copies it to
 * `Setting.PICTURE_SAVE` and registers the copy with `MediaStore`.
 */
package com.melrevio.zaiMieApp.activity;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melrevio.zaiMieApp.R;
import com.melrevio.zaiMieApp.common.BitmapTool;
import com.melrevio.zaiMieApp.common.FileUtil;
import com.melrevio.zaiMieApp.common.ImageLoader;
import com.melrevio.zaiMieApp.common.ImageLoaderHolder;
import com.melrevio.zaiMieApp.common.Setting;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ViewPagerActivity extends BaseFragmentActivity {
	private ImageLoader mImageLoader = new ImageLoader(this);
	private LinearLayout leftLine;
	private TextView guideText;
	private TextView dowloadIcon;
	private ViewPager mViewPager;
	private ViewPagerAdapter adapter;
	private List<String> picUrlList = new ArrayList<String>();
	/**
	 * Starts at the `position` extra and follows `onPageSelected`; the save and original-image
	 * buttons act on the picture at this index.
	 */
	private int initPosition = 0;
	private static final Uri STORAGE_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
	private static final String IMAGE_MIME_TYPE = "image/jpeg";
	private ImageView look_original_img;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_viewpager_layout);
		// Replaces the initial empty list with the caller's list, which the adapter and the
		// buttons read from this field.
		picUrlList = getIntent().getStringArrayListExtra("picUrl");
		initPosition = getIntent().getIntExtra("position", 0);
		guideText = (TextView) findViewById(R.id.textView3);
		// The counter is 1-based, so index 0 of five pictures shows "1/5".
		guideText.setText(String.valueOf(initPosition+1) + "/" + picUrlList.size());
		look_original_img = (ImageView) findViewById(R.id.look_original_img);
		leftLine = (LinearLayout) findViewById(R.id.leftLine);
		leftLine.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		dowloadIcon = (TextView) findViewById(R.id.textView1);
		dowloadIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Saving works only once the page's picture is cached under PICTURE_PATH, by the
				// name its page gave it. Until then the user is told it is still downloading.
				String url = picUrlList.get(initPosition);
				// The name follows the rule in `instantiateItem`. A URL with "?" uses the plain
				// file name; one without adds "ori_img" and the index, so page 2 looks for the
				// name plus "ori_img2".
				File file = new File(Setting.PICTURE_PATH, FileUtil.getFileFullNameByUrl(url) + (url.contains("?") ? "" : "ori_img" + initPosition));
				if (BitmapTool.doesExisted(file)) {
					File myDestFile = new File(Setting.PICTURE_SAVE, FileUtil.getFileFullNameByUrl( FileUtil.getFileFullNameByUrl(picUrlList.get(initPosition))));
					// An existing destination file counts as already saved: the same toast is
					// shown and nothing is copied.
					if(BitmapTool.doesExisted(myDestFile)){
						Toast.makeText(ViewPagerActivity.this, "图片已保存到相册", Toast.LENGTH_SHORT).show();
					}else{
						// The copy is registered with the media store after it is written, so the
						// gallery can list it.
						FileUtil.copyFile(file, myDestFile);
						insertToAlbum(myDestFile);
						Toast.makeText(ViewPagerActivity.this, "图片已保存到相册", Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(ViewPagerActivity.this, "图片正在下载中", Toast.LENGTH_SHORT).show();
				}
			}
		});

		mViewPager = (ViewPager) findViewById(R.id.viewPager);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Keeps the saved index in step with swipes, so the buttons act on the visible
				// picture.
				initPosition = position;
				guideText.setText(String.valueOf(position+1) + "/" + picUrlList.size());
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		look_original_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Only a URL with "?" changes: it is cut at its last "?", so "a/b.jpg?w=100"
				// becomes "a/b.jpg". The page then reloads under the "ori_img" name with
				// `CENTER_CROP`.
				if(picUrlList.get(initPosition).contains("?")){
					picUrlList.set(initPosition, picUrlList.get(initPosition)
							.substring(0, picUrlList.get(initPosition).lastIndexOf("?")));
					String fileName = FileUtil.getFileFullNameByUrl(picUrlList.get(initPosition));
					if(!fileName.contains(".")){
						fileName.replace(fileName, fileName.concat("_original"));
					}
				}
				// Because `getItemPosition` returns `POSITION_NONE`, this makes the pager discard
				// and re-create its pages from the current URLs.
				adapter.notifyDataSetChanged();
			}
		});
		getDatas();
	}

	private void getDatas() {
		adapter = new ViewPagerAdapter();
		mViewPager.setAdapter(adapter);
		// Called after `setAdapter` so the pager opens on the requested picture rather than the
		// first.
		mViewPager.setCurrentItem(initPosition);
		
	}

	private class ViewPagerAdapter extends PagerAdapter {
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public int getCount() {
			return picUrlList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view.equals(object);
		}

		@Override
		public Object instantiateItem(View view, final int position) {
			// Each page gets a freshly inflated layout with the folder drawable as a placeholder;
			// a failed load puts that drawable back.
			View imageLayout = getLayoutInflater().inflate(R.layout.viewpager_item, null);
			ImageView imageView1 = (ImageView) imageLayout.findViewById(R.id.imageView1);
			imageView1.setTag(position);
			imageView1.setImageResource(R.drawable.folder);
			String fileName = FileUtil.getFileFullNameByUrl(picUrlList.get(position));
			// URLs with "?" are shown centred at natural size under the plain name. Others are
			// cropped to fill the page, and the index is added to the cache name.
			if(picUrlList.get(position).contains("?")){
				imageView1.setScaleType(ImageView.ScaleType.CENTER);
			}else{
				fileName = fileName + "ori_img" + position;
				imageView1.setScaleType(ImageView.ScaleType.CENTER_CROP);
			}
			ImageLoaderHolder holder_img = new ImageLoaderHolder();
			holder_img.setPosition(position);
			holder_img.setImageUrl(picUrlList.get(position));
			holder_img.setImageName(fileName);
			holder_img.setImageView(imageView1);
			mImageLoader.loadImage(holder_img, new ImageLoader.OnLoadListener() {
				@Override
				public void onLoad(ImageView imageView, Bitmap bitmap) {
					if (bitmap != null) {
						imageView.setImageBitmap(bitmap);
					} else {
						imageView.setImageResource(R.drawable.folder);
					}
				}
			});
			((ViewPager) view).addView(imageLayout, 0); 
			return imageLayout;
		}

		@Override
		public int getItemPosition(Object object) {
			// Marks every page as changed, so `notifyDataSetChanged` rebuilds them all.
			return POSITION_NONE;
		}
	}
	
	protected void insertToAlbum(File myDestFile) {
		// Seven columns are put below. The title is the current time in milliseconds, and `DATA`
		// and `SIZE` describe the copied file.
		ContentValues values = new ContentValues(7);
		values.put(Images.Media.TITLE, System.currentTimeMillis());
		values.put(Images.Media.DISPLAY_NAME, "");
		values.put(Images.Media.DATE_TAKEN, "");
		values.put(Images.Media.MIME_TYPE, IMAGE_MIME_TYPE);
		values.put(Images.Media.ORIENTATION, 0);
		values.put(Images.ImageColumns.DATA, myDestFile.getPath());
		values.put(Images.Media.SIZE, myDestFile.length());
		ViewPagerActivity.this.getContentResolver().insert(STORAGE_URI, values);
	}

	@Override
	protected void onResume() {
		mImageLoader.setESystime();
		super.onResume();
	}
}
