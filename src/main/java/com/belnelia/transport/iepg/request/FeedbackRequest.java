/*
 * Collects a user feedback report and sends it along with details of the phone and the set-top
 * box. Constructing an instance pre-fills the TV, box model and box fields from SharePrefs.
 * Callers then set the feedback type, detail, app version, contact details and phone fields.
 * validate insists on type, detail and appVersion. getExtraParams merges these with a stored box
 * app key, the channel name, the logged-in user's name and nickname, and the version type.
 * parseFeedback turns the reply into FeedbackJson, or returns an empty one in cache mode.
 */
package com.belnelia.transport.iepg.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.transport.framework.ApiRequest;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.usercenter.response.FeedbackJson;
import com.belnelia.util.log.Logger;
import com.belnelia.util.SharePrefs;
import com.belnelia.util.TextUtil;
import com.belnelia.util.UserSession;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;

/**
 * 反馈
 *
 */
@SuppressWarnings("serial")
public class FeedbackRequest extends ApiRequest {
	
	// 机顶盒品牌
	private String boxBrand;
	// 序列号
	private String boxSerialNumber;
	// 机顶盒MAC地址
	private String boxMac;
	// 机顶盒地址
	private String boxIp;
	// 机顶盒ROM的版本号
	private String boxRomVersion;
	// 机顶盒APP版本号
	private String boxAppVersion;
	// 机顶盒访问路径
    private String boxAccess;
	
    // 反馈类型
    private Integer type;
	// 详细描述
	private String detail;
	// 电视机型号
	private String tvModel;
	// 机顶盒型号
	private String boxModel;
	// 联系方式
	private Integer contactWay;
	// 联系方式具体信息
	private String contactInfo;
	// App版本
	private String appVersion;


	// 手机类型
	private String phoneOs;
	// 手机操作系统版本
	private String phoneSdk;
	// 手机品牌
	private String phoneBrand;
	// 手机型号
	private String phoneModel;
	// 手机mac地址
	private String phoneMac;
	// 安装设备序列号
	private String phoneSerialNumber;
	// 手机访问路径
    private String phoneAccess;
	// 手机地址
	private String phoneIp;
    // 手机ROM的版本号
    private String romVersion;
    
    {
    	// This instance initializer runs at construction, before any constructor body, so every
    	// new request starts with the values last saved in SharePrefs, or "" when a key is absent.
    	// Setters called afterwards overwrite them.
    	tvModel = SharePrefs.getInstance().getString("tvModel", "");
    	boxModel = SharePrefs.getInstance().getString("boxModel", "");
    	boxBrand = SharePrefs.getInstance().getString("boxBrand", "");
        boxSerialNumber = SharePrefs.getInstance().getString("boxSerialNumber", "");
        boxMac = SharePrefs.getInstance().getString("boxMac", "");
        boxIp = SharePrefs.getInstance().getString("boxIp", "");
        boxRomVersion = SharePrefs.getInstance().getString("boxRomVersion", "");
        boxAppVersion = SharePrefs.getInstance().getString("boxAppVersion", "");
        boxAccess = SharePrefs.getInstance().getString("boxAccess", "");
    }

	/**
	 * Delegates to parseFeedback, so the cache-mode shortcut applies here as well.
	 */
	@Override
	public BaseJsonBean parseResponse(String response) {
		return parseFeedback(response);
	}

    public String getPhoneOs() {
        return phoneOs;
    }

    public void setPhoneOs(String phoneOs) {
        this.phoneOs = phoneOs;
    }

    public String getPhoneSdk() {
        return phoneSdk;
    }

    public void setPhoneSdk(String phoneSdk) {
        this.phoneSdk = phoneSdk;
    }

    public String getBoxBrand() {
        return boxBrand;
    }

    public void setBoxBrand(String boxBrand) {
        this.boxBrand = boxBrand;
    }

    public String getBoxSerialNumber() {
        return boxSerialNumber;
    }

    public void setBoxSerialNumber(String boxSerialNumber) {
        this.boxSerialNumber = boxSerialNumber;
    }

    public String getBoxMac() {
        return boxMac;
    }

    public void setBoxMac(String boxMac) {
        this.boxMac = boxMac;
    }

    public String getBoxIp() {
        return boxIp;
    }

    public void setBoxIp(String boxIp) {
        this.boxIp = boxIp;
    }

    public String getBoxRomVersion() {
        return boxRomVersion;
    }

    public void setBoxRomVersion(String boxRomVersion) {
        this.boxRomVersion = boxRomVersion;
    }

    public String getBoxAppVersion() {
        return boxAppVersion;
    }

    public void setBoxAppVersion(String boxAppVersion) {
        this.boxAppVersion = boxAppVersion;
    }

    public String getBoxAccess() {
        return boxAccess;
    }

    public void setBoxAccess(String boxAccess) {
        this.boxAccess = boxAccess;
    }

    public String getPhoneBrand() {
        return phoneBrand;
    }

    public void setPhoneBrand(String phoneBrand) {
        this.phoneBrand = phoneBrand;
    }

    public String getPhoneModel() {
        return phoneModel;
    }

    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }

    public String getPhoneMac() {
        return phoneMac;
    }

    public void setPhoneMac(String phoneMac) {
        this.phoneMac = phoneMac;
    }

    public String getPhoneSerialNumber() {
        return phoneSerialNumber;
    }

    public void setPhoneSerialNumber(String phoneSerialNumber) {
        this.phoneSerialNumber = phoneSerialNumber;
    }

    public String getPhoneAccess() {
        return phoneAccess;
    }

    public void setPhoneAccess(String phoneAccess) {
        this.phoneAccess = phoneAccess;
    }

    public String getPhoneIp() {
        return phoneIp;
    }

    public void setPhoneIp(String phoneIp) {
        this.phoneIp = phoneIp;
    }

    public String getRomVersion() {
        return romVersion;
    }

    public void setRomVersion(String romVersion) {
        this.romVersion = romVersion;
    }

    /**
     * Returns the feedback type held in the field named type; it is sent under the key "type".
     */
    public Integer getFeedbackType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getTvModel() {
		return tvModel;
	}

	public void setTvModel(String tvModel) {
		this.tvModel = tvModel;
	}

	public String getBoxModel() {
		return boxModel;
	}

	public void setBoxModel(String boxModel) {
		this.boxModel = boxModel;
	}

	public Integer getContactWay() {
		return contactWay;
	}

	public void setContactWay(Integer contactWay) {
		this.contactWay = contactWay;
	}

	public String getContactInfo() {
		return contactInfo;
	}

	public void setContactInfo(String contactInfo) {
		this.contactInfo = contactInfo;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	@Override
	public CodeInfo validate() {
		// Checks run in the order type, detail, appVersion, and only the first empty field is
		// reported. With type set and detail empty, the error names detail even if appVersion is
		// also empty.
		if (TextUtil.isEmpty(type)) {
			return new CodeInfo(CodeInfo.codeParamMissing, "type", "type不能为空");
		} else if (TextUtil.isEmpty(detail)) {
			return new CodeInfo(CodeInfo.codeParamMissing, "detail", "detail不能为空");
		} else if (TextUtil.isEmpty(appVersion)) {
			return new CodeInfo(CodeInfo.codeParamMissing, "appVersion", "appVersion不能为空");
		}
		return null;
	}
	
	@Override
	public Map<String, Object> getExtraParams() {
		// The TreeMap sorts every key alphabetically regardless of the box and phone grouping
		// below. Fields never set or pre-filled go in as null values.
		Map<String, Object> params = new TreeMap<String, Object>();
		params.put("type", type);
		params.put("detail", detail);
		params.put("tvModel", tvModel);
		params.put("boxModel", boxModel);
		//boxModel系列
		params.put("boxBrand", boxBrand);
		params.put("boxSerialNumber", boxSerialNumber);
		params.put("boxMac", boxMac);
		params.put("boxIp", boxIp);
		params.put("boxRomVersion", boxRomVersion);
		params.put("boxAppVersion", boxAppVersion);
		params.put("boxAccess", boxAccess);

		//手机端 系列
		params.put("phoneBrand", phoneBrand);
		params.put("phoneModel", phoneModel);
		params.put("phoneMac", phoneMac);
		params.put("phoneSerialNumber", phoneSerialNumber);

		// The box app key is read from SharePrefs at call time and added only when it is
		// non-empty; otherwise the key is left out entirely rather than sent blank.
		String key = SharePrefs.getInstance().getString("boxAppkey","");
		if (!TextUtil.isEmpty(key)) {
			params.put("boxAppkey", key);
		}

		//手机端 系列
		params.put("phoneAppkey", BaseApplication.getChannelName());
		params.put("phoneAccess", phoneAccess);
		params.put("phoneIp", phoneIp);
		params.put("romVersion", romVersion);

		params.put("appVersion", appVersion);
		params.put("contactWay", contactWay);
		params.put("contactInfo", contactInfo);
		// The user's name and nickname are added only while a session is logged in; anonymous
		// feedback has neither key.
		if (UserSession.getInstance().isLoggedIn()) {
			params.put("weikanID", UserSession.getInstance().getUser().getName());
			params.put("nickname", UserSession.getInstance().getUser().getNickname());
		}

		// customType comes from the inherited version type's value, so it is always present.
		params.put("customType", getVersionType().getValue());
		return params;
	}
	
	/**
	 * <br/><b>方法名称：</b>parseFeedback
	 * <br/><b>方法说明：</b>解析反馈 json 数据
	 *
	 * @param response json
	 * @return FeedbackJson json 对象
	 */
	@SuppressWarnings("unchecked")
	public FeedbackJson parseFeedback(String response){
		FeedbackJson returnObj = null;
		// With caching enabled the reply is not parsed and a new, empty FeedbackJson is returned.
		if (isCacheEnabled()) {
			returnObj = new FeedbackJson();
			return returnObj;
		}
		// Outside cache mode, a parse failure is logged and null is returned.
		try {
			Type type = new TypeToken<FeedbackJson>(){}.getType();
			returnObj = gson.fromJson(response, type);
		} catch (Exception e) {
			Logger.e(e);
        }
		return returnObj;
	}

}
