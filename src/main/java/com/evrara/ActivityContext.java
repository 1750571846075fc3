/*
 * Application subclass that starts the app's third-party services once per process and hands out
 * shared state. onCreate first publishes the instance and the application context through static
 * fields. It then initializes the image loader, map, share, crash, update and push components, and
 * finally the chat helper. The chat account getters, setters and logout all delegate to one static
 * DemoHXSDKHelper built when the class loads. getAccessToken caches its first non-null value, and
 * exit finishes every tracked activity before ending the process.
 */
package com.evrara;

import android.app.Application;
import android.content.Context;
import android.os.Handler;

import cn.sharesdk.framework.ShareSDK;

import com.baidu.mapapi.SDKInitializer;
import com.easemob.EMCallBack;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.umeng.update.UmengUpdateAgent;
import com.evrara.base.ActivityManager;
import com.evrara.base.AppConfig;
import com.evrara.base.BaseActivity;
import com.evrara.hx.utils.DemoHXSDKHelper;
import com.evrara.utils.CrashHandler;
import com.evrara.utils.LogManager;
import com.evrara.utils.ToastShow;

import java.util.Locale;

public class ActivityContext extends Application {

	private static ActivityContext Instance = null;

	/**
	 * Returns null until onCreate has run; other code reaches the application through this without
	 * needing a Context.
	 */
	public static final ActivityContext getCurrent() {
		return Instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Both statics are set before any init call, so initImageLoader and the SDKs receive a
		// non-null context and getCurrent already works during their setup.
		Instance = this;
		mAppContext = getApplicationContext();
		initImageLoader();
		SDKInitializer.initialize(mAppContext);
		/*
		 * 第三方登录一键分享
		 */ShareSDK.initSDK(mAppContext);
		// Bugly捕获全局异常
		CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
		// CrashHandler 捕获全局异常
		CrashHandler crashHandler = CrashHandler.getInstance();
		// 注册crashHandler
		crashHandler.initialize();
		UmengUpdateAgent.setUpdateCheckConfig(false);
		initPushAgent();
		LogManager.getLogger().d("启动Application,初始化完成");
		hxSDKHelper.onInit(mAppContext);
	}

	@Override
	public void onTerminate() {
		// 应用结束时要清理
		super.onTerminate();
		try {
			// exit ends in System.exit, and any exception thrown while finishing activities is
			// ignored here.
			exit();
		} catch (Exception e) {
		}
	}

	// 退出应用程序
	public void exit() {
		ActivityManager.finishAll();
		System.exit(0);
	}

	private String accessToken = null;

	public final String getAccessToken() {
		// Only a non-null value is cached, so a null from AppConfig is asked for again on the next
		// call; once cached, later changes in AppConfig are not seen in this process.
		if (accessToken == null) {
			accessToken = AppConfig.getAccessToken();
		}
		return accessToken;
	}

	private static Context mAppContext;

	public static Context getAppContext() {
		return mAppContext;
	}

	private String deviceKey = null;

	public final void toastError(String format, Object... args) {
		// When called with no extra arguments, Java passes an empty array rather than null, so the
		// text still goes through String.format and a literal percent sign must be written as %%.
		if (args != null) {
			format = String.format(Locale.US, format, args);
		}
		ToastShow.showToast(getApplicationContext(), format);
		// Every activity tracked by BaseActivity is finished after the toast, so any error
		// reported here closes the visible UI.
		BaseActivity.finishAll();
	}

	/**
	 * 初始化Universal Image Loader
	 */
	private void initImageLoader() {
		// 配置ImageLoader
		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(
				this).threadPriority(3)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.diskCacheSize(50 * 1024 * 1024)
				.tasksProcessingOrder(QueueProcessingType.LIFO);
		config.writeDebugLogs();
		ImageLoader.getInstance().init(config.build());
	}

	private PushAgent mPushAgent;

	/**
	 * 初始化友盟推送
	 */
	private void initPushAgent() {
		mPushAgent = PushAgent.getInstance(this);
		UmengMessageHandler messageHandler = new UmengMessageHandler() {
			@Override
			public void dealWithCustomMessage(final Context context,
											  final UMessage msg) {
				// Posting to the main looper makes the tracking and the toast run on the UI
				// thread, whatever thread delivers the message.
				new Handler(getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						// 对自定义消息的处理方式
						UTrack.getInstance(getApplicationContext())
								.trackMsgClick(msg);
						ToastShow.showToast(getApplicationContext(), msg.custom);
					}
				});
			}
		};
		mPushAgent.setMessageHandler(messageHandler);
		UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
			// Unlike the message handler above, this does the same tracking and toast directly on
			// the calling thread, without posting to the main looper.
			@Override
			public void dealWithCustomAction(Context context, UMessage msg) {
				// 同messageHandler一样的处理方式
				UTrack.getInstance(getApplicationContext()).trackMsgClick(msg);
				ToastShow.showToast(getApplicationContext(), msg.custom);
			}
		};
		mPushAgent.setNotificationClickHandler(notificationClickHandler);
	}


// ---------------------------------------环信的东西-------------------------------------------------
	public static DemoHXSDKHelper hxSDKHelper = new DemoHXSDKHelper();

	/**
	 * 获取环信用户名
	 */
	public String getUserName() {
		return hxSDKHelper.getHXId();
	}

	/**
	 * 获取环信密码
	 */
	public String getPassword() {
		return hxSDKHelper.getPassword();
	}

	/**
	 * 设置环信用户名
	 */
	public void setUserName(String username) {
		hxSDKHelper.setHXId(username);
	}

	/**
	 * 设置环信用户密码
	 */
	public void setPassword(String pwd) {
		hxSDKHelper.setPassword(pwd);
	}

	/**
	 * 退出登录
	 */
	public void logout(boolean isGCM, final EMCallBack emCallBack) {
		hxSDKHelper.logout(isGCM, emCallBack);
	}
// -----------------------------------------------------------------------------------------------------
}
