/*
 * Stand-in for the QR scanning library's com.zxing.camera.CameraManager (not served by any registry): the
 * camera is a device, so this plain stand-in only keeps the preview surface it is given while the driver
 * is open; it takes no pictures and delivers no preview frames of its own.
 */
package com.zxing.camera;

import android.content.Context;
import android.view.SurfaceHolder;

import java.io.IOException;

public class CameraManager {

    private static CameraManager cameraManager;

    private SurfaceHolder holder;

    public static void init(Context context) {
        if (cameraManager == null) {
            cameraManager = new CameraManager();
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    public void openDriver(SurfaceHolder holder) throws IOException {
        if (holder == null) {
            throw new IOException("no preview surface");
        }
        this.holder = holder;
    }

    public void closeDriver() {
        holder = null;
    }
}
