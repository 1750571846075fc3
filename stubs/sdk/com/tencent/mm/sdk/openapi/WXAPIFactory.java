// Stand-in for the WeChat SDK's WXAPIFactory: a billing stand-in whose WeChat supports pay but never pays (no payment result comes back, orders stay unpaid).
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {

	/** The first WeChat version that supports pay. */
	private static final int PAY_SUPPORTED_SDK_INT = 570425345;

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, false);
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new Api();
	}

	private static class Api implements IWXAPI {

		private String registeredAppId;
		private BaseReq lastReq;

		@Override
		public boolean registerApp(String appId) {
			registeredAppId = appId;
			return true;
		}

		@Override
		public int getWXAppSupportAPI() {
			return PAY_SUPPORTED_SDK_INT;
		}

		/**
		 * The request is taken, nothing is paid and no answer ever comes back.
		 */
		@Override
		public boolean sendReq(BaseReq req) {
			lastReq = req;
			return true;
		}
	}
}
