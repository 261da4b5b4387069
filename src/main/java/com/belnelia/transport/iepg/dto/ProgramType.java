/*
 * Read-only Serializable program category with an id, a name and an icon address.
 */
package com.belnelia.transport.iepg.dto;

import java.io.Serializable;

/**
 * 节目分类
 */
public class ProgramType implements Serializable {

    private String id;
    private String name;
    private String imgIcon; // 分类图标

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImgIcon() {
        return imgIcon;
    }
}
