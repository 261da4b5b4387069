/*
 * Builds local bookmark and favorite records from four sources: an app, another bookmark, a server
 * favorite or a media asset. Each constructor copies matching fields through the inherited
 * BookMark setters and then stamps historyType and type. Only the app and asset constructors
 * choose the type themselves, fixing it to "app" or "vod".
 */
package com.belnelia.transport.usercenter.dto;

import com.belnelia.transport.appstore.dto.AppDetail;
import com.belnelia.transport.iepg.dto.AssetInfo;
import com.belnelia.transport.usercenter.response.Favorite;

/**
 * 本地书签/收藏记录（未登录时存本地库）。historyType：0、1 频道，2 点播历史，3 点播收藏，4 应用，5 应用收藏。
 */
public class BookMarkAndFavorite extends BookMark {

    /**
     * Has a setter only; nothing in this class reads it.
     */
    private int vodUploading;

    public BookMarkAndFavorite() {
    }

    /**
     * 应用收藏
     */
    public BookMarkAndFavorite(AppDetail appDetail, String historyType) {
        // appDetail is dereferenced without a check, so it must not be null.
        setObjId(appDetail.getAppId());
        setName(appDetail.getName());
        // Only the first logo is kept, and only when the array exists and is non-empty; otherwise
        // logoUrl stays at its default.
        if (appDetail.getAppLogos() != null && appDetail.getAppLogos().length > 0) {
            setLogoUrl(appDetail.getAppLogos()[0]);
        }
        setObjDesc(appDetail.getAppDesc());
        setCommand(appDetail.getCommand());
        setAppFilePackage(appDetail.getAppFilePackage());
        setHistoryType(historyType);
        setType("app");
    }

    public BookMarkAndFavorite(BookMark bookMark, String historyType, String type) {
        // A null bookMark yields a record that holds just historyType and type.
        if (bookMark != null) {
            setObjId(bookMark.getObjId());
            setName(bookMark.getName());
            setLogoUrl(bookMark.getLogoUrl());
            setObjDesc(bookMark.getObjDesc());
            setCommand(bookMark.getCommand());
            setOpMode(bookMark.getOpMode());
            setOpFileUrl(bookMark.getOpFileUrl());
            setResourceFile(bookMark.getResourceFile());
            setAppFilePackage(bookMark.getAppFilePackage());
            setData(bookMark.getData());
            setTime(bookMark.getTime());
        }
        setHistoryType(historyType);
        setType(type);
    }

    public BookMarkAndFavorite(Favorite favorite, String data, String historyType, String type) {
        if (favorite != null) {
            setObjId(favorite.getObjId());
            setName(favorite.getName());
            setLogoUrl(favorite.getLogoUrl());
            setObjDesc(favorite.getObjDesc());
            setTime(favorite.getTime());
        }
        // data comes from the argument rather than from favorite, and it is set even when favorite
        // is null.
        setData(data);
        setHistoryType(historyType);
        setType(type);
    }

    /**
     * 点播历史（2）或收藏（3）
     */
    public BookMarkAndFavorite(AssetInfo assetInfo, String data, String historyType) {
        // assetInfo must be non-null. The resource code becomes objId, and no logo or description
        // is copied.
        setObjId(assetInfo.getResourceCode());
        setName(assetInfo.getAssetName());
        setData(data);
        setHistoryType(historyType);
        setType("vod");
    }

    public void setVodUploading(int vodUploading) {
        this.vodUploading = vodUploading;
    }
}
