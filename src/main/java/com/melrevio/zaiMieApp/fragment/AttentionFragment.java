/*
 * Shows the user's followed sites as an icon grid that always ends with an extra 更多 cell. The
 * first onCreateView reads the attention table through AttentionDao in position order; if the
 * table is empty, GetUserAttentionListTask fetches the list over the API, inserts each record into
 * the table and then builds the adapter. Tapping a site opens OtherWebActivity with its URL and
 * name, the extra cell starts AddAttentionActivity with request 1, and right_line starts
 * EditAttentionActivity with request 100; both results reload attentionList from the table. The
 * root view is inflated once and cached in mView.
 */
package com.melrevio.zaiMieApp.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melrevio.zaiMieApp.R;
import com.melrevio.zaiMieApp.ZaiMieApplication;
import com.melrevio.zaiMieApp.activity.AddAttentionActivity;
import com.melrevio.zaiMieApp.activity.EditAttentionActivity;
import com.melrevio.zaiMieApp.activity.MenuFragmentActivity;
import com.melrevio.zaiMieApp.activity.OtherWebActivity;
import com.melrevio.zaiMieApp.common.FileUtil;
import com.melrevio.zaiMieApp.common.ImageLoader;
import com.melrevio.zaiMieApp.common.ImageLoaderHolder;
import com.melrevio.zaiMieApp.communication.ApiAccessor;
import com.melrevio.zaiMieApp.dao.AttentionDao;
import com.melrevio.zaiMieApp.data.GetUserAttentionRequestData;
import com.melrevio.zaiMieApp.data.GetUserAttentionResponseData;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class AttentionFragment extends Fragment{
	
	private View mView;
	
	private ZaiMieApplication mApplication;
	
	private GridView mGridView;
	
	private ProgressBar progressBar1;
	
	private LinearLayout right_line;
	
	private List<GetUserAttentionResponseData> attentionList;
		
	private ImageAdapter adpter;
	
	private ImageLoader mImageLoader;
    
    /**
     * Defaults only; onAttach overwrites both with the display's pixel size.
     */
    int screenWidth = 480;  
    int screenHeight = 800; 
	
	/**
	 * Host activity, cast in onAttach; used as the Context for intents and as the inflater source
	 * in getView.
	 */
	private MenuFragmentActivity mMenuActivity = null;
	
	
	
	public AttentionFragment() {
		super();
		attentionList = new ArrayList<GetUserAttentionResponseData>();
	}



	/** 当Fragment与activity关联时回调该方法. */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the host is any other activity type.
		mMenuActivity = (MenuFragmentActivity) activity;
		mApplication = (ZaiMieApplication) activity.getApplication();
		mImageLoader = new ImageLoader(activity);
		//获取当前屏幕的大小  
		DisplayMetrics dm = new DisplayMetrics();  
		dm=  getResources().getDisplayMetrics();   
		screenWidth = dm.widthPixels;  
		screenHeight = dm.heightPixels;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@SuppressLint("InflateParams")
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Only the first call inflates and loads data; later calls reuse mView with its grid and
		// adapter, so the table is not reread when the view is recreated.
		if (mView == null) {
			mView = inflater.inflate(R.layout.attention_layout, null);
			findViewsById(mView);
			initView();
			setListeners();
			try {
				
				// 查询表中的关注
				AttentionDao dao = new AttentionDao(
						mApplication.getDatabaseHelper());
				// With stored rows the grid is filled at once and the spinner hidden; otherwise
				// adpter stays unset until the network task finishes.
				if (dao.countOf() > 0) {
					Log.e("dao.countOf()",""+dao.countOf());
					List<GetUserAttentionResponseData> list = dao.queryListOrderByPosition();
					attentionList = list;
					progressBar1.setVisibility(View.GONE);
					adpter = new ImageAdapter(mMenuActivity);  
					mGridView.setAdapter(adpter);
				} else {
					new GetUserAttentionListTask().execute();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
    	//缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。 
		ViewGroup parent = (ViewGroup) mView.getParent();
		if (parent != null) 
        {
			parent.removeView(mView);
        }

		return mView;
	}


	/**
	 * Both request codes run the same reload: rows in the table replace attentionList, an empty
	 * table gives an empty list, and the existing adapter is told to redraw. For example, after
	 * the last site is removed, the grid shows only 更多.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) { 
		super.onActivityResult(requestCode, resultCode, data); 
		//如果是Activity里由Fragment调用startActivityForResult的回调
		if (requestCode == 1&&resultCode==Activity.RESULT_OK) {
			try {
				// 查询表中的关注
				AttentionDao dao = new AttentionDao(mApplication.getDatabaseHelper());
				if (dao.countOf() > 0) {
					Log.e("dao.countOf()",""+dao.countOf());
					List<GetUserAttentionResponseData> list = dao.queryListOrderByPosition();
					attentionList = list;
					adpter.notifyDataSetChanged();
				} else {
					attentionList = new ArrayList<GetUserAttentionResponseData>();
					adpter.notifyDataSetChanged();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			} 
		} 
		// Code 100 is the result from EditAttentionActivity, started by right_line.
		if (requestCode == 100&&resultCode==Activity.RESULT_OK) {
			try {
				// 查询表中的关注
				AttentionDao dao = new AttentionDao(mApplication.getDatabaseHelper());
				if (dao.countOf() > 0) {
					Log.e("dao.countOf()",""+dao.countOf());
					List<GetUserAttentionResponseData> list = dao.queryListOrderByPosition();
					attentionList = list;
					adpter.notifyDataSetChanged();
				} else {
					attentionList = new ArrayList<GetUserAttentionResponseData>();
					adpter.notifyDataSetChanged();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			} 
		} 
	}


	public void findViewsById(View view) {
		mGridView = (GridView) view.findViewById(R.id.gridView1);
		
		right_line = (LinearLayout) view.findViewById(R.id.right_line);
		
		progressBar1 = (ProgressBar) view.findViewById(R.id.progressBar1);
	}


	public void initView() {
    	
	}

	public void setListeners() {	
		
		right_line.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// The edit screen opens only when at least one site is listed.
				if(attentionList!=null&&attentionList.size()>0){
					Intent intent = new Intent(mMenuActivity, EditAttentionActivity.class);
					startActivityForResult(intent, 100);
				}
			}
		});
		
		
	}
	
	
	
	public class ImageAdapter extends BaseAdapter {
		private LayoutInflater lif;
		public ImageAdapter(Context c) {
			lif = LayoutInflater.from(c);
		}

		@Override
		public int getCount() {
			// One more than the list for the trailing cell: with 3 sites getCount is 4, positions
			// 0 to 2 are sites and position 3 is 更多.
			return attentionList.size()+1;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the record; getView reads records from attentionList by
			// position.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled cells keep the previous text, image, tag and listener, so both branches
			// below reset all four.
			if (convertView == null) {
				convertView = mMenuActivity.getLayoutInflater().inflate(R.layout.attention_item, null);
			}

			ImageView icon= (ImageView) convertView.findViewById(R.id.image);
			TextView name= (TextView) convertView.findViewById(R.id.attentionName);
			// A position equal to the list size is the extra cell after the last site.
			if (position == attentionList.size()) {
				name.setText("更多");
				icon.setTag(position);
				icon.setImageResource(R.drawable.add_attention);
				icon.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(mMenuActivity, AddAttentionActivity.class);
						startActivityForResult(intent, 1);
					}
				});
			} else {
				name.setText(attentionList.get(position).getName());
				// Copied into final locals so the click listener keeps this cell's URL and name.
				final String strSiteUrl = attentionList.get(position).getSiteUrl();
				final String strName = attentionList.get(position).getName();
				icon.setTag(position);
				// The folder icon shows until the loader's callback supplies the bitmap.
				icon.setImageResource(R.drawable.folder);
				String fileName = FileUtil.getFileFullNameByUrl(attentionList.get(position).getImage());
				// The holder bundles the position, the image URL, the file name derived from that
				// URL, and the target view for ImageLoader.
				ImageLoaderHolder holder_img = new ImageLoaderHolder();
				holder_img.setPosition(position);
				holder_img.setImageUrl(attentionList.get(position).getImage());
				holder_img.setImageName(fileName);
				holder_img.setImageView(icon);
				mImageLoader.loadImage(holder_img,new ImageLoader.OnLoadListener() {
					@Override
					public void onLoad(ImageView imageView, Bitmap bitmap) {
						// A null bitmap falls back to the same folder icon.
						if (bitmap != null) {
							imageView.setImageBitmap(bitmap);
						} else {
							imageView.setImageResource(R.drawable.folder);
						}
					}
				});
				icon.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(mMenuActivity, OtherWebActivity.class);
						intent.putExtra("webUrl",  strSiteUrl);
						intent.putExtra("title",  strName);
						
						startActivity(intent);
					}
				});
			}
			return convertView;
		}
	}

	class ViewHolder {
		public ImageView icon;
		public TextView name;
	}
	
	@Override
	public void onResume() {
		mImageLoader.setESystime();
		super.onResume();
	}
	
	//获取用户关注列表
    private class GetUserAttentionListTask extends
	AsyncTask<String, Void, GetUserAttentionResponseData> {

		@Override
		protected void onPreExecute() {
			
			
		}

		@Override
		protected GetUserAttentionResponseData doInBackground(
				String... params) {
			
			GetUserAttentionRequestData requestData = new GetUserAttentionRequestData();

			// Runs on the background thread: the request is sent with default fields through a GET
			// ApiAccessor, and the result is cast to the attention response type.
			ApiAccessor jSONAccessor = new ApiAccessor(mApplication, ApiAccessor.METHOD_GET);
			GetUserAttentionResponseData responseData = (GetUserAttentionResponseData) jSONAccessor
					.execute(requestData);
			if (responseData == null) {
				return null;
			}
			return responseData;
		}

		@Override
		protected void onPostExecute(GetUserAttentionResponseData data) {
			// Runs on the UI thread. If the reply holds a list, it replaces attentionList and each
			// record is inserted with dao.create. An SQLException stops the remaining inserts, but
			// the grid still shows the whole in-memory list. A reply with no list builds the
			// adapter over the existing list, which on first start shows only 更多.
			if (data != null) {
				if( data.getData() != null){
					attentionList = data.getData();
					try {
						AttentionDao dao = new AttentionDao(mApplication.getDatabaseHelper());
						for (int i = 0; i < attentionList.size(); i++) {
							dao.create(attentionList.get(i));
						}
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}
				adpter = new ImageAdapter(mMenuActivity);  
				mGridView.setAdapter(adpter);
			} else {
				// A null reply leaves the grid without an adapter; the spinner is still hidden
				// below.
				Log.e("mData", "null");
			}
			progressBar1.setVisibility(View.GONE);
		}

		

		

	}

}
