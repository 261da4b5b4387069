/*
 * Builds command strings for a TV device: key presses, query strings, and shell commands (am
 * start, am broadcast, monkey) that start or control apps there. Most shell commands are
 * Base64-encoded with TextUtil and wrapped as appType:5,encrypt:base64,alias:<apk
 * name>,appUrl:<encoded command>, with AppInstallObject holding the fields in between. The
 * launchers that take a ticket fall back to the logged-in user from UserSession. The timeshift
 * methods write the shared BaseApplication.analyticsEnabled flag, and resetTimeshift depends on
 * the order of those writes.
 */
package com.belnelia.ffk.utils;

import com.elvatro.stbadapte.sk.tvengine.crypto.CryptoHelper;
import com.belnelia.enums.Action;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.constants.AppConstants;
import com.belnelia.transport.usercenter.dto.User;
import com.belnelia.util.SharePrefs;
import com.belnelia.util.TextUtil;
import com.belnelia.util.UserSession;

/**
 * 电视端远程指令构造器
 *
 */
public class TvCommandBuilder {

    /**
     * Fills the action field in launchAppCommand; the constant below supplies the apk alias in
     * launchMytvCommand.
     */
    private static final String amPackage = "com.android.am";
    private static final String momokanPackage = "com.android.momokan3";

    /**
     * 空串指令
     */
    public static String emptyString() {
        return "";
    }

    /**
     * 直传指令
     */
    public static String passThrough(String command) {
        return command;
    }

    /**
     * 按键指令
     */
    public static String keyCommand(int keyCode, Action action) {
        // The default form is keyvalue/functionkey, e.g. keyCode 5 gives keyvalue=5&functionkey=0;
        // only Action.KEYEVENT switches to keycode=5.
        String actionStr = "keyvalue=" + keyCode + "&functionkey=" + "0";
        if (action == Action.KEYEVENT) {
            actionStr = "keycode=" + keyCode;
        }
        return actionStr;
    }

    /**
     * 启动播放器
     */
    public static String openPlayerCommand(String title, String url) {
        // Only the title goes through CryptoHelper; the url is inserted unchanged.
        String encryptedTitle = CryptoHelper.getInstance().encrypt(title);
        // The inner command in the cmd extra joins its words with #, so it stays a single token
        // after --es cmd. The broadcast action is built from AppConstants.sTvLiveRemotePackage.
        String command = "am broadcast -a " + AppConstants.sTvLiveRemotePackage + ".openapp --es cmd am#start#-a#com.belnelia.video.player#--es#url#" + url + "#--es#title#" + encryptedTitle + "#--es#packageName#" + AppConstants.sTvLiveRemotePackage;
        AppInstallObject appInstallObject = new AppInstallObject();
        appInstallObject.action = "com.belnelia.video.player";
        appInstallObject.alias = AppConstants.sTvLiveRemotePackage + ".apk";
        // The encoded command becomes appUrl, and encrypt:base64 names the encoding used.
        appInstallObject.appUrl = TextUtil.encodeBase64(command);
        appInstallObject.encrypt = "base64";
        appInstallObject.appType = "5";
        // Produces appType:5,encrypt:base64,alias:<package>.apk,appUrl:<encoded command>, the same
        // shape every wrapped builder here returns.
        return new StringBuffer().append("appType:" + appInstallObject.appType + ",")
                .append("encrypt:" + appInstallObject.encrypt + ",")
                .append("alias:" + appInstallObject.alias + ",")
                .append("appUrl:" + appInstallObject.appUrl).toString();
    }

    /**
     * Same broadcast text as openPlayerCommand, returned unencoded and without the wrapper.
     */
    public static String openPlayerBroadcastText(String title, String url) {
        String encryptedTitle = CryptoHelper.getInstance().encrypt(title);
        String command = "am broadcast -a " + AppConstants.sTvLiveRemotePackage + ".openapp --es cmd am#start#-a#com.belnelia.video.player#--es#url#" + url + "#--es#title#" + encryptedTitle + "#--es#packageName#" + AppConstants.sTvLiveRemotePackage;
        return command;
    }

    /**
     * 启动livetvapp指令
     */
    public static String livetvPlaybackCommand(String serviceId, long startTime, long endTime, long offset) {
        // Times and offset are appended as decimal longs, with no unit conversion here.
        String command = "am start -a com.android.action.livetv --es viewType shikehudong --es serviceId " + serviceId + " --es startTime " + startTime + " --es endTime " + endTime + " --es offset " + offset;
        AppInstallObject appInstallObject = new AppInstallObject();
        appInstallObject.action = "com.android.action.playback";
        appInstallObject.alias = "com.android.livetv.apk";
        appInstallObject.appUrl = TextUtil.encodeBase64(command);
        appInstallObject.encrypt = "base64";
        appInstallObject.appType = "5";
        return new StringBuffer().append("appType:" + appInstallObject.appType + ",")
                .append("encrypt:" + appInstallObject.encrypt + ",")
                .append("alias:" + appInstallObject.alias + ",")
                .append("appUrl:" + appInstallObject.appUrl).toString();
    }

    /**
     * 回看快进后退指令
     */
    public static String resetTimeshift(int actionType, int seekDirection, int customSpeed, String serviceId) {
        // The result is the seekTimeshiftCommand text for serviceId at seek time 0.
        String command = TvCommandBuilder.seekTimeshiftCommand(serviceId, 0);
        // Must come after the call above, which sets analyticsEnabled to true; swapping the two
        // lines would leave it true.
        BaseApplication.analyticsEnabled = false;
        return command;
    }

    public static String seekTimeshiftCommand(String serviceId, long seekTime) {
        // Sets the shared analytics flag on every call; resetTimeshift overrides it afterwards.
        BaseApplication.analyticsEnabled = true;

        String command = "am start -a com.android.action.livetv --es viewType shikehudong --es serviceId " + serviceId + " --es seekTime " + seekTime;
        AppInstallObject appInstallObject = new AppInstallObject();
        appInstallObject.action = "com.android.action.timeshift";
        appInstallObject.alias = "com.android.livetv.apk";
        appInstallObject.appUrl = TextUtil.encodeBase64(command);
        appInstallObject.encrypt = "base64";
        appInstallObject.appType = "5";
        return new StringBuffer().append("appType:" + appInstallObject.appType + ",")
                .append("encrypt:" + appInstallObject.encrypt + ",")
                .append("alias:" + appInstallObject.alias + ",")
                .append("appUrl:" + appInstallObject.appUrl).toString();
    }

    /**
     * 启动应用指令
     */
    public static String launchAppCommand(String userTicket, String packageName, String appId, String categoryId) {
        String ticket = userTicket;

        // 未传入ticket时，若已登录则使用当前用户的ticket
        if (TextUtil.isEmpty(userTicket)) {
            // Falls back to a literal pair of double quotes, which a shell reads as an empty
            // argument, so --es ticket still has a value.
            ticket = "\"\"";
            UserSession userSession = UserSession.getInstance();
            User user = userSession.getUser();
            // Both checks must pass; a logged-in session with a null user keeps the quotes
            // placeholder.
            if (userSession.isLoggedIn() && user != null) {
                ticket = user.getTicket();
            }
        }

        // monkey -p <package> 1 launches the package with a single event; ticket, appID and
        // categoryID follow as extras.
        String command = "monkey -p " + packageName + " 1 --es ticket " + ticket + " --es appID " + appId + " --es categoryID " + categoryId;
        AppInstallObject appInstallObject = new AppInstallObject();
        appInstallObject.action = amPackage;
        appInstallObject.appUrl = TextUtil.encodeBase64(command);
        appInstallObject.alias = packageName + ".apk";
        appInstallObject.encrypt = "base64";
        appInstallObject.appType = "5";
        return new StringBuffer().append("appType:" + appInstallObject.appType + ",")
                .append("encrypt:" + appInstallObject.encrypt + ",")
                .append("alias:" + appInstallObject.alias + ",")
                .append("appUrl:" + appInstallObject.appUrl).toString();
    }

    /**
     * 启动mytv指令
     */
    public static String launchMytvCommand(String userTicket) {
        String ticket = userTicket;

        // 未传入ticket时，若已登录则使用当前用户的ticket
        if (TextUtil.isEmpty(userTicket)) {
            // Same ticket fallback as in launchAppCommand.
            ticket = "\"\"";
            UserSession userSession = UserSession.getInstance();
            User user = userSession.getUser();
            if (userSession.isLoggedIn() && user != null) {
                ticket = user.getTicket();
            }
        }

        String command = "am start -a com.android.mytv --es ticket " + ticket;
        AppInstallObject appInstallObject = new AppInstallObject();
        appInstallObject.action = "com.android.mytv";
        appInstallObject.appUrl = TextUtil.encodeBase64(command);
        // The alias comes from the second package constant, while the action repeats the intent
        // action used in the command.
        appInstallObject.alias = momokanPackage + ".apk";
        appInstallObject.encrypt = "base64";
        appInstallObject.appType = "5";
        return new StringBuffer().append("appType:" + appInstallObject.appType + ",")
                .append("encrypt:" + appInstallObject.encrypt + ",")
                .append("alias:" + appInstallObject.alias + ",")
                .append("appUrl:" + appInstallObject.appUrl).toString();
    }

    public static String userIdQuery(String userId) {
        // Plain query string; userId is appended as given.
        return "action=userid&userid=" + userId;
    }

    /**
     * 获取livetv状态指令
     */
    public static String statusQueryCommand(long timestamp) {
        // The timestamp travels as a string extra (--es), not as a long.
        String command = "am broadcast -a com.android.livetv.getStatus --es timestamp " + timestamp;
        AppInstallObject appInstallObject = new AppInstallObject();
        appInstallObject.action = "com.android.livetv.getStatus";
        appInstallObject.alias = "com.android.livetv.apk";
        appInstallObject.appUrl = TextUtil.encodeBase64(command);
        appInstallObject.encrypt = "base64";
        appInstallObject.appType = "5";
        return new StringBuffer().append("appType:" + appInstallObject.appType + ",")
                .append("encrypt:" + appInstallObject.encrypt + ",")
                .append("alias:" + appInstallObject.alias + ",")
                .append("appUrl:" + appInstallObject.appUrl).toString();
    }

    /**
     * 结束livetv
     */
    public static String finishLivetvCommand() {
        String command = "am broadcast -a com.android.livetv.finish";
        AppInstallObject appInstallObject = new AppInstallObject();
        appInstallObject.action = "com.android.livetv.finish";
        appInstallObject.alias = "com.android.livetv.apk";
        appInstallObject.appUrl = TextUtil.encodeBase64(command);
        appInstallObject.encrypt = "base64";
        appInstallObject.appType = "5";
        return new StringBuffer().append("appType:" + appInstallObject.appType + ",")
                .append("encrypt:" + appInstallObject.encrypt + ",")
                .append("alias:" + appInstallObject.alias + ",")
                .append("appUrl:" + appInstallObject.appUrl).toString();
    }

    /**
     * 播放控制指令
     */
    public static String playControlCommand(Integer controlType, Integer progress, Integer volume) {
        AppInstallObject appInstallObject = new AppInstallObject();
        appInstallObject.action = "com.android.action.playback";
        appInstallObject.alias = "com.android.livetv.apk";
        StringBuffer commandBuffer = new StringBuffer("am broadcast -a com.android.livetv.playControl");
        // Each argument not reported empty by TextUtil.isEmpty adds one --ei integer extra. For
        // example, 1, 50 and 20 give ...playControl --ei controlType 1 --ei progress 50 --ei
        // volume 20.
        if (!TextUtil.isEmpty(controlType)) {
            commandBuffer.append(" --ei " + "controlType" + " " + controlType);
        }
        if (!TextUtil.isEmpty(progress)) {
            commandBuffer.append(" --ei " + "progress" + " " + progress);
        }
        if (!TextUtil.isEmpty(volume)) {
            commandBuffer.append(" --ei " + "volume" + " " + volume);
        }
        appInstallObject.appUrl = TextUtil.encodeBase64(commandBuffer.toString());
        appInstallObject.encrypt = "base64";
        appInstallObject.appType = "5";
        return new StringBuffer().append("appType:" + appInstallObject.appType + ",")
                .append("encrypt:" + appInstallObject.encrypt + ",")
                .append("alias:" + appInstallObject.alias + ",")
                .append("appUrl:" + appInstallObject.appUrl).toString();
    }

    public static String yfpTag() {
        return "yfp";
    }

    public static String startRequestParams() {
        // Start request with a fixed timeout value of 300.
        return "type=start&timeout=300";
    }

    public static String stopRequestParams(String shareCode) {
        // The share code goes into the query text as given; alarmRequestParams builds the same
        // shape.
        return "type=stop&code=" + shareCode;
    }

    public static String alarmRequestParams(String shareCode) {
        return "type=alarm&code=" + shareCode;
    }

    public static String infoRequestParams() {
        return "type=getinfo";
    }

    public static String hdmiUrlCommand() {
        // The URL comes from the hdmiUrlConfig preference, defaulting to the
        // setting_hdmi_url_config string resource. Unlike the wrapped builders, this command is
        // returned plain, without Base64 or the appType wrapper.
        String uri = SharePrefs.getInstance().getString("hdmiUrlConfig", UIUtils.getString(R.string.setting_hdmi_url_config));
        String command = "am start -a com.belnelia.video.player --es url " + uri;
        return command;
    }


}
