/*
 * Response body holding a single read-only status string for an XMPP account.
 */
package com.belnelia.transport.ums.response;

import com.belnelia.transport.framework.BaseJsonBean;

/**
 * XMPP 在线状态：online/offline
 */
public class XmppStatusJson extends BaseJsonBean {
    private String status;

    public String getStatus() {
        return status;
    }
}
