package com.belnelia.transport.depg.dto;

import java.io.Serializable;

/**
 * 热门分类
 */
public class HotList implements Serializable {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns a new sample entry; i becomes the id and the name suffix.
     */
    public HotList getTestData(int i) {
        HotList hotList = new HotList();
        hotList.setId("" + i);
        hotList.setName("热门" + i);
        return hotList;
    }
}
