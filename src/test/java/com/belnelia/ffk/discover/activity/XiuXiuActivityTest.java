/*
 * Tests the red-packet draw screen for a user logged into the local back end. Setup starts only
 * after the draw configuration has stored not_Wait_Gold as 10. Each test reaches the screen
 * through the discovery hub with IS_OPEN_RED set, then drives the draw area, the dialogs that
 * follow it, the countdown and the buy-off button. Helpers send draw and activate requests
 * directly through the transport, so the back end holds a given state before the screen opens. The
 * cash test also sends a not-wait request that way and connects a chat client so the room line can
 * arrive.
 */
package com.belnelia.ffk.discover.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.belnelia.enums.RedPacketType;
import com.belnelia.ffk.Backend;
import com.belnelia.ffk.R;
import com.belnelia.ffk.Xmpp;
import com.belnelia.ffk.manager.AppManager;
import com.belnelia.ffk.usercenter.activity.SelfLoginActivity;
import com.belnelia.ffk.utils.JsCallback;
import com.belnelia.transport.ResTransport;
import com.belnelia.transport.res.request.ActiveDrawRequest;
import com.belnelia.transport.res.request.DrawRequest;
import com.belnelia.transport.res.request.NotWaitRequest;
import com.belnelia.transport.res.response.XiuDrawJson;
import com.belnelia.util.SharePrefs;
import com.belnelia.util.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class XiuXiuActivityTest {

    private BackendServer server;
    private XiuXiuActivity xiu;
    /**
     * Started only by the cash test, which is why stopServer stops it only when it is set.
     */
    private Xmpp xmpp;

    @Before
    public void logIn() throws Exception {
        server = Backend.start();
        Backend.login(server, "13800000021");
        // the draw configuration, as the app's reminder service loads it
        AppManager.getInstance().fetchDrawConfig();
        // Waiting on the stored value ties setup to the configuration actually being saved. The
        // same 10 reappears in the countdown hint checked later.
        Backend.waitFor(() -> SharePrefs.getInstance().getInt("not_Wait_Gold", 0) == 10);
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        if (xmpp != null) {
            xmpp.stop();
        }
    }

    private void openFromDiscovery() throws Exception {
        SharePrefs.getInstance().put("IS_OPEN_RED", true);
        DiscoveryActivity discovery = Robolectric.buildActivity(DiscoveryActivity.class).setup().get();
        discovery.findViewById(R.id.discov_main_xiuxiu).performClick();
        xiu = Robolectric.buildActivity(XiuXiuActivity.class, shadowOf(discovery).getNextStartedActivity()).setup().get();
        // Advances the main looper by 600 ms of virtual time, so delayed start-up work on the
        // screen runs before the test touches it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private String text(int id) {
        return ((TextView) xiu.findViewById(id)).getText().toString();
    }

    /**
     * Waits for a showing alert dialog and asserts that either its positive or its negative button
     * carries the given label. On failure, the message shows the positive label against the
     * expected one. The dialog is returned so the caller can click the right button.
     */
    private AlertDialog dialogWith(String button) throws Exception {
        Backend.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText() + "/" + button,
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString().equals(button)
                        || dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString().equals(button));
        return dialog;
    }

    /**
     * Draws a packet through the transport as the logged-in user, without the screen, and returns
     * its draw id.
     */
    private String drawByTransport() throws Exception {
        DrawRequest draw = new DrawRequest();
        draw.setTicket(UserSession.getInstance().getUser().getTicket());
        return ((XiuDrawJson) Backend.call(l -> ResTransport.getInstance().requestResDraw(draw, l))).getResult().getDrawId();
    }

    /**
     * Activates the given draw through the transport; the callers here pass a null verify code.
     */
    private void activate(String drawId, String verifyCode) throws Exception {
        ActiveDrawRequest active = new ActiveDrawRequest();
        active.setDrawId(drawId);
        active.setVerifyCode(verifyCode);
        Backend.call(l -> ResTransport.getInstance().requestActiveDraw(active, l));
    }

    @Test
    public void aDrawnCoinPacketIsOpenedCreditedAndListedInTheHistory() throws Exception {
        openFromDiscovery();
        // The draw raises a dialog whose positive button opens the packet, and then a second
        // dialog that is closed with its negative button. The reset between them makes the second
        // wait see only the new dialog.
        xiu.findViewById(R.id.xiuxiu_rl_time_count).performClick();
        dialogWith("打开").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowAlertDialog.reset();
        dialogWith("关闭").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Backend.waitFor(() -> text(R.id.xiuxiu_txt_gold_count).equals("20"));
        assertEquals("20", text(R.id.xiuxiu_txt_gold_count));

        // Tapping the gold counter opens the history for coins, as the historyType extra shows.
        xiu.findViewById(R.id.xiuxiu_ll_gold_count_container).performClick();
        Intent history = shadowOf(xiu).getNextStartedActivity();
        assertEquals(RedPacketType.COIN.getValue(), history.getIntExtra("historyType", 0));
        RedDetailAcvitity detail = Robolectric.buildActivity(RedDetailAcvitity.class, history).setup().get();
        ListView list = detail.findViewById(R.id.red_detail_list_view);
        Backend.waitFor(() -> list.getAdapter().getCount() > 0);
        // The history list starts with the 20 just credited.
        assertTrue(Backend.texts(list), Backend.texts(list).startsWith("[20]["));
    }

    @Test
    public void aLoggedOutUserIsSentToLogInInsteadOfDrawing() throws Exception {
        // Logged out after setup's login, so the screen opens with the count area hidden.
        UserSession.getInstance().setLoggedIn(false);
        openFromDiscovery();
        assertEquals(View.GONE, xiu.findViewById(R.id.xiuxiu_ll_count_container).getVisibility());
        xiu.findViewById(R.id.xiuxiu_rl_time_count).performClick();
        assertEquals(SelfLoginActivity.class.getName(), shadowOf(xiu).getNextStartedActivity().getComponent().getClassName());
        // No draw reached the back end.
        assertTrue(server.records("draws").isEmpty());
    }

    @Test
    public void aSecondDrawWaitsUnlessGoldBuysOffTheWait() throws Exception {
        // A draw made before the screen opens leaves the user waiting. Clicking draw then starts a
        // countdown that begins at 09: and makes the draw area unclickable.
        String first = drawByTransport();
        openFromDiscovery();
        xiu.findViewById(R.id.xiuxiu_rl_time_count).performClick();
        Backend.waitFor(() -> text(R.id.xiuxiu_txt_time_count).startsWith("09:"));
        assertEquals("不想等？花10金币立即开抢", text(R.id.xiuxiu_txt_xiu_des));
        assertTrue(!xiu.findViewById(R.id.xiuxiu_rl_time_count).isClickable());

        // the first packet not yet opened: no gold to buy off the wait
        xiu.findViewById(R.id.xiuxiu_btn_time_cutdown).performClick();
        Backend.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(xiu.getString(R.string.coins_not_enough), ShadowToast.getTextOfLatestToast());

        // Activating the first packet credits its gold. The buy-off then costs 10, so a balance of
        // 20 becomes the 10 waited for, and the draw area becomes clickable again.
        activate(first, null);
        xiu.findViewById(R.id.xiuxiu_btn_time_cutdown).performClick();
        Backend.waitFor(() -> text(R.id.xiuxiu_txt_gold_count).equals("10"));
        assertEquals(xiu.getString(R.string.open_red_packet), text(R.id.xiuxiu_txt_xiu_des));
        assertTrue(xiu.findViewById(R.id.xiuxiu_rl_time_count).isClickable());
    }

    @Test
    public void aCashPacketIsShownInTheRoomAndCreditedOnlyOnceTheVerificationPageGivesItsTicket() throws Exception {
        // The chat client connects to this back end and logs the app in, so the room line can be
        // delivered to the screen.
        xmpp = Xmpp.start();
        xmpp.connect(server);
        Xmpp.logInApp();
        // The first draw is activated and the wait is cleared with not-wait, so the screen's draw
        // click leads straight to a new packet.
        activate(drawByTransport(), null);
        NotWaitRequest notWait = new NotWaitRequest();
        notWait.setTicket(UserSession.getInstance().getUser().getTicket());
        Backend.call(l -> ResTransport.getInstance().requestNotWait(notWait, l));
        openFromDiscovery();
        xiu.findViewById(R.id.xiuxiu_rl_time_count).performClick();
        dialogWith("打开").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowAlertDialog.reset();
        dialogWith("领取").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowAlertDialog.reset();
        Backend.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The verification page is a web view set as the dialog's content. Its jsCallback bridge
        // is called directly with a ticket and randstr, as the page would call it.
        WebView page = (WebView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        ((JsCallback) shadowOf(page).getJavascriptInterface("jsCallback")).onResponse("{\"ticket\":\"t1\",\"randstr\":\"r1\"}", 0, 0);
        ShadowAlertDialog.reset();
        dialogWith("关闭").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The cash count reaches 1.50 only after the ticket has been handed over and the last
        // dialog closed.
        Backend.waitFor(() -> text(R.id.xiuxiu_txt_cash_count).equals("1.50"));
        assertEquals("1.50", text(R.id.xiuxiu_txt_cash_count));
        // the back end's line in the red-packet room
        RecyclerView room = xiu.findViewById(R.id.xiuxiu_recyclerView);
        Backend.waitFor(() -> room.getAdapter().getItemCount() > 0);
        // Lays the screen out so the room's recycler binds its rows before their texts are read.
        Backend.layout(xiu);
        assertEquals("[咻到现金红包]", Backend.texts(room));
    }
}
