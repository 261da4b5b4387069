/*
 * Downloads an update APK from the URL passed in the start intent, shows its progress in a custom
 * notification, then opens the system package installer on the saved file. onStartCommand builds
 * the notification and an UpdateHandler on the current looper, then starts a worker thread. The
 * worker writes the response body into an update folder under StorageUtils' root and posts
 * progress, finish or error messages to that handler, so notification and toast work runs on the
 * looper thread. The progress, cancelled and notification fields are shared by the worker and the
 * handler. BaseApplication.isUpdateDownloading is set at start and cleared on error or once the
 * installer is launched.
 */
package com.belnelia.ffk.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.utils.StorageUtils;
import com.belnelia.transport.framework.error.ToastUtils;
import com.belnelia.util.TextUtil;
import com.belnelia.util.log.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class UpdateService extends Service {

	private static final int MSG_UPDATE_FINISH = 2;
	private static final int MSG_UPDATE_PROGRESS = 3;
	private static final int MSG_ERROR = 4;
	// 7天（毫秒）
	private static final long TIME_DEL_7 = 604800000L;

	/**
	 * The download loop checks this flag; once it is true the loop stops and the partial file is
	 * deleted instead of installed.
	 */
	private boolean cancelled = false;
	private UpdateHandler updateHandler;
	private NotificationManager notificationManager;
	/**
	 * Fixed id, so each progress notify replaces the same notification and cancel removes it.
	 */
	private int notificationId = 1234;
	private RemoteViews remoteViews;
	/**
	 * Last whole percentage posted. The worker posts only when the new percentage is at least 1
	 * above it, and the handler displays this field.
	 */
	private int progress = 0;
	private Notification notification;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		BaseApplication.isUpdateDownloading = true;
		remoteViews = new RemoteViews(this.getPackageName(), R.layout.notification_update);
		notificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
		NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this);
		notificationBuilder.setContent(remoteViews);
		notificationBuilder.setWhen(System.currentTimeMillis());
		notificationBuilder.setDefaults(Notification.DEFAULT_LIGHTS);
		notificationBuilder.setTicker(getString(R.string.app_name) + getString(R.string.update));
		notificationBuilder.setContentTitle(getString(R.string.app_name) + getString(R.string.update));
		notificationBuilder.setSmallIcon(android.R.drawable.stat_sys_download);
		notification = notificationBuilder.build();
		notificationManager.notify(notificationId, notification);
		// For a started service onStartCommand runs on the main thread, so Looper.myLooper() binds
		// handleMessage to the main thread.
		updateHandler = new UpdateHandler(Looper.myLooper(), UpdateService.this);
		// Posts an initial 0% update so the bar appears before any bytes arrive.
		Message msg = updateHandler.obtainMessage(MSG_UPDATE_PROGRESS, 0);
		updateHandler.sendMessage(msg);	
		
		// The download starts only when TextUtil does not treat the intent as empty; the URL is
		// read from an extra keyed by the update_url string resource.
		if(!TextUtil.isEmpty(intent)){
			downloadUpdate(intent.getStringExtra(getString(R.string.update_url)));
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes the progress notification whenever the service is destroyed, including after
		// stopSelf in the finish branch.
		notificationManager.cancel(notificationId);
	}

	/**
	 * The whole download runs on a new thread so onStartCommand returns at once; results reach the
	 * UI only through updateHandler messages.
	 */
	private void downloadUpdate(final String url) {
		new Thread() {
			@Override
			public void run() {
				HttpClient client = new DefaultHttpClient();
				try {
					//清除过期的升级文件
					clearExpiredFiles();
					// 取得相应的HttpEntity
					HttpGet get = new HttpGet(url);
					HttpResponse response = client.execute(get);
					HttpEntity entity = response.getEntity();
					long length = entity.getContentLength();
					InputStream is = entity.getContent();
					FileOutputStream fos = null;
					long total = 0;
					File file = null;
					if (is != null) {
						try {
						File f = new File(StorageUtils.getRootPath() + "update");
						if (!f.exists()) {
							f.mkdirs();
						}
						// The local name is the URL text after the last '/'; for example, a URL
						// ending in /dl/app.apk is saved as update/app.apk under the storage root.
						file = new File(StorageUtils.getRootPath() + "update/" + url.substring(url.lastIndexOf("/") + 1));
						if(file.exists()){
							// 将该文件删除
							File temp = new File(file.getAbsolutePath() + System.currentTimeMillis());
							file.renameTo(temp);
							temp.delete();
						}
						file.createNewFile();
						BufferedInputStream bis = new BufferedInputStream(is);
						fos = new FileOutputStream(file);
						BufferedOutputStream bos = new BufferedOutputStream(fos);
						byte[] buf = new byte[1024];
						int ch = -1;
						while ((ch = bis.read(buf)) != -1 && !cancelled) {
							bos.write(buf, 0, ch);
							total += ch;
							// Truncated percentage of bytes received: with length 2,048,000 and
							// total 1,024,000, 1,024,000 / 2,048,000 × 100 = 50.
							int current = (int) ((double) total / length * 100);

							// Throttles to one message per whole percent: with progress at 49, a
							// current of 49 sends nothing, while 50 sends and stores 50.
							if (current - progress >= 1) {
								progress = current;
								Message msg = updateHandler.obtainMessage(MSG_UPDATE_PROGRESS, current);
								updateHandler.sendMessage(msg);
							}
						}
						bos.flush();
						bos.close();
						fos.flush();
						fos.close();
						is.close();
						bis.close();
						} finally {
							if (fos != null) {
								fos.close();
							}
							is.close();
						}
					}

					if (!cancelled) {
						// The finish message carries the same path built above, and the handler
						// installs from it.
						Message msg = updateHandler.obtainMessage(MSG_UPDATE_FINISH, StorageUtils.getRootPath() + "update/"
								+ url.substring(url.lastIndexOf("/") + 1));
						updateHandler.sendMessage(msg);
					} else {
						file.delete();
					}
				} catch (ClientProtocolException e) {
					BaseApplication.isUpdateDownloading = false;
					Message msg = updateHandler.obtainMessage(MSG_ERROR, getString(R.string.download_update_apk_failure));
					updateHandler.sendMessage(msg);
				} catch (IOException e) {
					BaseApplication.isUpdateDownloading = false;
					Message msg = updateHandler.obtainMessage(MSG_ERROR, getString(R.string.download_update_apk_failure));
					updateHandler.sendMessage(msg);
				} catch (Exception e) {
					BaseApplication.isUpdateDownloading = false;
					Message msg = updateHandler.obtainMessage(MSG_ERROR, getString(R.string.download_update_apk_failure));
					updateHandler.sendMessage(msg);
				} finally {
					// Releases the HttpClient's connections whatever the outcome.
					client.getConnectionManager().shutdown();
				}
			}
		}.start();
	}

	/**
	 * 安装APK
	 */
	private void installApk(Context context, File file) {
		// The context here is the service rather than an activity, so NEW_TASK is needed; the file
		// URI with the APK MIME type opens the system package installer.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		context.startActivity(intent);
		// The flag clears once the installer is launched, not when installation finishes.
		BaseApplication.isUpdateDownloading = false;
	}
	/**
	 * Runs on the looper given at construction; as an inner class it reads and writes the
	 * service's progress, notification and remoteViews directly.
	 */
	class UpdateHandler extends Handler {

		private Context context;

		/**
		 * 构造函数
		 * 
		 * @param looper
		 */
		public UpdateHandler(Looper looper, Context context) {
			super(looper);
			this.context = context;
		}

		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);

			if (msg != null) {
				switch (msg.what) {
				case MSG_UPDATE_FINISH:
					// Resets the shared progress so that a later download's throttle starts again
					// from 0.
					progress = 0;
					notificationManager.cancel(notificationId);
					File file = new File((String) msg.obj);
					installApk(context, file);
					UpdateService.this.stopSelf();
					break;
				case MSG_UPDATE_PROGRESS:
					// Shows the shared progress field, not msg.obj, both as text
					// (already_download_update_apk formatted with it, plus %) and as a 0–100 bar;
					// notifying with the same id refreshes the notification.
					remoteViews.setTextViewText(R.id.tvProcess, getString(R.string.already_download_update_apk, progress) + "%");
					remoteViews.setProgressBar(R.id.pbDownload, 100, progress, false);
					notification.contentView = remoteViews;
					notificationManager.notify(notificationId, notification);
					break;

				case MSG_ERROR:
					notificationManager.cancel(notificationId);
					// msg.obj here is the failure string posted by the worker.
					ToastUtils.showShort(context, msg.obj.toString());
					break;
				}
			}
		}
	}

	/**
	 * 清除过期的升级文件
	 */
	private void clearExpiredFiles() {
		Logger.debug("removeApk", "清除过期的日志文件");
		String folderPath = StorageUtils.getRootPath() + "/update/";
		File folderFile = new File(folderPath);
		File files[] = folderFile.listFiles();
		// listFiles returns null when the folder does not exist, so in that case nothing is
		// deleted.
		if (files != null) {
			for (File file : files) {
				Long lastModified = file.lastModified();
				// A file's age is measured against BaseApplication.getServerTime(); a file
				// modified more than 7 days before that time is deleted.
				Long nowTime = BaseApplication.getServerTime();
				if((nowTime - lastModified) > TIME_DEL_7){
					Logger.debug("removeApk", "delete file:" + file.getName());
					file.delete();
				}
			}
		}

	}

}
