package com.talnora.invite.vk.widget.fragment.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Base of the invite screens' fragments; mOrientation is the orientation they were made in.
 */
public class BaseFragment extends Fragment {
	protected int mOrientation;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The orientation is read once here and is not updated afterwards.
		mOrientation = getResources().getConfiguration().orientation;
	}
}
