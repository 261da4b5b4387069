/*
 * Static helpers used across the app: package checks and launches through PackageManager, lookups
 * in programme lists by time, starts of the login, remote-control and device-connection screens,
 * and a count of unread system messages kept in SharePrefs. The bind-object checks all read
 * BaseApplication.getInstance().getBindObject(), so their answers change whenever that shared
 * object is replaced. isCurrentChannelCode and isCurrentAppId call the matching check before they
 * cast. The nested ViewHolder caches view lookups by id.
 */
package com.belnelia.ffk.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.SparseArray;
import android.view.View;

import com.elvatro.dlna.device.DeviceInfo;
import com.elvatro.DeviceManager;
import com.belnelia.enums.VersionType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.connectdevice.activity.ConnectDeviceActivity;
import com.belnelia.ffk.remotecontrol.activity.RemoteSelectActivity;
import com.belnelia.ffk.remotecontrol.ir.IrEmitterSupport;
import com.belnelia.ffk.usercenter.activity.CodeLoginActivity;
import com.belnelia.ffk.usercenter.activity.SelfLoginActivity;
import com.belnelia.transport.appstore.dto.AppDetail;
import com.belnelia.transport.framework.error.ToastUtils;
import com.belnelia.transport.iepg.dto.AssetSimple;
import com.belnelia.transport.iepg.dto.ChannelInfo;
import com.belnelia.transport.searchengine.dto.SearchByCategoryBean;
import com.belnelia.util.SharePrefs;
import com.belnelia.util.TextUtil;

import java.util.List;
import java.util.Random;

public class AppHelper {
    private static final int LIMIT_16 = 16;
    private static final int COUNT_2 = 2;

    /**
     * 到PackageManager查询是否安装
     *
     * @param packageName
     * @return boolean
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        // A null context returns false instead of throwing.
        if (context == null)
            return false;
        PackageManager packageManager = context.getPackageManager();
        boolean installed = false;
        try {
            // getPackageInfo throws NameNotFoundException for a package that is absent, so
            // reaching the next line means the package exists; the flag only changes what data
            // comes back.
            packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    /**
     * 通过查询应用列表查询是否安装
     *
     * @param context
     * @param packageName
     * @return
     */
    public static boolean isPackageInstalledInList(Context context, String packageName) {
        if (context == null)
            return false;
        // Scans every installed package with flags 0, so the cost grows with the number of
        // installed apps.
        List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(0);
        if (packageInfos == null) {
            return false;
        }
        for (int i = 0; i < packageInfos.size(); i++) {
            // equals is called on each entry's name, so a null packageName argument just yields
            // false.
            if (packageInfos.get(i).packageName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }


    /***
     * 根据时间戳找到请求结果中的Index,
     *
     * @param searchByCategoryBeans
     * @param targetTime
     * @return -1表示未找到,返回的是第几个就是第几个节目
     */
    public static int findIndexByTime(List<SearchByCategoryBean> searchByCategoryBeans, long targetTime) {
        // Binary search over a list whose later programmes sit at lower indices: a target earlier
        // than the middle item's begin time moves low up. Example with spans [30-40, 20-30, 10-20]
        // and target 15: middle 1 begins at 20, which is after 15, so low becomes 2; middle 2
        // spans 10-20 and contains 15, so 2 is returned. Both ends are inclusive, and an empty
        // list skips the loop and returns -1.
        int low = 0;
        int high = searchByCategoryBeans.size() - 1;
        int middle;
        while (low <= high && low <= searchByCategoryBeans.size() - 1
                && high <= searchByCategoryBeans.size() - 1) {
            middle = low + ((high - low) >> 1);
            SearchByCategoryBean tmpSearchByCategoryBean = searchByCategoryBeans.get(middle);
            // Begin and end times are parsed again at every step.
            long showTime = TimeUtils.parseTime(tmpSearchByCategoryBean.getBeginTime());
            long hideTime = TimeUtils.parseTime(tmpSearchByCategoryBean.getEndTime());
            if (showTime <= targetTime && hideTime >= targetTime) {
                return middle;
            } else if (targetTime < showTime) {
                low = middle + 1;
            } else {
                high = middle - 1;
            }
        }
        return -1;
    }

    /**
     * 二分查找balanceTime正负变化处最接近零的位置
     */
    public static int findZeroCrossingIndex(List<SearchByCategoryBean> timeCond) {

        // A null or empty list returns -1.
        if (timeCond != null && timeCond.size() > 0) {
            int length = timeCond.size();
            int start = 0, end = length - 1;
            while (start <= end) {
                long startValue = timeCond.get(start).getBalanceTime();
                long endValue = timeCond.get(end).getBalanceTime();
                // Ends with the same sign, or with a zero, mean there is no crossing inside the
                // range: an all non-negative range returns its start and an all-negative one
                // returns its end.
                if (startValue * endValue >= 0) {
                    return startValue >= 0 ? start : end;
                }

                // Adjacent ends straddle the crossing, so the one nearer zero wins, and a tie goes
                // to end.
                if (start + 1 == end) {
                    return Math.abs(startValue) >= Math.abs(endValue) ? end : start;
                }
                int mid = start + ((end - start) / 2);
                long midValue = timeCond.get(mid).getBalanceTime();
                // Each end moves to mid if it shares mid's sign, which keeps one negative end and
                // one positive end. Trace [-5, -2, 3, 7]: mid 1 (-2) becomes start; then mid 2 (3)
                // becomes end; start 1 and end 2 are adjacent and |-2| < |3|, so 1 is returned. A
                // zero at mid moves both ends to mid, and the next pass returns it.
                if (startValue * midValue >= 0) {
                    start = mid;
                }
                if (endValue * midValue >= 0) {
                    end = mid;
                }
            }
        }
        return -1;
    }



    public static void launchPackage(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        Intent intent = packageManager.getLaunchIntentForPackage(packageName);
        context.startActivity(intent);
    }

    /*
     * 展示授权登录
     */
    public static void startSelfLogin(Context context) {
        Intent intent = new Intent(context, SelfLoginActivity.class);
        context.startActivity(intent);
    }

    /**
     * 增加系统消息的新消息数
     */
    public static void incrementNewMsgCount() {
        // The count lives under HAS_NEW_SYSTEM_MSG with 0 when unset, and a negative stored value
        // is left as it is.
        int newMsgCount = SharePrefs.getInstance().getInt("HAS_NEW_SYSTEM_MSG", 0);
        if (newMsgCount >= 0) {
            newMsgCount++;
            SharePrefs.getInstance().put("HAS_NEW_SYSTEM_MSG", Integer.valueOf(newMsgCount));
        }
    }

    /**
     * 减少系统消息的新消息数
     */
    public static void decrementNewMsgCount() {
        int newMsgCount = SharePrefs.getInstance().getInt("HAS_NEW_SYSTEM_MSG", 0);
        // Decrements only a positive count, so this method never stores a value below zero.
        if (newMsgCount > 0) {
            newMsgCount--;
            SharePrefs.getInstance().put("HAS_NEW_SYSTEM_MSG", Integer.valueOf(newMsgCount));
        }
    }


    /**
     * 打开遥控器
     */
    public static void openRemoteControl(Context context) {
        if (IrEmitterSupport.isSupported()) {
            Intent intent = new Intent(context, RemoteSelectActivity.class);
            // NEW_TASK lets the activity start from a context that is not an activity, such as the
            // application context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            // Without an IR emitter, shows a short toast whose text is read through the
            // application context.
            ToastUtils.showShort(context, BaseApplication.getAppContext().getString(R.string.has_ir_emitter));
        }
    }

    /*
     * 判断当前绑定的对象是否为频道
     */
    public static boolean isCurrentChannel() {
        // True only when the bind object is non-empty by TextUtil.isEmpty and is a ChannelInfo.
        return !(TextUtil.isEmpty(BaseApplication.getInstance()
                .getBindObject()) || !(BaseApplication.getInstance().getBindObject() instanceof ChannelInfo));
    }

    public static boolean isCurrentChannelCode(String playPacketCode) {
        if (TextUtil.isEmpty(playPacketCode)){
            return false;
        }
        // The isCurrentChannel check guards the cast, and the code is compared with the channel's
        // resource code.
        return !isCurrentChannel() ? false : playPacketCode.equals(((ChannelInfo) BaseApplication.getInstance().getBindObject()).getResourceCode());
    }

    /**
     * 判断当前绑定的对象是否为appDetail
     */
    public static boolean isCurrentAppDetail() {
        // Unlike isCurrentChannel, this also requires the FFK version type.
        return BaseApplication.getVersionType() == VersionType.FFK && !(TextUtil.isEmpty(BaseApplication.getInstance().getBindObject()))
                && BaseApplication.getInstance().getBindObject() instanceof AppDetail;
    }

    /**
     * 判断当前绑定的对象是否为AssetSimple
     */
    public static boolean isCurrentAssetSimple() {
        return BaseApplication.getVersionType() == VersionType.FFK && !(TextUtil.isEmpty(BaseApplication.getInstance().getBindObject()))
                && BaseApplication.getInstance().getBindObject() instanceof AssetSimple;
    }

    /**
     * 判断当前绑定的应用是不是同一个appId
     */
    public static boolean isCurrentAppId(String appId) {
        if (TextUtil.isEmpty(appId)) {
            return false;
        }
        // The isCurrentAppDetail check guards the cast to AppDetail.
        return !isCurrentAppDetail() ? false : appId.equals(((AppDetail) BaseApplication.getInstance().getBindObject()).getAppId());
    }


    /**
     * 确保已连接设备,未连接时打开连接设备页面
     */
    public static void ensureDeviceConnected(Context context, AppDetail appDetail, boolean isOpen) {
        // Passes true for changeDevice.
        AppHelper.ensureDeviceConnected(context, appDetail, isOpen, true);
    }


    /**
     * 确保已连接设备,未连接时打开连接设备页面
     */
    public static void ensureDeviceConnected(Context context, AppDetail appDetail, boolean isOpen, boolean changeDevice) {
        DeviceInfo currentDevice = DeviceManager.getInstance().getCurrentDevice();

        if (context == null) {
            // With no context given, falls back to the activity held in
            // BaseApplication.currentActivity.
            context = BaseApplication.currentActivity;
        }

        // When isOpen is true, the method returns before any device check.
        if (isOpen) {
            return;
        }

        // Opens ConnectDeviceActivity only when DeviceManager has no current device; with a device
        // set, nothing happens.
        if (currentDevice == null) {
            Intent intent = new Intent(context, ConnectDeviceActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * 获得十六进制的颜色
     *
     * @return 形如：“AFAFAF”
     */
    public static String randomHexColor() {

        Random random = new Random();

        String r = Integer.toHexString(random.nextInt(256)).toUpperCase();
        String g = Integer.toHexString(random.nextInt(256)).toUpperCase();
        String b = Integer.toHexString(random.nextInt(256)).toUpperCase();

        // toHexString drops leading zeros, so one-digit values get a "0": nextInt giving 10 yields
        // "A", padded to "0A". The result is always six uppercase hex digits.
        r = r.length() == 1 ? "0" + r : r;
        g = g.length() == 1 ? "0" + g : g;
        b = b.length() == 1 ? "0" + b : b;

        return r + g + b;
    }

    /**
     * 跳转验证码登录
     *
     * @param baseActivity
     */
    public static void startCodeLogin(BaseActivity baseActivity) {
        Intent intent = new Intent(baseActivity, CodeLoginActivity.class);
        baseActivity.startActivity(intent);
    }


    /***
     * 视图缓存类
     */
    public static class ViewHolder {
        /**
         * Cache keyed by view id, so one holder should serve one item view.
         */
        public SparseArray<View> views = new SparseArray<>();

        public <T extends View> T findView(View view, int id) {
            // Only the first lookup for an id searches the given view, and later calls return the
            // cached view whatever view is passed. A null result is stored, but because get also
            // returns null, the next call searches again.
            View v = views.get(id);
            if (v == null) {
                v = view.findViewById(id);
                views.put(id, v);
            }
            // Unchecked cast: choosing the wrong T shows up as a ClassCastException at the caller.
            return (T) v;
        }
    }


}
