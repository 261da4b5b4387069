/*
 * Reaches the QR scanner the way a user does: it clicks the scan entry on the discovery hub and
 * builds the capture screen from the intent started for a result. There is no camera; showCode
 * renders a QR code with ZXing into a grayscale buffer and posts it to the capture screen's
 * handler as a decode message. A code known to the back end ends the scan with result code 4 and
 * the box's name and number. Unknown codes offer to scan again, and a frame with no code in it is
 * ignored; in both cases the scanner stays open.
 */
package com.belnelia.ffk.discover.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.view.SurfaceView;
import android.widget.TextView;

import com.belnelia.ffk.Backend;
import com.belnelia.ffk.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zxing.activity.CaptureActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class QrScanActivityTest {

    private BackendServer server;
    private CaptureActivity scan;

    @Before
    public void openScanFromDiscovery() throws Exception {
        server = Backend.start();
        // the phone on vibrate: no beep (its sound file cannot be opened under the JVM's module rules)
        ((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE))
                .setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        DiscoveryActivity discovery = Robolectric.buildActivity(DiscoveryActivity.class).setup().get();
        discovery.findViewById(R.id.discov_main_scan).performClick();
        // Taken from the for-result record, because the hub starts the scanner for a result.
        scan = Robolectric.buildActivity(CaptureActivity.class,
                shadowOf(discovery).getNextStartedActivityForResult().intent).setup().get();
        // Robolectric never creates the preview surface, so the surface callback is invoked by
        // hand to let the scanner start.
        scan.surfaceCreated(((SurfaceView) scan.findViewById(R.id.preview_view)).getHolder());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** A preview frame (luminance) showing the QR code of the text, as the camera hands it to the handler. */
    private void showCode(String text) throws Exception {
        // Encodes a 240 by 240 code into a row-major luminance frame. Index i maps to column i %
        // 240 and row i / 240; for example, i = 241 reads column 1, row 1. Set modules become
        // black (0) and the rest white (255).
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        byte[] frame = new byte[240 * 240];
        for (int i = 0; i < frame.length; i++) {
            frame[i] = code.get(i % 240, i / 240) ? 0 : (byte) 255;
        }
        // The two int arguments carry the width and height, both 240, and the byte array is the
        // message object.
        scan.getHandler().obtainMessage(R.id.decode, 240, 240, frame).sendToTarget();
    }

    @Test
    public void aShortCodeResolvesThroughTheBackEndToABoxAndEndsTheScan() throws Exception {
        showCode("box1");
        Backend.waitFor(scan::isFinishing);
        assertTrue(scan.isFinishing());
        // Result code 4, with the name and number extras that the back end returned for box1.
        assertEquals(4, shadowOf(scan).getResultCode());
        assertEquals("TVBox", shadowOf(scan).getResultIntent().getStringExtra(QrScanActivity.DEV_NAME_KEY));
        assertEquals("0001", shadowOf(scan).getResultIntent().getStringExtra(QrScanActivity.CARD_A_NUM_KEY));
    }

    @Test
    public void anUnknownCodeOffersToScanAgainAndAFrameWithoutCodeIsIgnored() throws Exception {
        // A 2 by 2 all-zero frame holds no code. Because it must raise no dialog, the dialog
        // awaited next can only come from the unknown code.
        scan.getHandler().obtainMessage(R.id.decode, 2, 2, new byte[4]).sendToTarget();
        showCode("nothing-here");
        Backend.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog again = ShadowDialog.getLatestDialog();
        assertEquals(scan.getString(R.string.scan_continue), ((TextView) again.findViewById(R.id.dialog_txt)).getText().toString());
        // Confirming dismisses the dialog so the next frame can be scanned.
        again.findViewById(R.id.app_sure_btn).performClick();
        assertFalse(again.isShowing());
        // text with a bare percent sign is looked up as it is
        showCode("50%off");
        // Waits for a different dialog, because the dismissed one stays the latest until it is
        // replaced.
        Backend.waitFor(() -> ShadowDialog.getLatestDialog() != again);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Neither unknown code finished the scan or set a result.
        assertFalse(scan.isFinishing());
        assertNull(shadowOf(scan).getResultIntent());
    }
}
