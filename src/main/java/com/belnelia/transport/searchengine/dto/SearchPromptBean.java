/*
 * Carries one search prompt word, filled from the response.
 */
package com.belnelia.transport.searchengine.dto;

import java.io.Serializable;

/**
 * 搜索提示词
 */
public class SearchPromptBean implements Serializable {
    private String keyWord;

    public String getKeyWord() {
        return keyWord;
    }
}
