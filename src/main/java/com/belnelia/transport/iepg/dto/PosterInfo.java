/*
 * Read-only Serializable poster record with the same two fields as PosterBean: an image path and a
 * shape code.
 */
package com.belnelia.transport.iepg.dto;

import java.io.Serializable;

/**
 * 海报
 */
public class PosterInfo implements Serializable {

    private String localPath; // 海报地址
    private int shapeType; // 0 横图

    public String getLocalPath() {
        return localPath;
    }

    public int getShapeType() {
        return shapeType;
    }
}
