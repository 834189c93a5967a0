package com.talnora.invite.vk.widget.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A centred label, used for values in a row and for the text of a button.
 */
public class ButtonView extends TextView {

	public ButtonView(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		setSingleLine(true);
		// This is 4 dp in pixels. At density 2.0 it is 8 px, and at 1.33 the cast truncates 5.32
		// to 5.
		int padding = (int) (4 * getResources().getDisplayMetrics().density);
		setPadding(padding, padding, padding, padding);
	}
}
