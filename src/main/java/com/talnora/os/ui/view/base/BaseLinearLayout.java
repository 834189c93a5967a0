/*
 * LinearLayout base that stores the display's width and height in pixels at construction, for
 * subclasses to size their children proportionally.
 */
package com.talnora.os.ui.view.base;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;

/**
 * @description: 记录屏幕宽高(像素)的LinearLayout，子类按比例布局
 */
public class BaseLinearLayout extends LinearLayout {
	protected int mWidth;
	protected int mHeight;

	public BaseLinearLayout(Context context) {
		super(context);
		initScreenSize(context);
	}

	public BaseLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initScreenSize(context);
	}

	/**
	 * Read only once, so after a rotation the fields keep the values from construction time.
	 */
	private void initScreenSize(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		mWidth = dm.widthPixels;
		mHeight = dm.heightPixels;
	}
}
