/*
 * Builds AppSpeedActivity and lets its timed clean-up run to the end, then checks that the list
 * shows one row per item in the app_speed_item array, that the total tip is shown and that the
 * completion view is visible.
 */
package com.belnelia.ffk.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.belnelia.ffk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppSpeedActivityTest {

    @Test
    public void speedUpListsEachCleanedItemThenTheTotal() {
        AppSpeedActivity speed = Robolectric.buildActivity(AppSpeedActivity.class).setup().get();
        RecyclerView items = (RecyclerView) speed.findViewById(R.id.speed_list);
        // Idling the main looper for ten seconds runs every delayed step of the clean-up without
        // real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(speed.getResources().getStringArray(R.array.app_speed_item).length, items.getAdapter().getItemCount());
        assertEquals("成功清理了15MB的空间", ((TextView) speed.findViewById(R.id.tv_speed_tip)).getText().toString());
        assertTrue(speed.findViewById(R.id.speed_complete).isShown());
    }
}
