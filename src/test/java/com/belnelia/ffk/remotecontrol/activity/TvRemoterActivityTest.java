package com.belnelia.ffk.remotecontrol.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.belnelia.ffk.Backend;
import com.belnelia.ffk.R;
import com.belnelia.ffk.TvBox;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import box.Box;

@RunWith(RobolectricTestRunner.class)
public class TvRemoterActivityTest {

    private Box box;
    private TvRemoterActivity remote;

    @Before
    public void connect() throws Exception {
        box = TvBox.start();
        TvBox.connect();
        remote = Robolectric.buildActivity(TvRemoterActivity.class).setup().get();
    }

    @After
    public void stop() {
        TvBox.stop(box);
    }

    private void touch(int id, int action) {
        View key = remote.findViewById(id);
        key.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 1, 1, 0));
    }

    @Test
    public void pressedKeysReachTheBoxAsTheirKeycodes() throws Exception {
        for (int id : new int[]{R.id.rc_key_up, R.id.rc_key_ok, R.id.rc_key_mute}) {
            touch(id, MotionEvent.ACTION_DOWN);
            touch(id, MotionEvent.ACTION_UP);
        }
        Backend.waitFor(() -> box.keys().size() >= 3);
        assertEquals(Arrays.asList(KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_VOLUME_MUTE),
                box.keys());
    }

    @Test
    public void heldVolumeKeyRepeatsUntilReleased() throws Exception {
        touch(R.id.rc_key_volup, MotionEvent.ACTION_DOWN);
        Backend.waitFor(() -> box.keys().size() >= 3);
        touch(R.id.rc_key_volup, MotionEvent.ACTION_UP);
        Thread.sleep(300);
        int sent = box.keys().size();
        Thread.sleep(300);
        assertEquals(sent, box.keys().size());
        assertTrue(sent >= 3);
        assertEquals(Collections.nCopies(sent, KeyEvent.KEYCODE_VOLUME_UP), box.keys());
    }
}
