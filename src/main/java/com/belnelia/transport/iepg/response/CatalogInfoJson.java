/*
 * Extends BaseJsonBean with a list of CatalogInfo columns, each of which is Parcelable.
 */
package com.belnelia.transport.iepg.response;

import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.iepg.dto.CatalogInfo;

import java.util.List;

/**
 * 影视栏目列表
 */
public class CatalogInfoJson extends BaseJsonBean {

    private List<CatalogInfo> catalog;

    public List<CatalogInfo> getCatalog() {
        return catalog;
    }
}
