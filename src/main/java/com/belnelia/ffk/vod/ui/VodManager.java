/*
 * A process-wide singleton that performs video-page actions. It deletes a comment owned by the
 * logged-in user, reports playback failures with device details, and passes a play URL to
 * DeviceManager. Server replies arrive asynchronously through RequestListener callbacks, which
 * show toasts. A successful comment delete also messages the caller's Handler and removes the
 * matching local message record.
 */
package com.belnelia.ffk.vod.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.elvatro.DeviceManager;
import com.belnelia.enums.PlayType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.usercenter.util.PackageUtils;
import com.belnelia.ffk.utils.AppHelper;
import com.belnelia.transport.UserCenterTransport;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.TransportConfig;
import com.belnelia.transport.framework.enums.TerminalType;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.framework.error.ToastUtils;
import com.belnelia.transport.iepg.dto.AssetInfo;
import com.belnelia.transport.iepg.dto.AssetSource;
import com.belnelia.transport.iepg.dto.PlayInfo;
import com.belnelia.transport.iepg.request.FeedbackRequest;
import com.belnelia.transport.usercenter.request.ReportRequest;
import com.belnelia.util.DeviceIdUtil;
import com.belnelia.util.TextUtil;
import com.belnelia.util.UserSession;

public class VodManager
{
	private VodManager()
	{
	}

	/**
	 * volatile lets the double-checked locking in getInstance publish a fully built instance to
	 * other threads.
	 */
	private static volatile VodManager instance;

	public static VodManager getInstance()
	{
		if (null == instance)
		{
			synchronized (VodManager.class)
			{
				if (null == instance)
				{
					instance = new VodManager();
				}
			}
		}
		return instance;
	}

	/**
	 * What the Handler passed to deleteComment receives after a confirmed delete.
	 */
	public final static int MSG_DELETE_COMMENT = 1110;

	/**
	 * A logged-out user is sent to login and nothing is deleted. An empty commentId does nothing.
	 * Only a user_id equal to the session user's id sends the delete request; any other value
	 * shows a refusal toast.
	 */
	public void deleteComment(final BaseActivity activity, final String commentId, final String user_id, final Handler handler)
	{
		if (!UserSession.getInstance().isLoggedIn())
		{
			AppHelper.startSelfLogin(activity);
		}
		else
		{
			if (!TextUtil.isEmpty(commentId))
			{
				if (TextUtil.isEmpty(user_id) || !user_id.equals(UserSession.getInstance().getUser().getId()))
				{
					ToastUtils.showShort(activity, R.string.vov_can_not_del_other_comment);
				}
				else
				{
					ReportRequest deleteCommentRequest = new ReportRequest();
					deleteCommentRequest.setId(commentId);
					UserCenterTransport.getInstance().deleteComment(deleteCommentRequest, new RequestListener()
					{
						@Override
						public void onSuccess(BaseJsonBean base)
						{
							super.onSuccess(base);
							if (!TextUtil.isEmpty(base))
							{
								// Only ret 0 counts as deleted. Then the handler is told to
								// refresh and the local copy is removed from userMsgDao. Any other
								// ret shows the server's text.
								if (base.getRet() == 0)
								{
									ToastUtils.showShort(activity, R.string.delete_comment_success);
									handler.sendEmptyMessage(MSG_DELETE_COMMENT);
									BaseApplication.userMsgDao.deleteMsgByTargetId(commentId);
								}
								else
								{
									ToastUtils.showShort(activity, base.getRetInfo());
								}
							}
						}

						@Override
						public void onError(CodeInfo codeInfo)
						{
							super.onError(codeInfo);
							ToastUtils.showShort(activity, "网络异常,评论删除失败");
						}
					});
				}
			}
		}
	}

	/**
	 * 视频播放失败上报
	 *
	 * @param context
	 *            上下文
	 * @param type
	 *            上报类型
	 * @param url
	 *            触发播放失败的地址
	 * @param reason
	 *            播放失败原因
	 */
	public void reportSource(final Context context, int type, final String url, String reason) {
		// Returns without sending a request when type is 0, the url is empty, or the app version
		// name cannot be read.
		if (type == 0 || TextUtil.isEmpty(url) || TextUtil.isEmpty(PackageUtils.getVersionName(context))) {
			return;
		}
		FeedbackRequest feedbackRequest = new FeedbackRequest();
		feedbackRequest.setType(type);
		feedbackRequest.setTerminalType(TerminalType.PHONE);// 终端类型
		feedbackRequest.setRomVersion(PackageUtils.getSystemVersion());// 系统版本号
		feedbackRequest.setPhoneAccess(getNetworkType(context));// 接入方式
		feedbackRequest.setPhoneBrand(PackageUtils.getDevBrand());// 终端品牌
		feedbackRequest.setPhoneIp(PackageUtils.getLocalIpAddress());// 终端IP
		feedbackRequest.setPhoneMac(DeviceIdUtil.getDeviceId());// 终端MAC
		// The same device id fills both the MAC and the serial number fields.
		feedbackRequest.setPhoneSerialNumber(DeviceIdUtil.getDeviceId());// sn码
		feedbackRequest.setPhoneModel(PackageUtils.getDevModel());// 终端型号
		feedbackRequest.setVersionType(TransportConfig.getInstance().getVersionType());// 版本类型
		feedbackRequest.setAppVersion(PackageUtils.getVersionName(context));// APP版本号
		// With reason "timeout" and url "u" the detail is "timeout  u", with two spaces. With no
		// reason it is the url alone.
		if (TextUtil.isEmpty(reason)) {
			feedbackRequest.setDetail(url);
		} else {
			feedbackRequest.setDetail(reason + "  " + url);
		}

		UserCenterTransport.getInstance().feedback(feedbackRequest, new RequestListener() {
			@Override
			public void onSuccess(BaseJsonBean base) {
				super.onSuccess(base);

				// The success toast is shown for any reply, without looking at its return code.
				ToastUtils.showShort(context, R.string.vod_source_report_success);
			}
			@Override
			public void onError(CodeInfo codeInfo) {
				super.onError(codeInfo);

				ToastUtils.showShort(context, R.string.vod_source_report_fail);
			}
		});
	}

	/**
	 * Maps PackageUtils' network constants to labels. Any other value, including no connection,
	 * gives "NONE".
	 */
	private String getNetworkType(Context context) {
		String netType = "NONE";
		int netTypeNumber = PackageUtils.getNetStatus(context);
		switch (netTypeNumber) {
			case PackageUtils.NET_WIFI:
				netType = "WIFI";
				break;
			case PackageUtils.NET_2G:
				netType = "2G";
				break;
			case PackageUtils.NET_3G:
				netType = "3G";
				break;
			case PackageUtils.NET_4G:
				netType = "4G";
				break;
			case PackageUtils.NET_MOBILE:
				netType = "MOBILE";
				break;
			default:
				netType = "NONE";
		}
		return netType;
	}

	/**
	 * Does nothing when the asset, source or play URL is empty. Otherwise it asks DeviceManager to
	 * play the URL with the source's package name, name and download URL, plus a PlayInfo holding
	 * only the asset's resource code.
	 */
	public void playAsset(Activity activity, AssetInfo assetInfo, AssetSource selectedAssetSource, String playUrl){
		if(TextUtil.isEmpty(assetInfo) || TextUtil.isEmpty(selectedAssetSource) || TextUtil.isEmpty(playUrl)){
			return;
		}
		PlayInfo playInfo = new PlayInfo();
		playInfo.setResourceCode(assetInfo.getResourceCode());

		if (TextUtil.isEmpty(selectedAssetSource) || TextUtil.isEmpty(playUrl))
		{
			return;
		}
		if (!DeviceManager.getInstance().playVideo(selectedAssetSource.getPkgName(), selectedAssetSource.getName(), selectedAssetSource.getAndroidDownloadUrl(), playUrl, PlayType.VOD, activity, playInfo, null))
		{
			return;// 投屏出错
		}

		// Reached only when playVideo returned true; the device-connection check runs after
		// playback was accepted.
		AppHelper.ensureDeviceConnected(activity, null, false);
	}
}
