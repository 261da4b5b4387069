/*
 * Serializable holder for one program entry: ids, name, summary, three image addresses, two
 * chapter counts, a view count and a SubProgram. Values are filled through setters, except
 * viewCount and subscribe, which can only be read here. getTestData builds a filled-in sample
 * instance without touching the object it is called on.
 */
package com.belnelia.transport.depg.dto;

import java.io.Serializable;

public class ProgramList implements Serializable {
    private int chapter;
    private int lastChapter;
    private String id;
    private String typeId;
    private String name;
    private String summary;
    /**
     * Each of the three image fields holds an address string that is copied through unchanged;
     * getTestData fills them with fixed sample poster addresses.
     */
    private String imgHBig;//横版大图
    private String imgH;//横图
    private String imgV;//竖图
    private int viewCount;
    private SubProgram subscribe;//已预约的分集

    /**
     * Returns a new object instead of filling this one, so any throwaway instance can serve as the
     * factory. For i = 3, id is "3" and the name ends in 3, chapter is 55 and lastChapter is 16.
     * viewCount and subscribe stay at their defaults, 0 and null.
     */
    public ProgramList getTestData(int i) {
        ProgramList list = new ProgramList();
        // Concatenating with an empty string turns the int index into the id text.
        list.setId(""+i);
        list.setTypeId("TV");
        list.setName("节目名称"+i);
        // The summary joins its two parts with a tab character.
        list.setSummary("节目摘要"+"\t"+"一句话描述");
        list.setChapter(55);
        list.setLastChapter(16);
        list.setImgHBig("http://poster.example:8060/oms/columnRecommend/common/008/513246.jpg");
        list.setImgH("http://poster.example:8060/oms/columnRecommend/common/008/513246.jpg");
        list.setImgV("http://poster.example:8060/vas/rRx6kPFDxKDt/rRx6kPFDxKDt_v.jpg!t200x350.jpg");
        return list;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getImgHBig() {
        return imgHBig;
    }

    public void setImgHBig(String imgHBig) {
        this.imgHBig = imgHBig;
    }

    public String getImgH() {
        return imgH;
    }

    public void setImgH(String imgH) {
        this.imgH = imgH;
    }

    public String getImgV() {
        return imgV;
    }

    public void setImgV(String imgV) {
        this.imgV = imgV;
    }

    public int getChapter() {
        return chapter;
    }

    public void setChapter(int chapter) {
        this.chapter = chapter;
    }

    public int getLastChapter() {
        return lastChapter;
    }

    public void setLastChapter(int lastChapter) {
        this.lastChapter = lastChapter;
    }

    public int getViewCount() {
        return viewCount;
    }

    public SubProgram getSubscribe() {
        return subscribe;
    }

}
