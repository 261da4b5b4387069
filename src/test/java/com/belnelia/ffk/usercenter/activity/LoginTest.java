/*
 * Exercises the account screens against a backend server that is started before each test and
 * stopped after it, with the shared session set to logged out first. The helpers type into
 * LoginRegisterItemView fields, register a phone through the SMS flow, and read the latest SMS
 * code the server recorded for a phone. The other test classes call register as their setup. The
 * tests cover password login, code login, third-party binding, password reset, ticket login on
 * restart, refusals for a registered or an unknown phone, and a failed login while the server is
 * down.
 */
package com.belnelia.ffk.usercenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.belnelia.ffk.Backend;
import com.belnelia.ffk.MainActivity;
import com.belnelia.ffk.R;
import com.belnelia.ffk.manager.AppManager;
import com.belnelia.transport.usercenter.dto.User;
import com.belnelia.ffk.view.LoginRegisterItemView;
import com.belnelia.util.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        // UserSession is a shared singleton, so a login left over from an earlier test is cleared
        // before the server starts.
        UserSession.getInstance().setLoggedIn(false);
        server = Backend.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Sets text on the edit field inside the LoginRegisterItemView with that id; if a view of
     * another type has the id, the cast fails.
     */
    static void type(Activity activity, int id, String text) {
        ((LoginRegisterItemView) activity.findViewById(id)).getEtNum().setText(text);
    }

    /** Registers from the login screen's register link, with the SMS code the server sent. */
    static void register(BackendServer server, String phone, String password) throws Exception {
        // The register screen is built from the intent the login screen starts when its edit
        // button is tapped, which also checks that this link works.
        SelfLoginActivity login = Robolectric.buildActivity(SelfLoginActivity.class).setup().get();
        login.findViewById(R.id.holder_com_tv_edit).performClick();
        SelfRegisterActivity reg = Robolectric.buildActivity(SelfRegisterActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        type(reg, R.id.holder_lriv_forget_num, phone);
        ((LoginRegisterItemView) reg.findViewById(R.id.holder_lriv_forget_code)).getBtnCode().performClick();
        // The server keeps a record for each SMS it sends. Reading record 0 only works if this is
        // the first SMS on this server, so the helper needs a fresh server.
        Backend.waitFor(() -> !server.records("sms").isEmpty());
        type(reg, R.id.holder_lriv_forget_code, server.records("sms").get(0).get("code").getAsString());
        reg.findViewById(R.id.holder_btn_forget_next).performClick();
        // The password section shows only after the server accepts the code, so the test waits
        // before typing the passwords.
        Backend.waitFor(() -> reg.findViewById(R.id.layout_password_commit).isShown());
        type(reg, R.id.holder_lriv_next_password, password);
        type(reg, R.id.holder_lriv_next_repassword, password);
        reg.findViewById(R.id.holder_btn_next_confirm).performClick();
        // A successful registration finishes the register screen and starts SelfActivity.
        Backend.waitFor(reg::isFinishing);
        assertEquals(SelfActivity.class.getName(), shadowOf(reg).getNextStartedActivity().getComponent().getClassName());
        // The toast record is reset so that later toast checks see only toasts shown after
        // registration.
        ShadowToast.reset();
    }

    @Test
    public void selfTabSendsToLoginThenShowsTheNickname() throws Exception {
        // While logged out, the nickname field shows the click-to-login string, and a tap starts
        // the login screen. That intent is kept and reused below.
        SelfActivity self = Robolectric.buildActivity(SelfActivity.class).setup().get();
        TextView nick = self.findViewById(R.id.controller_login_tv_nick);
        assertEquals(self.getString(R.string.click_login), nick.getText().toString());
        self.findViewById(R.id.layout_new_login).performClick();
        Intent next = shadowOf(self).getNextStartedActivity();
        assertEquals(SelfLoginActivity.class.getName(), next.getComponent().getClassName());

        register(server, "13800000011", "secret1");
        // Registration leaves the session logged in, so it is cleared here so that the password
        // login below starts from logged out.
        UserSession.getInstance().setLoggedIn(false);
        SelfLoginActivity login = Robolectric.buildActivity(SelfLoginActivity.class, next).setup().get();
        type(login, R.id.holder_lriv_login_num, "13800000011");
        type(login, R.id.holder_lriv_login_password, "wrong12");
        login.findViewById(R.id.holder_btn_login).performClick();
        Backend.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The expected toast is the failure prefix string followed directly by the server's
        // message.
        assertEquals(login.getString(R.string.self_login_failure) + "密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(UserSession.getInstance().isLoggedIn());

        type(login, R.id.holder_lriv_login_password, "secret1");
        login.findViewById(R.id.holder_btn_login).performClick();
        Backend.waitFor(login::isFinishing);
        assertTrue(UserSession.getInstance().isLoggedIn());
        // A fresh SelfActivity is built because the first one was created before the login and
        // would still show the old text.
        self = Robolectric.buildActivity(SelfActivity.class).setup().get();
        assertEquals(UserSession.getInstance().getUser().getNickname(), ((TextView) self.findViewById(R.id.controller_login_tv_nick)).getText().toString());
        assertFalse(((TextView) self.findViewById(R.id.controller_login_tv_nick)).getText().toString().isEmpty());
    }

    /** The SMS code most recently sent to the phone. */
    static String smsCode(BackendServer server, String phone) throws Exception {
        // Records are filtered by phone, so codes sent to other numbers are ignored. reduce((a, b)
        // -> b) keeps the last match: codes A then B for this phone give B. The wait above
        // guarantees that get() finds a match.
        Backend.waitFor(() -> server.records("sms").stream().anyMatch(x -> phone.equals(x.get("phone").getAsString())));
        return server.records("sms").stream().filter(x -> phone.equals(x.get("phone").getAsString()))
                .reduce((a, b) -> b).get().get("code").getAsString();
    }

    @Test
    public void codeLoginWithTheSmsCodeLogsIn() throws Exception {
        CodeLoginActivity login = Robolectric.buildActivity(CodeLoginActivity.class).setup().get();
        type(login, R.id.code_login_phone, "13800000012");
        ((LoginRegisterItemView) login.findViewById(R.id.code_login_code)).getBtnCode().performClick();
        // The wrong code is chosen so it can never equal the sent one: if the sent code is 000000
        // the test types 111111, and otherwise it types 000000.
        type(login, R.id.code_login_code, "000000".equals(smsCode(server, "13800000012")) ? "111111" : "000000");
        // Cleared so that the wait below reacts only to the toast from this failed attempt.
        ShadowToast.reset();
        login.findViewById(R.id.code_login_btn).performClick();
        Backend.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertFalse(UserSession.getInstance().isLoggedIn());

        type(login, R.id.code_login_code, smsCode(server, "13800000012"));
        login.findViewById(R.id.code_login_btn).performClick();
        Backend.waitFor(login::isFinishing);
        assertTrue(UserSession.getInstance().isLoggedIn());
        assertEquals("13800000012", UserSession.getInstance().getUser().getPhone());
    }

    @Test
    public void thirdPartyLoginBindsToAnAccountThenLogsInDirectly() throws Exception {
        register(server, "13800000013", "secret1");
        UserSession.getInstance().setLoggedIn(false);
        SelfLoginActivity login = Robolectric.buildActivity(SelfLoginActivity.class).setup().get();
        login.findViewById(R.id.btn_qq).performClick();
        // The next screen starts asynchronously, so the test waits for an intent with peek before
        // consuming it with get.
        Backend.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent unite = shadowOf(login).getNextStartedActivity();
        assertEquals(UniteLoginActivity.class.getName(), unite.getComponent().getClassName());

        UniteLoginActivity united = Robolectric.buildActivity(UniteLoginActivity.class, unite).setup().get();
        // On the unite screen, the link button opens the bind screen, which takes an existing
        // account's phone and password.
        united.findViewById(R.id.btn_unite_link).performClick();
        LoginBindActivity bind = Robolectric.buildActivity(LoginBindActivity.class, shadowOf(united).getNextStartedActivity()).setup().get();
        type(bind, R.id.holder_lriv_login_num, "13800000013");
        type(bind, R.id.holder_lriv_login_password, "secret1");
        bind.findViewById(R.id.holder_btn_login).performClick();
        // After the bind screen finishes, the session is logged in and the QQ identity is tied to
        // this phone.
        Backend.waitFor(bind::isFinishing);
        assertTrue(UserSession.getInstance().isLoggedIn());

        UserSession.getInstance().setLoggedIn(false);
        // A second QQ login now finishes the login screen directly with no unite screen, and the
        // session carries the bound phone.
        SelfLoginActivity again = Robolectric.buildActivity(SelfLoginActivity.class).setup().get();
        again.findViewById(R.id.btn_qq).performClick();
        Backend.waitFor(again::isFinishing);
        assertTrue(UserSession.getInstance().isLoggedIn());
        assertEquals("13800000013", UserSession.getInstance().getUser().getPhone());
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() throws Exception {
        register(server, "13800000014", "secret1");
        SelfForgetActivity forget = Robolectric.buildActivity(SelfForgetActivity.class).setup().get();
        type(forget, R.id.holder_lriv_forget_num, "13800000014");
        ((LoginRegisterItemView) forget.findViewById(R.id.holder_lriv_forget_code)).getBtnCode().performClick();
        // The phone-filtered helper is needed here because registration already sent one SMS to
        // this same number.
        type(forget, R.id.holder_lriv_forget_code, smsCode(server, "13800000014"));
        forget.findViewById(R.id.holder_btn_forget_next).performClick();
        Backend.waitFor(() -> forget.findViewById(R.id.layout_password_commit).isShown());
        type(forget, R.id.holder_lriv_next_password, "newpass1");
        type(forget, R.id.holder_lriv_next_repassword, "newpass1");
        forget.findViewById(R.id.holder_btn_next_confirm).performClick();
        Backend.waitFor(forget::isFinishing);
        assertTrue(forget.isFinishing());

        // Logging in with the new password shows that the reset reached the server.
        UserSession.getInstance().setLoggedIn(false);
        SelfLoginActivity login = Robolectric.buildActivity(SelfLoginActivity.class).setup().get();
        type(login, R.id.holder_lriv_login_num, "13800000014");
        type(login, R.id.holder_lriv_login_password, "newpass1");
        login.findViewById(R.id.holder_btn_login).performClick();
        Backend.waitFor(login::isFinishing);
        assertTrue(UserSession.getInstance().isLoggedIn());
    }

    /** The app starting again: a new process has an empty session until the main screen logs in with the ticket. */
    private static void restart() {
        UserSession.getInstance().setUser(new User());
        UserSession.getInstance().setLoggedIn(false);
        Robolectric.buildActivity(MainActivity.class).setup();
    }

    @Test
    public void savedTicketLogsInAgainAtTheNextStartUntilLogout() throws Exception {
        register(server, "13800000015", "secret1");
        // The restart drops the in-memory user, so being logged in again with the same phone shows
        // that the saved ticket was used.
        restart();
        Backend.waitFor(() -> UserSession.getInstance().isLoggedIn());
        assertEquals("13800000015", UserSession.getInstance().getUser().getPhone());

        // Logout comes before the second restart, so this time the session must stay logged out.
        AppManager.getInstance().logout(RuntimeEnvironment.getApplication());
        restart();
        assertFalse(UserSession.getInstance().isLoggedIn());
    }

    @Test
    public void registeredPhoneIsRefusedAndUnknownPhoneCannotReset() throws Exception {
        register(server, "13800000016", "secret1");
        // Built directly rather than from the login screen. Asking for a code for an already
        // registered phone must show the refusal dialog and send no SMS.
        SelfRegisterActivity again = Robolectric.buildActivity(SelfRegisterActivity.class).setup().get();
        type(again, R.id.holder_lriv_forget_num, "13800000016");
        ((LoginRegisterItemView) again.findViewById(R.id.holder_lriv_forget_code)).getBtnCode().performClick();
        Backend.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(again.getString(R.string.phone_has_already_register),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_txt)).getText().toString());
        assertTrue(server.records("sms").isEmpty());

        SelfForgetActivity forget = Robolectric.buildActivity(SelfForgetActivity.class).setup().get();
        // This phone was never registered, so the reset flow shows a toast instead of sending a
        // code.
        type(forget, R.id.holder_lriv_forget_num, "13800000017");
        ((LoginRegisterItemView) forget.findViewById(R.id.holder_lriv_forget_code)).getBtnCode().performClick();
        Backend.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(forget.getString(R.string.phone_number_not_register), ShadowToast.getTextOfLatestToast());
        assertTrue(server.records("sms").isEmpty());
    }

    @Test
    public void loginWithoutTheServerShowsTheFailure() throws Exception {
        // Stopping the server first makes the login request fail. The toast only has to start with
        // the failure prefix, the screen stays open, and the session stays logged out.
        server.stop();
        SelfLoginActivity login = Robolectric.buildActivity(SelfLoginActivity.class).setup().get();
        type(login, R.id.holder_lriv_login_num, "13800000018");
        type(login, R.id.holder_lriv_login_password, "secret1");
        login.findViewById(R.id.holder_btn_login).performClick();
        Backend.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(login.getString(R.string.self_login_failure)));
        assertFalse(login.isFinishing());
        assertFalse(UserSession.getInstance().isLoggedIn());
    }
}
