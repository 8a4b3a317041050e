/*
 * Shows the signed-in user's replies as a paged list with pull-to-refresh, and opens profiles,
 * reply screens and posts from each row. A header pull resets `mPage` to 1 and starts a
 * `UserReplyListTask` that replaces the list. A footer pull starts one that appends the next page.
 * The task fetches page `mPage` off the main thread through `ApiAccessor`, then, on the main
 * thread, merges the result into `mUserReplyList`. The adapter holds that same list instance, so
 * `notifyDataSetChanged` is enough to redraw it. Screens opened from a row use request code 10; an
 * OK result re-runs the header refresh.
 */
package com.melrevio.zaiMieApp.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrevio.zaiMieApp.R;
import com.melrevio.zaiMieApp.common.FileUtil;
import com.melrevio.zaiMieApp.common.ImageLoader;
import com.melrevio.zaiMieApp.common.ImageLoaderHolder;
import com.melrevio.zaiMieApp.common.ImageUtil;
import com.melrevio.zaiMieApp.communication.ApiAccessor;
import com.melrevio.zaiMieApp.data.UserReplyListRequestData;
import com.melrevio.zaiMieApp.data.UserReplyListResponseData;
import com.melrevio.zaiMieApp.data.UserReplyListResponseData.UserReply;
import com.melrevio.zaiMieApp.view.CircularImage;
import com.melrevio.zaiMieApp.view.OnSingleClickListener;
import com.melrevio.zaiMieApp.view.PullToRefreshView;
import com.melrevio.zaiMieApp.view.PullToRefreshView.OnFooterRefreshListener;
import com.melrevio.zaiMieApp.view.PullToRefreshView.OnHeaderRefreshListener;
import com.melrevio.zaiMieApp.view.TitleBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 我的评论
 */
public class UserReplyListActivity extends BaseFragmentActivity {
	/**
	 * Built with the activity as context when the object is created; `getView` uses it to load
	 * avatars.
	 */
	private ImageLoader mImageLoader = new ImageLoader(this);

	private TitleBar mTitleBar;
	private PullToRefreshView mPullToRefreshView;
	
	private ListView mListView;
	private UserReplyListAdpter mAdapter;
	/**
	 * The adapter receives this same instance in `initView`, so clearing or appending here changes
	 * what the list shows once `notifyDataSetChanged` runs.
	 */
	private ArrayList<UserReply> mUserReplyList = new ArrayList<UserReply>();
	/**
	 * Next page to request. It is reset to 1 by a header pull and raised only after a non-null
	 * result. For example, a header load of page 1 leaves it at 2, so the next footer pull asks
	 * for page 2.
	 */
	private int mPage = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userreply_layout);
		// Must run before `initView`, which dereferences the title bar, refresh view and list
		// found here.
		findViewsById();
		initView();
		setOnClickListener();
	}

    private void findViewsById(){
		mTitleBar = (TitleBar) findViewById(R.id.title_bar);
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.userReply_pullToRefreshView);
		mListView = (ListView) findViewById(R.id.userReply_list);
	}
	
	private void initView(){
		mTitleBar.setTitleText(getResources().getString(R.string.my_tab_myReview));
		mAdapter = new UserReplyListAdpter(this,mUserReplyList);
		mPullToRefreshView.setOnHeaderRefreshListener(new OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				mPage = 1;
				new UserReplyListTask(true).execute();
			}
		});
		mPullToRefreshView.setOnFooterRefreshListener(new OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				new UserReplyListTask(false).execute();
			}
		});
		mListView.setAdapter(mAdapter);
		// `onCreate` starts no task directly, so the first page is loaded only through the
		// header-refresh path entered here.
		mPullToRefreshView.showheaderRefreshing();
	}
	
	  private void setOnClickListener(){
		  mTitleBar.setOnBackClickListener(new OnSingleClickListener() {
				@Override
				public void doOnClick(View v) {
					finish();
				}
			});
	    }

	@Override
	protected void onResume() {
		mImageLoader.setESystime();
		super.onResume();
	}

	/**
	 * `headerOrFooter` is true for a header pull, which replaces the list and stamps the time. It
	 * is false for a footer pull, which appends and keeps the scroll position. It is executed with
	 * no arguments; the page comes from `mPage`.
	 */
	class UserReplyListTask extends AsyncTask<Integer, Void,ArrayList<UserReply>>{
		private boolean headerOrFooter;
		
		public UserReplyListTask(boolean headerOrFooter){
			this.headerOrFooter = headerOrFooter;
		}
		
		@Override
		protected ArrayList<UserReply> doInBackground(Integer... params) {
			ApiAccessor jsonAccessor = new ApiAccessor(UserReplyListActivity.this);
			UserReplyListRequestData requestData = new UserReplyListRequestData();
			// `mPage` is read when the task runs; it changes only in `onPostExecute`, so the page
			// requested is the one that gets advanced.
			requestData.setPage(mPage);
			UserReplyListResponseData responseData = (UserReplyListResponseData)jsonAccessor.execute(requestData);
			// A null response becomes a null result. `onPostExecute` then leaves the list and page
			// untouched but still ends the refresh indicator.
			return (responseData != null) ? responseData.getData() : null;
		}
		
		 @SuppressLint("SimpleDateFormat")
		@Override
	    protected void onPostExecute(ArrayList<UserReply> result) {
	        super.onPostExecute(result);
	        if(result != null){
	        	// Any non-null result, even an empty one, zeroes the unread count kept in the
	        	// application state.
	        	mApplication.mAppContent.setUnreadSecretReplyCount(0);
	        	if(headerOrFooter){
	        		// The header listener has already set `mPage` to 1, so the list is rebuilt
	        		// from the first page.
	        		mUserReplyList.clear();
	        	}
	        	mUserReplyList.addAll(result);
	        	mAdapter.notifyDataSetChanged();
	        	// Advanced for every non-null result, including an empty page.
	        	mPage++;
	        }
	        // Runs whether or not the load succeeded, so the matching header or footer indicator
	        // is always completed.
	        if(headerOrFooter){
	        	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	    		String ly_time = sdf.format(new Date());
				mPullToRefreshView.onHeaderRefreshComplete("更新于:" + ly_time);
			}else{
				// After a footer load, the refresh view gets the list and the new item count
				// before the footer is completed.
				mPullToRefreshView.setPosition(mListView,mAdapter.getCount());
				mPullToRefreshView.onFooterRefreshComplete();
			}

		}
	}
	
	public class UserReplyListAdpter extends BaseAdapter{
		/**
		 * Holds the views looked up once per inflated row; the holder is stored as the row's tag
		 * so recycled rows skip `findViewById`.
		 */
		class ViewHolder{
			private CircularImage userReply_icon;
			private ImageView userReply_v_icon;
			private TextView userReply_name;
			private TextView userReply_time;
			private TextView userReply_text;
			private ImageButton userReply_btn;
			private TextView userReply_post_content;
			private TextView userReply_post_organization;
			private RelativeLayout userReply_post;
		}
		
		/**
		 * The activity's `mUserReplyList` instance, not a copy made here, so the activity's
		 * changes appear after `notifyDataSetChanged`.
		 */
		private ArrayList<UserReply> mUserReplyList;
		private Context context;

		public UserReplyListAdpter(Context mContext ,ArrayList<UserReply> mUserReplyList) {
			context = mContext ;
			this.mUserReplyList = mUserReplyList;
		}

		@Override
		public int getCount() {
			return mUserReplyList.size();
		}

		@Override
		public Object getItem(int position) {
			return mUserReplyList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			StringBuffer mText;
			ViewHolder viewHolder;
			// The click listeners capture this index and read the list when tapped, so they act on
			// whatever item is at that index at click time.
			final int mPosition = position;
			// Only a new row is inflated; a recycled row reuses its holder. Every view below is
			// therefore set on each call, such as the badge being made `VISIBLE` or `GONE`, so no
			// state carries over from a previous item.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				// 绑定布局
				convertView = LayoutInflater.from(context).inflate(R.layout.userreply_item, null);
				viewHolder.userReply_icon = (CircularImage) convertView.findViewById(R.id.userReply_icon);
				viewHolder.userReply_v_icon = (ImageView) convertView.findViewById(R.id.userReply_v_icon);
				viewHolder.userReply_name = (TextView) convertView.findViewById(R.id.userReply_name);
				viewHolder.userReply_time = (TextView) convertView.findViewById(R.id.userReply_time);
				viewHolder.userReply_btn = (ImageButton) convertView.findViewById(R.id.userReply_btn);
				viewHolder.userReply_text = (TextView) convertView.findViewById(R.id.userReply_text);
				viewHolder.userReply_post = (RelativeLayout) convertView.findViewById(R.id.userReply_post);		
				viewHolder.userReply_post_content = (TextView) convertView.findViewById(R.id.userReply_post_content);
				viewHolder.userReply_post_organization = (TextView) convertView.findViewById(R.id.userReply_post_organization);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// A user type id of 1 shows the badge icon; every other value hides it.
			if(mUserReplyList.get(mPosition).getUserTypeId() == 1){
				viewHolder.userReply_v_icon.setVisibility(View.VISIBLE);
			}else{
				viewHolder.userReply_v_icon.setVisibility(View.GONE);
			}
			// The default avatar is set before any load, so a recycled row does not keep the
			// previous user's picture while the new one loads.
			viewHolder.userReply_icon.setTag(position);
			viewHolder.userReply_icon.setImageResource(ImageUtil.getDefaultAvatar());
			// An empty header-image URL starts no load and leaves the default avatar.
			if(mUserReplyList.get(position).getHeaderImage().length() > 0){
				String fileName = FileUtil.getFileFullNameByUrl(mUserReplyList.get(position).getHeaderImage());
				ImageLoaderHolder holder_img = new ImageLoaderHolder();
				holder_img.setPosition(position);
				holder_img.setImageUrl(mUserReplyList.get(position).getHeaderImage());
				holder_img.setImageName(fileName);
				holder_img.setImageView(viewHolder.userReply_icon);
				mImageLoader.loadImage(holder_img, new ImageLoader.OnLoadListener() {
					@Override
					public void onLoad(ImageView imageView, Bitmap bitmap) {
						// A null bitmap leaves the default avatar in place.
						if (bitmap != null) {
							imageView.setImageBitmap(bitmap);
						} 
					}
				});
			}
			viewHolder.userReply_icon.setOnClickListener(new OnSingleClickListener() {
				@Override
				public void doOnClick(View v) {
					// Tapping your own avatar does nothing; any other user's opens
					// `TaQzoneActivity` with that user's id.
					if(mUserReplyList.get(mPosition).getUserInfoId() != mApplication.mAppContent.getId()){
						Intent intent = new Intent(UserReplyListActivity.this,TaQzoneActivity.class);
						intent.putExtra("userInfoId",mUserReplyList.get(mPosition).getUserInfoId());
						startActivity(intent);
					}
				}
			});
			viewHolder.userReply_name.setText(mUserReplyList.get(position).getNickName());
			viewHolder.userReply_time.setText(mUserReplyList.get(position).getCreateDate());
			viewHolder.userReply_btn.setOnClickListener(new OnSingleClickListener() {
				@Override
				public void doOnClick(View v) {
					// A reply whose post is gone has no post to reply in, as its hidden post block shows.
					if(mUserReplyList.get(mPosition).getPosts() == null){
						return;
					}
					Intent intent = new Intent(UserReplyListActivity.this,ReplyNewsActivity.class);
					intent.putExtra("postId",mUserReplyList.get(mPosition).getPosts().getPostsId());
					// When the reply is your own, no replied-user extras are added, so only the
					// post id is passed.
					if(mApplication.mAppContent.getId() != mUserReplyList.get(mPosition).getUserInfoId()){
						intent.putExtra("repliedUserInfoId",mUserReplyList.get(mPosition).getUserInfoId());
						intent.putExtra("repliedUserName", mUserReplyList.get(mPosition).getNickName());
					}
					startActivityForResult(intent,10);
				}
			});
			SpannableStringBuilder style;
			mText = new StringBuffer(); 
			// A non-empty replied nickname produces "回复" + name + ":" + content, with the name
			// coloured. The span starts at 2 because "回复" is two characters. For example, name
			// "Ann" gives "回复Ann:hi" with characters 2–5 coloured.
			if(!"".equals(mUserReplyList.get(mPosition).getRepliedNickName())){
				mText.append("回复"); 
				mText.append(mUserReplyList.get(mPosition).getRepliedNickName());
				mText.append(":"); 
				mText.append(mUserReplyList.get(mPosition).getReplyContent());
				style = new SpannableStringBuilder(mText);
				style.setSpan(new ForegroundColorSpan(Color.rgb(63, 162, 255)), 2, 2 + mUserReplyList.get(mPosition).getRepliedNickName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
			}else{
				mText.append(mUserReplyList.get(mPosition).getReplyContent());
				style = new SpannableStringBuilder(mText);
			}
			viewHolder.userReply_text.setText(style);
			
			// Set on every row; when the post block is `GONE` below, it cannot be tapped.
			viewHolder.userReply_post.setOnClickListener(new OnSingleClickListener() {
				@Override
				public void doOnClick(View v) {
					Intent intent = new Intent(UserReplyListActivity.this,NewsWebActivity.class);
					intent.putExtra("postId", mUserReplyList.get(mPosition).getPosts().getPostsId());
					intent.putExtra("postType", mUserReplyList.get(mPosition).getPosts().getPostsType());
					intent.putExtra("url", mUserReplyList.get(mPosition).getPosts().getUrl());
					startActivityForResult(intent,10);
				}
			});
			
			if(mUserReplyList.get(position).getPosts() != null){
				viewHolder.userReply_post.setVisibility(View.VISIBLE);
				viewHolder.userReply_post_content.setText(mUserReplyList.get(position).getPosts().getDetail());
				// A non-empty department name is shown prefixed with "#". Otherwise the text is
				// cleared, so a recycled row does not show the previous department.
				if(mUserReplyList.get(position).getPosts().getDepartmentName().length()>0){
					viewHolder.userReply_post_organization.setText("#".concat(mUserReplyList.get(position).getPosts().getDepartmentName()));
				}else{
					viewHolder.userReply_post_organization.setText("");
				}
			}else{
				viewHolder.userReply_post.setVisibility(View.GONE);
			}
			return convertView;
		}
	}
	
	@Override
	 public void onActivityResult(int requestCode, int resultCode, Intent data) {
	  super.onActivityResult(requestCode, resultCode, data);
	  // 10 is the request code used by both row click handlers.
	  if(resultCode == RESULT_OK && requestCode == 10){
		  mPullToRefreshView.showheaderRefreshing();
		}
	 }
}
