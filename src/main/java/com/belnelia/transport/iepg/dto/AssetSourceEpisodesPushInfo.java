/*
 * Serializable pairing of an episode label with the push data used to play that episode.
 */
package com.belnelia.transport.iepg.dto;

import java.io.Serializable;

/**
 * 片源的一集
 */
public class AssetSourceEpisodesPushInfo implements Serializable {

    private String number; // 集数或日期
    private AssetSourcePushInfo data;

    public String getNumber() {
        return number;
    }

    public AssetSourcePushInfo getData() {
        return data;
    }
}
