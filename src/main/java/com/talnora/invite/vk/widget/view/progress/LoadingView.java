/*
 * Toggles the visibility of the view it was given; the context is not kept.
 */
package com.talnora.invite.vk.widget.view.progress;

import android.content.Context;
import android.view.View;

/**
 * Shows and hides a screen's loading view.
 */
public class LoadingView {
	private View mView;

	public LoadingView(Context context, View view) {
		mView = view;
	}

	public void showLoading() {
		mView.setVisibility(View.VISIBLE);
	}

	public void hideLoading() {
		// GONE also gives up the view's layout space, unlike INVISIBLE.
		mView.setVisibility(View.GONE);
	}
}
