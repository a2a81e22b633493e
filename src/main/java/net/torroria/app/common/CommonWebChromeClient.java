/*
 * Copies each title a WebView reports into the given activity's title, after the base client has
 * handled it. The activity is held for as long as the client lives.
 */
package net.torroria.app.common;

import android.app.Activity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Shows the page's title as the activity's title.
 */
public class CommonWebChromeClient extends WebChromeClient {
	private Activity activity;
	
	public CommonWebChromeClient(Activity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
		activity.setTitle(title);
	}
}
