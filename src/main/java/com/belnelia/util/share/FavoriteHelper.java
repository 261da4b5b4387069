/*
 * Groups UI helpers for sharing a web page, deleting a favorite through the user-center transport,
 * and showing confirm and login prompts built with AlertDialog. Sharing and favorite removal go
 * through a lazily created singleton, while the dialog helpers are static. The static
 * confirmDialog field keeps the last confirm dialog shown so reset can close it later; the login
 * prompt is not tracked there.
 */
package com.belnelia.util.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.listener.ChangeListener;
import com.belnelia.ffk.manager.AppManager;
import com.belnelia.ffk.utils.AppHelper;
import com.belnelia.transport.UserCenterTransport;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.enums.HttpMethod;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.framework.error.ToastUtils;
import com.belnelia.transport.usercenter.request.IdTicketRequest2;
import com.belnelia.util.UserSession;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * 分享、收藏与登录提示
 */
public class FavoriteHelper {

	/**
	 * Parallel arrays: the index tapped in the dialog picks the media at the same index, so both
	 * must keep the same order and length.
	 */
	private static final String[] SHARE_NAMES = { "微信", "QQ", "新浪微博" };
	private static final SHARE_MEDIA[] SHARE_MEDIAS = { SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ, SHARE_MEDIA.SINA };

	private static FavoriteHelper instance;

	/** 最近一次显示的确认对话框 */
	private static Dialog confirmDialog;

	/**
	 * Synchronized so two threads calling at once cannot each create an instance.
	 */
	public static synchronized FavoriteHelper getInstance() {
		if (instance == null) {
			instance = new FavoriteHelper();
		}
		return instance;
	}

	/**
	 * 选择分享平台后分享网页
	 */
	public void share(final BaseActivity activity, String title, String content, String url, String imageUrl) {
		// The page, title, description and thumbnail are built once before the dialog opens; the
		// click only chooses the target.
		final UMWeb web = new UMWeb(url);
		web.setTitle(title);
		web.setDescription(content);
		web.setThumb(new UMImage(activity, imageUrl));
		new AlertDialog.Builder(activity).setItems(SHARE_NAMES, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				AppManager.getInstance().shareWeb(activity, web, SHARE_MEDIAS[which]);
			}
		}).show();
	}

	/**
	 * 删除收藏，结果通过 listener.onChange 回调：成功时为服务器返回，失败时为 null
	 */
	public void removeFavorite(final Activity activity, String favoriteId, final ChangeListener listener) {
		IdTicketRequest2 request = new IdTicketRequest2();
		request.setId(favoriteId);
		// Expects a signed-in user, since the ticket comes from the session's user.
		request.setTicket(UserSession.getInstance().getUser().getTicket());
		UserCenterTransport.getInstance().deleteFavorite(null, request, HttpMethod.GET, new RequestListener() {
			@Override
			public void onSuccess(BaseJsonBean bean) {
				// A reply that fails checkResult reaches the listener as null, the same as a
				// network error, so the listener only has to test for null.
				boolean ok = BaseJsonBean.checkResult(bean);
				if (!ok) {
					ToastUtils.showShort(activity, "取消收藏失败");
				}
				if (listener != null) {
					listener.onChange(ok ? bean : null);
				}
			}

			@Override
			public void onError(CodeInfo error) {
				ToastUtils.showShort(activity, error.getMessage());
				if (listener != null) {
					listener.onChange(null);
				}
			}
		});
	}

	/**
	 * 关闭上次显示的确认对话框
	 */
	public static void reset() {
		// Dismisses only a dialog still on screen; the field is cleared either way, so a second
		// reset does nothing.
		if (confirmDialog != null && confirmDialog.isShowing()) {
			confirmDialog.dismiss();
		}
		confirmDialog = null;
	}

	/**
	 * 确认对话框，点确定后回调 onConfirm(null)
	 */
	public static void showConfirmDialog(Context context, String title, String message, final ConfirmListener listener) {
		// Each call replaces the stored dialog, so reset closes only the most recent one; Cancel
		// closes it without calling the listener.
		confirmDialog = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onConfirm(null);
					}
				}).setNegativeButton(android.R.string.cancel, null).show();
	}

	/**
	 * 未登录提示，确定后打开登录页
	 */
	public static void showLoginDialog(final Activity activity) {
		new AlertDialog.Builder(activity).setMessage("请先登录")
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						toLogin(activity);
					}
				}).setNegativeButton(android.R.string.cancel, null).show();
	}

	public static void toLogin(Activity activity) {
		AppHelper.startSelfLogin(activity);
	}
}
