/*
 * Base of every JSON response bean. It carries two status conventions, ret/retInfo and
 * respseStatus/respseDesc, plus a raw jsonData string. The static checkResult helpers decide
 * success from these fields. HttpRequestTask uses the one-argument form to decide whether a
 * network response may be written to the cache.
 */
package com.belnelia.transport.framework;

import android.app.Activity;

import com.belnelia.util.TextUtil;

import java.io.Serializable;

/**
 * 解析json -> bean 的基类
 * 
 */
public class BaseJsonBean implements Serializable {
	/**
     * 返回码，0为无错误
     */
	private int ret;
	/*
	 * 错误信息
	 */
	private String retInfo;
	private String jsonData;

	
	/**
	 * A non-empty respseStatus takes precedence over ret in the two-argument checkResult.
	 */
	private String respseDesc;
	private String respseStatus;
	
	public BaseJsonBean(){
	}
	
	public BaseJsonBean(int ret,String retInfo){
		this.ret = ret;
		this.retInfo = retInfo;
	}
	
	public BaseJsonBean(String respseDesc,String respseStatus){
		this.respseDesc = respseDesc;
		this.respseStatus = respseStatus;
	}

	public int getRet() {
		return ret;
	}

	public void setRet(int ret) {
		this.ret = ret;
	}

	public String getRetInfo() {
		return retInfo;
	}

	public void setRetInfo(String retInfo) {
		this.retInfo = retInfo;
	}
	
	/**
	 * 检查返回码是否正确：有respseStatus时以其为"0"为准，否则以ret为0为准。
	 *
	 */
	@Deprecated
	public static boolean checkResult(Activity activity, BaseJsonBean baseBean){
		boolean isSuccess = false;
		if( baseBean == null ){
			return isSuccess;
		}
		// Examples: a null bean gives false; respseStatus "1" with ret 0 gives false; an empty
		// respseStatus with ret 0 gives true.
		if (!TextUtil.isEmpty(baseBean.getRespseStatus())) {
			if ("0".equals(baseBean.getRespseStatus())) {
				isSuccess = true;
			}

		} else if( baseBean.getRet() == 0 ){
			isSuccess = true;
		}
		return isSuccess;
	}

	/**
	 * Delegates with a null Activity, so it applies the same respseStatus-first rule.
	 */
	public static boolean checkResult(BaseJsonBean baseBean){
		return checkResult(null, baseBean);
	}

	/**
	 * Looks only at ret and ignores respseStatus. A bean with status "1" and ret 0 therefore
	 * passes here but fails the two-argument form.
	 */
	public static boolean checkResult(Activity activity, BaseJsonBean baseBean , String defaultErrno) {
		boolean result = false;
		if (baseBean == null) {
			result = false;
		} else if (baseBean.getRet() == 0) {
			result = true;
		}
		return result;
	}
	
	public String getRespseDesc() {
		return respseDesc;
	}

	public void setRespseDesc(String respseDesc) {
		this.respseDesc = respseDesc;
	}

	public String getRespseStatus() {
		return respseStatus;
	}

	public void setRespseStatus(String respseStatus) {
		this.respseStatus = respseStatus;
	}

	public String getJsonData() {
		return jsonData;
	}

	public void setJsonData(String jsonData) {
		this.jsonData = jsonData;
	}
}
