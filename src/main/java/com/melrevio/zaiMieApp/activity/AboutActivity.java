/*
 * Shows the app name and the version name read from the string resources, and closes when the
 * title bar's back button is pressed.
 */
package com.melrevio.zaiMieApp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melrevio.zaiMieApp.R;
import com.melrevio.zaiMieApp.view.OnSingleClickListener;
import com.melrevio.zaiMieApp.view.TitleBar;

/**
 * 关于：应用名称和版本
 */
public class AboutActivity extends BaseFragmentActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_layout);
		((TextView) findViewById(R.id.about_version)).setText("版本 " + getString(R.string.version_name));
		((TitleBar) findViewById(R.id.title_bar)).setOnBackClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				finish();
			}
		});
	}
}
