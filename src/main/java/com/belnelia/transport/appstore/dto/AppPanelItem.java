/*
 * Read-only panel entry with a name, a poster, info text, a display type and a type/value pair;
 * the fields have no setters here.
 */
package com.belnelia.transport.appstore.dto;

import java.io.Serializable;

/**
 * @apiNote 面板项：type 为 1 时 typeValue 是应用ID，否则是专题ID
 */
public class AppPanelItem implements Serializable {
    private String itemName;
    private String itemPoster;
    private String itemInfo;
    /**
     * This is an int, so a type missing from the data reads as 0. That falls in the non-1 case,
     * and typeValue is then taken as a subject ID.
     */
    private int type;
    private String typeValue;
    private int showType;

    public String getItemName() {
        return itemName;
    }

    public String getItemPoster() {
        return itemPoster;
    }

    public String getItemInfo() {
        return itemInfo;
    }

    public int getType() {
        return type;
    }

    public String getTypeValue() {
        return typeValue;
    }

    public int getShowType() {
        return showType;
    }
}
