/*
 * Holds a list of UserMessage entries as the result payload of a BaseJsonBean response. The only
 * constructor is empty, so result stays null until setResult is called.
 */
package com.belnelia.transport.usercenter.response;

import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.usercenter.dto.UserMessage;

import java.util.List;

public class ResourceListMessageJson extends BaseJsonBean {
    private List<UserMessage> result;


    public ResourceListMessageJson() {
    }

    public List<UserMessage> getResult() {
        return result;
    }

    public void setResult(List<UserMessage> result) {
        this.result = result;
    }

}
