package com.talnora.vk.invite.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.vk.util.VKLogUtil;

/**
 * Shows the game's VK fan page, opened where invites are not open.
 */
public class EfunFansActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The extra is only logged. The page shown always comes from the efun_vk_fans_url setting.
		VKLogUtil.logD("EfunFansActivity:" + getIntent().getStringExtra("extra_key_fans"));
		WebView webView = new WebView(this);
		// Links on the page open here rather than in a browser.
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);
		webView.loadUrl(EfunResourceUtil.findStringByName(this, "efun_vk_fans_url"));
	}
}
