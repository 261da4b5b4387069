package com.belnelia.been;

import java.io.Serializable;

/**
 * 影视列表中的一项
 */
public class VodTypeItemBean implements Serializable {

    private String posterUrl;

    public String getPosterUrl() {
        return posterUrl;
    }
}
