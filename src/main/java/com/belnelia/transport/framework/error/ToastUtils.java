package com.belnelia.transport.framework.error;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.belnelia.ffk.R;
import com.belnelia.util.TextUtil;
import com.belnelia.util.log.Logger;

public class ToastUtils
{
	public static ToastUtils instance;

	public static Toast toast = null;

	public static Toast pendingToast = null;

	private static Context context = null;

	private final static int MSG_SHOW_TOAST = 1001;
	/**
	 * Bound to the looper of the thread that loads this class. It re-shows messages whose direct
	 * show threw.
	 */
	private static Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			try {
				Bundle data = msg.getData();
				switch (msg.what) {
				case MSG_SHOW_TOAST:

					// Messages that arrive before any context is stored are dropped.
					if (ToastUtils.context != null) {
						// This is separate from toast, which the direct path reuses, so the two
						// paths never share a Toast.
						if (pendingToast == null) {
							pendingToast = Toast.makeText(context,
									data.getString("msg"), Toast.LENGTH_SHORT);
						} else {
							pendingToast.setText(data.getString("msg"));
						}

						pendingToast.show();
					}
					break;
				}
			} catch (Exception ex) {
				Logger.error(ex.getMessage());
			}
		}
	};

	public ToastUtils() {
		super();
	}

	/**
	 * 获取单例
	 * 
	 * @param ctx
	 * @return
	 */
	public static ToastUtils getInstance(Context ctx)
	{
		// Only the first caller's context is stored here. Later calls return the instance and
		// leave the context unchanged.
		if (instance == null) {
			synchronized (ToastUtils.class) {
				if (instance == null) {
					instance = new ToastUtils();
					context = ctx;
				}
			}
		}

		return instance;
	}

	/**
	 * 获取Toast
	 * 
	 * @param ctx
	 * @param content
	 * @param duration
	 * @return
	 */
	private static Toast createToast(Context ctx, String content, int duration) {
		View view = null;
		TextView tv = null;
		Toast toastt = null;

		// Builds a toast from R.layout.toast_xml, centered horizontally and offset 200 px up from
		// the bottom.
		view = View.inflate(ctx, R.layout.toast_xml, null);

		tv = (TextView) view.findViewById(R.id.toast_txt);
		tv.setText(content);

		toastt = new Toast(ctx);
		toastt.setGravity(Gravity.BOTTOM | Gravity.CENTER, 0, 200);
		toastt.setDuration(duration);
		toastt.setView(view);

		return toastt;
	}

	/**
	 * 获取显示信息
	 * 
	 * @param ctx
	 * @param msg
	 * @param type
	 */
	private static void showMessage(final Context ctx, final String msg,
			final int type)
	{
		try {
			try {
				// Messages that TextUtil reports as empty show nothing and queue nothing.
				if (TextUtil.isEmpty(msg)) {
					return;
				}

				if (null == ctx) {
					Logger.error("Context is null");
					return;
				}

				ToastUtils.getInstance(ctx);

				// Reusing one Toast replaces the text of a toast already on screen instead of
				// queueing another. Its duration is set to the requested type on each call.
				if (toast == null) {
					toast = Toast.makeText(ctx, msg, type);
				} else {
					toast.setText(msg);
					toast.setDuration(type);
				}

				toast.show();
			} catch (Exception ex) {
				// 不能直接显示时，交给主线程的 Handler 显示
				ToastUtils.context = ctx;

				// The fallback overwrites the stored context with ctx. The handler shows the
				// message with LENGTH_SHORT regardless of type.
				Bundle data = new Bundle();
				data.putString("msg", msg);
				data.putInt("type", type);

				Message message = new Message();
				message.what = MSG_SHOW_TOAST;
				message.setData(data);
				handler.sendMessage(message);
			}
		} catch (Exception e) {
			Logger.error(e);
		}
	}

	/**
	 * 获取资源对象
	 * 
	 * @param ctx
	 * @param res_id
	 * @param type
	 */
	private static void showResource(Context ctx, int res_id, int type) {
		try {
			String msg = ctx.getString(res_id);
			showMessage(ctx, msg, type);
		} catch (Exception e) {
			// If the resource lookup fails, the id itself is shown as text, so id 42 shows "42".
			showMessage(ctx, res_id + "", type);
		}
	}

	/**
	 * A toast for show info, and have short time
	 * 
	 * @param ctx
	 * @param msg
	 */
	public static void showShort(Context ctx, String msg) {
		showMessage(ctx, msg, Toast.LENGTH_SHORT);
	}

	/**
	 * A toast for show info, and have short time
	 * 
	 * @param ctx
	 * @param res_id
	 */
	public static void showShort(Context ctx, int res_id) {
		showResource(ctx, res_id, Toast.LENGTH_SHORT);
	}

	/**
	 * A toast for show info, and have long time
	 * 
	 * @param ctx
	 * @param msg
	 */
	public static void showLong(Context ctx, String msg) {
		showMessage(ctx, msg, Toast.LENGTH_LONG);
	}

	/**
	 * A toast for show info, and have long time
	 * 
	 * @param ctx
	 * @param res_id
	 */
	public static void showLong(Context ctx, int res_id) {
		showResource(ctx, res_id, Toast.LENGTH_LONG);
	}
}
