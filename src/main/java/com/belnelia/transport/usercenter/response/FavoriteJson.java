/*
 * Response wrapper that carries a single Favorite record in result, readable only through
 * getResult.
 */
package com.belnelia.transport.usercenter.response;

import com.belnelia.transport.framework.BaseJsonBean;

/**
 * 收藏明细返回
 */
public class FavoriteJson extends BaseJsonBean {
    private Favorite result;

    public Favorite getResult() {
        return result;
    }
}
