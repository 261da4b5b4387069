/*
 * Stand-in for the QR scanning library's com.zxing.activity.CaptureActivity (not served by any registry):
 * the scanning screen. The app's own QrScanActivity is that screen (the capture layout, camera, decoding
 * and result handling), so this is it under the library's name.
 */
package com.zxing.activity;

import com.belnelia.ffk.discover.activity.QrScanActivity;

public class CaptureActivity extends QrScanActivity {
}
