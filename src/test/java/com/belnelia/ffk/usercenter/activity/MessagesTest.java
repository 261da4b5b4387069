package com.belnelia.ffk.usercenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.belnelia.enums.Action;
import com.belnelia.enums.Cmd;
import com.belnelia.ffk.Backend;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.transport.iepg.dto.PushMessageInfo;
import com.belnelia.transport.usercenter.dto.UserMessage;
import com.belnelia.util.SharePrefs;
import com.elvatro.been.IDFProtocolData;
import com.elvatro.stbadapte.xmpp.XmppManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    /** A message as the box's XMPP push delivers it. */
    private static void push(Cmd cmd, String param) {
        XmppManager.getInstance().handleMessage(null, new IDFProtocolData(Action.MESSAGE, cmd, param).coding());
    }

    @Test
    public void pushedUserAndSystemMessagesAreKeptAndListed() throws Exception {
        // user messages are kept for the user logged in
        BackendServer server = Backend.start();
        LoginTest.register(server, "13800000031", "secret1");
        server.stop();
        push(Cmd.MESSAGE_4, "id=u1&type=1&resourceId=9001&resourceName=战狼&commentContent=好看");
        push(Cmd.UNKNOWN, "msgId=s1&type=0&title=系统通知&text=今晚有球赛");
        assertEquals(1, SharePrefs.getInstance().getInt("HAS_NEW_USER_MSG", 0));

        SelfMsgActivity user = Robolectric.buildActivity(SelfMsgActivity.class).setup().get();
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
        assertFalse(list.isShown());
        assertTrue(BaseApplication.channelDao.queryAllMsg("msg_time").isEmpty());
    }
}
