/*
 * Holds one booking of a programme on a channel. It can be built from channel and programme info,
 * from a single episode, or empty and then filled by setters, as BookDao.queryBooks does. BookDao
 * writes these fields to book_list columns, and BookDao and BookListManager identify a booking by
 * programId, or by resourceCode when programId is 0. The selected and enabled flags are never
 * written to the table.
 */
package com.belnelia.util.database.book;

import com.belnelia.transport.depg.dto.SubProgram;
import com.belnelia.transport.iepg.dto.ChannelInfo;
import com.belnelia.transport.iepg.dto.ProgramInfo;
import com.belnelia.transport.usercenter.dto.User;
import com.belnelia.util.TextUtil;

import java.util.Date;

public class BookItem {

	/**
	 * The constructors that take arguments set this to milliseconds since the epoch, but items
	 * read by BookDao.queryBooks hold the row id here instead.
	 */
	private long addTime;

	/**
	 * 0 means unset. BookListManager then matches the booking by resourceCode, and
	 * BookDao.deleteBooks ignores a programId of 0.
	 */
	private int programId;
	
	private int serviceId;
	
	private int networkId;
	
	private int tsid;

	/**
	 * BookDao stores this in the channelPath column.
	 */
	private String channelLogUrl;

	private String channelName;
	
	private String eventDate;
	
	private String beginTime;
	
	private String endTime;
	
	private String eventName;
	
	private String eventDesc;
	
	private String assetId;
	
	private String resourceCode;
	
	private String customTypes;
	
    private boolean selected;
    
    private boolean enabled = true;
    
    public BookItem(){}
	
	/**
	 * The two helpers set separate fields, so a null argument only leaves its own fields at their
	 * defaults. programId comes from the programme info.
	 */
	public BookItem(ChannelInfo info, ProgramInfo programinfo) {
		super();
		addTime = new Date().getTime();
		applyChannelInfo(info);
		applyProgramInfo(programinfo);
	}

	/**
	 * A booking of one episode. programId takes the episode's own getProgramId() (getId() is its
	 * program's), and stays 0 when that is empty.
	 */
	public BookItem(SubProgram subProgram) {
		addTime = new Date().getTime();
		// When subProgram is null, only addTime is set.
		if (subProgram != null) {
			resourceCode = subProgram.getResourceCode();
			channelName = subProgram.getChannelName();
			beginTime = subProgram.getBeginTime();
			endTime = subProgram.getEndTime();
			eventName = subProgram.getEventName();
			eventDesc = subProgram.getRemark();
			// A non-numeric string makes Integer.valueOf throw NumberFormatException from the
			// constructor.
			if (!TextUtil.isEmpty(subProgram.getProgramId()))
				programId = Integer.valueOf(subProgram.getProgramId());
		}
	}

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    private void applyUser(User user) {

    }

    private void applyChannelInfo(ChannelInfo info) {
    	if(info != null){
	        String resourceCode = info.getResourceCode();
	        int serviceId = info.getServiceid();
	        String channelName = info.getChannelName();
	        int tsid = info.getTSID();
	        int networkId = info.getNetworkId();
	        String channelPath = info.getChannelLogUrl();
	    	String customTypes = info.getCustomTypes();
	    	this.resourceCode = resourceCode;
	    	this.channelName = channelName;
	    	this.serviceId = serviceId;
	    	this.tsid = tsid;
	    	this.networkId = networkId;
	    	this.channelLogUrl = channelPath;
	    	this.customTypes = customTypes;
    	}
    }
    
	private void applyProgramInfo(ProgramInfo programinfo) {
		if(programinfo != null){
			String assetID = programinfo.getAssetID();
	    	String beginTime = programinfo.getBeginTime();
	    	String endTime = programinfo.getEndTime();
	    	String eventDate = programinfo.getEventDate();
	    	String eventDesc = programinfo.getEventDesc();
	    	String eventName = programinfo.getEventName();
	    	String eventID = programinfo.getProgramId();
	    	
	    	this.assetId = assetID;
	    	this.beginTime = beginTime;
	    	this.endTime = endTime;
	    	this.eventDate = eventDate;
	    	this.eventDesc = eventDesc;
	    	this.eventName = eventName;
	    	// programId keeps its previous value when the programme info has no id, and a
	    	// non-numeric id makes Integer.valueOf throw NumberFormatException.
	    	if(!TextUtil.isEmpty(eventID))
	    		programId = Integer.valueOf(eventID);
    	}
	}
    
    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

	public int getServiceId() {
		return serviceId;
	}

	public void setServiceId(int serviceId) {
		this.serviceId = serviceId;
	}

	public String getResourceCode() {
		return resourceCode;
	}

	public void setResourceCode(String resourceCode) {
		this.resourceCode = resourceCode;
	}

	public long getAddTime() {
		return addTime;
	}

	public void setAddTime(long addTime) {
		this.addTime = addTime;
	}

	public int getProgramId() {
		return programId;
	}

	public void setProgramId(int programId) {
		this.programId = programId;
	}

	public String getChannelLogUrl() {
		return channelLogUrl;
	}

	public void setChannelLogUrl(String channelLogUrl) {
		this.channelLogUrl = channelLogUrl;
	}

	public String getEventDate() {
		return eventDate;
	}

	public void setEventDate(String eventDate) {
		this.eventDate = eventDate;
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

	public String getEventName() {
		return eventName;
	}

	public void setEventName(String eventName) {
		this.eventName = eventName;
	}

	public String getEventDesc() {
		return eventDesc;
	}

	public void setEventDesc(String eventDesc) {
		this.eventDesc = eventDesc;
	}

	public String getAssetId() {
		return assetId;
	}

	public void setAssetId(String assetId) {
		this.assetId = assetId;
	}

	public String getCustomTypes() {
		return customTypes;
	}

	public void setCustomTypes(String customTypes) {
		this.customTypes = customTypes;
	}

	public String getChannelName() {
		return channelName;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public int getNetworkId() {
		return networkId;
	}

	public void setNetworkId(int networkId) {
		this.networkId = networkId;
	}

	public int getTsid() {
		return tsid;
	}

	public void setTsid(int tsid) {
		this.tsid = tsid;
	}

	/**
	 * Includes only the channel name and event date, enough to tell bookings apart in logs.
	 */
	@Override
	public String toString() {
		return "channelName"+channelName+",eventDate:"+eventDate;
	}

}
