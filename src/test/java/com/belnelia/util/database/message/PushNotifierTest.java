/*
 * Feeds box pushes through the same steps the push path takes, storing each message and then
 * notifying, and checks the resulting notifications and counters. A live-programme push with a
 * channel must open the channel's detail screen, and any other push opens the system-message
 * screen. Each push also sends a new-message broadcast that increments a counter in shared
 * preferences, and the stored messages must add up to the pushes received.
 */
package com.belnelia.util.database.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.live.activity.TvDetailActivity;
import com.belnelia.ffk.usercenter.activity.SystemMsgActivity;
import com.belnelia.transport.iepg.dto.PushMessageInfo;
import com.belnelia.util.SharePrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushNotifierTest {

    /**
     * The Robolectric application is used both as the notification context and to reach the
     * NotificationManager.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** What XmppManager does with a box's push: keeps the message, then notifies. */
    private void receive(String param) throws InterruptedException {
        // The push arrives as key=value pairs joined by '&'; decoding parses them into the
        // message, and coding() turns it back into the stored form.
        PushMessageInfo message = PushMessageInfo.decoding(param);
        BaseApplication.pushMsgDao.insertMsg(message.getMsgId(), message.coding(), "", 0);
        PushNotifier.showNotification(app, message);
        // If two pushes fell in the same millisecond they would share an id, and the second
        // notification would replace the first, leaving one notification instead of two.
        Thread.sleep(5); // a push's notification id is the time in ms
    }

    @Test
    public void pushesBecomeNotificationsOpeningTheirTargetAndCountAsNewMessages() throws Exception {
        receive("msgId=m1&type=1&title=晚间新闻&text=马上开始&channelID=101");
        receive("msgId=m2&type=9&title=公告&text=今晚维护");
        // The broadcasts and the notification work queued on the main looper run only when it is
        // idled, so the checks below must come after this line.
        ShadowLooper.idleMainLooper();

        List<Notification> notices = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(2, notices.size());
        Intent live = null, other = null;
        for (Notification n : notices) {
            Intent target = shadowOf(n.contentIntent).getSavedIntent();
            // The notification's text is the title and the text joined by a tab, so the live push
            // is recognised by "晚间新闻\t马上开始".
            if (n.extras.getCharSequence(Notification.EXTRA_TEXT).toString().equals("晚间新闻\t马上开始")) {
                live = target;
            } else {
                other = target;
            }
        }
        assertEquals(TvDetailActivity.class.getName(), live.getComponent().getClassName());
        // The channel id travels under the live detail's own extra key, not under a bare
        // "resourceCode".
        assertEquals("101", live.getStringExtra("com.belnelia.ffk.live.resourceCode"));
        assertEquals(SystemMsgActivity.class.getName(), other.getComponent().getClassName());
        // the "user_new_message" broadcast reached MsgBroadcastReceiver once per push
        assertEquals(2, SharePrefs.getInstance().getInt("HAS_NEW_SYSTEM_MSG", 0));
        assertEquals(2, BaseApplication.pushMsgDao.queryAllMsg().size());
    }
}
