// Stand-in for ShareSDK's Platform: no share is sent; each share is logged (tag ShareSDK) and reports cancel to its listener.
package cn.sharesdk.framework;

import android.util.Log;

public class Platform {

	/** ShareSDK's action code for a share. */
	private static final int ACTION_SHARE = 9;

	private final String name;
	private PlatformActionListener listener;

	Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void share(ShareParams params) {
		Log.i("ShareSDK", name + ": " + params.title + " | " + params.text + " | " + params.url + " | " + params.imageUrl);
		if (listener != null) {
			listener.onCancel(this, ACTION_SHARE);
		}
	}

	public static class ShareParams {

		private String title;
		private String titleUrl;
		private String text;
		private String imageUrl;
		private String url;

		public void setTitle(String title) {
			this.title = title;
		}

		public void setTitleUrl(String titleUrl) {
			this.titleUrl = titleUrl;
		}

		public void setText(String text) {
			this.text = text;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}
}
