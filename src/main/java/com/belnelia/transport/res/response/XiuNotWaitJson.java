/*
 * Response wrapper around the skip-wait outcome; result is null when absent.
 */
package com.belnelia.transport.res.response;

import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.res.dto.XiuNotWaitBean;

public class XiuNotWaitJson extends BaseJsonBean {
    private XiuNotWaitBean result;

    public XiuNotWaitBean getResult() {
        return result;
    }
}
