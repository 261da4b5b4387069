package com.belnelia.transport.usercenter.dto;

import java.io.Serializable;

/**
 * 求片资源
 */
public class Resource implements Serializable {
    private String id;
    private String title;
    private String content;
    private String url;
    private String resourceUrl;
    private String userId;
    private String userName;
    private String userPicUrl;
    private String time;
    private String status;
    private String comment;
    private String commentUserName;
    private String commentUserPicUrl;
    private int comments;
    private int favorites;
    private int isFavorite;
    private int isLike;
    private int likeUsers;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserPicUrl(String userPicUrl) {
        this.userPicUrl = userPicUrl;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getStatus() {
        return status;
    }

    public String getComment() {
        return comment;
    }

    public String getCommentUserName() {
        return commentUserName;
    }

    public String getCommentUserPicUrl() {
        return commentUserPicUrl;
    }

    public int getComments() {
        return comments;
    }

    public int getFavorites() {
        return favorites;
    }

    public void setFavorites(int favorites) {
        this.favorites = favorites;
    }

    public int getIsFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(int isFavorite) {
        this.isFavorite = isFavorite;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public void setLikeUsers(int likeUsers) {
        this.likeUsers = likeUsers;
    }
}
