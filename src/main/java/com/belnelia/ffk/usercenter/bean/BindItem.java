/*
 * Mutable holder for one third-party account choice. Each property has a plain getter and setter
 * with no checks, so a new item starts with null strings, a null platform, icon 0 and bound false
 * until they are set.
 */
package com.belnelia.ffk.usercenter.bean;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 可绑定/登录的第三方账号：平台、客户端包名、图标、名称、账号类型（WX/QQ/SW）与是否已绑定
 */
public class BindItem {
    private int iconRes;
    private String packageName;
    /**
     * Platform value from the Umeng social library's SHARE_MEDIA enum.
     */
    private SHARE_MEDIA shareMedia;
    private String name;
    private String userType;
    /**
     * Reported by isBound; the bean never changes it by itself.
     */
    private boolean bound;

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public SHARE_MEDIA getShareMedia() {
        return shareMedia;
    }

    public void setShareMedia(SHARE_MEDIA shareMedia) {
        this.shareMedia = shareMedia;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public boolean isBound() {
        return bound;
    }

    public void setBound(boolean bound) {
        this.bound = bound;
    }
}
