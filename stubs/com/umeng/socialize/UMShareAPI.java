/*
 * Stand-in for UMeng share's com.umeng.socialize.UMShareAPI (not served by any registry): no platform and
 * no real account is reached. Removing an authorisation completes; fetching the user info completes with
 * the fields that each platform hands back (QQ and WEIXIN: openid, access_token; SINA: uid, accessToken;
 * DOUBAN: uid, access_secret), made from the platform asked for. Answers come on the main thread.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {

    private static final String TAG = "UMShareAPI";
    private static UMShareAPI instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private UMShareConfig config = new UMShareConfig();

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void setShareConfig(UMShareConfig config) {
        this.config = config;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "activity result " + requestCode + "/" + resultCode);
    }

    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, 1, new HashMap<String, String>(), listener);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        Log.d(TAG, "user info of " + platform + (config.needAuthOnGetUserInfo ? " after authorisation" : ""));
        String id = platform.name().toLowerCase() + "-" + UUID.nameUUIDFromBytes(
                (activity.getPackageName() + platform).getBytes()).toString().replace("-", "");
        String token = UUID.randomUUID().toString().replace("-", "");
        Map<String, String> data = new HashMap<String, String>();
        if (platform == SHARE_MEDIA.QQ || platform == SHARE_MEDIA.WEIXIN) {
            data.put("openid", id);
            data.put("access_token", token);
        } else if (platform == SHARE_MEDIA.SINA) {
            data.put("uid", id);
            data.put("accessToken", token);
        } else {
            data.put("uid", id);
            data.put("access_secret", token);
        }
        answer(platform, 2, data, listener);
    }

    private void answer(final SHARE_MEDIA platform, final int action, final Map<String, String> data,
                        final UMAuthListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                listener.onComplete(platform, action, data);
            }
        });
    }
}
