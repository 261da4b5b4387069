/*
 * Holds one bookmark or history record as a serializable bean, with fields for apps, programs,
 * channels and web pages that are set and read through plain accessors. getAppDetail copies the
 * app-related fields into a new AppDetail. getResourceCode and getChannelCode both read objId as a
 * semicolon-separated pair through decodeObjId. No method checks that the fields agree with one
 * another, so callers decide which fields matter for a given record.
 */
package com.belnelia.transport.usercenter.dto;

import com.belnelia.transport.appstore.dto.AppDetail;
import com.belnelia.transport.appstore.dto.ResourceFile;
import com.belnelia.transport.iepg.dto.ProgramInfo;
import com.belnelia.util.CollectionUtil;

import java.io.Serializable;

public class BookMark implements Serializable {
	private String command;
	private String id;
	/**
	 * Has two readers: getResourceCode and getChannelCode treat it as "resourceCode;channelCode",
	 * while getAppDetail passes the whole string on as the app id.
	 */
	private String objId;
	private String name;
	private String logoUrl;
	/**
	 * Written by both setTime overloads and read by getTime.
	 */
	private long time;
	private int rank;
	private String objDesc;
	private String data;
	private long messageTime;
	private int networkID;
	private int tsID;
	private int serviceID;
	private String iconUrl;
	private String customTypes;
	private String programId;
	private String subProgramId;
	private String logicNumber;
	private String historyType;
	private String webName;
	private String webAddress;
	private int playTime;
	private String chapters;
	private boolean mark;
	private int opMode;
	private String opFileUrl;
	/**
	 * Because BookMark is Serializable, a non-null ResourceFile held here must itself be
	 * Serializable for Java serialization of a bookmark to succeed; the same holds for programInfo
	 * below.
	 */
	private ResourceFile resourceFile;
	private int versionCode;
	private String apkFileUrl;
	private String appScheme;
	private String type;
	private ProgramInfo programInfo;
	private String appFilePackage;		//包名
	private boolean isOffine;
	private String terminalType;

	public BookMark() {
	}

	/**
	 * Builds a new AppDetail from the current field values on every call. Reassigning a field of
	 * this bookmark afterwards does not change an AppDetail already returned, but resourceFile is
	 * the same object in both. Fields such as versionCode, apkFileUrl, appScheme and programInfo
	 * are not carried over.
	 */
	public AppDetail getAppDetail() {
		AppDetail appDetail = new AppDetail();
		appDetail.setCommand(this.getCommand());
		appDetail.setOpMode(this.getOpMode());
		appDetail.setOpFileUrl(this.getOpFileUrl());
		appDetail.setResourceFile(this.getResourceFile());
		appDetail.setName(this.getName());
		// The logo array always has exactly one element; it holds null when logoUrl is unset.
		appDetail.setAppLogos(new String[]{this.getLogoUrl()});
		appDetail.setAppId(this.getObjId());
		appDetail.setAppDesc(this.getObjDesc());
		// objDesc fills appDesc, description and memo alike, so all three read the same text on
		// the AppDetail.
		appDetail.setDescription(this.getObjDesc());
		appDetail.setAppFilePackage(this.getAppFilePackage());
		appDetail.setMemo(this.getObjDesc());
		return appDetail;
	}

	public boolean isOffine() {
		return isOffine;
	}

	public void setOffine(boolean isOffine) {
		this.isOffine = isOffine;
	}

	public boolean isMark() {
		return mark;
	}

	public void setMark(boolean mark) {
		this.mark = mark;
	}

	public ProgramInfo getProgramInfo() {
		return programInfo;
	}

	public void setProgramInfo(ProgramInfo programInfo) {
		this.programInfo = programInfo;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getLogicNumber() {
		return logicNumber;
	}

	public void setLogicNumber(String logicNumber) {
		this.logicNumber = logicNumber;
	}

	public long getMessageTime() {
		return messageTime;
	}

	public void setMessageTime(long messageTime) {
		this.messageTime = messageTime;
	}

	public String getCommand() {
		return command;
	}

	public void setCommand(String command) {
		this.command = command;
	}

	public String getObjDesc() {
		return objDesc;
	}

	public void setObjDesc(String objDesc) {
		this.objDesc = objDesc;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getObjId() {
		return objId;
	}

	public void setObjId(String objId) {
		this.objId = objId;
	}

	public String getProgramId() {
		return programId;
	}

	public void setProgramId(String programId) {
		this.programId = programId;
	}

	public String getSubProgramId() {
		return subProgramId;
	}

	public void setSubProgramId(String subProgramId) {
		this.subProgramId = subProgramId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	/**
	 * An int argument selects this overload at compile time and is widened to long with no change.
	 * For example, setTime(90) stores 90L, which getTime then returns.
	 */
	public void setTime(int time) {
		this.time = time;
	}

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	/**
	 * @return the networkID
	 */
	public int getNetworkID() {
		return networkID;
	}

	/**
	 * @param networkID the networkID to set
	 */
	public void setNetworkID(int networkID) {
		this.networkID = networkID;
	}

	/**
	 * @return the tsID
	 */
	public int getTsID() {
		return tsID;
	}

	/**
	 * @param tsID the tsID to set
	 */
	public void setTsID(int tsID) {
		this.tsID = tsID;
	}

	/**
	 * @return the serviceID
	 */
	public int getServiceID() {
		return serviceID;
	}

	/**
	 * @param serviceID the serviceID to set
	 */
	public void setServiceID(int serviceID) {
		this.serviceID = serviceID;
	}

	/**
	 * @return the versionCode
	 */
	public int getVersionCode() {
		return versionCode;
	}

	/**
	 * @param versionCode the versionCode to set
	 */
	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	/**
	 * @return the terminalType
	 */
	public String getTerminalType() {
		return terminalType;
	}

	/**
	 * @param terminalType the terminalType to set
	 */
	public void setTerminalType(String terminalType) {
		this.terminalType = terminalType;
	}

	/**
	 * @return the appScheme
	 */
	public String getAppScheme() {
		return appScheme;
	}

	/**
	 * @param appScheme the appScheme to set
	 */
	public void setAppScheme(String appScheme) {
		this.appScheme = appScheme;
	}

	/**
	 * @return the apkFileUrl
	 */
	public String getApkFileUrl() {
		return apkFileUrl;
	}

	/**
	 * @param apkFileUrl the apkFileUrl to set
	 */
	public void setApkFileUrl(String apkFileUrl) {
		this.apkFileUrl = apkFileUrl;
	}

	public String getAppFilePackage() {
		return appFilePackage;
	}

	public void setAppFilePackage(String appFilePackage) {
		this.appFilePackage = appFilePackage;
	}

	public String getCustomTypes() {
		return customTypes;
	}

	public void setCustomTypes(String customTypes) {
		this.customTypes = customTypes;
	}

	public int getPlayTime() {
		return playTime;
	}

	public void setPlayTime(int playTime) {
		this.playTime = playTime;
	}

	public String getChapters() {
		return chapters;
	}

	public void setChapters(String chapters) {
		this.chapters = chapters;
	}

	public int getOpMode() {
		return opMode;
	}

	public void setOpMode(int opMode) {
		this.opMode = opMode;
	}

	public String getOpFileUrl() {
		return opFileUrl;
	}

	public void setOpFileUrl(String opFileUrl) {
		this.opFileUrl = opFileUrl;
	}

	public ResourceFile getResourceFile() {
		return resourceFile;
	}

	public void setResourceFile(ResourceFile resourceFile) {
		this.resourceFile = resourceFile;
	}

	public String getHistoryType() {
		return historyType;
	}

	public void setHistoryType(String historyType) {
		this.historyType = historyType;
	}

	public String getWebName() {
		return webName;
	}

	public void setWebName(String webName) {
		this.webName = webName;
	}

	public String getWebAddress() {
		return webAddress;
	}

	public void setWebAddress(String webAddress) {
		this.webAddress = webAddress;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * These four fields are ordinary instance fields like those above. beginTime and endTime are
	 * stored as given strings and are neither parsed nor checked here.
	 */
	private String channelName;

	private String eventName;

	private String beginTime;

	private String endTime;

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

	@Override
	public String toString() {
		// Only the fields listed here appear in the output, so fields such as programId, mark,
		// opMode or programInfo do not. Only the first few string values are wrapped in quotes,
		// and a null value prints as null.
		return "BookMark{" +
				"command='" + command + '\'' +
				", id='" + id + '\'' +
				", objId='" + objId + '\'' +
				", name='" + name + '\'' +
				", logoUrl='" + logoUrl + '\'' +
				", time=" + time +
				", rank=" + rank +
				", objDesc='" + objDesc + '\'' +
				", data='" + data + '\'' +
				", messageTime=" + messageTime +
				", networkID=" + networkID +
				", tsID=" + tsID +
				", serviceID=" + serviceID +
				", iconUrl=" + iconUrl +
				", customTypes=" + customTypes +
				", playTime=" + playTime +
				", historyType=" + historyType +
				", webName=" + webName +
				", webAddress=" + webAddress +
				", type=" + type +
				", chapters=" + chapters +
				'}';
	}

	/**
	 * 获取资源代码，objId编码为resourceCode;channelCode
	 *
	 * @return resourceCode
	 */
	public String getResourceCode() {
		// Takes the part of objId before the first semicolon. For example, "R1;C9" gives "R1", and
		// an objId without a semicolon, such as "R1", is returned whole.
		return decodeObjId(0);
	}

	/**
	 * 获取频道code，objId编码为resourceCode;channelCode
	 *
	 * @return channelCode
	 */
	public String getChannelCode() {
		// Takes the part after the first semicolon. For example, "R1;C9" gives "C9", while "R1" or
		// "R1;" gives null because there is no second part.
		return decodeObjId(1);
	}

	/**
	 * Returns the pos-th semicolon-separated part of objId. It returns null when
	 * CollectionUtil.isEmpty reports objId as empty, or when pos is negative or past the last
	 * part.
	 */
	private String decodeObjId(int pos) {
		if (!CollectionUtil.isEmpty(objId)) {
			// String.split drops trailing empty parts but keeps leading ones. So "R1;" splits to
			// ["R1"], while ";C9" splits to ["", "C9"] and gives an empty resource code rather
			// than null.
			String[] objIds = objId.split(";");
			// The loop only returns objIds[pos] when pos is within 0..length-1. For example, with
			// "R1;C9" and pos 1 it returns "C9" on the second pass.
			for (int i = 0; i < objIds.length; i++) {
				if (i == pos) {
					return objIds[i];
				}
			}
		}
		// Reached for an empty objId or an out-of-range pos, so callers must handle null.
		return null;
	}

}
