/*
 * "My" tab with entries for the profile, the user's replies and the settings; the first two send
 * signed-out users to registration. The name label shows the nickname, or a not-signed-in text,
 * and is refreshed whenever a launched screen returns RESULT_OK. A result of FINISHRESULTCODE
 * closes the hosting activity.
 */
package com.melrevio.zaiMieApp.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melrevio.zaiMieApp.R;
import com.melrevio.zaiMieApp.ZaiMieApplication;
import com.melrevio.zaiMieApp.activity.PersonalInfoActivity;
import com.melrevio.zaiMieApp.activity.RegisterActivity;
import com.melrevio.zaiMieApp.activity.SettingActivity;
import com.melrevio.zaiMieApp.activity.UserReplyListActivity;
import com.melrevio.zaiMieApp.view.OnSingleClickListener;

/**
 * 我的：个人资料、我的回复（需登录）和设置
 */
public class MyFragment extends Fragment {
	/** 个人资料页退出登录后的返回码 */
	private static final int FINISHRESULTCODE = 400;

	private ZaiMieApplication mApplication;
	private TextView mName;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mApplication = ZaiMieApplication.getInstance();
		View view = inflater.inflate(R.layout.my_layout, container, false);
		mName = (TextView) view.findViewById(R.id.my_name);
		open(view, R.id.my_personal_info, PersonalInfoActivity.class, true);
		open(view, R.id.my_reply, UserReplyListActivity.class, true);
		open(view, R.id.my_setting, SettingActivity.class, false);
		showName();
		return view;
	}

	private void open(View view, int id, final Class<?> target, final boolean needLogin) {
		view.findViewById(id).setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				boolean login = !"".equals(mApplication.mAppContent.getLoginSession());
				// Every entry uses request code 1, and onActivityResult checks only the result
				// code. The target opens when no login is needed or the session is non-empty.
				startActivityForResult(new Intent(getActivity(), !needLogin || login ? target : RegisterActivity.class), 1);
			}
		});
	}

	private void showName() {
		// An empty session string means signed out.
		mName.setText("".equals(mApplication.mAppContent.getLoginSession()) ? "未登录"
				: mApplication.mAppContent.getNickName());
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Checked before RESULT_OK: the custom code 400 comes back after signing out on the
		// profile page, and it finishes the whole activity.
		if (resultCode == FINISHRESULTCODE) {
			getActivity().finish();
		} else if (resultCode == Activity.RESULT_OK) {
			showName();
		}
	}
}
