/*
 * Base for set-top-box adapters: subclasses supply device search, connection, key control and, if
 * they override play, casting a third-party source to the box. Two shared flows ask the IEPG
 * backend for the playable sources of a VOD asset or a live channel, then pick one and pass it to
 * play from the async success callback. When the backend reports the item offline, each flow
 * removes that item's local bookmark or favorite records, shows a toast and posts EventMessage
 * 8006 on the event bus.
 */
package com.elvatro.stbadapte;

import android.app.Activity;

import com.elvatro.been.APPInfo;
import com.elvatro.dlna.device.DeviceInfo;
import com.elvatro.DeviceManager;
import com.belnelia.enums.PlayType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.utils.AppHelper;
import com.belnelia.ffk.utils.EventMessage;
import com.belnelia.ffk.utils.TimeUtils;
import com.belnelia.transport.IepgRequestManager;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.framework.error.ToastUtils;
import com.belnelia.transport.iepg.request.AssetSourceRequest;
import com.belnelia.transport.iepg.request.ChannelSrcRequest;
import com.belnelia.transport.iepg.dto.AssetInfo;
import com.belnelia.transport.iepg.dto.AssetSource;
import com.belnelia.transport.iepg.dto.ChannelSource;
import com.belnelia.transport.iepg.dto.PlayInfo;
import com.belnelia.transport.iepg.response.AssetSourceJson;
import com.belnelia.transport.iepg.response.ChannelSrcJson;
import com.belnelia.transport.usercenter.dto.BookMarkAndFavorite;
import com.belnelia.transport.usercenter.dto.VobAndVod;
import com.belnelia.util.database.book.BookItem;
import com.belnelia.util.database.book.BookListManager;
import com.belnelia.util.log.Logger;
import com.belnelia.util.SharePrefs;
import com.belnelia.util.TextUtil;
import com.belnelia.util.UserSession;

import java.util.List;

public abstract class StbAdapter {
	public abstract void searchDevice(String ssid, int[] ports);

	public abstract void clearDevice();

	public abstract boolean doControl(int keyCode, boolean longPress);

	public abstract boolean connectDevice(DeviceInfo info, boolean isReConnect);

	public abstract boolean disconnectDevice();

	/**
	 * 第三方播放源投屏，默认返回 false
	 */
	public boolean play(String pkgName, String appName, String downloadUrl, String cmd, PlayType playType, final Activity activity, PlayInfo playInfo, VobAndVod vobAndVod) {
		return false;
	}

	/**
	 * @Description: 从后台取
	 */
	public void getVodSourceListToPush(final Activity activity, final String asserId, final VobAndVod vobAndVod) {
		AssetSourceRequest assetSourceRequest = new AssetSourceRequest();
		assetSourceRequest.setResourceCode(asserId);
		// A ticket is attached only for a logged-in user; anonymous requests carry just the
		// resource code.
		if (UserSession.getInstance().isLoggedIn()) {
			assetSourceRequest.setTicket(UserSession.getInstance().getUser().getTicket());
		}
		// Returns at once; all handling happens in the listener callbacks.
		IepgRequestManager.getInstance().requestAssetSource(assetSourceRequest, new RequestListener() {
			@Override
			public void onSuccess(BaseJsonBean json) {
				super.onSuccess(json);
				String mCurrentVodPkg = "";
				if (BaseJsonBean.checkResult(json)) {
					AssetSourceJson ret = (AssetSourceJson) json;

					List<AssetSource> sources = ret.getSources();

					if (!TextUtil.isEmpty(sources)) {
						// The preferred package comes from the CHOICED_ASSET_APP preference,
						// defaulting to the first source's package. For sources [a, b], a stored
						// "b" selects b; a stored "c" matches nothing, so the check below falls
						// back to a.
						mCurrentVodPkg = SharePrefs.getInstance().getString("CHOICED_ASSET_APP", sources.get(0).getPkgName());
						AssetSource assetSource = null;
						for (AssetSource assetSources : sources) {
							if (assetSources.getPkgName().equals(mCurrentVodPkg)) {
								assetSource = assetSources;
								break;
							}
						}
						if (assetSource == null) {
							assetSource = sources.get(0);
						}
						// 投屏
						if (play(assetSource.getPkgName(), assetSource.getName(), assetSource.getAndroidDownloadUrl(), assetSource.getData().getCmd(), PlayType.VOD, activity, null, vobAndVod)) {
							// Runs only when play returned true and an Activity was given.
							if (activity != null) {
								AppHelper.ensureDeviceConnected(activity, null, true);
							}
						}
					} else {
						ToastUtils.showLong(BaseApplication.getAppContext(), BaseApplication.getAppContext().getString(R.string.vod_no_recource));
					}
				} else if (json.getRet() == 2101) {// 2101,下线
					// Anonymous users' local catalog entries for this asset are deleted under both
					// history types "3" and "2".
					if (!UserSession.getInstance().isLoggedIn()) {
						AssetInfo assetInfo = new AssetInfo();
						assetInfo.setResourceCode(asserId);
						BookMarkAndFavorite item = new BookMarkAndFavorite(assetInfo, "", "3");
						BaseApplication.catalogDao.delete(item);

						item = new BookMarkAndFavorite(assetInfo, "", "2");
						BaseApplication.catalogDao.delete(item);
					}

					int ffkVersion = SharePrefs.getInstance().getInt("CurrentVersion", -1);
					// The last-VOD record is cleared only when the saved CurrentVersion equals the
					// current version type and the saved resourceCode equals asserId, ignoring
					// case.
					if (BaseApplication.getInstance().getVersionType().getValue() == ffkVersion) {// 是同一个版本
						if (SharePrefs.getInstance().getString("resourceCode", "").equalsIgnoreCase(asserId)) {// 清除当前点播记录
							SharePrefs.getInstance().remove("LAST_VOD_NAME");
							SharePrefs.getInstance().remove("LAST_VOD_SET");
							SharePrefs.getInstance().remove("resourceCode");
							SharePrefs.getInstance().remove("CurrentVersion");
						}
					}

					// 增加提示
					ToastUtils.showLong(BaseApplication.getAppContext(), BaseApplication.getAppContext().getString(R.string.vod_offline_title));
					EventMessage msg = new EventMessage(8006);
					BaseApplication.eventBus.post(msg);
				}
			}

			@Override
			public void onError(CodeInfo codeInfo) {
				super.onError(codeInfo);
			}
		});
	}

	/**
	 * @Description: 选出可投屏的播放源包名
	 */
	private String getPushVobPackName(final List<ChannelSource> sourceList) {
		// The result is an empty string only for an empty list or an empty package name on the
		// first source.
		String ret = "";
		if (TextUtil.isEmpty(sourceList)) {
			return ret;
		}

		List<APPInfo> mApplist = DeviceManager.getInstance().getCachedAppList();
		String tmpVersionName = SharePrefs.getInstance().getString("boxAppVersion", "");
		int versionCode = 0;
		if (!TextUtil.isEmpty(tmpVersionName)) {
			// Strips dots and "V" to build an integer, e.g. "V1.1.8" gives 118 and "V1.2.0" gives
			// 120.
			versionCode = Integer.parseInt(tmpVersionName.replaceAll("\\.", "").replace("V", ""));
		}
		if (TextUtil.isEmpty(sourceList)) {
			return ret;

		} else {

			for (ChannelSource source : sourceList) {
				// An empty cached app list leaves ret as "", so the first source is used.
				if (mApplist.size() > 0) {
					for (APPInfo appinfo : mApplist) {
						// tvliveremote 仅在盒子应用版本不低于 118 时投屏
						if ("com.belnelia.tvliveremote".equals(source.getPkgName()) && appinfo.getAppFilePackage().equals(source.getPkgName())) {
							if (118 <= versionCode) {
								return source.getPkgName();
							}
						} else if (appinfo.getAppFilePackage().equals(source.getPkgName()) && TextUtil.isEmpty(ret)) {
							ret = source.getPkgName();
						}
					}
				}
			}

			if (TextUtil.isEmpty(ret)) {
				ret = sourceList.get(0).getPkgName();
			}

			return ret;
		}
	}

	/**
	 * @Description: 从后台取
	 */
	public void getLiveSourceListToPush(final Activity activity, final PlayInfo playInfo, final VobAndVod vobAndVod, final boolean isSetTvAppFrequency) {
		ChannelSrcRequest channelSrcRequest = new ChannelSrcRequest();
		channelSrcRequest.setResourceCode(playInfo.getResourceCode());
		channelSrcRequest.setChannelCode(playInfo.getChannelCode());
		channelSrcRequest.setTimeShift(playInfo.getTimeShift());

		// Both times are converted from milliseconds to whole seconds; the integer division drops
		// any fraction.
		long beginTime = TimeUtils.toMillis(playInfo.getBeginTime()) / 1000L;
		channelSrcRequest.setStartTime(beginTime);
		long endTime = TimeUtils.toMillis(playInfo.getEndTime()) / 1000L;
		channelSrcRequest.setEndTime(endTime);

		IepgRequestManager.getInstance().requestChannelSource(channelSrcRequest, new RequestListener() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(BaseJsonBean json) {
				super.onSuccess(json);
				if (BaseJsonBean.checkResult(json)) {
					ChannelSrcJson channelSrcJson = (ChannelSrcJson) json;
					List<ChannelSource> sourceList = channelSrcJson.getSources();

					if (!TextUtil.isEmpty(sourceList)) {
						String pkgName = getPushVobPackName(sourceList);

						if (!TextUtil.isEmpty(pkgName)) {
							for (ChannelSource source : sourceList) {
								if (source.getPkgName().equals(pkgName)) {
									// Plays the first source whose package matches; unlike the VOD
									// flow, play's result is ignored here.
									play(source.getPkgName(), source.getName(), source.getData().getAndroidDownloadUrl(), source.getData().getCmd(), PlayType.VOB, activity, null, vobAndVod);
									break;
								}
							}
						} else {
							Logger.e("无第三方播放源能投屏");
						}
					} else {
						// An empty source list shows a toast on the given Activity.
						ToastUtils.showShort(activity, R.string.channel_can_not_pushtotv);
					}
				} else {
					if (json.getRet() == 2103) {// 2103 下线

						// If the offline channel is the current one, the bound object is cleared.
						if (AppHelper.isCurrentChannelCode(playInfo.getResourceCode())) {// 是当前频道
							BaseApplication.getInstance().setBindObject(null);
						}
						// 书签 从数据库删除
						BookItem bookItem = new BookItem();
						bookItem.setResourceCode(playInfo.getResourceCode());
						BookListManager.removeBook(bookItem);
						if (!UserSession.getInstance().isLoggedIn()) {
							// One record object is reused, changing only the history type, to
							// delete the anonymous user's channel entries of types "1" and "0".
							BookMarkAndFavorite channelDO = new BookMarkAndFavorite();
							channelDO.setObjId(playInfo.getResourceCode());
							channelDO.setHistoryType("1");
							channelDO.setType("channel");
							BaseApplication.catalogDao.delete(channelDO);

							channelDO.setHistoryType("0");
							BaseApplication.catalogDao.delete(channelDO);
						}
						// 增加提示
						ToastUtils.showLong(BaseApplication.getAppContext(), BaseApplication.getAppContext().getString(R.string.channel_offline_title));
						EventMessage msg = new EventMessage(8006);
						BaseApplication.eventBus.post(msg);
					}
				}
			}

			@Override
			public void onError(CodeInfo codeInfo) {
				super.onError(codeInfo);
			}
		});
	}
}
