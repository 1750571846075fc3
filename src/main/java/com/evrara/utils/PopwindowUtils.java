package com.evrara.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import cn.sharesdk.framework.PlatformActionListener;

import com.evrara.popwindow.ShareSDKPopWindow;

/**
 * 取一个分享对话框
 */

public class PopwindowUtils {

	/**
	* 静态方法，取得分享对话框,使用方法如下 <br/>
	* PopwindowUtils.popShareWindow(popLinearLayout, "4小时热销12箱", "价格已更新，快来抢购！", mContext,new PlatformActionListener() {
			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2) {
			Toast.makeText(mContext, "分享失败", Toast.LENGTH_SHORT).show();	
			}
			@Override
			public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
			Toast.makeText(mContext, "分享成功", Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onCancel(Platform arg0, int arg1) {
			}
			});
	* @param view 显示到绑定view的位置
	* @param title 标题
	* @param msg 注释
	* @param cxt 当前上下文
	* @param listener 监听
	* @param imgUrl 分享显示的图片地址
	* @param msgUrl 跳转的URL
	*/
	public static void popShareWindow( View view ,String title , String msg , Context cxt , PlatformActionListener listener,String imgUrl,String msgUrl ) {

		ShareSDKPopWindow popWindow = new ShareSDKPopWindow(cxt, title, msg, listener, imgUrl, msgUrl);
	    // The view only supplies the window token, so it must already be attached. Its own
	    // position is ignored: the popup sits at the bottom centre of that window with no offset.
	    popWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
}
