/*
 * Requests the time axis for the current server time, and while parsing the reply it rebuilds the
 * shared BaseApplication.programList. getExtraParams sends the formatted time as currentTime, and
 * parseResponse routes through parseTimeAxis. In cache mode only test data is returned, and
 * programList is left untouched.
 */
package com.belnelia.transport.depg.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.utils.TimeUtils;
import com.belnelia.transport.depg.dto.TimeAxis;
import com.belnelia.transport.depg.response.TimeAxisJson;
import com.belnelia.transport.framework.ApiRequest;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.util.log.Logger;
import com.belnelia.util.TextUtil;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * @apiNote 时光轴请求
 */

public class TimeAxisRequest extends ApiRequest {

    @Override
    public BaseJsonBean parseResponse(String jsonData) {
        return parseTimeAxis(jsonData);
    }

    @Override
    public CodeInfo validate() {
        return null;
    }

    @Override
    public Map<String, Object> getExtraParams() {
        // getServerTime() is divided by 1000 with integer division before formatting, so 1234567
        // becomes 1234 and the remainder is dropped.
        long currentTime = BaseApplication.getServerTime() / 1000;
        String strTime = TimeUtils.formatTime(currentTime);
        Map<String, Object> params = new TreeMap<>();
        params.put("currentTime", strTime);
        return params;
    }

    public TimeAxisJson parseTimeAxis(String jsonData) {
        TimeAxisJson timeAxisJson = null;
        if (isCacheEnabled()) {
            timeAxisJson = new TimeAxisJson().getTestData();
        } else {
            try {
                timeAxisJson = gson.fromJson(jsonData, new TypeToken<TimeAxisJson>() {
                }.getType());
                if (timeAxisJson != null) {
                    // 用本次结果中的节目重建全局节目列表
                    if (BaseApplication.programList == null) {
                        // The list is created only when it is null and cleared otherwise, so
                        // anyone already holding the existing CopyOnWriteArrayList sees the
                        // rebuilt contents.
                        BaseApplication.programList = new CopyOnWriteArrayList<>();
                    } else {
                        BaseApplication.programList.clear();
                    }
                    List<TimeAxis> timeAxisList = timeAxisJson.getResult();
                    // programList has already been cleared by this point, so an empty result
                    // leaves it empty.
                    if(!TextUtil.isEmpty(timeAxisList)) {
                        for (TimeAxis timeAxis : timeAxisList) {
                            BaseApplication.programList.addAll(timeAxis.getPrograms());
                        }
                    }
                }
            } catch (Exception e) {
                // If addAll throws, for example because getPrograms() returned null, timeAxisJson
                // is still returned, but programList holds only the programs added before the
                // failure.
                Logger.e("TimeAxisJson " + e + " " + Arrays.toString(e.getStackTrace()));
                e.printStackTrace();
            }
        }
        return timeAxisJson;
    }
}
