/*
 * Flattens several content kinds into one Serializable record with a shared set of string fields
 * and a type tag: sub-programmes, scheduled programmes, channels, a channel paired with a
 * programme, and news items. Each converting constructor first runs the no-argument constructor,
 * which stamps the creation time from the server clock. It then copies fields only when
 * TextUtil.isEmpty reports the source as non-empty. An empty source leaves every string at its ""
 * default, type included.
 */
package com.belnelia.transport.usercenter.dto;

import com.belnelia.ffk.BaseApplication;
import com.belnelia.transport.depg.dto.SubProgram;
import com.belnelia.transport.iepg.dto.ChannelInfo;
import com.belnelia.transport.iepg.dto.ProgramInfo;
import com.belnelia.transport.news.dto.InfomationDetail;
import com.belnelia.util.TextUtil;

import java.io.Serializable;

public class VobAndVod implements Serializable {
	private int id;
    /**
     * Set by the no-argument constructor and by every converting constructor, since they all chain
     * to it.
     */
    private long time;
	/**
	 * String fields start as "", so getters return an empty string rather than null until a setter
	 * or constructor assigns otherwise.
	 */
	private String type = "";// 类型
	private String resourceCode = "";// 频道资源编码
	private String channelCode = "";
	private String programId = "";// 节目id
	private String subProgramId = "";// 子节目id
	private String seqNum = "";// 排序
	private String logoUrl = "";// 图片地址
	private String channelLogoUrl = "";// 频道台标
	private String des = "";// 简介
	private String channelName = "";// 频道名称
	private String eventName = "";// 节目名称
	private String beginTime = "";// 开始时间
	private String endTime = "";// 结束时间
    private int timeShift;  //标识是否为回看
    private boolean isSelected;

	private String customTypes = "";

	public VobAndVod() {
		super();
		time = BaseApplication.getServerTime();
	}


	/**
	 * Skips the no-argument constructor, so time stays 0 unless setTime is called later. All other
	 * fields keep their defaults.
	 */
	public VobAndVod(String type) {
        super();
		this.type = type;
	}

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getSubProgramId() {
		return subProgramId;
	}

	public void setSubProgramId(String subProgramId) {
		this.subProgramId = subProgramId;
	}

	public String getProgramId() {
		return programId;
	}

	public void setProgramId(String programId) {
		this.programId = programId;
	}

	public String getResourceCode() {
		return resourceCode;
	}

	public void setResourceCode(String resourceCode) {
		this.resourceCode = resourceCode;
	}

	public String getChannelCode() {
		return channelCode;
	}

	public void setChannelCode(String channelCode) {
		this.channelCode = channelCode;
	}

	public String getSeqNum() {
		return seqNum;
	}

	public void setSeqNum(String seqNum) {
		this.seqNum = seqNum;
	}

	public String getChannelLogoUrl() {
		return channelLogoUrl;
	}

	public void setChannelLogoUrl(String channelLogoUrl) {
		this.channelLogoUrl = channelLogoUrl;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	public String getDes() {
		return des;
	}

	public void setDes(String des) {
		this.des = des;
	}

	public String getChannelName() {
		return channelName;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public String getEventName() {
		return eventName;
	}

	public void setEventName(String eventName) {
		this.eventName = eventName;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

    public int getTimeShift() {
        return timeShift;
    }

    public void setTimeShift(int timeShift) {
        this.timeShift = timeShift;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

	public String getCustomTypes() {
		return customTypes;
	}

	public void setCustomTypes(String customTypes) {
		this.customTypes = customTypes;
	}

	/**
	 * The identifiers cross over: this.programId takes subProgram.getId(), while this.subProgramId
	 * takes subProgram.getProgramId(). The type argument is stored only when subProgram is
	 * non-empty; otherwise type stays "".
	 */
	public VobAndVod(SubProgram subProgram, String type) {
		this();
		if (!TextUtil.isEmpty(subProgram)) {
			this.type = type;
			this.resourceCode = subProgram.getResourceCode();
			this.channelCode = subProgram.getChannelCode();
			this.programId = subProgram.getId();
			this.subProgramId = subProgram.getProgramId();
			this.seqNum = subProgram.getSeqNum();
			this.logoUrl = subProgram.getImg();
			this.des = subProgram.getRemark();
			this.channelName = subProgram.getChannelName();
			this.eventName = subProgram.getEventName();
			this.beginTime = subProgram.getBeginTime();
			this.endTime = subProgram.getEndTime();
		}
	}

	/**
	 * Here subProgramId is set to null rather than left at the "" default, so callers must
	 * null-check it for programme-based records.
	 */
	public VobAndVod(ProgramInfo program, String type) {
		this();
		if (!TextUtil.isEmpty(program)) {
			this.type = type;
			this.resourceCode = program.getChannelResourceCode();
			this.channelCode = program.getChannelCode();
			this.programId = program.getProgramId();
			this.subProgramId = null;
			this.channelName = program.getChannelName();
			this.eventName = program.getEventName();
			this.beginTime = program.getBeginTime();
			this.endTime = program.getEndTime();
            // The image and summary live on the nested programme object. When that object is
            // absent, logoUrl and des keep their "" defaults instead of failing.
            if(program.getProgram() != null ) {
                this.logoUrl = program.getProgram().getImgH();
                this.des = program.getProgram().getSummary();
            }
		}
	}


	/**
	 * A channel's programme: the programme fields as above, then the channel's own fields.
	 */
	public VobAndVod(ChannelInfo channelInfo, ProgramInfo programInfo, String type) {
		// Runs the programme mapping first, then overwrites resourceCode, channelCode and
		// channelName with the channel's values, so channel data wins where both exist. The
		// channel logo goes to channelLogoUrl, which leaves logoUrl holding the programme image.
		// If programInfo is empty but channelInfo is not, the channel fields and type are still
		// filled.
		this(programInfo, type);
		if (!TextUtil.isEmpty(channelInfo)) {
			this.type = type;
			this.resourceCode = channelInfo.getResourceCode();
			this.channelCode = channelInfo.getChannelCode();
			this.channelLogoUrl = channelInfo.getChannelLogUrl();
			this.channelName = channelInfo.getChannelName();
			this.customTypes = channelInfo.getCustomTypes();
		}
	}

	public VobAndVod(ChannelInfo channelInfo, String type) {
		this();
		if (!TextUtil.isEmpty(channelInfo)) {
			this.type = type;
			this.resourceCode = channelInfo.getResourceCode();
			this.channelCode = channelInfo.getChannelCode();
			// With no programme, the channel logo is stored in logoUrl rather than in
			// channelLogoUrl.
			this.logoUrl = channelInfo.getChannelLogUrl();
			this.channelName = channelInfo.getChannelName();
			this.customTypes = channelInfo.getCustomTypes();
		}
	}

	/**
	 * Only two fields are filled: the title goes into channelName and the brief into des. All
	 * other strings stay "".
	 */
	public VobAndVod(InfomationDetail infomationDetail, String type) {
		this();
		if (!TextUtil.isEmpty(infomationDetail)) {
			this.type = type;
			this.channelName = infomationDetail.getTitle();
			this.des = infomationDetail.getBrief();
		}
	}
}
