/*
 * Reuses NetworkVideoActivity unchanged; onCreate only delegates to the superclass.
 */
package com.belnelia.ffk.vod.activity;

import android.os.Bundle;

public class BaiduYunActivity extends NetworkVideoActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
