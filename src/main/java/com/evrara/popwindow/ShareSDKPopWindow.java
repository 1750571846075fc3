/*
 * Keeps the share content given at construction and shows four platform buttons. A click builds
 * one set of share parameters and looks up the platform named by the clicked view's tag. It then
 * gives that platform the result listener, starts the share and closes the popup.
 */
package com.evrara.popwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.evrara.R;

/**
 * 分享平台选择，点击后把标题、内容、图片、链接分享到所选平台（平台名在布局的android:tag里）
 */
public class ShareSDKPopWindow extends PopupWindow implements View.OnClickListener {

	private Context context;
	private String title;
	private String text;
	private PlatformActionListener listener;
	private String imageUrl;
	private String url;

	public ShareSDKPopWindow(Context context, String title, String text, PlatformActionListener listener, String imageUrl, String url) {
		super(context);
		this.context = context;
		this.title = title;
		this.text = text;
		this.listener = listener;
		this.imageUrl = imageUrl;
		this.url = url;
		View view = LayoutInflater.from(context).inflate(R.layout.popwindow_share, null);
		view.findViewById(R.id.text_share_wechat).setOnClickListener(this);
		view.findViewById(R.id.text_share_moments).setOnClickListener(this);
		view.findViewById(R.id.text_share_qq).setOnClickListener(this);
		view.findViewById(R.id.text_share_weibo).setOnClickListener(this);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 点击窗口外或返回键关闭
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	@Override
	public void onClick(View v) {
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setTitle(title);
		// The same link serves as both the title link and the page link, so each platform points
		// to one target.
		sp.setTitleUrl(url);
		sp.setText(text);
		sp.setImageUrl(imageUrl);
		sp.setUrl(url);
		// Each of the four buttons must carry its platform name as a String tag in the layout,
		// because the cast and the lookup depend on it.
		Platform platform = ShareSDK.getPlatform(context, (String) v.getTag());
		platform.setPlatformActionListener(listener);
		platform.share(sp);
		dismiss();
	}
}
