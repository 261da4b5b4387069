/*
 * Carries one draw's result: its id, ad display type, a template address, whether a verify code is
 * needed, the reward content and the wait in seconds before the next draw. The class has only
 * getters.
 */
package com.belnelia.transport.res.dto;

import java.io.Serializable;

/**
 * 抽奖结果，wait 为下次抽奖需等待的秒数
 */
public class XiuDrawBean implements Serializable {
    private String drawId;
    private int adShowType;
    private String templateUrl;
    private boolean needVerifyCode;
    private RedContentBean content;
    private int wait;

    public String getDrawId() {
        return drawId;
    }

    public int getAdShowType() {
        return adShowType;
    }

    public String getTemplateUrl() {
        return templateUrl;
    }

    public boolean isNeedVerifyCode() {
        return needVerifyCode;
    }

    public RedContentBean getContent() {
        return content;
    }

    public int getWait() {
        return wait;
    }
}
