/*
 * Serializable message pushed from the set-top box. decoding builds it from a key-value parameter
 * string, and coding turns it into JSON for storage. Only msgId, insertTime and status have
 * setters; every other field is read-only.
 */
package com.belnelia.transport.iepg.dto;

import com.belnelia.util.CollectionUtil;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.Map;

/**
 * 机顶盒推送的消息
 */
public class PushMessageInfo implements Serializable {

    private String msgId;
    private int type; // 消息类型，见 PushMsgType
    private String title;
    private String text;
    private String poster;
    private String logo;
    private String channelID;
    private String channelPath; // 频道图标
    private String customTypes;
    private String contentId; // 节目ID
    private String appId;
    private String insertTime; // 收到的时间
    private int status; // 0 未读

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getPoster() {
        return poster;
    }

    public String getLogo() {
        return logo;
    }

    public String getChannelID() {
        return channelID;
    }

    public String getChannelPath() {
        return channelPath;
    }

    public String getCustomTypes() {
        return customTypes;
    }

    public String getContentId() {
        return contentId;
    }

    public String getAppId() {
        return appId;
    }

    public String getInsertTime() {
        return insertTime;
    }

    public void setInsertTime(String insertTime) {
        this.insertTime = insertTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * 由推送参数（与 UserMessage 相同的键值串，键即字段名）解析出消息，参数为空时返回 null
     */
    public static PushMessageInfo decoding(String data) {
        // A null or empty map from CollectionUtil.toMap yields null instead of an empty message.
        Map<String, String> variable = CollectionUtil.toMap(data);
        if (CollectionUtil.isEmpty(variable)) {
            return null;
        }
        Gson gson = new Gson();
        // Converting the map through JSON maps each key onto the field of the same name. Unknown
        // keys are dropped, and type and status parse only from numeric strings; otherwise Gson
        // throws.
        return gson.fromJson(gson.toJson(variable), PushMessageInfo.class);
    }

    /**
     * 存入消息库的形式（PushMsgDao 用 Gson 读回）
     */
    public String coding() {
        // Every field is serialized, including status and insertTime, so a stored message keeps
        // its read state and receipt time.
        return new Gson().toJson(this);
    }
}
