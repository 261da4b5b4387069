/*
 * Asks for one page of the assets under a catalog and maps the reply to AssetListVoJson. catalogId
 * is the only required field. pageSize, curPage and orderTag are boxed Integers that stay null
 * until set, and userCode and networkType are optional strings. parseResponse delegates to
 * parseCatalogAssetList.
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
 * 获取栏目资产列表
 * 
 */
@SuppressWarnings("serial")
public class CatalogAssetListRequest extends ApiRequest {
	
	// 每页条数
	private Integer pageSize;
	// 当前页
	private Integer curPage;
	// 用户编码
	private String userCode;
	// 栏目id
    private String catalogId;
    // 网络类型
    private String networkType;

    // 排序
    private Integer orderTag;

	@Override
	public BaseJsonBean parseResponse(String response) {
		return parseCatalogAssetList(response);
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

	public String getCatalogId() {
		return catalogId;
	}

	public void setCatalogId(String catalogId) {
		this.catalogId = catalogId;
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
		// Only catalogId is validated; paging and sort values may be null and are still passed on.
		if (TextUtil.isEmpty(catalogId)) {
			return new CodeInfo(CodeInfo.codeParamMissing, "catalogId", "catalogId不能为空");
		}
		return null;
	}
	
	@Override
	public Map<String, Object> getExtraParams() {
		// Because the paging fields are Integer rather than int, an unset page size or page number
		// is sent as null, not 0. The TreeMap iterates catalogId, curPage, networkType, orderTag,
		// pageSize, userCode.
		Map<String, Object> params = new TreeMap<String, Object>();
		params.put("pageSize", pageSize);
		params.put("curPage", curPage);
		params.put("userCode", userCode);
		params.put("catalogId", catalogId);
        params.put("orderTag", orderTag);
        params.put("networkType", networkType);
		return params;
	}
	
	/**
	 * <br/><b>方法名称：</b>parseCatalogAssetList
	 * <br/><b>方法说明：</b>解析栏目资产列表 json 数据
	 *
	 * @param json json
	 * @return AssetListVoJson 栏目资产列表 json 对象
	 */
	@SuppressWarnings("unchecked")
	public AssetListVoJson parseCatalogAssetList(String json){
		AssetListVoJson returnObj = null;
		// Parse failures are logged and turn into a null return rather than an exception.
		try {
			Type type = new TypeToken<AssetListVoJson>(){}.getType();
			returnObj = gson.fromJson(json, type);
		} catch (Exception e) {
			Logger.e(e);
        }
		return returnObj;
	}

}
