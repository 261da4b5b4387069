/*
 * Holds the service configuration parameters as a list of Pram entries; the list is null when the
 * response has none.
 */
package com.belnelia.transport.iepg.response;

import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.iepg.dto.Pram;

import java.util.List;

/**
 * 服务配置参数
 */
public class GetPramJson extends BaseJsonBean {

    private List<Pram> datas;

    public List<Pram> getDatas() {
        return datas;
    }
}
