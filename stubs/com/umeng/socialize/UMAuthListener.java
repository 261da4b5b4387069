/*
 * Stand-in for UMeng share's com.umeng.socialize.UMAuthListener (not served by any registry). action is 1
 * for a removed authorisation and 2 for fetched user info, as the service numbers them.
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public interface UMAuthListener {

    void onStart(SHARE_MEDIA platform);

    void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data);

    void onError(SHARE_MEDIA platform, int action, Throwable t);

    void onCancel(SHARE_MEDIA platform, int action);
}
