/*
 * Loads the webUrl extra in a WebView with JavaScript enabled, under the title from the title
 * extra. Back first steps through the page history and finishes the screen only when there is none
 * left.
 */
package com.melrevio.zaiMieApp.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melrevio.zaiMieApp.R;
import com.melrevio.zaiMieApp.view.OnSingleClickListener;
import com.melrevio.zaiMieApp.view.TitleBar;

/**
 * 打开站点网页，标题为title
 */
public class OtherWebActivity extends BaseFragmentActivity {
	private WebView mWebView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.other_web_layout);
		TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
		titleBar.setTitleText(getIntent().getStringExtra("title"));
		titleBar.setOnBackClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				// Sends the title bar's back button through onBackPressed, so both back paths
				// behave the same.
				onBackPressed();
			}
		});
		mWebView = (WebView) findViewById(R.id.other_webview);
		mWebView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps followed links inside this WebView.
		mWebView.setWebViewClient(new WebViewClient());
		mWebView.loadUrl(getIntent().getStringExtra("webUrl"));
	}

	@Override
	public void onBackPressed() {
		if (mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			finish();
		}
	}
}
