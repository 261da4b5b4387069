/*
 * Turns text replies from the set-top box into app state. Each parse method decodes JSON with
 * Gson, updates the DeviceManager current device, SharePrefs keys and static fields of
 * BaseApplication and XmppManager, and notifies the listeners registered through the two setters.
 * Listeners must be set before replies arrive: parseAppList and parseStartAppResponse skip
 * decoding when theirs is null. An exception inside a parse method is caught and logged, so
 * updates made before it remain and later ones are not made. parseConnectPort stores the box
 * details, such as boxModel and the model ids, that parseHeartBeat and applyDeviceFlags read
 * later.
 */
package com.elvatro.stbadapte.discovery;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.elvatro.been.APPInfo;
import com.elvatro.been.AppInfoData;
import com.elvatro.been.CallbackInfo;
import com.elvatro.been.ConnectStatus;
import com.elvatro.been.DeviceStatus;
import com.elvatro.been.MsgInfo;
import com.elvatro.dlna.device.DeviceInfo;
import com.elvatro.DeviceManager;
import com.elvatro.stbadapte.sk.tvengine.callback.dispatch.CallbackDispatcher;
import com.elvatro.stbadapte.sk.tvengine.protocol.ProtocolState;
import com.elvatro.stbadapte.sk.tvengine.protocol.TvProtocolHelper;
import com.elvatro.stbadapte.xmpp.XmppManager;
import com.belnelia.enums.AlarmCode;
import com.belnelia.enums.VersionType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.constants.AppConstants;
import com.belnelia.ffk.manager.AppManager;
import com.belnelia.ffk.utils.StorageUtils;
import com.belnelia.transport.framework.enums.FFKDeviceType;
import com.belnelia.util.SharePrefs;
import com.belnelia.util.TextUtil;
import com.belnelia.util.log.Logger;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;
import java.util.regex.Pattern;

import org.cybergarage.upnp.Device;

/**
 * 响应接口接收器
 * */
public class ResponseParser
{
    private static volatile ResponseParser instance = null;
    
    /**
     * Shared by the parse methods; onEasyResponse builds its own.
     */
    private Gson gson = new Gson();
    
    private com.elvatro.stbadapte.sk.tvengine.listener.AppInfoListener appListener;
    
    private com.elvatro.stbadapte.sk.tvengine.listener.TvStatusListener statusListener;
    
    private ResponseParser()
    {
    }
    
    public static ResponseParser getInstance()
    {
        if (instance == null)
        {
            synchronized (ResponseParser.class)
            {
                if (instance == null)
                {
                    instance = new ResponseParser();
                }
            }
        }
        return instance;
    }
    
    public void setAppListener(com.elvatro.stbadapte.sk.tvengine.listener.AppInfoListener appListener)
    {
        this.appListener = appListener;
    }
    
    public void setStatusListener(com.elvatro.stbadapte.sk.tvengine.listener.TvStatusListener statusListener)
    {
        this.statusListener = statusListener;
    }
    
    /** 解析获取应用列表返回数据 */
    public void parseAppList(String result)
    {
        try
        {
            Logger.debug("【盒子返回应用列表成功】" + result);
            if (!TextUtil.isEmpty(result))
            {
                // If the reply never mentions the remote-helper package, the current device is
                // marked as not Belnelia-supported. This check works on the raw text, before any JSON
                // parsing.
                if (!result.contains(AppConstants.sTvLiveRemotePackage))
                {
                    DeviceManager.getInstance().getCurrentDevice().setBelneliaSupported(false);
                }
                
                // Icons are cached under AppIcon in the app directory; the directory is created
                // even when no listener will receive the list.
                String path = StorageUtils.getAppDir() + "/AppIcon/";
                
                File file = new File(path);
                if (!file.exists())
                {
                    file.mkdirs();
                }
                if (appListener != null)
                {
                    Type type = new TypeToken<AppInfoData>()
                    {
                    }.getType();
                    
                    AppInfoData msgInfo = gson.fromJson(result, type);
                    if (msgInfo != null && !TextUtil.isEmpty(msgInfo.getAppInfoData()))
                    {
                        List<APPInfo> apps = msgInfo.getAppInfoData();
                        
                        if (!TextUtil.isEmpty(apps))
                        {
                            for (int i = 0; i < apps.size(); i++)
                            {
                                // The cache file name is the text after the first "packageName="
                                // plus ".png", e.g. a URL ending "packageName=com.example.app"
                                // gives "com.example.app.png". A URL without that marker makes
                                // splitArray[1] throw, and the outer catch then ends the whole
                                // parse without notifying the listener.
                                String iconUrl = apps.get(i).getIconUrl();
                                String index = "packageName=";
                                String[] splitArray = iconUrl.split(index);
                                String fileName = splitArray[1] + ".png";
                                String filePath = path + fileName;
                                
                                DeviceInfo deviceInfo = DeviceManager.getInstance().getCurrentDevice();
                                
                                File iconFile = new File(filePath);
                                // Canonical paths resolve any ".." in the name, so a name that
                                // leads out of AppIcon is skipped. The check can throw
                                // IOException, which the outer catch handles.
                                if (!isInsideDir(file, iconFile))
                                {
                                    Logger.debug("icon file name not accepted: " + fileName);
                                    continue;
                                }
                                // An XMPPBOX device never downloads icons; a cached copy, when
                                // present, replaces the remote URL in the entry. Other devices
                                // keep the remote URL and only fetch a missing icon into the
                                // cache.
                                if (deviceInfo != null && deviceInfo.getDeviceType() == FFKDeviceType.XMPPBOX)
                                {
                                    if (iconFile.exists())
                                    {
                                        apps.get(i).setIconUrl(filePath);
                                    }
                                }
                                else
                                {
                                    if (!iconFile.exists())
                                    {
                                        new StorageUtils().downloadFile(iconUrl, path, fileName);
                                    }
                                }
                                
                            }
                            
                        }
                        
                        // Passes the same list, whose entries may have had their icon URL
                        // rewritten above.
                        appListener.onAppInfoLoaded(msgInfo.getAppInfoData());
                    }
                    else
                    {
                        Logger.debug("msgInfo is null");
                    }
                }
            }
        }
        catch (Exception e)
        {
            Logger.error("解析获取应用列表返回数据失败");
            Logger.error(e);
        }
    }
    
    private static boolean isInsideDir(File dir, File child)
        throws IOException
    {
        // The trailing separator stops a sibling such as AppIcon2 from matching the AppIcon
        // prefix.
        String base = dir.getCanonicalPath() + File.separator;
        return child.getCanonicalPath().startsWith(base);
    }
    
    public void onInstallResponse(String result)
    {
        Logger.debug("【安装应用】", "应用安装返回信息=" + result);
    }
    
    public void onUninstallResponse(String result)
    {
        Logger.debug("【卸载应用】 请求返回:" + result);
    }
    
    /** 解析获取应用安装状态返回数据 */
    public void parseInstallStatus(String result, String packageName)
    {
        try
        {
            Logger.debug("获取应用安装状态 请求返回:" + result);
            if (!TextUtil.isEmpty(result))
            {
                MsgInfo<?> msgInfo = gson.fromJson(result, MsgInfo.class);
                if (msgInfo != null)
                {
                    if (TextUtil.isEmpty(packageName))
                    {
                        // Falls back to the package name in the reply; when that is missing too,
                        // the equals call below throws and the catch logs it.
                        packageName = msgInfo.getPackageName();
                    }
                    
                    // Only the exact string "true" counts as installed; null or any other value
                    // gives false.
                    boolean status = "true".equals(msgInfo.getStatus());
                    
                    if (packageName.equals(AppConstants.sTvLiveRemotePackage))
                    {
                        // Only the remote-helper package updates this global flag; other packages
                        // reach only the listener.
                        BaseApplication.isRemoteAppInstalled = status;
                    }
                    Logger.debug("mSTBhelperListener.onStatus  method : getInstallStatus packageName : " + packageName + " status : " + status);
                    if (statusListener != null)
                    {
                        statusListener.onStatus("getInstallStatus", packageName, status);
                    }
                }
                else
                {
                    Logger.debug("msgInfo is null");
                }
            }
            
        }
        catch (Exception e)
        {
            Logger.error("解析获取应用安装状态返回数据失败");
            Logger.error(e);
        }
    }
    
    /** 解析参数交互返回数据 */
    public void parseConnectPort(String result)
    {
        try
        {
            Logger.debug("参数交互reportConnectPort 请求返回:" + result);
            if (TextUtil.isEmpty(result) || result == null)
            {
                return;
            }
            Type type = new TypeToken<MsgInfo<ConnectStatus>>()
            {
            }.getType();
            MsgInfo<ConnectStatus> msgInfo = (MsgInfo<ConnectStatus>)gson.fromJson(result, type);
            
            if (msgInfo != null && msgInfo.getRetInfo() != null)
            {
                
                // FFK builds always use the fixed channel "yaha"; other builds take the channel
                // from the reply.
                if (BaseApplication.getVersionType() == VersionType.FFK)
                {
                    BaseApplication.channelId = "yaha";
                }
                else
                {
                    BaseApplication.channelId = msgInfo.getRetInfo().getChannel();
                }
                
                String dlnaPort = msgInfo.getRetInfo().getDlnaPort();
                String tvModel = msgInfo.getRetInfo().getTvModel();
                
                DeviceInfo item = DeviceManager.getInstance().getCurrentDevice();
                if (item != null)
                {
                    // The port is replaced only when the reply gives a non-empty value that
                    // differs from the stored one, and the stored UPnP Device is cleared along
                    // with it.
                    if (!(TextUtil.isEmpty(dlnaPort) || item.getDlnaPort().equals(dlnaPort)))
                    {
                        item.setDlnaPort(dlnaPort);
                        item.setDevice((Device)null);
                    }
                    
                    // Matches substrings of the model, checking "Magic" first, so a model naming
                    // both gets 13511. applyDeviceFlags later reads these ids and treats such
                    // devices as IR-capable.
                    if (!TextUtils.isEmpty(tvModel) && tvModel.contains("Magic"))
                    { // magic
                        item.setModelId("13511");
                    }
                    else if (!TextUtils.isEmpty(tvModel) && tvModel.contains("MiBOX"))
                    { // 小米盒子
                        item.setModelId("6095");
                    }
                }
                
                SharePrefs.getInstance().putString("tvModel", tvModel);
                // The same model string is stored under both keys; parseHeartBeat reads boxModel.
                SharePrefs.getInstance().putString("boxModel", tvModel);
                SharePrefs.getInstance().putString("boxBrand", msgInfo.getRetInfo().getBoxBrand());
                // Falls back to the device id when the reply has no serial number;
                // HeartbeatManager reads this key when it reports a lost box.
                if (TextUtil.isEmpty(msgInfo.getRetInfo().getBoxSerialNumber()))
                {
                    SharePrefs.getInstance().putString("boxSerialNumber", msgInfo.getRetInfo().getDeviceId());
                }
                else
                {
                    SharePrefs.getInstance().putString("boxSerialNumber", msgInfo.getRetInfo().getBoxSerialNumber());
                }
                
                if (TextUtil.isEmpty(msgInfo.getRetInfo().getBoxAppkey()))
                {
                    SharePrefs.getInstance().putString("boxAppkey", msgInfo.getRetInfo().getBoxAppkey());
                }
                else
                {
                    SharePrefs.getInstance().putString("boxAppkey", msgInfo.getRetInfo().getBoxAppkey());
                }
                SharePrefs.getInstance().putString("boxMac", msgInfo.getRetInfo().getBoxMac());
                SharePrefs.getInstance().putString("boxIp", msgInfo.getRetInfo().getBoxIp());
                SharePrefs.getInstance().putString("boxRomVersion", msgInfo.getRetInfo().getBoxRomVersion());
                SharePrefs.getInstance().putString("boxAppVersion", msgInfo.getRetInfo().getBoxAppVersion());// 盒子当前安装的客户端版本信息
                SharePrefs.getInstance().putString("boxAccess", msgInfo.getRetInfo().getBoxAccess());
                if (statusListener != null)
                {
                    // Reports connected, with the box IP, only after every field above is stored.
                    statusListener.onStatus("connected", msgInfo.getRetInfo().getBoxIp(), true);
                }
                
            }
        }
        catch (Exception e)
        {
            Logger.error("解析参数交互返回数据失败");
            Logger.error(e);
        }
    }
    
    /** 解析打开应用返回数据 */
    public void parseStartAppResponse(String result, String packageName)
    {
        try
        {
            Logger.debug("【打开应用】 startApp 请求返回:" + result);
            if (!TextUtil.isEmpty(result))
            {
                if (statusListener != null)
                {
                    // Decoded only when a listener exists, because the result has no other
                    // consumer.
                    MsgInfo<?> msgInfo = gson.fromJson(result, MsgInfo.class);
                    if (msgInfo != null)
                    {
                        String status = msgInfo.getStatus();
                        if (TextUtil.isEmpty(packageName))
                        {
                            packageName = msgInfo.getPackageName();
                        }
                        
                        boolean retStatus = "true".equals(status);
                        
                        Logger.debug("mSTBhelperListener.onStatus  method : startApp packageName : " + packageName + " status : " + retStatus);
                        statusListener.onStatus("startApp", packageName, retStatus);
                    }
                    else
                    {
                        Logger.debug("msgInfo is null");
                    }
                }
            }
        }
        catch (Exception e)
        {
            Logger.error("解析打开应用返回数据失败");
            Logger.error(e);
        }
    }
    
    /** 解析心跳返回数据 */
    public void parseHeartBeat(String result)
    {
        Logger.debug("解析心跳返回数据 parseHeartBeat 请求返回:" + result);
        if (!TextUtil.isEmpty(result))
        {
            try
            {
                // Runs of CR and LF split as one separator and trailing empty pieces are dropped,
                // so the last piece is the last line with text, e.g. "{a}\r\n{b}\r\n" parses {b}.
                String[] ss = Pattern.compile("[\\r\\n]+").split(result);
                if (ss != null && ss.length > 0)
                {
                    String lastLine = ss[ss.length - 1];
                    
                    Logger.debug(" 心跳返回数据：" + lastLine);
                    
                    Type type = new TypeToken<MsgInfo<DeviceStatus>>()
                    {
                    }.getType();
                    MsgInfo<DeviceStatus> msgInfo = gson.fromJson(lastLine, type);
                    
                    if (msgInfo != null && msgInfo.getRetInfo() != null)
                    {
                        
                        boolean isAcessInput = msgInfo.getRetInfo().isAcessInput();
                        String channelId = msgInfo.getRetInfo().getChannelId();
                        
                        DeviceInfo item = DeviceManager.getInstance().getCurrentDevice();
                        if (item == null)
                        {
                            // connectStatus counts heartbeats while a device is current and drops
                            // to 0 when there is none; applyDeviceFlags raises its alarm only at
                            // exactly 30.
                            XmppManager.connectStatus = 0;
                        }
                        else
                        {
                            XmppManager.connectStatus++;
                            
                            String boxModel = SharePrefs.getInstance().getString("boxModel", "");
                            
                            TvProtocolHelper.updateBoxModel(item, boxModel);
                            
                            // The protocol passed is the item's own and the community is fixed to
                            // "belnelia", so every heartbeat marks the device Belnelia-supported.
                            applyDeviceFlags(item, isAcessInput, channelId, item.getProtocol(), "belnelia");
                        }
                        
                    }
                }
            }
            catch (Exception e)
            {
                Logger.error("解析心跳返回数据失败");
                Logger.error(e);
            }
        }
    }
    
    /**
     * Works out whether the device can be driven by remote keys and stores that on the item,
     * calling update() only when the flag changes. Being static synchronized, it serializes
     * callers on the class. It returns the same item, or null for a null item.
     */
    public static synchronized DeviceInfo applyDeviceFlags(DeviceInfo item, boolean isKeyInput, String channelId, String protocol, String community)
    {
        if (item == null)
        {
            return null;
        }
        
        if ("belnelia".equals(community))
        {
            item.setBelneliaSupported(true);
        }
        else if ("booslink".equals(community))
        {
            item.setBooslinkSupported(true);
        }
        
        // Starts from the box's reported key-input flag. Each following check can only force it
        // true, until the skyworth_TV case, which sets it from ProtocolState either way. E.g.
        // isKeyInput false with model id 6095 ends true.
        boolean isir = isKeyInput;
        if (item.isIr())
        {
            isir = true;
        }
        if ("6095".equals(item.getModelId()))
        {// BOX 小米盒子
            isir = true;
        }
        if ("13511".equals(item.getModelId()))
        {// BOX Magic
            isir = true;
        }
        
        if (TvProtocolHelper.isRemoteControlProtocol(protocol))
        {
            isir = true;
        }
        
        // Tests the item's protocol, not the protocol argument, although parseHeartBeat passes the
        // same value.
        if ("skyworth_TV".equals(item.getProtocol()))
        { // 创维协议的电视
            if (0 != ProtocolState.remoteControlState)
            {
                item.setIr(true);
                isir = true;
            }
            else
            {
                item.setIr(false);
                isir = false;
            }
            
        }
        
        // Fires on the heartbeat that brings connectStatus to exactly 30 while IR is off, so it
        // fires once per count up from 0.
        if (XmppManager.connectStatus == 30 && !isir)
        {
            AppManager.getInstance().reportServiceAlarmForBox(
                "3",
                "遥控器不支持, 设备信息为：" + item.toString(),
                AlarmCode.CANNOTREMOTECONTROL.getValue());
        }
        
        // An empty channel id from the box keeps the existing BaseApplication.channelId.
        if (!TextUtil.isEmpty(channelId))
        {
            BaseApplication.channelId = channelId;
        }
        if (item.isIr() != isir)
        {
            item.setIr(isir);
            item.update();
            Logger.debug("====setIsir====:::" + item.toString());
        }
        
        return item;
        
    }
    
    public void onEasyResponse(String result)
    {
        Logger.debug("easyResponse通道 返回:" + result);
        if (!TextUtil.isEmpty(result))
        {
            try
            {
                Gson gson = new Gson();
                // Each decoded callback goes to CallbackDispatcher; a malformed reply is logged
                // and dropped.
                CallbackInfo callbackInfo = gson.fromJson(result, CallbackInfo.class);
                if (callbackInfo != null)
                {
                    CallbackDispatcher.getInstance(BaseApplication.getAppContext()).dispatch(callbackInfo);
                }
            }
            catch (JsonSyntaxException e)
            {
                Logger.error("解析参数交互返回数据失败");
                Logger.error(e);
            }
            catch (Exception e)
            {
                Logger.error("解析参数交互返回数据失败");
                Logger.error(e);
            }
        }
    }
    
    /**
     * Only logs the reply; no field of it is read.
     */
    public void onPlayLiveResponse(String result)
    {
        try
        {
            Logger.debug("【播放直播】 PlayLive 请求返回:" + result);
            if (!TextUtil.isEmpty(result))
            {
                
            }
        }
        catch (Exception e)
        {
            Logger.error("解析播放直播返回数据失败");
            Logger.error(e);
        }
    }
    
    public void onPlayVodResponse(String result)
    {
        try
        {
            Logger.debug("【播放点播】 PlayVod 请求返回:" + result);
            if (!TextUtil.isEmpty(result))
            {
                
            }
        }
        catch (Exception e)
        {
            Logger.error("解析播放点播返回数据失败");
            Logger.error(e);
        }
    }
}
