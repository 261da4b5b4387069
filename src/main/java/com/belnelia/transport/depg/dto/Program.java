/*
 * Program detail with text fields, two poster URLs, a view count and a list of episodes, each a
 * SubProgram. getTestData builds a separate filled sample with three episodes whose owning-program
 * id matches the sample program's id.
 */
package com.belnelia.transport.depg.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 节目详情，subs 为分集
 */
public class Program implements Serializable {
    private String id;
    private String name;
    private String desc;
    private String assetTypes;
    private String imgH;
    private String imgHBig;
    private int viewCount;
    /**
     * The episode list is stored and returned as the same reference, and it is null until set.
     */
    private List<SubProgram> subs;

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

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getAssetTypes() {
        return assetTypes;
    }

    public void setAssetTypes(String assetTypes) {
        this.assetTypes = assetTypes;
    }

    public String getImgH() {
        return imgH;
    }

    public void setImgH(String imgH) {
        this.imgH = imgH;
    }

    public String getImgHBig() {
        return imgHBig;
    }

    public void setImgHBig(String imgHBig) {
        this.imgHBig = imgHBig;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public List<SubProgram> getSubs() {
        return subs;
    }

    public void setSubs(List<SubProgram> subs) {
        this.subs = subs;
    }

    /**
     * Returns a new sample program with three episodes; this instance is left untouched.
     */
    public Program getTestData() {
        // A fresh object is built, so calling getTestData on any instance leaves that instance
        // unchanged.
        Program program = new Program();
        program.setId("1");
        program.setName("节目名称1");
        program.setDesc("节目简介");
        program.setAssetTypes("综艺");
        // Both poster fields get the same sample image, so the normal and big posters look alike
        // in the test data.
        program.setImgH("http://poster.example:8060/oms/columnRecommend/common/008/513246.jpg");
        program.setImgHBig("http://poster.example:8060/oms/columnRecommend/common/008/513246.jpg");
        program.setViewCount(12345);
        List<SubProgram> subs = new ArrayList<>();
        // i runs over 1, 2 and 3, so the samples get programId and seqNum "1" to "3" and event
        // names ending in 第1期 to 第3期.
        for (int i = 1; i <= 3; i++) {
            SubProgram sub = new SubProgram();
            // Each sample episode gets id "1", the sample program's id, following the SubProgram
            // rule that id names the owning program while programId holds the episode's own
            // number.
            sub.setId("1");
            sub.setProgramId("" + i);
            sub.setSeqNum("" + i);
            sub.setEventName("节目名称1 第" + i + "期");
            subs.add(sub);
        }
        program.setSubs(subs);
        return program;
    }
}
