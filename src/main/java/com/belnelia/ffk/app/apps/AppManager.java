/*
 * Connects the app-store screens to the TV box. It turns a package's install and download status
 * into one numeric state, draws that state on a progress button or a text view, and handles a
 * click on that state by installing, opening or asking the user to connect a device. getAppStatus
 * reads DeviceManager's cached app list and BaseApplication.downloadInfoMap, the setDownload*State
 * methods map the number to a label and enablement, and the handleDownload*Click methods call
 * DeviceManager and report through reportAppOperation. Other helpers send launch commands, load
 * app bookmarks into a Handler, size a ListView to its rows, show an uninstall dialog and start
 * HDMI playback. The static methods and the lazily created singleton share the static device field
 * and DeviceManager's singleton state.
 */
package com.belnelia.ffk.app.apps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elvatro.DeviceManager;
import com.elvatro.dlna.device.DeviceInfo;
import com.elvatro.been.APPInfo;
import com.elvatro.been.IDFProtocolData;
import com.elvatro.stbadapte.XmppDeviceManager;
import com.belnelia.enums.Action;
import com.belnelia.enums.Cmd;
import com.belnelia.enums.PlayType;
import com.belnelia.enums.UMengEvent;
import com.belnelia.enums.VersionType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.constants.AppConstants;
import com.belnelia.ffk.connectdevice.activity.ConnectDeviceActivity;
import com.belnelia.ffk.manager.HdmiCallback;
import com.belnelia.ffk.utils.AppHelper;
import com.belnelia.ffk.utils.EventReporter;
import com.belnelia.ffk.utils.TvCommandBuilder;
import com.belnelia.ffk.view.downloadbtn.CircularProgressButton;
import com.belnelia.transport.AppStoreTransport;
import com.belnelia.transport.UserCenterTransport;
import com.belnelia.transport.appstore.dto.AppDetail;
import com.belnelia.transport.appstore.request.AppOptRequest;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.enums.FFKDeviceType;
import com.belnelia.transport.framework.enums.HttpMethod;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.framework.error.ToastUtils;
import com.belnelia.transport.usercenter.dto.BookMark;
import com.belnelia.transport.usercenter.dto.BookMarkAndFavorite;
import com.belnelia.transport.usercenter.request.BookMarksPageRequest;
import com.belnelia.transport.usercenter.response.BookMarksJson;
import com.belnelia.util.SharePrefs;
import com.belnelia.util.TextUtil;
import com.belnelia.util.UserSession;
import com.belnelia.util.dialog.DialogCallback;
import com.belnelia.util.dialog.DialogManager;
import com.belnelia.util.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppManager {
  
  public static final String TAG = AppManager.class.getName();
  
  /**
   * Volatile so that a thread reading instance outside the lock in getInstance sees a fully
   * constructed object under double-checked locking.
   */
  private static volatile AppManager instance;
  
  /**
   * Static and shared by all callers; sendAppToTv overwrites it with the current device on every
   * call, so it holds whatever the last call saw, including null.
   */
  private static DeviceInfo device = null;
  
  /**
   * 单例模式，获取AppManager实例
   * 
   * @return
   */
  public static AppManager getInstance() {
    // The first check skips the lock once the instance exists; the second check inside the lock
    // stops two threads that both saw null from each creating an instance.
    if (instance == null) {
      synchronized (AppManager.class) {
        if (instance == null) {
          instance = new AppManager();
        }
      }
    }
    return instance;
  }
  
  /**
   * Private so instances come only from getInstance; the static helpers below need no instance at
   * all.
   */
  private AppManager() {
  }

  /**
   * Sends a launch command for an app to the current device as an EASYAPP/FLYAPP protocol message;
   * with no current device it does nothing.
   */
  public static void sendAppToTv(String packageName,String classActivity,String mCmd,String cmd) {
    
    device = DeviceManager.getInstance().getCurrentDevice();
    
    if (device != null) {
      
      // A caller-supplied cmd takes priority, and one is built from packageName, classActivity and
      // mCmd only when it is empty. If both cmd and packageName are empty, the empty cmd is passed
      // on below as given.
      if (TextUtil.isEmpty(cmd) && !TextUtil.isEmpty(packageName)) {
        cmd = TvCommandBuilder.launchAppCommand(null, packageName, classActivity, mCmd);
      }

      // Only MMKBOX and XMPPBOX devices receive the message; for any other device type the method
      // returns without sending.
      if (device.getDeviceType().equals(FFKDeviceType.MMKBOX) || device.getDeviceType().equals(FFKDeviceType.XMPPBOX)) {

        Logger.info("slideSend.sendMsgToTV AppActivity 677");

        IDFProtocolData iDFProtocolData = new IDFProtocolData(Action.EASYAPP, Cmd.FLYAPP, cmd);
        DeviceManager.getInstance().sendProtocolData(iDFProtocolData);
      }
    }
  }

  /**
   * 应用使用、下载； 上报服务器统计
   * 
   * @param appDetail
   * @param method
   */
  public static void reportAppOperation(AppDetail appDetail, String method) {

    // A null detail returns at once and sends no request.
    if (null == appDetail)
      return;

    Logger.debug("应用统计 " + " 上传操作信息 类型=" + method);
    AppOptRequest appOptRequest = new AppOptRequest();
    appOptRequest.setAppId(appDetail.getAppId());
    appOptRequest.setPackageName(appDetail.getAppFilePackage());
    appOptRequest.setOptType(method);
    // The request runs asynchronously and both callbacks only log, so callers get no result back
    // and a failed report is not retried.
    AppStoreTransport.getInstance().submitUserOpera(null, appOptRequest,
        HttpMethod.GET, new RequestListener() {

          @Override
          public void onSuccess(BaseJsonBean baseJsonBean) {
            super.onSuccess(baseJsonBean);
            Logger.debug("应用统计 上传操作信息 结果:" + baseJsonBean.getRespseStatus());
          }

          @Override
          public void onError(CodeInfo codeInfo) {
            super.onError(codeInfo);
            Logger.debug(codeInfo.toString());
          }
        });
  }
  /**
   * 设置下载按钮状态
   * 
   * @param context
   * @param button
   * @param state
   */
  public static void setDownloadButtonState(Context context, CircularProgressButton button, int state,boolean isNeedUpdate) {
    // Each state sets a label and whether the button can be clicked; only 234 and 345 leave it
    // disabled.
    switch (state) {
      case 123:
        button.setState(CircularProgressButton.State.IDLE, context.getResources().getString(R.string.app_download_tv), null);
        button.setEnabled(true);
        break;
      case 234:
        button.setState(CircularProgressButton.State.IDLE, context.getResources().getString(R.string.app_is_waite_download), null);
        button.setEnabled(false);
        break;
      case 345:
        button.setState(CircularProgressButton.State.IDLE, context.getResources().getString(R.string.app_is_downloading), null);
        button.setEnabled(false);
        break;
      case 456:
        button.setState(CircularProgressButton.State.IDLE, context.getResources().getString(R.string.app_is_downloaded), null);
        button.setEnabled(true);
        break;
      case 567:
        // 567 is the only state drawn as COMPLETE, and it is the value getAppStatus returns for a
        // package found in the device's cached app list.
        button.setState(CircularProgressButton.State.COMPLETE, context.getResources().getString(R.string.app_open_on_tv), null);
        button.setEnabled(true);
        break;
      case 678:
        button.setState(CircularProgressButton.State.IDLE, context.getResources().getString(R.string.update_string), null);
        button.setEnabled(true);
        break;
      // 789 and any unlisted state behave the same: the label depends on isNeedUpdate, so 789 with
      // isNeedUpdate true looks exactly like 678.
      case 789:
        if (isNeedUpdate) {
          button.setState(CircularProgressButton.State.IDLE, context.getResources().getString(R.string.update_string), null);
        } else {
          button.setState(CircularProgressButton.State.IDLE, context.getResources().getString(R.string.app_download_tv), null);
        }
        button.setEnabled(true);
        break;
      default:
        if (isNeedUpdate) {
          button.setState(CircularProgressButton.State.IDLE, context.getResources().getString(R.string.update_string), null);
        } else {
          button.setState(CircularProgressButton.State.IDLE, context.getResources().getString(R.string.app_download_tv), null);
        }
        button.setEnabled(true);
        break;
    }
  }


  /**
   * 应用下载按钮点击事件
   * 
   * @param context
   * @param button
   */
  public static void handleDownloadButtonClick(Context context, int state, AppDetail appDetail,
      CircularProgressButton button) {
    // With no current device the click only opens ConnectDeviceActivity; no install or open is
    // attempted, whatever the state.
    if (TextUtil.isEmpty(DeviceManager.getInstance().getCurrentDevice())) {
      context.startActivity(new Intent(context, ConnectDeviceActivity.class));
    } else {
      // The cases use the states from setDownloadButtonState: 123, 678 and 789 request an install,
      // 456 requests it again, 567 opens the app, and any other value does nothing.
      switch (state) {
        case 123:
        case 678:
        case 789:
          // 调用投屏
          boolean ret = DeviceManager.getInstance()
              .installApp(appDetail.getAppId(), appDetail.getApkFileUrl(),
                  appDetail.getAppFilePackage(), appDetail.getName(), appDetail.getVersionCode());
          // The button switches to the waiting label and is disabled only when installApp returns
          // true; on false it keeps its old label and stays clickable, while the download event
          // below is still sent.
          if (ret) {
            button.setState(CircularProgressButton.State.IDLE, context.getResources().getString(R.string.app_is_waite_download),
                null);
            button.setEnabled(false);
          }
          HashMap<String, String> data = new HashMap<String, String>();
          if (appDetail != null) {
            data.put("appName:", appDetail.getAppFilePackage());
          } else {
            data.put("appName:", "");
          }
          EventReporter.onEvent(context, UMengEvent.APP_DOWNLOAD.getValue(), data); // 大盒-应用-下载数据统计
          break;
        // Calls installApp for an already downloaded package and ignores its result, so the button
        // is left unchanged and nothing is reported.
        case 456:
          DeviceManager.getInstance()
              .installApp(appDetail.getAppId(), appDetail.getApkFileUrl(),
                  appDetail.getAppFilePackage(), appDetail.getName(), appDetail.getVersionCode());

          break;
        case 567:
          // The report, toast and connection check happen only when startApp returns true.
          if (DeviceManager.getInstance().startApp(context, appDetail)) {
            reportAppOperation(appDetail, "3");
            ToastUtils.showShort(context, R.string.app_open_string);
            AppHelper.ensureDeviceConnected(context,appDetail, false);
          }

          break;
        default:
          break;
      }
    }
  }

  /**
   * 应用书签加载
   * 
   * @param handler
   */
  public void loadAppBookmarks(final Handler handler) {
    // Delivers up to 10 app bookmarks from page 1 to handler as message 291, read from the local
    // database for a guest or from the server for a logged-in user; the receiver must accept
    // either a list or a null obj.
    if (!UserSession.getInstance().isLoggedIn()) {
      // This object is passed to queryPage as the last argument, together with page 1, page size
      // 10 and the "_id" ordering field.
      BookMarkAndFavorite bookMarkAndFavorite =
          new BookMarkAndFavorite(new BookMark(), "4", "app");
      // The guest query runs on the calling thread, so the message is sent only after a
      // synchronous database read.
      List<BookMarkAndFavorite> bookMarks =
          BaseApplication.catalogDao.queryPage(1, 10, "_id", true, bookMarkAndFavorite);
      List<BookMark> msgList = new ArrayList<BookMark>();
      // Copies seven fields into plain BookMark objects so that both branches hand the handler a
      // List<BookMark>; in this branch an empty result still sends an empty list, never null.
      for (BookMarkAndFavorite bookmark : bookMarks) {
        BookMark mark = new BookMark();
        mark.setObjId(bookmark.getObjId());
        mark.setName(bookmark.getName());
        mark.setLogoUrl(bookmark.getLogoUrl());
        mark.setCommand(bookmark.getCommand());
        mark.setOpMode(bookmark.getOpMode());
        mark.setOpFileUrl(bookmark.getOpFileUrl());
        mark.setAppFilePackage(bookmark.getAppFilePackage());
        msgList.add(mark);
      }

      // The remote branch uses the same 291 what value, so the handler receives both sources
      // through one path.
      handler.obtainMessage(291, msgList).sendToTarget();

    } else {
      BookMarksPageRequest bookMarksRequest = new BookMarksPageRequest();
      bookMarksRequest.setType("app"); // 书签
      bookMarksRequest.setPageSize(10); // 每次加载数目
      bookMarksRequest.setPage(1); // 页码
      // Without a user object the request goes out with no ticket set.
      if (UserSession.getInstance().getUser() != null) {
        bookMarksRequest.setTicket(UserSession.getInstance().getUser().getTicket());
      }
      UserCenterTransport.getInstance().getBookmarksList(null, bookMarksRequest,
          HttpMethod.GET, new RequestListener() {
            @Override
            public void onSuccess(BaseJsonBean baseJsonBean) {

              // A success that fails checkResult sends 291 with a null obj, as the error path does.
              if (!TextUtil.isEmpty(baseJsonBean) && BaseJsonBean.checkResult(baseJsonBean)) {
                BookMarksJson bookMarksJson = (BookMarksJson) baseJsonBean;
                List<BookMark> bookMarks = bookMarksJson.getResult();
                handler.obtainMessage(291, bookMarks).sendToTarget();
              } else {
                handler.obtainMessage(291, null).sendToTarget();
              }
            }

            @Override
            public void onError(CodeInfo codeInfo) {
              Logger.error(codeInfo.toString());
              handler.obtainMessage(291, null).sendToTarget();
            }
          });
    }
  }

  /**
   * 根据listview高度自适应设置高度
   * 
   * @param listView
   * @function:计算ListView包含的所有Item的高度总和，然后在加上分隔Item之间的分隔条的总高度（可以为动态计算，也可以为setDividerHeight方法提供的固定值）。
   */
  public void adjustListViewHeight(ListView listView) {
    // Sums each row's measured height plus one divider between each pair of rows and sets the
    // result as the ListView height. For example, 3 rows of 40px with 2px dividers give 120 + 2 ×
    // 2 = 124.
    ListAdapter mListAdapter = listView.getAdapter();
    // With no adapter the layout is left unchanged.
    if (mListAdapter == null) {
      return;
    }
    int totalHeight = 0;
    for (int i = 0; i < mListAdapter.getCount(); i++) {
      // getView is called with a null convertView, so every row is created afresh and the cost
      // grows with the item count.
      View listItem = mListAdapter.getView(i, null, listView);
      // measure(0, 0) passes MeasureSpec UNSPECIFIED for both dimensions, so each row reports its
      // unconstrained height rather than one fitted to the list's width.
      listItem.measure(0, 0);
      totalHeight += listItem.getMeasuredHeight();
    }
    // The ListView must already have layout params, because their height field is written
    // directly.
    ViewGroup.LayoutParams params = listView.getLayoutParams();
    // Math.max keeps the divider count at zero for an empty adapter, giving a height of 0 rather
    // than a negative value.
    params.height =
        totalHeight + (listView.getDividerHeight() * Math.max(0, mListAdapter.getCount() - 1));
    listView.setLayoutParams(params);
  }

  /**
   * Shows a dialog titled "卸载" plus the app label. The callback ignores its argument, does nothing
   * when the version type is FFK, and otherwise uninstalls the package from the device before
   * calling ensureDeviceConnected.
   */
  public void showUninstallDialog(final Context context, final APPInfo appInfo) {
    Logger.debug("【卸载应用】显示卸载应用提示框");
    DialogManager.getInstance().showDialog(context, "卸载" + appInfo.getLabel(), R.string.uninstall,
        R.string.clear_app_file, new DialogCallback() {
          @Override
          public void onCallback(Object o) {
            // 如果是融合交付则不允许卸载应用
            if (!(VersionType.FFK.equals(BaseApplication.getInstance().getVersionType()))) {
              // 盒子卸载
              DeviceManager.getInstance().unInstallApp(appInfo.getAppFilePackage());

              // ensureDeviceConnected takes an AppDetail, so a minimal one is built from the
              // APPInfo, with only name, package, version code and a single logo URL set.
              AppDetail detail = new AppDetail();
              detail.setName(appInfo.getLabel());
              detail.setAppFilePackage(appInfo.getAppFilePackage());
              detail.setVersionCode(appInfo.getVersionCode());
              detail.setAppLogos(new String[] {appInfo.getIconUrl()});
              AppHelper.ensureDeviceConnected(context,detail, false);
            }
          }
        });
  }

  /**
   * The TextView version of setDownloadButtonState, which also sets a background drawable and a
   * text color for each state; 234 and 345 disable the view and every other case enables it.
   */
  public void setDownloadTextState(Context context, int state, TextView textView,boolean isNeedUpdate) {
    switch (state) {
    case 123:
      textView.setBackgroundResource(R.drawable.conner_blue_stoke_14);
      textView.setText(context.getString(R.string.app_download_tv));
      textView.setTextColor(context.getResources().getColor(R.color.theme_text));
      textView.setEnabled(true);
      break;
    case 234:
      textView.setBackgroundResource(R.drawable.conner_white_stoke_14);
      textView.setText(context.getString(R.string.app_is_waite_download));
      textView.setTextColor(context.getResources().getColor(R.color.code_normal));
      textView.setEnabled(false);
      break;
    case 345:
      textView.setBackgroundResource(R.drawable.conner_white_stoke_14);
      textView.setText(context.getString(R.string.app_is_downloading));
      textView.setTextColor(context.getResources().getColor(R.color.code_normal));
      textView.setEnabled(false);
      break;
    case 456:
      textView.setBackgroundResource(R.drawable.conner_gray_stoke_14);
      textView.setText(context.getString(R.string.app_is_downloaded));
      textView.setTextColor(context.getResources().getColor(R.color.all_gray));
      textView.setEnabled(true);
      break;
    case 567:
      textView.setBackgroundResource(R.drawable.conner_red_stoke_14);
      textView.setText(context.getString(R.string.app_open_on_tv));
      textView.setTextColor(context.getResources().getColor(R.color.all_red));
      textView.setEnabled(true);
      break;
    case 678:
      textView.setBackgroundResource(R.drawable.conner_blue_stoke_14);
      textView.setText(context.getString(R.string.update_string));
      textView.setTextColor(context.getResources().getColor(R.color.theme_text));
      textView.setEnabled(true);
      break;
    case 789:
      textView.setBackgroundResource(R.drawable.conner_blue_stoke_14);
      textView.setTextColor(context.getResources().getColor(R.color.theme_text));
      if (isNeedUpdate) {
        textView.setText(context.getString(R.string.update_string));
      } else {
        textView.setText(context.getString(R.string.app_download_tv));
      }
      textView.setEnabled(true);
      break;
    // Unlike 789, any unlisted value always shows app_download_tv regardless of isNeedUpdate and
    // leaves the text color as it was.
    default:
      textView.setBackgroundResource(R.drawable.conner_blue_stoke_14);
      textView.setText(context.getString(R.string.app_download_tv));
      textView.setEnabled(true);
      break;
    }
  }

  /**
   * 应用下载按钮点击事件
   *
   * @param context
   * @param textView
   */
  public void handleDownloadTextClick(Context context, int state, AppDetail appDetail,
                                      TextView textView) {
    if (TextUtil.isEmpty(DeviceManager.getInstance().getCurrentDevice())) {
      context.startActivity(new Intent(context, ConnectDeviceActivity.class));
    } else {
      // Follows the same dispatch as handleDownloadButtonClick but also reports to the server: "1"
      // after every install request, "2" after a repeat install of a downloaded package, and "3"
      // only when startApp returns true.
      switch (state) {
        case 123:
        case 678:
        case 789:
          // 调用投屏
          boolean ret = DeviceManager.getInstance().installApp(appDetail.getAppId(), appDetail.getApkFileUrl(),
              appDetail.getAppFilePackage(), appDetail.getName(), appDetail.getVersionCode());
          // The event and the waiting state apply only when installApp returns true. Report "1"
          // is sent either way.
          if(ret) {
            HashMap<String, String> data = new HashMap<String, String>();
            if (appDetail != null) {
              data.put("appName:", appDetail.getAppFilePackage());
            } else {
              data.put("appName:", "");
            }
            EventReporter.onEvent(context, UMengEvent.APP_DOWNLOAD.getValue(), data); //大盒-应用-下载数据统计
            // Redraws the view through setDownloadTextState with 234, so the waiting look comes
            // from the same table as the other states.
            setDownloadTextState(context, 234, textView, false);

          }
          reportAppOperation(appDetail, "1");
          break;
        case 456:
          // As in the button version, the installApp result is ignored here; ensureDeviceConnected
          // and report "2" follow either way.
          DeviceManager
              .getInstance()
              .installApp(appDetail.getAppId(), appDetail.getApkFileUrl(),
                  appDetail.getAppFilePackage(), appDetail.getName(), appDetail.getVersionCode());
          AppHelper.ensureDeviceConnected(context, appDetail, false);
          // 大盒-应用-安装埋点
          reportAppOperation(appDetail, "2");
          break;
        case 567:
          if (DeviceManager.getInstance().startApp(context, appDetail)) {
            reportAppOperation(appDetail, "3");
            ToastUtils.showShort(context, R.string.app_open_string);
            AppHelper.ensureDeviceConnected(context, appDetail, false);
          }
          break;
        default:
          break;
      }
    }
  }

  /**
   * Returns 123 for an empty packageName or when no device is connected.
   */
  public int getAppStatus(String packageName){
    Logger.debug("【应用状态】获取应用状态,应用= " + packageName);
    // The status is built in two steps: 567 if the package is in DeviceManager's cached app list,
    // then replaced by any entry in BaseApplication.downloadInfoMap for that package. For example,
    // an installed package whose download entry holds 345 returns 345, not 567.
    int status = 123;
    if(TextUtil.isEmpty(packageName)) {
      return status;
    }
    
    if (DeviceManager.getInstance().getCurrentDevice() != null) {
      List<APPInfo> installedApps = DeviceManager.getInstance().getCachedAppList();
      // An empty or missing cached list leaves the status at 123 unless a download entry applies.
      if(!TextUtil.isEmpty(installedApps)){
       for(APPInfo app : installedApps){
           // Every match sets the same value, so the missing break does not change the result.
           if(app.getAppFilePackage().equals(packageName)){
             status = 567;
          }
       }
      }
      
      if (!TextUtil.isEmpty(BaseApplication.downloadInfoMap.get(packageName))) {
        status = BaseApplication.downloadInfoMap.get(packageName).getStatus();
      }
      Logger.debug("【应用状态】应用状态获取完成,应用= " + packageName + " 状态=" + status);
    }
    return status;
  }

  /**
   * Checks asynchronously whether the box with the configured HDMI UUID is online and, if so,
   * plays the configured HDMI URL on the TV through the live-remote package. The UUID and URL are
   * read from SharePrefs and fall back to string resources.
   */
  public void playOnHdmi(final  Activity activity){
    String hdmiUuid = SharePrefs.getInstance().getString("hdmiUuidConfig",activity.getString(R.string.setting_hdmi_uuid_config));
    // This is the AppManager in com.belnelia.ffk.manager, not this class.
    com.belnelia.ffk.manager.AppManager.getInstance().checkBoxOnline(hdmiUuid, new HdmiCallback() {
      @Override
      public void onResult(Object obj) {
        // A result that is not a Boolean is ignored without any message; true continues, and false
        // shows a toast saying no matching HDMI device was found.
        if(obj instanceof Boolean){
          if((boolean)obj){
            // If ensureConnected returns false, the callback ends here without any feedback.
            if (XmppDeviceManager.getInstance().ensureConnected(activity)){
              String hdmiUrl = SharePrefs.getInstance().getString("hdmiUrlConfig",activity.getString(R.string.setting_hdmi_url_config));
              String cmd = TvCommandBuilder.openPlayerBroadcastText("",hdmiUrl);
              // This check comes after the XMPP connection check, so a null current device still
              // sends the user to ConnectDeviceActivity instead of playing.
              if (DeviceManager.getInstance().getCurrentDevice() == null) {
                Intent intent = new Intent();
                intent.setClass(activity, ConnectDeviceActivity.class);
                activity.startActivity(intent);
                Logger.error("HDMI投屏时连接设备为空");
              } else {
                Logger.debug("cmd===="+ cmd);
                if (DeviceManager.getInstance().playVideo(AppConstants.sTvLiveRemotePackage,"","",cmd, PlayType.NETWORK_VIDEO,activity,null,null)) {
                  // The four-argument ensureDeviceConnected, with a null detail, runs only when
                  // playVideo returns true.
                  AppHelper.ensureDeviceConnected(activity, null, false, false);
                }
              }
            }
          }else {
            ToastUtils.showShort(activity,"未找到匹配的HDMI设备");
          }
        }
      }
    });
  }
}
