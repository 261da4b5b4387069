/*
 * Response body for a version check, exposing a list of VersionInfo entries under the field
 * updateinfo.
 */
package com.belnelia.transport.usercenter.response;

import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.usercenter.dto.VersionInfo;
import java.util.List;

/**
 * 版本更新返回
 */
public class AppUpdateJson extends BaseJsonBean {
    private List<VersionInfo> updateinfo;

    public List<VersionInfo> getUpdateinfo() {
        return updateinfo;
    }
}
