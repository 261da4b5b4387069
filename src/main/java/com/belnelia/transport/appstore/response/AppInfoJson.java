/*
 * Response wrapper for a paged app list, where resultObject is an AppPage with the total page
 * count and the apps of the returned page.
 */
package com.belnelia.transport.appstore.response;

import com.belnelia.transport.appstore.dto.AppDetail;
import com.belnelia.transport.framework.BaseJsonBean;
import java.io.Serializable;
import java.util.List;

/**
 * @apiNote 分页的应用列表
 */
public class AppInfoJson extends BaseJsonBean {
    private AppPage resultObject;

    public AppPage getResultObject() {
        return resultObject;
    }

    /**
     * Nested page object. totalPage stays 0 and resultList stays null when the data omits them.
     */
    public static class AppPage implements Serializable {
        private int totalPage;
        private List<AppDetail> resultList;

        public int getTotalPage() {
            return totalPage;
        }

        public List<AppDetail> getResultList() {
            return resultList;
        }
    }
}
