/*
 * Read-only app category with an id, a name and the isPanel flag; a missing flag stays 0, so such
 * a category is not shown as panels.
 */
package com.belnelia.transport.appstore.dto;

import java.io.Serializable;

/**
 * @apiNote 应用分类，isPanel 为 1 时按面板展示
 */
public class Category implements Serializable {
    private String id;
    private String name;
    private int isPanel;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getIsPanel() {
        return isPanel;
    }
}
