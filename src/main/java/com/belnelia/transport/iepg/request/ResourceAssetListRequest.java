/*
 * Requests one page of the assets linked to a given resource and maps the reply to
 * AssetListVoJson. resourceCode is the only required value. pageSize, curPage and orderTag are
 * boxed Integers left null until set, and userCode and networkType are optional. The parameter set
 * matches the catalog variant, except that resourceCode replaces catalogId.
 */
package com.belnelia.transport.iepg.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.transport.framework.ApiRequest;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.iepg.response.AssetListVoJson;
import com.belnelia.util.log.Logger;
import com.belnelia.util.TextUtil;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;

/**
 * 获取资产列表
 * 
 */
@SuppressWarnings("serial")
public class ResourceAssetListRequest extends ApiRequest {
	
	// 每页条数
	private Integer pageSize;
	// 当前页
	private Integer curPage;
	// 用户编码
	private String userCode;
	// 资产唯一标识
    private String resourceCode;

    // 网络类型
    private String networkType;

    // 排序
    private Integer orderTag;

    /**
     * Parsing is delegated to parseAssetList; there is no cache-mode shortcut in this request.
     */
    @Override
	public BaseJsonBean parseResponse(String response) {
		return parseAssetList(response);
	}

	public Integer getPageSize() {
		return pageSize;
	}

	public void setPageSize(Integer pageSize) {
		this.pageSize = pageSize;
	}

	public Integer getCurPage() {
		return curPage;
	}

	public void setCurPage(Integer curPage) {
		this.curPage = curPage;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public String getResourceCode() {
		return resourceCode;
	}

	public void setResourceCode(String resourceCode) {
		this.resourceCode = resourceCode;
	}

    public String getNetworkType() {
        return networkType;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public Integer getOrderTag() {
        return orderTag;
    }

    public void setOrderTag(Integer orderTag) {
        this.orderTag = orderTag;
    }

	@Override
	public CodeInfo validate() {
		// Validation looks only at resourceCode; null paging or sort values are not reported.
		if (TextUtil.isEmpty(resourceCode)) {
			return new CodeInfo(CodeInfo.codeParamMissing, "resourceCode", "resourceCode不能为空");
		}
		return null;
	}
	
	@Override
	public Map<String, Object> getExtraParams() {
		// TreeMap ordering gives curPage, networkType, orderTag, pageSize, resourceCode, userCode.
		// Unset Integer fields are sent as null rather than 0.
		Map<String, Object> params = new TreeMap<String, Object>();
		params.put("pageSize", pageSize);
		params.put("curPage", curPage);
		params.put("userCode", userCode);
        params.put("resourceCode", resourceCode);
        params.put("orderTag", orderTag);
        params.put("networkType", networkType);
		return params;
	}
	
	/**
	 * <br/><b>方法名称：</b>parseAssetList
	 * <br/><b>方法说明：</b>解析资产列表 json 数据
	 *
	 * @param json json
	 * @return AssetListVoJson 资产列表 json 对象
	 */
	@SuppressWarnings("unchecked")
	public AssetListVoJson parseAssetList(String json){
		AssetListVoJson returnObj = null;
		// If gson throws, the exception is logged and the method returns null, so callers must
		// check for it.
		try {
			Type type = new TypeToken<AssetListVoJson>(){}.getType();
			returnObj = gson.fromJson(json, type);
		} catch (Exception e) {
			Logger.e(e);
        }
		return returnObj;
	}

}
