/*
 * Extends BaseJsonBean with a single AssetInfo that holds the detail of one asset.
 */
package com.belnelia.transport.iepg.response;

import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.iepg.dto.AssetInfo;

/**
 * 影视详情
 */
public class AssetDetailJson extends BaseJsonBean {

    private AssetInfo assetInfo;

    public AssetInfo getAssetInfo() {
        return assetInfo;
    }
}
