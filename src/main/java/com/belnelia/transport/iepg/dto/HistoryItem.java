/*
 * Wraps a play-history record with a selection flag for edit mode; only the flag can be changed
 * after creation.
 */
package com.belnelia.transport.iepg.dto;

import com.belnelia.transport.usercenter.dto.VobAndVod;

import java.io.Serializable;

/**
 * 播放历史列表的一行
 */
public class HistoryItem implements Serializable {

    private VobAndVod vod;
    private boolean selected; // 编辑时是否选中

    public VobAndVod getVod() {
        return vod;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
