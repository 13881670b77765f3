/*
 * Shows a page in a web view with a progress bar, taking the title, URL and inline HTML from the
 * launching intent. onCreate sets up the title bar, builds the view through initWebView, then
 * loads the inline HTML if there is any and the URL otherwise. The nested client keeps every link
 * inside this view and, at each page start, copies the callBackLast query value into mBackFinish.
 * When the title equals the sync string resource, pages also get a script bridge whose call sets
 * result code 100 and closes the screen.
 */
package com.lanvano.health.android2.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.lanvano.health.android2.BaseActivity;
import com.lanvano.health.android2.R;
import com.lanvano.health.android2.utils.ToastUtils;
import com.lanvano.health.android2.view.ProgressWebView;

public class WebViewActivity extends BaseActivity {

	private ProgressWebView mWebView;
	/**
	 * True only while the page being started has callBackLast=1 in its query, and recomputed at
	 * every page start.
	 */
	private boolean mBackFinish = false;
	private LinearLayout layout;
	private String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		layout = (LinearLayout) findViewById(R.id.web_layout);

		title = getIntent().getStringExtra("title");
		final String url = getIntent().getStringExtra("url");
		String data = getIntent().getStringExtra("content");
		initTitleBar(title, new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		try {
			// If construction throws, mWebView stays null and the null check below skips loading.
			initWebView();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (mWebView != null) {
			// Non-empty inline HTML takes priority, so the URL extra is used only when content is
			// null or empty.
			if (!TextUtils.isEmpty(data)) {
				mWebView.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
			} else {
				mWebView.loadUrl(url);
			}
		}

	}

	private void initWebView(){
		mWebView = new ProgressWebView(this);
		mWebView.setWebViewClient(new MyWebViewClient());
		layout.addView(mWebView);
		if (getString(R.string.sync_to_strava).equals(title)){
			// The bridge is added only for the sync title, so other pages get no bridge object.
			mWebView.addJavascriptInterface(new StavaJS(), "window");
		}
	}

	// 判断url传递的值，确定是否回退首页
	class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the link in this same view and returning true keeps navigation inside the
			// activity.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// Example: for "page?a=2&callBackLast=1", getValueByName returns "1", so mBackFinish
			// becomes true.
			if ("1".equals(getValueByName(url, "callBackLast"))) {
				mBackFinish = true;
			} else {
				mBackFinish = false;
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// Every error reported through this callback shows the load-failure toast.
			ToastUtils.showLong(WebViewActivity.this, R.string.load_fail);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 获取url中的值
	 */
	public String getValueByName(String url, String strName) {
		// Everything after the first '?' is scanned, and with no '?' indexOf gives -1, so the
		// whole URL is scanned. Example: "x?a=1&callBackLast=1" splits into "a=1" and
		// "callBackLast=1", and the second one yields "1".
		String strAllParam = url.substring(url.indexOf("?") + 1);
		String[] arrayParam = strAllParam.split("&");
		for (String str : arrayParam) {
			if (str.contains(strName)) {
				return str.replace(strName + "=", "");
			}
		}
		// An empty string means no parameter matched, which onPageStarted treats as not "1".
		return "";
	}

	@Override
	protected void onDestroy() {
		// Only a view that initWebView managed to create is torn down.
		if (mWebView != null) {
			mWebView.setVisibility(View.GONE);
			mWebView.getSettings().setBuiltInZoomControls(true);

			mWebView.removeAllViews();
			mWebView.destroy();
		}
		super.onDestroy();
	}

	@Override
	public void finish() {
		try{
			// Empties the window's whole view tree before the activity finishes.
			ViewGroup parent = (ViewGroup)getWindow().getDecorView();
			parent.removeAllViews();
		} catch (Exception e){
			e.printStackTrace();
		}
		super.finish();
	}

	private void showShare(String content) {
	}

	class StavaJS {

		@JavascriptInterface
		public void stavaSynOver(){
			// Pages call this on the bridge thread, and finish changes views, so it runs on the UI
			// thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The result code is set before finish, so the caller receives 100.
					setResult(100);
					finish();
				}
			});
		}
	}

}
