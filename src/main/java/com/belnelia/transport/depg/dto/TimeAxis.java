/*
 * Time slot of a program guide with two time labels, a display type and the ProgramInfo entries
 * inside it. getTestData makes an empty one-hour sample.
 */
package com.belnelia.transport.depg.dto;

import com.belnelia.transport.iepg.dto.ProgramInfo;
import java.io.Serializable;
import java.util.List;

/**
 * 时间轴：name 为开始时间，time 为结束时间，type 为展示方式
 */
public class TimeAxis implements Serializable {
    private String name;
    private String time;
    private String type;
    private List<ProgramInfo> programs;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<ProgramInfo> getPrograms() {
        return programs;
    }

    public void setPrograms(List<ProgramInfo> programs) {
        this.programs = programs;
    }

    /**
     * Returns a new sample slot of one hour starting at i o'clock, with no programs.
     */
    public TimeAxis getTestData(int i) {
        TimeAxis axis = new TimeAxis();
        // %02d pads the hour to two digits, so getTestData(9) gives 09:00 to 10:00. For i = 23 the
        // end label is 24:00, because i + 1 is not wrapped.
        axis.setName(String.format("%02d:00", i));
        axis.setTime(String.format("%02d:00", i + 1));
        // Sample slots use type V and leave programs null.
        axis.setType("V");
        return axis;
    }
}
