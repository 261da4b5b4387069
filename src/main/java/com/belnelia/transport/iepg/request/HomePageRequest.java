/*
 * Builds the home-page request from a version, a user code and a user name, and parses the reply
 * into a HomePageJson. The fields can be set through the three-argument constructor or through the
 * setters. validate requires homePageVersion, and getExtraParams sends all three fields, nulls
 * included.
 */
package com.belnelia.transport.iepg.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.transport.framework.ApiRequest;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.iepg.response.HomePageJson;
import com.belnelia.util.TextUtil;
import com.belnelia.util.log.Logger;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;

public class HomePageRequest extends ApiRequest {
	private String homePageVersion;
	private String userCode;
	/**
	 * Sent under the key "userName", although the field and its accessors end in 2.
	 */
	private String userName2;

	public HomePageRequest() {
	}

	/**
	 * The parameter order is version, user code, user name; the last one is stored in userName2.
	 */
	public HomePageRequest(String version, String userCode, String userName) {
		this.homePageVersion = version;
		this.userCode=userCode;
		this.userName2=userName;
	}

	@Override
	public BaseJsonBean parseResponse(String result) {
        return parseHomePageJson(result);
    }

	public String getHomePageVersion() {
		return homePageVersion;
	}

	public void setHomePageVersion(String homePageVersion) {
		this.homePageVersion = homePageVersion;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public void setUserName2(String userName) { this.userName2=userName; }

	public String getUserName2() { return userName2; }

	@Override
	public CodeInfo validate() {
		// Only homePageVersion is checked; userCode and userName2 may be empty.
		if (TextUtil.isEmpty(homePageVersion)) {
			return new CodeInfo(CodeInfo.codeParamMissing,
					"keyWord", "keyWord不能为空");
		} else {
			return null;
		}
	}

	@Override
	public Map<String, Object> getExtraParams() {

		final Map<String, Object> map = new TreeMap<String, Object>();
	    map.put("homePageVersion", homePageVersion);
		map.put("userName",userName2);
		map.put("userCode",userCode);
		return map;
	}

	public HomePageJson parseHomePageJson(String result) {
		HomePageJson homePageJson = null;

		// A Gson failure is logged and null is returned.
		try {
			Type type = new TypeToken<HomePageJson>() {}.getType();
			homePageJson = gson.fromJson(result, type);
		} catch (Exception e) {
			Logger.e(e);
		}
		return homePageJson;
	}
}
