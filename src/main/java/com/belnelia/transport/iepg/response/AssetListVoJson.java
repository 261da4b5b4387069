/*
 * Extends BaseJsonBean with an unpaged list of AssetListVo items; unlike AssetListJson, it carries
 * no page count.
 */
package com.belnelia.transport.iepg.response;

import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.iepg.dto.AssetListVo;

import java.util.List;

/**
 * 影视列表
 */
public class AssetListVoJson extends BaseJsonBean {

    private List<AssetListVo> assetList;

    public List<AssetListVo> getAssetList() {
        return assetList;
    }
}
