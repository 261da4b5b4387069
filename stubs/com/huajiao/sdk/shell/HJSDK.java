/*
 * Stand-in for the live-streaming service's SDK class com.huajiao.sdk.shell.HJSDK (not served by any
 * registry): the app signs the user out of it and hands it a new avatar; no service is reached, so
 * both are logged.
 */
package com.huajiao.sdk.shell;

import android.content.Context;
import android.util.Log;

public class HJSDK {

    public static class Login {

        public static void logout() {
            Log.d("HJSDK", "logout");
        }

        public static void updateAvatar(Context context, String imagePath) {
            Log.d("HJSDK", "updateAvatar " + imagePath);
        }
    }
}
