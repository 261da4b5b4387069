/*
 * Connects the video platform to statistics: init passes the application context to
 * DataReportManager, and report passes BaseApplication.statHeader to StatisticsManager's onResume.
 */
package com.belnelia.transport.iepg;

import com.belnelia.ffk.BaseApplication;
import com.belnelia.statistics.StatisticsManager;
import com.belnelia.transport.datareport.DataReportManager;

/**
 * 视频平台（IEPG）的数据统计上报：统计地址取自 EPG_URL
 */
public class IepgReporter {

    /**
     * 服务配置加载后（EPG_URL 已知）初始化数据统计
     */
    public static void init() {
        DataReportManager.getInstance().initStatistics(BaseApplication.getAppContext());
    }

    /**
     * 直播、频道、影视页面回到前台时上报一次；统计尚未初始化时不上报
     */
    public static void report() {
        // A null header means statistics are not set up yet, so the call is skipped and nothing is
        // sent.
        if (BaseApplication.statHeader != null) {
            StatisticsManager.getInstance(BaseApplication.getAppContext()).onResume(BaseApplication.statHeader);
        }
    }
}
