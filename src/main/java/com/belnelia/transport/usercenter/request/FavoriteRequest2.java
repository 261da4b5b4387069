/*
 * Carries a favorite entry: an object id with name, logo, type, description, ticket, data and
 * command, plus network, transport-stream and service ids, logic number, custom types, play
 * position, chapters and web page name and address. getExtraParams sends every field, validate
 * accepts any state, and parseResponse hands off to parseFavorite, which returns a FavoriteJson.
 */
package com.belnelia.transport.usercenter.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.transport.framework.ApiRequest;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.usercenter.response.FavoriteJson;
import com.belnelia.util.log.Logger;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;

/**
 * 用户收藏
 */
public class FavoriteRequest2 extends ApiRequest{

	/**
	 * 资源ID
	 */
	private String objId;

	private String name;

	/**
	 * Kept as a primitive long, so it is 0 when never set and is still sent, boxed as a Long,
	 * under "time".
	 */
	private long time;

	private String logoUrl;

	private String type;


	/**
	 * 描述信息
	 */
	private String objDesc;

	private String ticket;
	
	/**
	 * Free-form text sent as "data"; nothing in this class reads or checks its contents.
	 */
	private String data;

	/**
	 * Sent under "command" with no check on its value.
	 */
	private String command;
    
    private String iconUrl;

    /**
     * 网络id
     */
    private int networkId;

    /**
     * 传输流id
     */
    private int tsId;

    /**
     * 业务id
     */
    private int serviceId;
    
    /**
     * 逻辑号码
     */
    private String logicNumber;

    /**
     * 自定义类型
     */
    private String customTypes;

    /**
     * 播放时间
     */
    private int playTime;
    /**
     * 播放剧集
     */
    private String chapters;
    
    /**
     * 网页名称
     */
    private String webName;
    
    /**
     * 网页地址
     */
    private String webAddress;

	@Override
	public BaseJsonBean parseResponse(String responseStr) {
		// Returns whatever parseFavorite gives, including null when parsing fails.
		return parseFavorite(responseStr);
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

	public String getTicket() {
		return ticket;
	}

	public void setTicket(String ticket) {
		this.ticket = ticket;
	}

	public String getObjId() {
		return objId;
	}

	public void setObjId(String objId) {
		this.objId = objId;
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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

    public int getNetworkId() {
        return networkId;
    }

    public void setNetworkId(int id) {
        this.networkId = id;
    }

    public int getTsId() {
        return tsId;
    }

    public void setTsId(int id) {
        this.tsId = id;
    }

    public int getServiceId() {
        return serviceId;
    }

    public void setServiceId(int id) {
        this.serviceId = id;
    }
    
    public String getLogicNumber(){
        return logicNumber;
    }
    
    public void setLogicNumber(String numbers){
        this.logicNumber = numbers;
    }

    public String getCustomTypes(){
        return customTypes;
    }

    public void setCustomTypes(String types){
        this.customTypes = types;
    }

    /**
     * Primitive int, so an unset play time is sent as 0 rather than left out.
     */
    public int getPlayTime(){
        return playTime;
    }

    public void setPlayTime(int time){
        this.playTime = time;
    }

    public String getChapters(){
        return chapters;
    }

    public void setChapters(String chapters){
        this.chapters = chapters;
    }

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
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

	@Override
	public Map<String, Object> getExtraParams() {
		// Every field is put into the map, set or not. String fields left unset appear as null
		// values, and the int and long fields as 0.
		Map<String, Object> params = new TreeMap<String, Object>();
		params.put("objId", this.objId);
		params.put("name", this.name);
		params.put("time", this.time);
		params.put("logoUrl", this.logoUrl);
		params.put("type", this.type);
		params.put("ticket", this.ticket);
		params.put("objDesc", this.objDesc);
		params.put("data", this.data);
		params.put("command", command);
        // Wire keys differ from the field names in casing: networkId goes out as "networkID", tsId
        // as "tsID" and serviceId as "serviceID". Renaming the fields does not change these keys.
        params.put("networkID", networkId);
        params.put("tsID", tsId);
        params.put("serviceID", serviceId);
        params.put("iconUrl", iconUrl);
        params.put("logicNumber", logicNumber);
        params.put("customTypes", customTypes);
        params.put("playTime", playTime);
        params.put("chapters", chapters);
        params.put("webName", webName);
        params.put("webAddress", webAddress);
		return params;
	}

	@Override
	public CodeInfo validate() {
		// No field is required, so a request with only defaults passes validation.
		return null;
	}

    public FavoriteJson parseFavorite(String responseStr) {
        FavoriteJson ret;
        // With isCacheEnabled() true, responseStr is ignored and a freshly constructed
        // FavoriteJson is returned. Unlike the comment and report requests, no ret or retInfo is
        // set on it here.
        if(this.isCacheEnabled()){
            ret = new FavoriteJson();
        } else {
            // Any exception while parsing is logged and the method returns null.
            try {
                Type listType = new TypeToken<FavoriteJson>() {
                }.getType();
                ret = gson.fromJson(responseStr, listType);
            } catch (Exception e) {
                Logger.e(e);
                ret = null;
            }
        }
        return ret;
    }
}
