/*
 * Base for the nearby grids: a subclass supplies how to load items for a location and how to
 * picture, label and open one item. The view is built once. setRefresh runs load on a background
 * thread with the saved longitude and latitude, and on the main thread swaps in the result only
 * when it is non-null. The adapter reads mItems by position and loads each cell's image
 * asynchronously.
 */
package com.melrevio.zaiMieApp.fragment;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrevio.zaiMieApp.R;
import com.melrevio.zaiMieApp.ZaiMieApplication;
import com.melrevio.zaiMieApp.common.FileUtil;
import com.melrevio.zaiMieApp.common.ImageLoader;
import com.melrevio.zaiMieApp.common.ImageLoaderHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近的格子页：按保存的GPS读取，setRefresh()重新读取
 */
public abstract class NearbyGridFragment<T> extends Fragment {
	protected ZaiMieApplication mApplication;
	/**
	 * Replaced as a whole on each successful load, and read by both the adapter and the click
	 * handler.
	 */
	protected List<T> mItems = new ArrayList<T>();
	private ImageLoader mImageLoader;
	private GridAdapter mAdapter;
	private View mView;

	/** 在后台线程读取，失败返回null */
	protected abstract List<T> load(String lon, String lat);

	/**
	 * Returns the cell's image URL, which is also turned into a file name for the image loader.
	 */
	protected abstract String image(T item);

	/**
	 * Label under the image; an empty string leaves it blank.
	 */
	protected abstract String name(T item);

	/**
	 * Called with the tapped item when a cell is clicked.
	 */
	protected abstract void open(T item);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Built once and reused, so the first load starts only on that first creation.
		if (mView == null) {
			mApplication = ZaiMieApplication.getInstance();
			mImageLoader = new ImageLoader(getActivity());
			mView = inflater.inflate(R.layout.nearby_grid_layout, null);
			GridView grid = (GridView) mView.findViewById(R.id.nearby_grid);
			// The empty view shows while mItems has no entries, including before the first load
			// finishes and after a failed one.
			grid.setEmptyView(mView.findViewById(R.id.nearby_empty));
			mAdapter = new GridAdapter();
			grid.setAdapter(mAdapter);
			grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					open(mItems.get(position));
				}
			});
			setRefresh();
		}
		// A reused mView may still sit in its old container, so it is detached before being
		// returned.
		ViewGroup parent = (ViewGroup) mView.getParent();
		if (parent != null) {
			parent.removeView(mView);
		}
		return mView;
	}

	/**
	 * Must run only after onCreateView, since it uses mApplication and mAdapter set there. Each
	 * call starts a new task, and the last one to finish decides the items shown.
	 */
	public void setRefresh() {
		new AsyncTask<Void, Void, List<T>>() {
			@Override
			protected List<T> doInBackground(Void... params) {
				// The location is read when the task runs, so it uses whatever is saved at that
				// moment.
				return load(mApplication.mAppContent.getmLoctionLon(), mApplication.mAppContent.getmLoctionLat());
			}

			@Override
			protected void onPostExecute(List<T> result) {
				// Null means failure, so the old items stay on screen.
				if (result != null) {
					mItems = result;
					mAdapter.notifyDataSetChanged();
				}
			}
		}.execute();
	}

	private class GridAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mItems.size();
		}

		@Override
		public Object getItem(int position) {
			return mItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.attention_item, null);
			}
			ImageView icon = (ImageView) convertView.findViewById(R.id.image);
			((TextView) convertView.findViewById(R.id.attentionName)).setText(name(mItems.get(position)));
			icon.setTag(position);
			// The placeholder is set first so a recycled cell never shows the previous item's
			// picture while the new one loads.
			icon.setImageResource(R.drawable.folder);
			String url = image(mItems.get(position));
			ImageLoaderHolder holder = new ImageLoaderHolder();
			holder.setPosition(position);
			holder.setImageUrl(url);
			// The cache file name is derived from the URL by FileUtil.
			holder.setImageName(FileUtil.getFileFullNameByUrl(url));
			holder.setImageView(icon);
			mImageLoader.loadImage(holder, new ImageLoader.OnLoadListener() {
				@Override
				public void onLoad(ImageView imageView, Bitmap bitmap) {
					// A null bitmap leaves the placeholder in place.
					if (bitmap != null) {
						imageView.setImageBitmap(bitmap);
					}
				}
			});
			return convertView;
		}
	}
}
