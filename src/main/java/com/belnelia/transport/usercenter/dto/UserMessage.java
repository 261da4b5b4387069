/*
 * Carries one user notification about a resource and builds it from a string through the static
 * decoding method. decoding lets CollectionUtil.toMap turn the string into a map and then copies
 * each known key into its field. Several map keys differ from the field names they fill. Fields
 * that decoding never sets, namely fromUserId, time and status, keep their defaults unless a
 * caller sets them.
 */
package com.belnelia.transport.usercenter.dto;

import com.belnelia.util.CollectionUtil;

import java.io.Serializable;
import java.util.HashMap;

public class UserMessage implements Serializable{

	private String id;
	/**
	 * Stays 0 after decoding when the input has no non-empty type value.
	 */
	private int type;
	private String resourceId;
	private String resourceName;//资源名字
	private String resourcePosterUrl;//资源图片
	private String resourceContent;
	private String fromUserId;//来源用户id
	private String fromUserName;//来源用户昵称
	private String fromUserPicUrl;//来源用户头像
	private String commentId;
	private String replyContent;//回复内容
	private String favoriteId;
	private String commentContent;//评论内容
	private String time;
	/**
	 * Never set by decoding, so a decoded message reports 0 until a caller sets it.
	 */
	private int status;
	private String target;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getResourceId() {
		return resourceId;
	}
	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}
	public String getResourceName() {
		return resourceName;
	}
	public void setResourceName(String resourceName) {
		this.resourceName = resourceName;
	}
	public String getResourcePosterUrl() {
		return resourcePosterUrl;
	}
	public void setResourcePosterUrl(String resourcePosterUrl) {
		this.resourcePosterUrl = resourcePosterUrl;
	}
	public String getResourceContent() {
		return resourceContent;
	}
	public void setResourceContent(String resourceContent) {
		this.resourceContent = resourceContent;
	}
	public String getReplyContent() {
		return replyContent;
	}
	public void setReplyContent(String replyContent) {
		this.replyContent = replyContent;
	}
	public String getFromUserId() {
		return fromUserId;
	}
	public void setFromUserId(String fromUserId) {
		this.fromUserId = fromUserId;
	}
	public String getFromUserPicUrl() {
		return fromUserPicUrl;
	}
	public void setFromUserPicUrl(String fromUserPicUrl) {
		this.fromUserPicUrl = fromUserPicUrl;
	}
	public String getFromUserName() {
		return fromUserName;
	}
	public void setFromUserName(String fromUserName) {
		this.fromUserName = fromUserName;
	}
	public String getCommentId() {
		return commentId;
	}
	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}

	public String getFavoriteId() {
		return favoriteId;
	}

	public void setFavoriteId(String favoriteId) {
		this.favoriteId = favoriteId;
	}

	public String getCommentContent() {
		return commentContent;
	}
	public void setCommentContent(String commentContent) {
		this.commentContent = commentContent;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}

	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public String getTarget() {
		return target;
	}
	public void setTarget(String target) {
		this.target = target;
	}
	/**
	 * Returns null when data is empty or when toMap yields an empty map; otherwise it returns a
	 * new message. Each value is copied only when CollectionUtil.isEmpty reports it non-empty, so
	 * an absent or empty key leaves its field null, or 0 for type.
	 */
	public static UserMessage decoding(String data) {
		UserMessage userMessage = null;
		if(!CollectionUtil.isEmpty(data)) {
			HashMap<String, String > variable = CollectionUtil.toMap(data);
			if(!CollectionUtil.isEmpty(variable)) {
				userMessage = new UserMessage();
				if(!CollectionUtil.isEmpty(variable.get("id"))) {
					userMessage.setId(variable.get("id"));
				} else {
					// Without an id, the current time in milliseconds becomes the id as a decimal
					// string, so two id-less messages decoded in the same millisecond get equal
					// ids.
					userMessage.setId(System.currentTimeMillis()+"");
				}
				if(!CollectionUtil.isEmpty(variable.get("type"))) {
					// Integer.parseInt throws NumberFormatException for a non-numeric value such
					// as "abc", and the exception leaves decoding with no message returned.
					userMessage.setType(Integer.parseInt(variable.get("type")));
				}
				if(!CollectionUtil.isEmpty(variable.get("resourceId"))) {
					userMessage.setResourceId(variable.get("resourceId"));
				}
				if(!CollectionUtil.isEmpty(variable.get("resourceName"))) {
					userMessage.setResourceName(variable.get("resourceName"));
				}
				if(!CollectionUtil.isEmpty(variable.get("resourceLogoUrl"))) {
					// The key resourceLogoUrl fills resourcePosterUrl. Likewise text fills
					// resourceContent, reply fills replyContent, userNickName fills fromUserName,
					// userHeadPicUrl fills fromUserPicUrl and comment fills commentContent.
					userMessage.setResourcePosterUrl(variable.get("resourceLogoUrl"));
				}
				if(!CollectionUtil.isEmpty(variable.get("text"))) {
					userMessage.setResourceContent(variable.get("text"));
				}
				if(!CollectionUtil.isEmpty(variable.get("reply"))) {
					userMessage.setReplyContent(variable.get("reply"));
				}
				if(!CollectionUtil.isEmpty(variable.get("userNickName"))) {
					userMessage.setFromUserName(variable.get("userNickName"));
				}
				if(!CollectionUtil.isEmpty(variable.get("userHeadPicUrl"))) {
					userMessage.setFromUserPicUrl(variable.get("userHeadPicUrl"));
				}
				if(!CollectionUtil.isEmpty(variable.get("comment"))) {
					userMessage.setCommentContent(variable.get("comment"));
				}
				if (!CollectionUtil.isEmpty(variable.get("commentId"))) {
					userMessage.setCommentId(variable.get("commentId"));
				}
				if(!CollectionUtil.isEmpty(variable.get("favoriteId"))){
					userMessage.setFavoriteId(variable.get("favoriteId"));
				}
				if(!CollectionUtil.isEmpty(variable.get("target"))) {
					userMessage.setTarget(variable.get("target"));
				}
			}
		}
		return userMessage;
	}
}
