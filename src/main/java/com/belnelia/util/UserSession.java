/*
 * Keeps the current user's session in one process-wide instance: the user object, a session key,
 * server and remote addresses, and login and registration flags. getInstance creates the instance
 * on first call. The fields start as a new User, empty strings or false, and change only through
 * the setters.
 */
package com.belnelia.util;

import com.belnelia.transport.usercenter.dto.User;

public class UserSession {

	private  User user= new User(); 
	private static UserSession instance;
	private String sessionKey =""; //会话key
	private String serverAddress = "";  //服务器
	private String remoteAddress = ""; //ip 地址
	private boolean loggedIn = false;  //是否登录
	private boolean  verified =  false; // 是否在中心注册
	
	
	public static  UserSession getInstance(){
		
		if ( instance == null ) {
			instance = new UserSession(); 
		}
		return instance ;
		
	}
	
	private UserSession (){
		
	}
	 /**
     * 获取会话key
     * @return
     */
    public String getSessionKey() {
        return sessionKey;
    }
    /**
     * 设置会话key
     * @param sessionKey
     */
    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }
    /**
     * 获取服务器地址
     * @return
     */
    public String getServerAddress() {
        return serverAddress;
    }
    /**
     * 设置服务器地址
     * @param serverAddress
     */
    public void setServerAddress(String serverAddress) {
        this.serverAddress = serverAddress;
    }
	
    /**
     * 是否登录
     * @return
     */
	public boolean isLoggedIn() {
		// The flag alone is not enough: the user must be set and must have a ticket that is not
		// null or blank. So a user without a ticket, or a null user, reads as logged out even
		// after setLoggedIn(true).
		if(loggedIn && getUser()!=null && !TextUtil.isEmpty(getUser().getTicket())){
			return loggedIn;
		}else{
		    return false;
		}
	}
	/**
	 * 是否登录
	 * @param loggedIn
	 */
	public void setLoggedIn(boolean loggedIn) {
		this .loggedIn = loggedIn;
	}
	/**
	 * 是否在中心注册
	 * @return
	 */
	public boolean isVerified() {
		return this.verified;
	}
	public User getUser() {
		return user;
	}
	/** 
	 * 设置用户
	 * @param user
	 */
	public void setUser(User user) {
		 this. user =  user ;
	}
	
	/**
	 * 是否在中心注册
	 * @param verified
	 */
	public void setVerified(boolean verified) {
		this .verified =  verified ;
	}
	/**
	 * 获取远程IP地址。
	 * @return
	 */
	public String getRemoteAddress() {
		return remoteAddress;
	}

	/**
	 * 设置远程IP 地址。
	 * @param remoteAddress
	 */
	public void setRemoteAddress(String remoteAddress) {
		this.remoteAddress = remoteAddress;
	}
	
	
	
}
