/*
 * Feeds a grid of post images from an array of URL strings. Each cell is inflated once and reused
 * through a holder kept in its tag. Every call first resets the cell to a folder placeholder, then
 * hands it to the shared ImageLoader, whose callback swaps in the downloaded bitmap. Each image
 * view is tagged with mOutPosition*10 + position, the same number given to the loader request.
 */
package com.melrevio.zaiMieApp.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melrevio.zaiMieApp.R;
import com.melrevio.zaiMieApp.common.FileUtil;
import com.melrevio.zaiMieApp.common.ImageLoader;
import com.melrevio.zaiMieApp.common.ImageLoaderHolder;

public class GridViewAdapter extends BaseAdapter {

	private Context context;
	private String[] surl;

	private int mItemWidth;
	/**
	 * Index of the outer row or list item this grid sits in. It forms the tens part of each cell's
	 * tag, so outer 3 with cell 2 gives 32.
	 */
	private int mOutPosition;

	private ImageLoader mImageLoader;

	public GridViewAdapter(Context context,String[] surl,ImageLoader _ImageLoader,int mOutPosition,int mItemWidth) {
		this.context = context;
		this.surl = surl;
		this.mImageLoader = _ImageLoader;
		this.mOutPosition = mOutPosition;
		this.mItemWidth = mItemWidth;
	}

	@Override
	public int getCount() {
		return surl.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.post_image_item, parent, false);
			viewHolder.image = (ImageView) convertView.findViewById(R.id.post_img);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.image.setTag(mOutPosition*10+position);
		viewHolder.image.setImageResource(R.drawable.folder);
		// 计算父类放置的子控件个数
		final int c = parent.getChildCount();
		// Sizing and loading happen only when the parent's current child count equals the
		// position, as when cell 0 is built for an empty grid. Every other call leaves just the
		// placeholder.
		if ((c == position)) {
			// LayoutParams控制显示的宽度和高度
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(mItemWidth,
					mItemWidth);
			viewHolder.image.setLayoutParams(param);
			ImageLoaderHolder holder_img = new ImageLoaderHolder();
			// relative paths are resolved against the resource host
			if(!surl[position].contains("http")){
				// The prefixed URL is written back into the array, so later calls find "http" and
				// do not prefix it again.
				surl[position] = "http://static.example".concat("/").concat(surl[position]);
			}
			String fileName = FileUtil.getFileFullNameByUrl(surl[position]);
			holder_img.setImageUrl(surl[position]);
			holder_img.setImageName(fileName);
			holder_img.setImageView(viewHolder.image);
			holder_img.setPosition(mOutPosition*10 + position);
			mImageLoader.loadImage(holder_img, new ImageLoader.OnLoadListener(){
				@Override
				public void onLoad(ImageView imageView, Bitmap bitmap) {
					// A null bitmap leaves the folder placeholder in place.
					if(bitmap!=null)
						imageView.setImageBitmap(bitmap);
				}
			});
		}
		return convertView;
	}

	class ViewHolder {
		public ImageView image;
	}

}
