/*
 * Extends BaseJsonBean with a list of AssetSource entries; the getter returns the stored list
 * without copying it.
 */
package com.belnelia.transport.iepg.response;

import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.iepg.dto.AssetSource;

import java.util.List;

/**
 * 影视片源
 */
public class AssetSourceJson extends BaseJsonBean {

    private List<AssetSource> sources;

    public List<AssetSource> getSources() {
        return sources;
    }
}
