/*
 * Builds a city-code request that needs no fields and parses the reply into a CityCodeJson.
 * validate always passes and getExtraParams is empty. buildParams is overridden to return a map
 * with the single entry ip = "myip".
 */
package com.belnelia.transport.iepg.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.transport.framework.ApiRequest;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.iepg.response.CityCodeJson;
import com.belnelia.util.log.Logger;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

public class CityCodeRequest extends ApiRequest{
 
	
	@Override
	public BaseJsonBean parseResponse(String result) {
		return parseCityCodeJson(result);
	}

	@Override
	public CodeInfo validate() {
		return null;
	}

	@Override
	public Map<String, Object> getExtraParams() {
		return new TreeMap<String, Object>();
	}


	@Override
	public Map<String, Object> buildParams() {
		Logger.debug("GetCityCodeParameters.getBaseParamsMap");
        // The map is built fresh on each call and holds only the ip entry, with no values taken
        // from the instance.
        Map<String, Object> map = new TreeMap<String, Object>();
        map.put("ip", "myip");
       
        return map;
    }


	public CityCodeJson parseCityCodeJson(String result) {
		CityCodeJson cityCodeJson = null;
		// A Gson failure is logged with its stack trace, the trace is also printed, and null is
		// returned.
		try {
			Type type = new TypeToken<CityCodeJson>(){}.getType();
			cityCodeJson = gson.fromJson(result, type);
		} catch (Exception e) {
			Logger.e("CityCodeJson " + e + " " + Arrays.toString(e.getStackTrace()));
			e.printStackTrace();
		}
		return cityCodeJson;
	}
}
