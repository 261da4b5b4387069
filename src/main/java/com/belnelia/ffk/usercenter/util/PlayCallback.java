package com.belnelia.ffk.usercenter.util;

import com.belnelia.transport.usercenter.dto.VobAndVod;

/**
 * Receives a chosen VobAndVod with its video type, and the number of deleted items with their tab type.
 */
public interface PlayCallback {
    void onVodSelected(VobAndVod vob, String videoType);
    void onResult(int deletedCount, int tabType);
}
