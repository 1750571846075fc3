/*
 * Shows an HTML page in a ProgressWebView. The page address and header title come from the
 * launching intent's extras under KEY_URL_IN_BUNDLE and KEY_TITLE_IN_BUNDLE. initView configures
 * the WebView settings and installs a client that hides the loading view when a page finishes,
 * fails or a link is followed; it then shows the loading view and starts the load.
 */
package com.evrara.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.evrara.R;
import com.evrara.base.BaseActivity;
import com.evrara.ui.ProgressWebView;

/**
 * 使用教程 --- webview 展示html页面
 * 
 */
public class Setting_User_Help extends BaseActivity {

	private ProgressWebView webView;
	private View loading, nodata;

	/**
	 * Keys that callers must use when putting the extras; initView reads both of them.
	 */
	public static String KEY_URL_IN_BUNDLE = "url";
	public static String KEY_TITLE_IN_BUNDLE = "title";

	private String title, url;

	@Override
	protected BaseActivity getThis() {
		return this;
	}

	@Override
	protected int getId() {
		return R.layout.setting_user_help;
	}

	@Override
	public void initView() {
		// getExtras returns null when the intent carries no extras, and the next line would then
		// throw, so callers must always supply the extras.
		Bundle extras = getIntent().getExtras();

		title = extras.getString(KEY_TITLE_IN_BUNDLE);
		url = extras.getString(KEY_URL_IN_BUNDLE);

		TextView header_title = (TextView) findViewById(R.id.include_head)
				.findViewById(R.id.header_title);
		header_title.setText(title);

		loading = findViewById(R.id.loading);
		nodata = findViewById(R.id.nodata);

		webView = (ProgressWebView) findViewById(R.id.webView1);

		WebSettings settings = webView.getSettings();
		// 设置是否支持缩放
		settings.setBuiltInZoomControls(false);
		// 设置是否自适应屏幕
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		// 设置是否保存表单数据
		settings.setSaveFormData(false);
		// 设置是否允许webview运行JavaScript代码
		settings.setJavaScriptEnabled(true);
		// 设置是否不使用缓存
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// 关闭应用缓存
		settings.setAppCacheEnabled(false);
		//支持LocalStorage
        settings.setDomStorageEnabled(true);
        
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Followed links load inside this same WebView instead of leaving the app;
				// returning true tells WebView that this code handled the navigation.
				view.loadUrl(url);
				loading.setVisibility(View.GONE);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				loading.setVisibility(View.GONE);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				loading.setVisibility(View.GONE);
			}
		});
		// Shown before loadUrl so the indicator stays visible until one of the client callbacks
		// hides it.
		loading.setVisibility(View.VISIBLE);
		webView.loadUrl(url);
	}

	@Override
	public void init() {

	}

	public void goBack(View view) {
		finish();
		overridePendingTransition(R.anim.slide_in_from_left,
				R.anim.slide_out_to_right);
	}
}
