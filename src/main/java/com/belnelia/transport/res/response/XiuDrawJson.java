/*
 * Response wrapper around a single draw result, which is null when absent.
 */
package com.belnelia.transport.res.response;

import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.res.dto.XiuDrawBean;

public class XiuDrawJson extends BaseJsonBean {
    private XiuDrawBean result;

    public XiuDrawBean getResult() {
        return result;
    }
}
