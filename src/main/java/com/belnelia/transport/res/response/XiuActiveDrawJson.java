/*
 * Response wrapper whose result is the activation draw outcome; result is null when the response
 * lacks it.
 */
package com.belnelia.transport.res.response;

import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.res.dto.XiuActiveDrawBean;

public class XiuActiveDrawJson extends BaseJsonBean {
    private XiuActiveDrawBean result;

    public XiuActiveDrawBean getResult() {
        return result;
    }
}
