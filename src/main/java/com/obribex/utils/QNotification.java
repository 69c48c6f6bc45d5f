/*
 * Posts notifications through the system NotificationManager, which is fetched once from the
 * application context and cached in mManager. notifyWithBroadcast and notifyWithActivity build a
 * titled, auto-cancelling notification with all default sound, vibration and lights, and wrap the
 * given intent in a one-shot PendingIntent. The notification is then posted in one of two ways. A
 * sticky one goes under a fixed tag and id from NotifyType, so a later one replaces it and cancel
 * can remove it. Otherwise it goes under a time-based id, so each call adds a new entry.
 */
package com.obribex.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.obribex.DoudianApp;

public class QNotification {

	private static NotificationManager mManager;

	public enum NotifyType {
		GPush,
		;
		private final int requestCode;
		private final int type;
		private final String tag;
		private NotifyType(int requestCode) {
			this.requestCode = requestCode;
			type = ordinal();
			tag = name();
		}
		/**
		 * Ignores the requestCode field and returns the current time in milliseconds truncated to
		 * int, so successive calls give changing request codes for the PendingIntent.
		 */
		public int getRequestCode(){
			return (int) System.currentTimeMillis();
		}

		private NotifyType(){
			requestCode = ordinal();
			type = ordinal();
			tag = name();
		}
	}

	public static  NotificationCompat.Builder getBuilder(){
		return new NotificationCompat.Builder(DoudianApp.getContext());
	}
	public static NotificationManager get(){
		if(mManager == null){
			mManager = (NotificationManager)DoudianApp.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
		}
		return mManager;
	}

	/**
	 * The tag is the constant's name and the id is its ordinal, so GPush posts as ("GPush", 0) and
	 * cancel must use the same pair.
	 */
	public static void notify(NotifyType type,Notification noti){
		get().notify(type.tag, type.type, noti);
	}
	public static void cancel(NotifyType type){
		get().cancel(type.tag, type.type);
	}

	/**
	 * The id is the clock value cast to int, so separate calls normally post separate entries
	 * rather than replacing one another.
	 */
	public static void notifyUnbitted(Notification noti){
		get().notify((int) System.currentTimeMillis(), noti);
	}

	public static void notifyWithBroadcast(NotifyType type
			, String title
			, String content
			, Intent intent
			, boolean isSticky){

		NotificationCompat.Builder builder = getBuilder();
		builder.setSmallIcon(DoudianApp.getContext().getApplicationInfo().icon)
		.setContentTitle(title)
		.setContentText(content)
		.setAutoCancel(true)
		.setTicker(title)
		.setContentIntent(PendingIntent.getBroadcast(
				DoudianApp.getContext()
				, type.getRequestCode()
				, intent
				, PendingIntent.FLAG_ONE_SHOT));

		Notification noti = builder.build();
		noti.defaults = Notification.DEFAULT_ALL;

		if(isSticky){
			notify(type,noti);
		}else{
			notifyUnbitted(noti);
		}
	}

	public static void notifyWithActivity(NotifyType type
			, String title
			, String content
			, Intent intent
			, boolean isSticky){

		NotificationCompat.Builder builder = getBuilder();
		builder.setSmallIcon(DoudianApp.getContext().getApplicationInfo().icon)
		.setContentTitle(title)
		.setContentText(content)
		.setAutoCancel(true)
		.setTicker(title)
		.setContentIntent(PendingIntent.getActivity(
				DoudianApp.getContext()
				, type.getRequestCode()
				, intent
				, PendingIntent.FLAG_ONE_SHOT));

		Notification noti = builder.build();
		noti.defaults = Notification.DEFAULT_ALL;

		if(isSticky){
			notify(type,noti);
		}else{
			notifyUnbitted(noti);
		}
	}

}
