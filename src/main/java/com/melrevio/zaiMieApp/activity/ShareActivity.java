/*
 * Builds an editable share screen for one of two microblog apps, chosen by the "sendTo" extra,
 * which indexes both PACKAGES and NAMES. Those two arrays must therefore stay in the same order,
 * and the extra must be 0 or 1. The text box starts with the content and target-URL extras joined
 * by a space. An optional image is loaded through ImageLoader. The send button hands the edited
 * text to the chosen app with an ACTION_SEND intent restricted to that app's package.
 */
package com.melrevio.zaiMieApp.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.melrevio.zaiMieApp.R;
import com.melrevio.zaiMieApp.common.FileUtil;
import com.melrevio.zaiMieApp.common.ImageLoader;
import com.melrevio.zaiMieApp.common.ImageLoaderHolder;
import com.melrevio.zaiMieApp.view.OnSingleClickListener;
import com.melrevio.zaiMieApp.view.TitleBar;

/**
 * 分享到新浪微博（sendTo 0）或腾讯微博（sendTo 1）：可编辑的文字、链接和图片
 */
public class ShareActivity extends BaseFragmentActivity {
	/**
	 * Indexed by sendTo, in the same order as NAMES.
	 */
	private static final String[] PACKAGES = { "com.sina.weibo", "com.tencent.WBlog" };
	private static final String[] NAMES = { "新浪微博", "腾讯微博" };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_layout);
		// Defaults to 0 when the extra is absent; any value outside 0..1 throws
		// ArrayIndexOutOfBoundsException as soon as the title is built.
		final int sendTo = getIntent().getIntExtra("sendTo", 0);
		final String imageUrl = getIntent().getStringExtra("mImageUrl");
		final EditText content = (EditText) findViewById(R.id.share_content);
		content.setText(getIntent().getStringExtra("mContent") + " " + getIntent().getStringExtra("mTargetUrl"));
		TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
		titleBar.setTitleText("分享到" + NAMES[sendTo]);
		titleBar.setOnBackClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				finish();
			}
		});
		ImageView image = (ImageView) findViewById(R.id.share_image);
		// Without an image URL the view is hidden rather than left blank. The cache and file key
		// is the URL's last path segment, so two URLs ending in the same file name share one
		// cached bitmap.
		if (imageUrl != null) {
			ImageLoaderHolder holder = new ImageLoaderHolder();
			holder.setImageUrl(imageUrl);
			holder.setImageName(FileUtil.getFileFullNameByUrl(imageUrl));
			holder.setImageView(image);
			new ImageLoader(this).loadImage(holder, new ImageLoader.OnLoadListener() {
				@Override
				public void onLoad(ImageView imageView, Bitmap bitmap) {
					// A null bitmap (loading turned off, not found, or failed) keeps whatever the
					// layout shows by default.
					if (bitmap != null) {
						imageView.setImageBitmap(bitmap);
					}
				}
			});
		} else {
			image.setVisibility(View.GONE);
		}
		findViewById(R.id.share_send).setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				// setPackage limits the intent to that one app, so when it is not installed
				// startActivity throws ActivityNotFoundException; the screen then stays open and
				// shows a toast instead of finishing.
				intent.setPackage(PACKAGES[sendTo]);
				// The extra key is read exactly as "mTitile".
				intent.putExtra(Intent.EXTRA_SUBJECT, getIntent().getStringExtra("mTitile"));
				intent.putExtra(Intent.EXTRA_TEXT, content.getText().toString());
				try {
					startActivity(intent);
					finish();
				} catch (ActivityNotFoundException e) {
					Toast.makeText(ShareActivity.this, "未安装" + NAMES[sendTo], Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}
