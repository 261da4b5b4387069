/*
 * Checks withdrawal on GetCashActivity. A user earns cash by drawing and opening packets through
 * ResTransport, then opens the cash screen from the self tab and taps withdraw-all. The
 * verification page is answered by calling its JavaScript interface directly. When verification
 * passes, 150 fen are withdrawn, the balance falls to zero and a line appears in the room, with
 * the first test connecting an XMPP server beforehand. A zero balance is refused without
 * verification, and a failed verification sends no withdrawal.
 */
package com.belnelia.ffk.usercenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import com.belnelia.ffk.Backend;
import com.belnelia.ffk.R;
import com.belnelia.ffk.Xmpp;
import com.belnelia.ffk.utils.JsCallback;
import com.belnelia.transport.ResTransport;
import com.belnelia.transport.res.request.ActiveDrawRequest;
import com.belnelia.transport.res.request.DrawRequest;
import com.belnelia.transport.res.request.NotWaitRequest;
import com.belnelia.transport.res.response.XiuDrawJson;
import com.belnelia.util.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class GetCashActivityTest {

    private BackendServer server;
    /**
     * Started only by the first test, so stopServer stops it only when it is set.
     */
    private Xmpp xmpp;

    @Before
    public void startServer() throws Exception {
        server = Backend.start();
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        if (xmpp != null) {
            xmpp.stop();
        }
    }

    /** Draws the first two packets (20 gold, then 150 fen, buying off the wait between them) and opens them. */
    private void earnCash() throws Exception {
        DrawRequest request = new DrawRequest();
        // Needs a logged-in user, so each test logs in before calling this.
        request.setTicket(UserSession.getInstance().getUser().getTicket());
        NotWaitRequest notWait = new NotWaitRequest();
        notWait.setTicket(request.getTicket());
        // Each round draws, activates the draw by the id from the draw's response, and then skips
        // the wait so the next draw can happen at once.
        for (int i = 0; i < 2; i++) {
            XiuDrawJson draw = (XiuDrawJson) Backend.call(l -> ResTransport.getInstance().requestResDraw(request, l));
            ActiveDrawRequest active = new ActiveDrawRequest();
            active.setDrawId(draw.getResult().getDrawId());
            active.setVerifyCode("ticket");
            Backend.call(l -> ResTransport.getInstance().requestActiveDraw(active, l));
            Backend.call(l -> ResTransport.getInstance().requestNotWait(notWait, l));
        }
    }

    private GetCashActivity openFromSelf() throws Exception {
        SelfActivity self = Robolectric.buildActivity(SelfActivity.class).setup().get();
        self.findViewById(R.id.info_cash).performClick();
        GetCashActivity cash = Robolectric.buildActivity(GetCashActivity.class, shadowOf(self).getNextStartedActivity()).setup().get();
        // The balance loads asynchronously, so the screen is returned only once the text is
        // non-empty.
        Backend.waitFor(() -> !((TextView) cash.findViewById(R.id.self_cash_cash_txt)).getText().toString().isEmpty());
        return cash;
    }

    /** Answers the verification page of the latest dialog as the page's script does. */
    private void verify(String result, int state) {
        // The dialog's view is the verification WebView, and jsCallback is the name the page's
        // script calls.
        WebView page = (WebView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        ((JsCallback) shadowOf(page).getJavascriptInterface("jsCallback")).onResponse(result, state, 0);
        // The callback's work is posted to the main looper, so idling it applies the result before
        // returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theWholeBalanceIsWithdrawnOnceVerifiedAndShownInTheRoom() throws Exception {
        xmpp = Xmpp.start();
        xmpp.connect(server);
        Xmpp.logInApp();
        Backend.login(server, "13800000031");
        earnCash();
        GetCashActivity cash = openFromSelf();
        TextView balance = cash.findViewById(R.id.self_cash_cash_txt);
        // 150 fen are shown as ¥1.5.
        assertEquals("¥1.5", balance.getText().toString());
        cash.findViewById(R.id.self_cash_get_allcash_btn).performClick();
        Backend.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // State 0 with a ticket and randstr is the answer of a passed check.
        verify("{\"ticket\":\"t1\",\"randstr\":\"r1\"}", 0);
        Backend.waitFor(() -> balance.getText().toString().equals("¥0.0"));
        assertEquals("¥0.0", balance.getText().toString());
        // The server records the amount in fen: 150 for ¥1.5.
        assertEquals(150, server.records("withdrawals").get(0).get("money").getAsInt());
        // the back end's line in the red-packet room
        Backend.layout(cash);
        RecyclerView room = cash.findViewById(R.id.self_cash_recyclerView);
        Backend.waitFor(() -> room.getAdapter().getItemCount() > 0);
        Backend.layout(cash);
        assertEquals("[提现1.5元]", Backend.texts(room));
    }

    @Test
    public void aSmallBalanceIsRefusedHereAndAFailedVerificationSendsNothing() throws Exception {
        // A new user with no draws, so the balance is zero.
        Backend.login(server, "13800000032");
        GetCashActivity cash = openFromSelf();
        cash.findViewById(R.id.self_cash_get_allcash_btn).performClick();
        // The refusal is shown at once as a dialog title, without opening verification.
        assertEquals(cash.getString(R.string.get_cash_fail), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

        earnCash();
        cash = openFromSelf();
        // Clears the earlier dialog so that the wait below sees only the new verification dialog.
        ShadowAlertDialog.reset();
        cash.findViewById(R.id.self_cash_get_allcash_btn).performClick();
        Backend.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // State 1 with an empty result is a failed check: the screen shows check_fail and sends
        // nothing.
        verify("", 1);
        assertEquals(cash.getString(R.string.check_fail), ShadowToast.getTextOfLatestToast());
        assertTrue(server.records("withdrawals").isEmpty());
    }
}
