/*
 * Recommend slot with an id, a name, a page count and a list of ProgramList entries. getTestData
 * builds a separate sample slot holding four sample programs.
 */
package com.belnelia.transport.depg.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 推荐位及其节目
 */
public class RecommendBit implements Serializable {
    private String id;
    private String name;
    private int pageCount;
    private List<ProgramList> programs;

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

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public List<ProgramList> getPrograms() {
        return programs;
    }

    public void setPrograms(List<ProgramList> programs) {
        this.programs = programs;
    }

    /**
     * Returns a new sample recommend bit with four sample programs; i becomes the id and the name
     * suffix.
     */
    public RecommendBit getTestData(int i) {
        RecommendBit bit = new RecommendBit();
        bit.setId("" + i);
        bit.setName("推荐位" + i);
        // The sample slot reports a single page, with all four programs held in it.
        bit.setPageCount(1);
        List<ProgramList> list = new ArrayList<>();
        // j runs from 0 to 3 and passes j + 1, so the programs come from ProgramList samples 1 to
        // 4. For example, getTestData(2) yields id "2", name 推荐位2 and those four programs.
        for (int j = 0; j < 4; j++) {
            list.add(new ProgramList().getTestData(j + 1));
        }
        bit.setPrograms(list);
        return bit;
    }
}
