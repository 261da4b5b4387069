/*
 * Presses the touch remote's keys and checks the key codes a simulated TV box receives. Before
 * each test the box is started and connected, and only then is the remote screen built. After each
 * test the box is stopped. The touch helper feeds a synthetic touch straight to one key view, so a
 * press is a DOWN followed by an UP.
 */
package com.belnelia.ffk.remotecontrol.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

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
import java.util.HashSet;
import java.util.Set;

import box.Box;

@RunWith(RobolectricTestRunner.class)
public class TvRemoterActivityTest {

    private Box box;
    /**
     * Built fresh in connect after the box connection, so each test starts with its own screen.
     */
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
        // Down time and event time are the same instant, and the point (1, 1) lies inside the key;
        // the event goes to the key view, not through the window.
        key.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 1, 1, 0));
    }

    @Test
    public void pressedKeysReachTheBoxAsTheirKeycodes() throws Exception {
        // each key shows a word of its own
        Set<Integer> words = new HashSet<Integer>();
        // The drawable resource id of each of the twelve keys goes into a set. A set of size 12
        // shows that no two keys share an image.
        for (int id : new int[]{R.id.rc_key_up, R.id.rc_key_down, R.id.rc_key_left, R.id.rc_key_right, R.id.rc_key_ok, R.id.rc_key_back,
                R.id.rc_key_home, R.id.rc_key_menu, R.id.rc_key_power, R.id.rc_key_mute, R.id.rc_key_volup, R.id.rc_key_voldown}) {
            words.add(shadowOf(((ImageView) remote.findViewById(id)).getDrawable()).getCreatedFromResId());
        }
        assertEquals(12, words.size());
        // DOWN then UP on each key is one short press.
        for (int id : new int[]{R.id.rc_key_up, R.id.rc_key_ok, R.id.rc_key_mute}) {
            touch(id, MotionEvent.ACTION_DOWN);
            touch(id, MotionEvent.ACTION_UP);
        }
        // Keys reach the box asynchronously, so the test waits for all three before comparing.
        Backend.waitFor(() -> box.keys().size() >= 3);
        // Order is kept: up gives DPAD_UP, ok gives DPAD_CENTER, and mute gives VOLUME_MUTE.
        assertEquals(Arrays.asList(KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_VOLUME_MUTE),
                box.keys());
    }

    @Test
    public void heldVolumeKeyRepeatsUntilReleased() throws Exception {
        // Only DOWN is sent, so the key stays held while the wait below counts its repeats.
        touch(R.id.rc_key_volup, MotionEvent.ACTION_DOWN);
        // At least three sends while held shows the key repeats rather than sending once.
        Backend.waitFor(() -> box.keys().size() >= 3);
        touch(R.id.rc_key_volup, MotionEvent.ACTION_UP);
        // After release, the count is taken, then taken again 300 ms later. Equal counts mean the
        // repeats stopped, judged only over that window.
        Thread.sleep(300);
        int sent = box.keys().size();
        Thread.sleep(300);
        assertEquals(sent, box.keys().size());
        assertTrue(sent >= 3);
        // Every key sent, however many, is VOLUME_UP.
        assertEquals(Collections.nCopies(sent, KeyEvent.KEYCODE_VOLUME_UP), box.keys());
    }
}
