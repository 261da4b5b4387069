/*
 * Serializable account record with identity, credentials, phone, avatar URL, session ticket, user
 * type, and two flags saying whether the name and password may be set. Every field except id has a
 * setter.
 */
package com.belnelia.transport.usercenter.dto;

import java.io.Serializable;

/**
 * 用户信息，登录、注册等接口返回的 result
 */
public class User implements Serializable {
    private String id;
    /**
     * name and nickname are separate fields with their own accessors.
     */
    private String name;
    private String nickname;
    /**
     * password and ticket are ordinary non-transient fields, so Java serialization writes them
     * along with the rest.
     */
    private String password;
    private String phone;
    private String headPicUrl;
    private String ticket;
    /**
     * Free text; no set of values is enforced here.
     */
    private String userType;
    /**
     * Both flags default to false until set.
     */
    private boolean nameCanSet;
    private boolean passwordCanSet;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getHeadPicUrl() {
        return headPicUrl;
    }

    public void setHeadPicUrl(String headPicUrl) {
        this.headPicUrl = headPicUrl;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public boolean isNameCanSet() {
        return nameCanSet;
    }

    public void setNameCanSet(boolean nameCanSet) {
        this.nameCanSet = nameCanSet;
    }

    public boolean isPasswordCanSet() {
        return passwordCanSet;
    }

    public void setPasswordCanSet(boolean passwordCanSet) {
        this.passwordCanSet = passwordCanSet;
    }
}
