package com.belnelia.ffk.usercenter.util;

import com.belnelia.transport.usercenter.dto.VobAndVod;

/**
 * Receives a chosen VobAndVod with its video type, and an index with a play count.
 */
public interface PlayCallback {
    void onVodSelected(VobAndVod vob, String videoType);
    void onResult(int index, int playTimes);
}
