/*
 * Tests the message screens. User and system messages handed straight to the XMPP manager are
 * stored, flagged in shared preferences, listed, and deletable. Messages the backend sends through
 * a test chat server become a notification or an answer row. registerWithPushes starts the chat
 * server and the backend, connects them, logs the app in to the chat and registers a user. stop
 * tears these down only if that helper ran.
 */
package com.belnelia.ffk.usercenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.ListView;
import android.widget.RadioButton;

import com.belnelia.enums.Action;
import com.belnelia.enums.Cmd;
import com.belnelia.ffk.Backend;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.MainActivity;
import com.belnelia.ffk.R;
import com.belnelia.ffk.Xmpp;
import com.belnelia.transport.SKUserCenterAgent;
import com.belnelia.transport.UserCenterTransport;
import com.belnelia.transport.iepg.dto.PushMessageInfo;
import com.belnelia.transport.usercenter.dto.UserMessage;
import com.belnelia.transport.usercenter.request.CommentPublishRequest;
import com.belnelia.transport.usercenter.request.ResourceCreateParameters;
import com.belnelia.util.SharePrefs;
import com.elvatro.been.IDFProtocolData;
import com.elvatro.stbadapte.xmpp.XmppManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    /**
     * Set only by registerWithPushes. When it stays null, stop has nothing to do, because the
     * first test starts and stops its own local server.
     */
    private Xmpp xmpp;
    private BackendServer server;

    @After
    public void stop() throws Exception {
        if (xmpp != null) {
            server.stop();
            xmpp.stop();
        }
    }

    /** The chat server, the back end pushing through it, the app logged in to it and a user registered on the phone. */
    private void registerWithPushes(String phone) throws Exception {
        xmpp = Xmpp.start();
        server = Backend.start();
        xmpp.connect(server);
        Xmpp.logInApp();
        LoginTest.register(server, phone, "secret1");
    }

    /** A message as the box's XMPP push delivers it. */
    private static void push(Cmd cmd, String param) {
        // Encodes the action, command and parameter string into a protocol frame and hands it to
        // the manager's message handler, with null as the first argument, as an incoming push.
        XmppManager.getInstance().handleMessage(null, new IDFProtocolData(Action.MESSAGE, cmd, param).coding());
    }

    @Test
    public void pushedUserAndSystemMessagesAreKeptAndListed() throws Exception {
        // user messages are kept for the user logged in
        BackendServer server = Backend.start();
        LoginTest.register(server, "13800000031", "secret1");
        server.stop();
        // The parameters are key=value pairs joined by &, one carried by MESSAGE_4 for the user
        // message and one by UNKNOWN for the system message.
        push(Cmd.MESSAGE_4, "id=u1&type=1&resourceId=9001&resourceName=战狼&commentContent=好看");
        push(Cmd.UNKNOWN, "msgId=s1&type=0&title=系统通知&text=今晚有球赛");
        // Only the user message sets the new-message flag to 1; opening the list must reset it to
        // 0, and reading it with default -1 means a missing key fails the check.
        assertEquals(1, SharePrefs.getInstance().getInt("HAS_NEW_USER_MSG", 0));

        SelfMsgActivity user = Robolectric.buildActivity(SelfMsgActivity.class).setup().get();
        // Idling the main looper runs the work the screen posted, so the adapter is filled before
        // it is read.
        ShadowLooper.idleMainLooper();
        ListView list = user.findViewById(R.id.msg_content_listview);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("战狼", ((UserMessage) list.getAdapter().getItem(0)).getResourceName());
        assertEquals(0, SharePrefs.getInstance().getInt("HAS_NEW_USER_MSG", -1));

        user.findViewById(R.id.system_msg_input).performClick();
        SystemMsgActivity system = Robolectric.buildActivity(SystemMsgActivity.class, shadowOf(user).getNextStartedActivity()).setup().get();
        ListView systemList = system.findViewById(R.id.msg_content_listview);
        assertEquals("系统通知", ((PushMessageInfo) systemList.getAdapter().getItem(0)).getTitle());

        // a long press offers deletion
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.comment_copy).performClick();
        ShadowLooper.idleMainLooper();
        // Removing the only message hides the list, shows the empty notice, and leaves the DAO
        // query ordered by msg_time empty.
        assertFalse(list.isShown());
        assertTrue(user.findViewById(R.id.self_msg_ll_null).isShown());
        assertTrue(BaseApplication.userMsgDao.queryAllMsg("msg_time").isEmpty());
    }

    @Test
    public void theBackEndsSystemMessageIsNotifiedAndListed() throws Exception {
        registerWithPushes("13800000032");
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The test pushes nothing itself; the one notification comes from the backend through the
        // chat server after registration.
        Backend.waitFor(() -> !shadowOf(notifications).getAllNotifications().isEmpty());
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        Notification notice = shadowOf(notifications).getAllNotifications().get(0);
        // The content text is the title and the body joined by a tab.
        assertEquals("系统通知\t电视指南已更新，欢迎收看今晚的节目", shadowOf(notice).getContentText());

        // tapping the notice opens the system messages
        SystemMsgActivity system = Robolectric.buildActivity(SystemMsgActivity.class, shadowOf(notice.contentIntent).getSavedIntent()).setup().get();
        Backend.layout(system);
        // Rows are laid out before their texts are collected, and the last row must hold the
        // system message body.
        String rows = Backend.texts(system.findViewById(R.id.msg_content_listview));
        assertTrue(rows, rows.endsWith("[电视指南已更新，欢迎收看今晚的节目]"));
    }

    @Test
    public void anAnswerToTheUsersVideoRequestIsListedWithTheMineTabsBadge() throws Exception {
        registerWithPushes("13800000033");
        ResourceCreateParameters request = new ResourceCreateParameters();
        request.setTitle("流浪地球");
        Backend.call(l -> SKUserCenterAgent.getInstance().resource_create(request, l));
        // The request must be recorded on the server before a second user can answer the resource
        // it created.
        Backend.waitFor(() -> !server.records("boxInfo").isEmpty());
        // another user answers it
        Backend.login(server, "13800000034");
        CommentPublishRequest answer = new CommentPublishRequest();
        // The answer targets the id the server gave the first stored resource, which is the
        // request made above.
        answer.setResourceId(server.records("resources").get(0).get("id").getAsString());
        answer.setResourceUrl("http://pan.example/abc");
        Backend.call(l -> UserCenterTransport.getInstance().postResource(answer, l));
        // The answer reaches the first user as a push, which is why the wait is on the new-message
        // flag rather than on the server.
        Backend.waitFor(() -> SharePrefs.getInstance().getInt("HAS_NEW_USER_MSG", 0) == 1);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RadioButton mine = main.findViewById(R.id.main_rb_self);
        // Index 1 of the compound drawables is the top drawable; while a message is pending, the
        // Mine tab must use the message selector.
        assertEquals(R.drawable.main_self_msg_selector, shadowOf(mine.getCompoundDrawables()[1]).getCreatedFromResId());
        SelfMsgActivity user = Robolectric.buildActivity(SelfMsgActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        Backend.layout(user);
        String rows = Backend.texts(user.findViewById(R.id.msg_content_listview));
        // The first row names the answering phone and the requested title.
        assertTrue(rows, rows.startsWith("[13800000034回答了你的求片《流浪地球》]"));
    }
}
