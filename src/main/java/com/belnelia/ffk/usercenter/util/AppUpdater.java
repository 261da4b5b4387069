/*
 * Asks the update service whether a newer app build exists and, if so, stores its version code and
 * shows the update dialog for the owning activity. checkUpdate builds the request from the device
 * id, channel, city code and an application string made of "3", the package type and the version
 * code, and sends nothing while BaseApplication reports a download in progress. On the response
 * path, net_code is set to the installed version code, or the first update entry is passed to
 * showUpdateIfNewer. Transport errors are reported to AppManager as a service alarm.
 */
package com.belnelia.ffk.usercenter.util;

import com.belnelia.enums.AlarmCode;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.constants.AppConstants;
import com.belnelia.ffk.manager.AppManager;
import com.belnelia.transport.AppUpdateTransport;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.TransportConfig;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.framework.error.ToastUtils;
import com.belnelia.transport.usercenter.dto.VersionInfo;
import com.belnelia.transport.usercenter.request.AppUpdateRequest;
import com.belnelia.transport.usercenter.response.AppUpdateJson;
import com.belnelia.util.DeviceIdUtil;
import com.belnelia.util.SharePrefs;
import com.belnelia.util.TextUtil;
import com.belnelia.util.dialog.DialogManager;
import com.belnelia.util.log.Logger;

import java.util.List;

public class AppUpdater {
    private static final String TAG = AppUpdater.class.getName();

    /**
     * The activity that hosts the update dialog and toasts, held for the life of this object.
     */
    private BaseActivity activity;

    public AppUpdater(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * 软件升级
     *
     * @param forceUpdate 为 true 时将升级类型设为 2
     * @param channelId 渠道号
     */
    public void checkUpdate(final boolean forceUpdate, final String channelId) {
        // While an update downloads no request is sent; only a toast is shown.
        if (BaseApplication.isUpdateDownloading) {
            ToastUtils.showShort(activity, activity.getString(R.string.weikan_tv_is_updating));
        } else {
            final String imeiString = DeviceIdUtil.getDeviceId();
            final AppUpdateRequest appUpdateRequest = new AppUpdateRequest();

            // 应用版本
            appUpdateRequest.setVersion("3");

            // 应用标识
            int versionCode = PackageUtils.getVersionCode(activity);
            // For a versionCode of 57 this reads "3_" + the package type value + "_57"; it is
            // final so the onError callback can send the same string with the alarm.
            final String app = "3" + "_" + BaseApplication.packageType.getValue() + "_" + versionCode;
            appUpdateRequest.setApplication(app);

            // 设备标识
            appUpdateRequest.setImei(imeiString);

            appUpdateRequest.setChannelId(channelId);
            //终端类型
            appUpdateRequest.setTerminaltype(AppConstants.CODE_INTEGER_3);
            //设备操作系统：android 010
            appUpdateRequest.setSystem("010");

            appUpdateRequest.setAreacode(TransportConfig.getInstance().getCityCode());

            AppUpdateTransport.getInstance().checkVersionUpdate(appUpdateRequest, new RequestListener() {

                @Override
                public void onSuccess(BaseJsonBean result) {
                    if (!TextUtil.isEmpty(result)) {
                        // The cast relies on checkVersionUpdate delivering an AppUpdateJson.
                        AppUpdateJson appUpdate = (AppUpdateJson)result;
                        String message = appUpdate.getRetInfo();
                        boolean isTrue = BaseJsonBean.checkResult(result);
                        if (isTrue) {
                            List<VersionInfo> updateInfo = appUpdate.getUpdateinfo();
                            // With no update entries, and likewise on a failing result below,
                            // net_code is overwritten with the installed version code.
                            if (TextUtil.isEmpty(updateInfo)) {
                                int versionCode = PackageUtils.getVersionCode(BaseApplication.getAppContext());
                                SharePrefs.getInstance().putInt("net_code", versionCode);
                            } else {
                                // Only the first entry is used; any further entries are ignored.
                                VersionInfo versionInfo = updateInfo.get(0);
                                // When forceUpdate is true, the entry is forced to update type 2 before the
                                // dialog sees it.
                                if (forceUpdate) {
                                    if (versionInfo != null) {
                                        versionInfo.setUpdatetype(2);
                                    }

                                }
                                showUpdateIfNewer(versionInfo);
                            }
                        } else {
                            int versionCode = PackageUtils.getVersionCode(BaseApplication.getAppContext());
                            SharePrefs.getInstance().putInt("net_code", versionCode);
                            Logger.error(TAG, message);
                        }
                    }
                }

                @Override
                public void onError(CodeInfo codeInfo) {
                    // Errors send the same application string and the fixed "3" with the
                    // UPDATEFAILED alarm code, and show nothing to the user.
                    AppManager.getInstance().
                            reportServiceAlarm(app, "3", "星河APP升级失败," + codeInfo.getMessage(), AlarmCode.UPDATEFAILED.getValue());
                    Logger.error("星河APP升级失败", codeInfo.getMessage());
                }
            });
        }
    }

    /**
     * 服务器版本较新时保存版本号并弹出升级提示
     */
    private void showUpdateIfNewer(VersionInfo versionInfo) {
        // The update version is parsed as an integer and compared with the installed code: with a
        // server value of "120" and an installed 118, net_code becomes 120 and the dialog opens;
        // with "118" or lower nothing is stored or shown.
        String version = versionInfo.getUpdateversion();
        int serverVersionCode = Integer.valueOf(version);
        if (serverVersionCode > PackageUtils.getVersionCode(BaseApplication.getAppContext())) {
            SharePrefs.getInstance().putInt("net_code", serverVersionCode);
            DialogManager.getInstance().showUpdateDialog(activity, versionInfo);
        }
    }
}
