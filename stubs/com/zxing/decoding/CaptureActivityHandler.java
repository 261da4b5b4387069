/*
 * Stand-in for the QR scanning library's com.zxing.decoding.CaptureActivityHandler (not served by any
 * registry): the scanning screen's handler. A preview frame sent to it as an R.id.decode message (obj the
 * frame's bytes, luminance first as in the camera's NV21 frames, arg1 its width, arg2 its height) is
 * decoded by zxing core; a code found goes to the screen's handleDecode, a frame without one is dropped.
 * R.id.restart_preview redraws the viewfinder.
 */
package com.zxing.decoding;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.belnelia.ffk.R;
import com.belnelia.ffk.discover.activity.QrScanActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;

public class CaptureActivityHandler extends Handler {

    private final QrScanActivity activity;
    private final MultiFormatReader reader = new MultiFormatReader();

    public CaptureActivityHandler(QrScanActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        super(Looper.getMainLooper());
        this.activity = activity;
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        if (decodeFormats != null && !decodeFormats.isEmpty()) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        }
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        reader.setHints(hints);
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.restart_preview) {
            activity.drawViewfinder();
        } else if (message.what == R.id.decode) {
            byte[] frame = (byte[]) message.obj;
            int width = message.arg1;
            int height = message.arg2;
            try {
                Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(
                        new PlanarYUVLuminanceSource(frame, width, height, 0, 0, width, height, false))));
                activity.handleDecode(result, null);
            } catch (ReaderException e) {
                // no code in this frame
            } finally {
                reader.reset();
            }
        }
    }

    public void quitSynchronously() {
        removeCallbacksAndMessages(null);
    }
}
