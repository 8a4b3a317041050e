/*
 * Carries one load request: the URL to download, and the name used both as cache key and as the
 * file name in the picture folder. It also holds the target view, the list position that
 * ImageLoaderTask compares with the view's tag, and a gallery thumbnail id.
 */
package com.melrevio.zaiMieApp.common;

import android.widget.ImageView;

/**
 * 一次图片加载的参数
 */
public class ImageLoaderHolder {
	private String imageUrl;
	private String imageName;
	private ImageView imageView;
	private int position;
	/** 系统图库缩略图的id，大于0时从图库读取 */
	private long iconId;
	private int angle;

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getImageName() {
		return imageName;
	}

	public void setImageName(String imageName) {
		this.imageName = imageName;
	}

	public ImageView getImageView() {
		return imageView;
	}

	public void setImageView(ImageView imageView) {
		this.imageView = imageView;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public long getIconId() {
		return iconId;
	}

	public int getAngle() {
		return angle;
	}
}
