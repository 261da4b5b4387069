/*
 * Response wrapper around the user's gold and cash balances; null result when absent.
 */
package com.belnelia.transport.res.response;

import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.res.dto.XiuInfoBean;

public class XiuInfoJson extends BaseJsonBean {
    private XiuInfoBean result;

    public XiuInfoBean getResult() {
        return result;
    }
}
