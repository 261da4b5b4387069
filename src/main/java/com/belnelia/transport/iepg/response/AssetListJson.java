/*
 * Extends BaseJsonBean with one page of AssetSimple items plus pageCount, the number of pages
 * available.
 */
package com.belnelia.transport.iepg.response;

import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.iepg.dto.AssetSimple;

import java.util.List;

/**
 * 影视列表（分页）
 */
public class AssetListJson extends BaseJsonBean {

    private List<AssetSimple> assetList;
    private int pageCount;

    public List<AssetSimple> getAssetList() {
        return assetList;
    }

    public int getPageCount() {
        return pageCount;
    }
}
