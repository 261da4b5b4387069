/*
 * Checks the phone's IR remote. A fake consumer-IR binder service is registered with Robolectric's
 * service manager; it reports an emitter and records the frequency and timings of its last
 * transmit. One test walks from the select screen to the add screen, presses volume up, and
 * decodes the recorded timings into bits. The other checks that opening the remote is refused,
 * with a toast, until an emitter is present.
 */
package com.belnelia.ffk.remotecontrol.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.IConsumerIrService;
import android.widget.TextView;

import com.belnelia.ffk.R;
import com.belnelia.ffk.utils.AppHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowToast;

/** The phone's IR emitter: the framework's ConsumerIrManager over a service that records what it sends. */
@RunWith(RobolectricTestRunner.class)
public class RemoteSelectActivityTest {

    /**
     * Written only by the fake service's transmit, so they hold the last call and stay 0 and null
     * until one happens.
     */
    private int frequency;
    private int[] pattern;

    private void giveThePhoneAnIrEmitter() {
        // This must run before the code looks up the IR service; the second test calls it between
        // its two checks to change the answer.
        ShadowServiceManager.addBinderService(Context.CONSUMER_IR_SERVICE, IConsumerIrService.class,
                new IConsumerIrService.Default() {
                    @Override
                    public boolean hasIrEmitter() {
                        return true;
                    }

                    @Override
                    public void transmit(String packageName, int carrierFrequency, int[] timings) {
                        frequency = carrierFrequency;
                        pattern = timings;
                    }
                });
    }

    @Test
    public void irRemoteSendsTheKeyAsAnNecFrame() {
        giveThePhoneAnIrEmitter();
        RemoteSelectActivity select = Robolectric.buildActivity(RemoteSelectActivity.class).setup().get();
        // Next on the select screen starts the add screen, whose intent is captured and built by
        // hand, because Robolectric does not start it.
        select.findViewById(R.id.remote_select_next).performClick();
        Intent next = shadowOf(select).getNextStartedActivity();
        RemoteAddActivity remote = Robolectric.buildActivity(RemoteAddActivity.class, next).setup().get();
        remote.findViewById(R.id.remote_add_vol_up).performClick();

        // The carrier frequency in hertz.
        assertEquals(38000, frequency);
        StringBuilder bits = new StringBuilder();
        // The timings alternate mark and space durations in microseconds. Index 0 and 1 are the
        // leader, and each bit after it is a mark at an even index and a space at an odd one.
        // Reading every odd index from 3 reads each bit's space: a long space, say 1690, is above
        // 1000 and gives '1', while a short one, say 560, gives '0'.
        for (int i = 3; i < pattern.length; i += 2) {
            bits.append(pattern[i] > 1000 ? '1' : '0');
        }
        // user code 00FF, KEYCODE_VOLUME_UP (0x18) and its complement
        assertEquals("0000000011111111" + "00011000" + "11100111", bits.toString());

        // the title's two buttons open their own dialogs
        remote.findViewById(R.id.setting_btn_rename).performClick();
        // Rename opens a dialog that holds the name field.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_remote_add_edit_name));
        remote.findViewById(R.id.setting_btn_back).performClick();
        assertEquals("确认退出登录吗？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_txt)).getText().toString());
    }

    @Test
    public void remoteOpensOnlyOnAPhoneWithAnIrEmitter() {
        Context context = RuntimeEnvironment.getApplication();
        // Without a registered emitter, no activity is started; the latest toast carries the
        // has_ir_emitter message instead.
        AppHelper.openRemoteControl(context);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(context.getString(R.string.has_ir_emitter), ShadowToast.getTextOfLatestToast());

        giveThePhoneAnIrEmitter();
        // With the fake service registered, the same call starts RemoteSelectActivity.
        AppHelper.openRemoteControl(context);
        assertEquals(RemoteSelectActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
