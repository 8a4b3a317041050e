/*
 * Title bar built in code. A back label sits on the left and stays hidden until a back listener is
 * set. The centred title comes from the layout's android:text. A right text button stays gone
 * until a listener is given. Each label is a white TextView that fills the bar's height and has 12
 * dp of side padding.
 */
package com.melrevio.zaiMieApp.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrevio.zaiMieApp.R;

/**
 * 标题栏：返回、标题（布局中的android:text）和右侧文字按钮
 */
public class TitleBar extends RelativeLayout {
	/**
	 * Namespace used to read the standard text attribute from the layout's attribute set.
	 */
	private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

	private TextView mBack;
	private TextView mTitle;
	private TextView mRight;

	public TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundResource(R.color.title_bg);
		mBack = addText("返回", ALIGN_PARENT_LEFT);
		mBack.setVisibility(View.INVISIBLE);
		mTitle = addText("", CENTER_IN_PARENT);
		mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		mRight = addText("", ALIGN_PARENT_RIGHT);
		mRight.setVisibility(View.GONE);
		if (attrs != null) {
			// The text may be a string resource or a literal. A resource id is resolved first;
			// otherwise the raw value is used, which is null when no text is given.
			int res = attrs.getAttributeResourceValue(ANDROID_NS, "text", 0);
			setTitleText(res != 0 ? context.getString(res) : attrs.getAttributeValue(ANDROID_NS, "text"));
		}
	}

	private TextView addText(String text, int rule) {
		TextView view = new TextView(getContext());
		view.setText(text);
		view.setTextColor(Color.WHITE);
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		view.setGravity(Gravity.CENTER);
		// 12 dp in pixels; for example, 24 px at density 2.
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		view.setPadding(padding, 0, padding, 0);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		params.addRule(rule);
		addView(view, params);
		return view;
	}

	public void setTitleText(String text) {
		mTitle.setText(text);
	}

	public void setBackground(int colorRes) {
		setBackgroundResource(colorRes);
	}

	public void setOnBackClickListener(View.OnClickListener listener) {
		// Setting a listener also reveals the back label.
		mBack.setVisibility(View.VISIBLE);
		mBack.setOnClickListener(listener);
	}

	/**
	 * Sets the text and reveals the right button in one call.
	 */
	public void setOnRightClickListener(String text, View.OnClickListener listener) {
		mRight.setText(text);
		mRight.setVisibility(View.VISIBLE);
		mRight.setOnClickListener(listener);
	}

	public void setRightTextColor(int color) {
		mRight.setTextColor(color);
	}

	public void setRightTextVisibility(boolean visible) {
		// false uses GONE, so a hidden right button takes no space.
		mRight.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
}
