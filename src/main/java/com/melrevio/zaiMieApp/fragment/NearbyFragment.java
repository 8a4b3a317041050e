/*
 * Shows a two-page pager of nearby friends and nearby photos, plus entries to the game and
 * activity lists, each with a "new" badge. When the view is created, it reads the first stored
 * game and activity ids and shows a badge when none is stored. It then sends those ids to the
 * server in a background task, whose answer sets each badge. A shake plays a sound after two
 * seconds, closes the guide overlay if it is still up, and refreshes the selected page. The guide
 * is shown only on the first visit and closes on a tap or after five seconds, with the shared
 * removed flag making sure the overlay is taken away just once.
 */
package com.melrevio.zaiMieApp.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrevio.zaiMieApp.R;
import com.melrevio.zaiMieApp.ZaiMieApplication;
import com.melrevio.zaiMieApp.activity.ActivityListActivity;
import com.melrevio.zaiMieApp.activity.GameListActivity;
import com.melrevio.zaiMieApp.activity.MenuFragmentActivity;
import com.melrevio.zaiMieApp.common.ImageLoader;
import com.melrevio.zaiMieApp.common.ShakeListener;
import com.melrevio.zaiMieApp.common.ShakeListener.OnShakeListener;
import com.melrevio.zaiMieApp.communication.ApiAccessor;
import com.melrevio.zaiMieApp.dao.ActivityDao;
import com.melrevio.zaiMieApp.dao.GameDao;
import com.melrevio.zaiMieApp.data.GetUpdateInfoRequestData;
import com.melrevio.zaiMieApp.data.GetUpdateInfoResponseData;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class NearbyFragment extends Fragment
{
	
	private RelativeLayout window;

	private ViewPager mViewPager;
	private TextView point1 ;
	private TextView point2 ;
	private RelativeLayout gameLayout;
	private RelativeLayout activityLayout;
	private TextView gameNew;
	private TextView activityNew;

	private MenuFragmentActivity mMenuActivity = null;
	private ShakeListener mShakeListener = null;
	/**
	 * The first onResume only clears this flag and does not call start on the shake listener;
	 * every later onResume restarts it.
	 */
	private boolean isFirst = true;
	private List<Fragment> fragmentList = new ArrayList<Fragment>();
	/**
	 * Holds the index of the current page and decides which child the shake handler refreshes: 0
	 * refreshes friend, any other value refreshes photo.
	 */
	private int selected = 0;
	private NearbyFriendFragment friend;
	private NearbyPhoto photo;

	/**
	 * A value of 0 means no row was found locally, so initView shows the badge; the same value is
	 * sent as the id in the update request.
	 */
	long maxGid = 0;
	long maxAid = 0;
	private ZaiMieApplication mApplication;
	private ImageLoader mImageLoader;
	private SoundPool sp;
	private int music;

	@Override
	public void onAttach(android.app.Activity activity)
	{
		super.onAttach(activity);
		mMenuActivity = (MenuFragmentActivity) activity;
		mApplication = (ZaiMieApplication) activity.getApplication();
		mImageLoader = new ImageLoader(activity);
		// A pool with one stream at music volume; music holds the sound id returned by load, and
		// sp is released in onDetach.
		sp = new SoundPool(1,AudioManager.STREAM_MUSIC, 0);
		music = sp.load(mMenuActivity, R.raw.shake_match, 1);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);

		// 读取本地已保存的游戏和活动列表中第一条的id
		try
		{
			GameDao gameDao = new GameDao(mApplication.getDatabaseHelper());
			// The count check guards get(0), which would throw on an empty list, and leaves the id
			// at 0 in that case.
			if ( gameDao.countOf() > 0 )
			{
				maxGid = gameDao.queryListOrderById().get(0).getId();
			}

			ActivityDao activityDao = new ActivityDao(
					mApplication.getDatabaseHelper());
			if ( activityDao.countOf() > 0 )
			{
				maxAid = activityDao.queryListOrderById().get(0).getId();
			}

		}
		catch (SQLException e1)
		{
			e1.printStackTrace();
		}

		// mView outlives view recreation, so inflation, listeners and the two child fragments are
		// set up once; without this check fragmentList would grow on every onCreateView.
		if ( mView == null )
		{
			mView = inflater.inflate(R.layout.nearby_layout, null);

			findview();

			initView();

			setListener();
			friend = new NearbyFriendFragment ();
			photo = new NearbyPhoto();
			fragmentList.add(friend);
			fragmentList.add(photo);
			mViewPager.setAdapter(new MyPagerAdapter(mMenuActivity
					.getSupportFragmentManager()));
			mViewPager.setOnPageChangeListener(new OnPageChangeListener()
			{

				@Override
				public void onPageSelected(int position)
				{
					selected = position;
					if ( selected == 0 )
					{
						point1.setBackgroundResource(R.drawable.point_choose);
						point2.setBackgroundResource(R.drawable.point_unchoose);

					}
					else
					{
						point1.setBackgroundResource(R.drawable.point_unchoose);
						point2.setBackgroundResource(R.drawable.point_choose);
					}
				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2)
				{

				}

				@Override
				public void onPageScrollStateChanged(int arg0)
				{

				}
			});
			
			// The application-wide flag is cleared right after show(), so the guide appears on
			// this first creation only.
			if ( mApplication.mAppContent.isFirstNeaby() )
			{
				show();

				mApplication.mAppContent.setFirstNeaby(false);
			}
			
		}

		// Runs on every onCreateView, even when mView is reused, so the badges are checked again
		// each time the page is shown.
		new GetUpdateInfoTask(maxGid, maxAid).execute();

		// A reused mView can still be attached to its former parent, and the container would fail
		// to add a view that already has one.
		ViewGroup parent = (ViewGroup) mView.getParent();
		if ( parent != null )
		{
			parent.removeView(mView);
		}

		return mView;
	}

	private void findview()
	{
		mViewPager = (ViewPager) mView.findViewById(R.id.mViewPager);
		point1 = (TextView) mView.findViewById(R.id.point1);
		point2 = (TextView) mView.findViewById(R.id.point2);
		gameLayout = (RelativeLayout) mView.findViewById(R.id.gameLayout);
		activityLayout = (RelativeLayout) mView
				.findViewById(R.id.activityLayout);
		gameNew = (TextView) mView.findViewById(R.id.textView8);
		activityNew = (TextView) mView.findViewById(R.id.textView4);
		window = (RelativeLayout) mView.findViewById(R.id.outLayout);
	}

	/**
	 * 初始化数据
	 */
	private void initView()
	{
		point1.setBackgroundResource(R.drawable.point_choose);
		point2.setBackgroundResource(R.drawable.point_unchoose);

		// 本地没有保存数据时显示new标记
		if ( maxGid == 0 )
		{
			gameNew.setVisibility(View.VISIBLE);
		}

		if ( maxAid == 0 )
		{
			activityNew.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 设置监听
	 */
	private void setListener()
	{
		gameLayout.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(mMenuActivity, GameListActivity.class);
				// The "new" extra is set only when the badge was showing at the click; hiding the
				// badge afterwards means the next click sends no extra until the server marks the
				// list new again.
				if ( gameNew.getVisibility() == View.VISIBLE )
				{
					intent.putExtra("new", true);
				}

				gameNew.setVisibility(View.GONE);
				startActivity(intent);
			}
		});

		activityLayout.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(mMenuActivity,
						ActivityListActivity.class);
				if ( activityNew.getVisibility() == View.VISIBLE )
				{
					intent.putExtra("new", true);
				}

				activityNew.setVisibility(View.GONE);
				startActivity(intent);
			}
		});

		mShakeListener = new ShakeListener(mMenuActivity);
		mShakeListener.setOnShakeListener(new OnShakeListener()
		{
			@Override
			public void onShake()
			{
				// The listener is stopped so shakes during the 2 second delay do not queue more
				// refreshes; run() starts it again while the page is in front, else onResume does.
				mShakeListener.stop();
				new Handler().postDelayed(new Runnable()
				{
					public void run()
					{
						sp.play(music, 1, 1, 0, 0, 1);
						// Shares removed with the tap and timeout handlers in show(), so whichever
						// runs first removes the overlay and the others skip it.
						if ( ! removed )
						{
							window.removeView(inflateView);
							removed = true;
						}

						if ( selected == 0 )
						{
							friend.setRefresh();
						}
						else
						{
							photo.setRefresh();
						}

						// If the fragment was paused during the delay, onPause already stopped the
						// listener, and the next onResume starts it again.
						if ( isResumed() )
						{
							mShakeListener.start();
						}
					}
				}, 2000);
			}
		});
	}

	/**
	 * 继承父类的Adapter实现不同的fragment的切换
	 */
	public class MyPagerAdapter extends FragmentPagerAdapter
	{
		public MyPagerAdapter(FragmentManager fm)
		{
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position)
		{
			// Titles are just the index as text, e.g. "0" and "1".
			return String.valueOf(position);
		}

		@Override
		public int getCount()
		{
			return fragmentList.size();
		}

		@Override
		public Fragment getItem(int index)
		{
			return fragmentList.get(index);
		}

	}

	private class GetUpdateInfoTask extends
			AsyncTask<String, Void, GetUpdateInfoResponseData>
	{
		/**
		 * -1 marks an id as unset and is then left out of the request. Callers pass 0 when nothing
		 * is stored, so for example maxGid 0 still sends game id 0.
		 */
		private long gId = -1;
		private long aId = -1;

		public GetUpdateInfoTask(long gId, long aId)
		{
			if ( gId != -1 )
			{
				this.gId = gId;
			}

			if ( aId != -1 )
			{
				this.aId = aId;
			}

		}

		@Override
		protected void onPreExecute()
		{}

		@Override
		protected GetUpdateInfoResponseData doInBackground(String... args)
		{
			GetUpdateInfoRequestData requestData = new GetUpdateInfoRequestData();

			if ( gId != -1 )
			{
				requestData.setGameId(gId);
			}

			if ( aId != -1 )
			{
				requestData.setActivityId(aId);
			}

			ApiAccessor accessor = new ApiAccessor(mApplication, ApiAccessor.METHOD_GET);
			// A null response is returned as it is, and onPostExecute then leaves the badges as
			// initView set them.
			GetUpdateInfoResponseData responseData = (GetUpdateInfoResponseData) accessor.execute(requestData);
			if ( responseData == null )
			{
				return null;
			}
			return responseData;
		}

		@Override
		protected void onPostExecute(GetUpdateInfoResponseData res)
		{
			// Each badge follows the server's flag whenever a response arrives, so a badge shown
			// by initView can be hidden here.
			if ( res != null )
			{

				if ( res.isGameIsNew() )
				{
					gameNew.setVisibility(View.VISIBLE);
				}
				else
				{
					gameNew.setVisibility(View.GONE);
				}

				if ( res.isActivityIsNew() )
				{
					activityNew.setVisibility(View.VISIBLE);
				}
				else
				{
					activityNew.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * The root view, inflated once and returned again on later onCreateView calls.
	 */
	private View mView;
	/**
	 * The guide overlay, set only by show(); it stays null when the guide is not shown.
	 */
	View inflateView = null;
	/**
	 * Set once the overlay has been removed, so removeView is not called on it again.
	 */
	boolean removed = false;

	@Override
	public void onResume()
	{
		super.onResume();
		if ( isFirst )
		{
			isFirst = false;
		}
		else
		{
			if ( mShakeListener != null )
			{
				mShakeListener.start();
			}
		}

	}

	@Override
	public void onPause()
	{
		super.onPause();
		// Stopping on pause keeps shakes from refreshing while the fragment is not in front.
		if ( mShakeListener != null )
		{
			mShakeListener.stop();
		}
	}

	@Override
	public void onDetach()
	{
		super.onDetach();
		// onAttach builds a new pool each time the fragment is attached, so releasing here pairs
		// with it.
		sp.release();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		if ( mShakeListener != null )
		{
			mShakeListener.stop();
		}
	}

	private void show()
	{
		//
		// 获取应用的区域 未设置框架布局之前
		//
		Rect frame = new Rect();
		mMenuActivity.getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(frame);

		// Both sizes fill the parent, so the guide covers the whole outLayout.
		WindowManager.LayoutParams wl = new WindowManager.LayoutParams();
		wl.width = WindowManager.LayoutParams.MATCH_PARENT;
		wl.height = WindowManager.LayoutParams.MATCH_PARENT;
		wl.gravity = Gravity.CENTER_HORIZONTAL;

		// 引导页
		inflateView = mMenuActivity.getLayoutInflater().inflate(
				R.layout.nearby_guide_layout, null);

		window.addView(inflateView, wl);

		inflateView.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if ( ! removed )
				{
					window.removeView(inflateView);
					removed = true;
				}
			}

		});

		// Closes the guide after 5000 ms if neither a tap nor a shake has already done so.
		new Handler().postDelayed(new Runnable()
		{

			public void run()
			{
				if ( ! removed )
				{
					window.removeView(inflateView);
					removed = true;
				}

			}

		}, 5000);
	}

}
