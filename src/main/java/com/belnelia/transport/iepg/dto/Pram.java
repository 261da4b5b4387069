/*
 * Read-only Serializable key and value pair for service configuration; both parts are strings.
 */
package com.belnelia.transport.iepg.dto;

import java.io.Serializable;

/**
 * 服务配置参数
 */
public class Pram implements Serializable {

    private String pramKey;
    private String pramValue;

    public String getPramKey() {
        return pramKey;
    }

    public String getPramValue() {
        return pramValue;
    }
}
