/*
 * Wraps the poster of the program a channel is currently showing; read getResult().getPoster(),
 * and check for null first, because result stays null if absent.
 */
package com.belnelia.transport.iepg.response;

import com.belnelia.transport.framework.BaseJsonBean;

import java.io.Serializable;

/**
 * 频道当前节目海报
 */
public class GetCurrentProgramLogoJson extends BaseJsonBean {

    private Logo result;

    public Logo getResult() {
        return result;
    }

    /**
     * 当前节目海报
     */
    public static class Logo implements Serializable {
        private String poster;

        public String getPoster() {
            return poster;
        }
    }
}
