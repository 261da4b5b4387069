/*
 * Stand-in for UMeng share's com.umeng.socialize.UmengTool (not served by any registry): the developer
 * check of the WeChat set-up only logs the package that would be checked.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.util.Log;

public class UmengTool {

    public static void checkWxBySelf(Activity activity) {
        Log.d("UmengTool", "WeChat set-up of " + activity.getPackageName());
    }
}
