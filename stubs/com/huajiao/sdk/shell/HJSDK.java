/*
 * Stand-in for the live-streaming service's SDK class com.huajiao.sdk.shell.HJSDK (not served by any
 * registry): the app only signs the user out of it; no service is reached, so that is logged.
 */
package com.huajiao.sdk.shell;

import android.util.Log;

public class HJSDK {

    public static class Login {

        public static void logout() {
            Log.d("HJSDK", "logout");
        }
    }
}
