/*
 * onNewMsg skips messages whose sender equals the current chat id, counts the others, and posts
 * one notification under a fixed id showing the running count, then calls vibrateAndPlayTone.
 * reset sets the count to 0 and removes that notification, so the count covers only messages since
 * the last reset.
 */
package com.evrara.hx.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Vibrator;

import com.easemob.chat.EMMessage;

/**
 * 新消息提醒：通知栏、振动和提示音
 */
public class HXNotifier {

	/**
	 * Using one id for notify and cancel makes each new message replace the previous notification
	 * rather than add another.
	 */
	private static final int NOTIFY_ID = 341;

	private Context appContext;
	private NotificationManager notificationManager;
	// 未查看的新消息数
	private int notifyNum = 0;
	private long lastNotifyTime = 0;

	public HXNotifier(Context context) {
		appContext = context.getApplicationContext();
		notificationManager = (NotificationManager) appContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * 清零未读数并取消通知（进入应用时）
	 */
	public void reset() {
		notifyNum = 0;
		notificationManager.cancel(NOTIFY_ID);
	}

	/**
	 * 别人发来的新消息：通知栏提示，点击打开应用；自己发的不提示
	 */
	@SuppressWarnings("deprecation")
	public void onNewMsg(EMMessage message) {
		// A null sender counts as someone else and is still notified.
		if (message.getFrom() != null
				&& message.getFrom().equals(HXSDKHelper.getInstance().getHXId())) {
			return;
		}
		notifyNum++;
		Intent intent = appContext.getPackageManager().getLaunchIntentForPackage(
				appContext.getPackageName());
		PendingIntent pendingIntent = PendingIntent.getActivity(appContext, NOTIFY_ID, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		Notification notification = new Notification.Builder(appContext)
				.setSmallIcon(appContext.getApplicationInfo().icon)
				.setContentTitle("新消息")
				.setContentText("收到" + notifyNum + "条新消息")
				.setContentIntent(pendingIntent)
				.setAutoCancel(true)
				.build();
		notificationManager.notify(NOTIFY_ID, notification);
		vibrateAndPlayTone(message);
	}

	/**
	 * 振动并响铃，1秒内只提醒一次；静音时不提醒。message可为null（如好友邀请）
	 */
	@SuppressWarnings("deprecation")
	public void vibrateAndPlayTone(EMMessage message) {
		// A call within 1000 ms of the last accepted one is ignored, e.g. calls at 0 and 600 ms
		// give one alert; the time is stored before the ringer check, so a silenced call also
		// restarts the window.
		if (System.currentTimeMillis() - lastNotifyTime < 1000) {
			return;
		}
		lastNotifyTime = System.currentTimeMillis();
		AudioManager audioManager = (AudioManager) appContext
				.getSystemService(Context.AUDIO_SERVICE);
		if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
			return;
		}
		Vibrator vibrator = (Vibrator) appContext.getSystemService(Context.VIBRATOR_SERVICE);
		// Waits 0 ms, vibrates 180 ms, pauses 80 ms, then vibrates 120 ms, played once (repeat
		// -1); the tone below also needs normal ringer mode.
		vibrator.vibrate(new long[] { 0, 180, 80, 120 }, -1);
		if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
			Ringtone ringtone = RingtoneManager.getRingtone(appContext,
					RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
			if (ringtone != null) {
				ringtone.play();
			}
		}
	}
}
