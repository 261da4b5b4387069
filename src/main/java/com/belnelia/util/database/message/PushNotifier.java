/*
 * Turns a PushMessageInfo into a system notification whose tap opens the screen for the message's
 * type. showNotification first broadcasts user_new_message, then chooses a target activity and its
 * extras by type. It wraps that intent in a PendingIntent and posts the notification through a
 * NotificationManager cached in a static field. Every exception is logged and swallowed.
 */
package com.belnelia.util.database.message;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.belnelia.enums.PushMsgType;
import com.belnelia.ffk.R;
import com.belnelia.ffk.app.activity.AppDetailActivity;
import com.belnelia.ffk.live.activity.ProgramInfoActivity;
import com.belnelia.ffk.live.activity.TvDetailActivity;
import com.belnelia.ffk.usercenter.activity.SystemMsgActivity;
import com.belnelia.transport.depg.dto.SubProgram;
import com.belnelia.transport.iepg.dto.PushMessageInfo;
import com.belnelia.util.log.Logger;

public class PushNotifier {
	/**
	 * This is fetched from the first Context passed in and reused on every later call.
	 */
	private static NotificationManager notificationManager = null;

	public static void showNotification(Context context, PushMessageInfo messageInfo) {
		try {

			Intent intent = new Intent();
			intent.setAction("user_new_message");
			// The broadcast is sent on every call, even when messageInfo is null and no
			// notification follows.
			context.sendBroadcast(intent);

			if (notificationManager == null)
				notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

			if (messageInfo != null) {
				Intent mIntent = new Intent();

				if (messageInfo.getType() == PushMsgType.LIVE_PROGRAM.getValue()) { // 直播节目跳转到直播详情
					mIntent.setClass(context, TvDetailActivity.class);
					mIntent.putExtra("com.belnelia.ffk.live.resourceCode", messageInfo.getChannelID());
					mIntent.putExtra("com.belnelia.ffk.live.name", messageInfo.getTitle());
					mIntent.putExtra("com.belnelia.ffk.live.logo_url", messageInfo.getChannelPath());
					mIntent.putExtra("com.belnelia.ffk.live.msgId", messageInfo.getMsgId());
					mIntent.putExtra("com.belnelia.ffk.live.customer_types", messageInfo.getCustomTypes());
				} else if (messageInfo.getType() == PushMsgType.APP.getValue()) {
					mIntent.setClass(context, AppDetailActivity.class);
					mIntent.putExtra("appId", messageInfo.getAppId());
					mIntent.putExtra("MSG_ID", messageInfo.getMsgId());

				} else if (messageInfo.getType() == PushMsgType.PROGRAM.getValue()) {
					// The program screen receives a SubProgram carrying only contentId as its id
					// and title as its event name.
					mIntent.setClass(context, ProgramInfoActivity.class);
					SubProgram subProgram = new SubProgram();
					subProgram.setId(messageInfo.getContentId());
					subProgram.setEventName(messageInfo.getTitle());
					mIntent.putExtra("program_sub", subProgram);
				} else {
					// Any other type value opens the system message list with no extras.
					mIntent.setClass(context, SystemMsgActivity.class);
				}

				// NEW_TASK is needed because the given context may not be an Activity.
				mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				// The millisecond clock, truncated to int, serves as both the PendingIntent
				// request code and the notification id. Pushes in different milliseconds therefore
				// stay separate. Two pushes in the same millisecond share one id, and
				// FLAG_UPDATE_CURRENT lets the second replace the first.
				int requestCode = (int) System.currentTimeMillis();

				PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode, mIntent,
						PendingIntent.FLAG_UPDATE_CURRENT);

				// The message title and text are joined by a tab; the app name, not the message
				// title, is used as the content title.
				String noticeText = messageInfo.getTitle() + "\t" + messageInfo.getText();

				NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
				builder.setContentIntent(pendingIntent).setWhen(System.currentTimeMillis())
						.setTicker(context.getResources().getString(R.string.app_name))
						.setContentTitle(context.getResources().getString(R.string.app_name)).setContentText(noticeText).setDefaults(Notification.DEFAULT_SOUND)// 调用系统默认声音
						.setOngoing(false).setColor(Color.parseColor("#c1e4de"))
						.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_logo)); // 放大显示时加载的图标
				if (Build.VERSION.SDK_INT >= 21) {
					builder.setSmallIcon(R.mipmap.ic_logo_notify_small); // 通知阴影栏显示通知时图标
				} else

				{
					builder.setSmallIcon(R.mipmap.ic_logo);
				}

				Notification notification = builder.build();
				// Assigning with = rather than OR-ing replaces every flag the builder set, leaving
				// auto-cancel alone.
				notification.flags = Notification.FLAG_AUTO_CANCEL;// 点击后通知消失

				notificationManager.notify(requestCode, notification);

			}
		} catch (Exception e) {
			Logger.error(e);
		}
	}
}
