/*
 * Describes one share option: a numeric share type, the target platform as the social SDK's
 * SHARE_MEDIA value, an enabled switch, and the title, url and content to share. It has no logic.
 * enabled starts false and shareType starts 0, while the platform and strings start null.
 */
package com.belnelia.ffk.usercenter.bean;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareInfoBean {
	/**
	 * 类型
	 */
	private int shareType;
	/**
	 * 平台
	 */
	private SHARE_MEDIA platform;
	/**
	 * 是否可用
	 */
	private boolean enabled;
	/**
	 * 标题
	 */
	private String title;
	/**
	 * url
	 */
	private String url;
	/**
	 * 内容
	 */
	private String content;

	public int getShareType() {
		return shareType;
	}

	public void setShareType(int shareType) {
		this.shareType = shareType;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public SHARE_MEDIA getPlatform() {
		return platform;
	}

	public void setPlatform(SHARE_MEDIA platform) {
		this.platform = platform;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
