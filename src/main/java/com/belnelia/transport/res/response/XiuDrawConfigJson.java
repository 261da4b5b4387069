/*
 * Response wrapper around the draw configuration; getResult returns null if the response has no
 * result.
 */
package com.belnelia.transport.res.response;

import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.res.dto.XiuDrawConfigBean;

public class XiuDrawConfigJson extends BaseJsonBean {
    private XiuDrawConfigBean result;

    public XiuDrawConfigBean getResult() {
        return result;
    }
}
