/*
 * Carries one user-centre response entry, with fields for several entry kinds. Broadcast channels
 * use the network, transport-stream and service identifiers and the logical number. Apps use the
 * package, scheme, file URLs and op mode, and generic objects use the id, description and logos.
 * Most members are plain getters and setters with no logic tying fields together, so which fields
 * are populated depends on the entry's kind. The only derived output is getAppDetail, which
 * repackages the app-related fields into a fresh AppDetail.
 */
package com.belnelia.transport.usercenter.response;

import com.belnelia.transport.appstore.dto.AppDetail;
import com.belnelia.transport.appstore.dto.ResourceFile;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.usercenter.dto.Resource;

public class Favorite extends BaseJsonBean {
    /**
     * Identifier of this entry itself. It is distinct from objId, which getAppDetail uses as the
     * app id.
     */
    private String id;
    private String objId;
    private String objDesc;
    private String name;
    private String logoUrl;
    private String iconUrl;
    /**
     * Together with networkID and serviceID, these three integers identify a broadcast service.
     * They stay 0 until set.
     */
    private int tsID;
    private int networkID;
    private int serviceID;
    /**
     * Held as a String while the other channel identifiers are ints, so leading zeros or non-digit
     * text are kept.
     */
    private String logicNumber;
    private String customTypes;
    /**
     * time and updateTime are plain longs with no unit conversion in this class. Both stay 0 until
     * set.
     */
    private long time;
    private String data;
    private int rank;
    private String command;
    private String versionCode;
    private String terminalType;
    private String appScheme;
    private String apkFileUrl;
    private String appFilePackage;

    private String historyType; //历史收藏类别

    private String versionType;
    private boolean isSelected;
    private int vodUploading;
    private long updateTime;
    private boolean isUdpated;
    /**
     * getAppDetail copies opMode and opFileUrl unchanged into AppDetail, together with command,
     * name and resourceFile.
     */
    private int opMode;
    private String opFileUrl;
    private ResourceFile resourceFile;
    /**
     * comments, favorites and resource are exposed only through getters, and nothing in this class
     * assigns them. They keep 0 or null unless code writes the fields directly.
     */
    private int comments;
    private int favorites;
    private Resource resource;

	public Favorite() {
	}
	
	public int getVodUploading() {
        return vodUploading;
    }

    public void setVodUploading(int vodUploading) {
        this.vodUploading = vodUploading;
    }

	public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getTerminalType() {
        return terminalType;
    }

    public void setTerminalType(String terminalType) {
        this.terminalType = terminalType;
    }

    public String getAppScheme() {
        return appScheme;
    }

    public void setAppScheme(String appScheme) {
        this.appScheme = appScheme;
    }

    public String getApkFileUrl() {
        return apkFileUrl;
    }

    public void setApkFileUrl(String apkFileUrl) {
        this.apkFileUrl = apkFileUrl;
    }

    public String getAppFilePackage() {
        return appFilePackage;
    }

    public void setAppFilePackage(String appFilePackage) {
        this.appFilePackage = appFilePackage;
    }
    
    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public boolean isUdpated() {
        return isUdpated;
    }

    public void setUdpated(boolean isUdpated) {
        this.isUdpated = isUdpated;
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

    public int getComments() {
        return comments;
    }

    public int getFavorites() {
        return favorites;
    }

    public Resource getResource() {
        return resource;
    }

    public ResourceFile getResourceFile() {
        return resourceFile;
    }

    public void setResourceFile(ResourceFile resourceFile) {
        this.resourceFile = resourceFile;
    }

    /**
     * Builds a new AppDetail on every call from the current field values. objId becomes the app
     * id. objDesc is copied into three slots: app description, description and memo. The single
     * logoUrl is wrapped in a one-element array, so a null logo gives an array holding null rather
     * than an empty array. apkFileUrl, appScheme and versionCode are not carried over.
     */
    public AppDetail getAppDetail(){
        AppDetail appDetail = new AppDetail();
        appDetail.setCommand(getCommand());
        appDetail.setOpMode(getOpMode());
        appDetail.setName(getName());
        appDetail.setOpFileUrl(getOpFileUrl());
        appDetail.setResourceFile(getResourceFile());
        appDetail.setAppLogos(new String[] {getLogoUrl()});
        appDetail.setAppId(getObjId());
        appDetail.setAppDesc(getObjDesc());
        appDetail.setDescription(getObjDesc());
        appDetail.setAppFilePackage(getAppFilePackage());
        appDetail.setMemo(getObjDesc());
        return appDetail;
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


    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getObjId() {
        return objId;
    }

    public void setObjId(String objId) {
        this.objId = objId;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public int getNetworkID() {
		return networkID;
	}

	public void setNetworkID(int networkID) {
		this.networkID = networkID;
	}

	public int getTsID() {
		return tsID;
	}

	public void setTsID(int tsID) {
		this.tsID = tsID;
	}

	public int getServiceID() {
		return serviceID;
	}

	public void setServiceID(int serviceID) {
		this.serviceID = serviceID;
	}

	public String getLogicNumber() {
		return logicNumber;
	}

	public void setLogicNumber(String logicNumber) {
		this.logicNumber = logicNumber;
	}

    public String getHistoryType() {
        return historyType;
    }

    public void setHistoryType(String historyType) {
        this.historyType = historyType;
    }

    public String getVersionType() {
        return versionType;
    }

    public void setVersionType(String versionType) {
        this.versionType = versionType;
    }

	public String getCustomTypes() {
		return customTypes;
	}

	public void setCustomTypes(String customTypes) {
		this.customTypes = customTypes;
	}

	/**
	 * Prints the identity, channel, app and state fields. opMode, opFileUrl, vodUploading,
	 * isUdpated, resourceFile, comments, favorites and resource are not printed. updateTime is
	 * quoted even though it is numeric.
	 */
	@Override
    public String toString() {
        return "Favorite{" +
                "id='" + id + '\'' +
                ", objId='" + objId + '\'' +
                ", objDesc='" + objDesc + '\'' +
                ", name='" + name + '\'' +
                ", logoUrl='" + logoUrl + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                ", networkID=" + networkID +
                ", tsID=" + tsID +
                ", serviceID=" + serviceID +
                ", logicNumber='" + logicNumber + '\'' +
				", customTypes='" + customTypes + '\'' +
                ", time=" + time +
                ", data='" + data + '\'' +
                ", rank=" + rank +
                ", command='" + command + '\'' +
                ", versionCode='" + versionCode + '\'' +
                ", terminalType='" + terminalType + '\'' +
                ", appScheme='" + appScheme + '\'' +
                ", apkFileUrl='" + apkFileUrl + '\'' +
                ", appFilePackage='" + appFilePackage + '\'' +
                ", historyType='" + historyType + '\'' +
                ", versionType='" + versionType + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", isSelected=" + isSelected +
                '}';
    }
}
