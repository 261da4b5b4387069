/*
 * Handles screen-off and screen-on broadcasts while the app is in the foreground. Screen off
 * clears the shared autoplay flag and reports an exit when reportedTime is above zero. Screen on
 * sets the flag and reports a start when reportedTime is zero.
 */
package com.belnelia.ffk.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.usercenter.util.PackageUtils;
import com.belnelia.transport.datareport.DataReportManager;
import com.belnelia.util.log.Logger;

public class ScreenStateReceiver extends BroadcastReceiver{

    @Override
    public void onReceive(Context context, Intent intent){
        String action = intent.getAction();
        // App退到后台不发报知道
        if(!PackageUtils.isApplicationBroughtToBackground()){
            if(Intent.ACTION_SCREEN_OFF.equals(action)){
               Logger.debug("POWER", "POWER  OFF");
                BaseApplication.isAutoPlay = false;
                if(BaseApplication.reportedTime > 0){
                    DataReportManager.getInstance().reportExit(BaseApplication.getAppContext());
                }
            } else if (Intent.ACTION_SCREEN_ON.equals(action)){
                Logger.debug("POWER", "POWER  ON");
                BaseApplication.isAutoPlay = true;
                if(BaseApplication.reportedTime == 0){
                    DataReportManager.getInstance().reportStart(BaseApplication.getAppContext());
                }
            }
        }
    }
}
