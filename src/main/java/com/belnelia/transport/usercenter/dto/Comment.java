/*
 * Serializable record of one comment on a resource. It holds author details, like and reply
 * counts, a top flag, and the parent resource's title and object. Some fields have setters, while
 * userId, top, resourceTitle and resource are only read here.
 */
package com.belnelia.transport.usercenter.dto;

import java.io.Serializable;

/**
 * 评论（求片的回答）
 */
public class Comment implements Serializable {
    private String id;
    private String content;
    private String userId;
    private String userName;
    /**
     * Read by both getUserPicUr and getUserPicUrl, which return the same value.
     */
    private String userPicUr;
    private String time;
    /**
     * Stored as an int rather than a boolean; nothing here limits its values.
     */
    private int isLike;
    /**
     * likeUsers and replys are plain counts with no increment helpers, so callers update them by
     * reading the value and writing it back.
     */
    private int likeUsers;
    private int replys;
    private int top;
    private String resourceTitle;
    private Resource resource;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPicUr() {
        return userPicUr;
    }

    public void setUserPicUr(String userPicUr) {
        this.userPicUr = userPicUr;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getIsLike() {
        return isLike;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public int getLikeUsers() {
        return likeUsers;
    }

    public void setLikeUsers(int likeUsers) {
        this.likeUsers = likeUsers;
    }

    public int getReplys() {
        return replys;
    }

    public void setReplys(int replys) {
        this.replys = replys;
    }

    public int getTop() {
        return top;
    }

    public String getResourceTitle() {
        return resourceTitle;
    }

    public Resource getResource() {
        return resource;
    }

    public String getUserPicUrl() {
        return userPicUr;
    }
}
