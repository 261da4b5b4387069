/*
 * Checks that the message switch in settings stops pushed messages from being stored. The settings
 * screen is reached the way a user reaches it: SelfActivity is built, its settings entry is
 * clicked, and SelfSettingActivity is built from the intent it started. After the switch is turned
 * off, a message is fed straight into XmppManager and the push-message table must stay empty. The
 * test ends by checking that the about entry opens SelfAboutUsActivity.
 */
package com.belnelia.ffk.usercenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.belnelia.enums.Action;
import com.belnelia.enums.Cmd;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.view.SettingItemView;
import com.elvatro.been.IDFProtocolData;
import com.elvatro.stbadapte.xmpp.XmppManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void turningMessagesOffKeepsPushedMessagesOut() {
        SelfActivity self = Robolectric.buildActivity(SelfActivity.class).setup().get();
        self.findViewById(R.id.info_setting).performClick();
        // Building the settings screen from the self screen's started intent gives it the same
        // extras the app would pass.
        SelfSettingActivity settings = Robolectric.buildActivity(SelfSettingActivity.class, shadowOf(self).getNextStartedActivity()).setup().get();
        SettingItemView messages = settings.findViewById(R.id.setting_siv_msg);
        // The switch starts on, so one click turns it off.
        assertTrue(messages.isToggleOn());
        messages.performClick();
        assertFalse(messages.isToggleOn());

        // The message is encoded the way it would arrive over XMPP, so it goes through the same
        // parsing path as a live push.
        XmppManager.getInstance().handleMessage(null, new IDFProtocolData(Action.MESSAGE, Cmd.UNKNOWN, "msgId=s2&type=0&title=通知").coding());
        assertTrue(BaseApplication.pushMsgDao.queryAllMsg().isEmpty());

        settings.findViewById(R.id.setting_siv_about).performClick();
        assertEquals(SelfAboutUsActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }
}
