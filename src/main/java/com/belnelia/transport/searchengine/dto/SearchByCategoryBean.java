package com.belnelia.transport.searchengine.dto;

import com.belnelia.transport.appstore.dto.AppDetail;
import com.belnelia.transport.iepg.dto.PosterBean;
import java.io.Serializable;
import java.util.List;

/**
 * 搜索结果项：按栏目分别是频道、直播节目、点播资源或应用
 */
public class SearchByCategoryBean implements Serializable {
    private String id;
    private String resourceCode;
    private String channelResourceCode;
    private String channelName;
    private String channelLogoUrl;
    private String channelIconUrl;
    private String customTypes;
    private String programId;
    private String eventName;
    private String date;
    private String beginTime;
    private String endTime;
    private long balanceTime;
    private int btvSupport;
    private String assetID;
    private String assetName;
    private String assetTypes;
    private String director;
    private String leadingActor;
    private String year;
    private String posterServer;
    private List<PosterBean> posterList;
    private String appName;
    private String appFilePackage;

    public String getId() {
        return id;
    }

    public String getResourceCode() {
        return resourceCode;
    }

    public String getChannelResourceCode() {
        return channelResourceCode;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getChannelLogoUrl() {
        return channelLogoUrl;
    }

    public String getChannelIconUrl() {
        return channelIconUrl;
    }

    public String getCustomTypes() {
        return customTypes;
    }

    public String getProgramId() {
        return programId;
    }

    public String getEventName() {
        return eventName;
    }

    public String getDate() {
        return date;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public long getBalanceTime() {
        return balanceTime;
    }

    public int getBtvSupport() {
        return btvSupport;
    }

    public String getAssetID() {
        return assetID;
    }

    public String getAssetName() {
        return assetName;
    }

    public String getAssetTypes() {
        return assetTypes;
    }

    public String getDirector() {
        return director;
    }

    public String getLeadingActor() {
        return leadingActor;
    }

    public String getYear() {
        return year;
    }

    public String getPosterServer() {
        return posterServer;
    }

    public List<PosterBean> getPosterList() {
        return posterList;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppFilePackage() {
        return appFilePackage;
    }

    /**
     * 应用栏目的结果转为应用详情，id 为应用ID
     */
    public AppDetail getAppDetail() {
        AppDetail appDetail = new AppDetail();
        appDetail.setAppId(id);
        appDetail.setName(appName);
        appDetail.setAppFilePackage(appFilePackage);
        return appDetail;
    }
}
