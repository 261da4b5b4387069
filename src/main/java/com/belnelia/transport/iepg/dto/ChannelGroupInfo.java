/*
 * Serializable category node whose children are of the same type, forming a tree of any depth.
 */
package com.belnelia.transport.iepg.dto;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 频道分组（分类）
 */
public class ChannelGroupInfo implements Serializable {

    private String videoTypeId; // 分类ID
    private String videoTypeName; // 分类名称
    private ArrayList<ChannelGroupInfo> childs; // 子分类

    public String getVideoTypeId() {
        return videoTypeId;
    }

    public String getVideoTypeName() {
        return videoTypeName;
    }

    /**
     * Returns the stored list itself, not a copy, so changes to it affect this node.
     */
    public ArrayList<ChannelGroupInfo> getChilds() {
        return childs;
    }
}
