package com.belnelia.ffk;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnelia.ffk.manager.AppManager;
import com.belnelia.transport.UserCenterTransport;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.TransportConfig;
import com.belnelia.transport.framework.enums.ServiceType;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.usercenter.dto.User;
import com.belnelia.transport.usercenter.request.RegisterRequest;
import com.belnelia.transport.usercenter.request.SmsCodeRequest;
import com.belnelia.transport.usercenter.response.UsertJson;
import com.belnelia.util.SharePrefs;
import com.belnelia.util.UserSession;
import com.google.gson.JsonObject;

import de.greenrobot.event.EventBus;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.function.BooleanSupplier;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import backend.BackendServer;

/**
 * Test helper: the back-end stand-in (stubs/backend) on a free port, the app's configuration loaded from it as
 * the app loads it, and waits that let the main looper deliver what the app's background work posts.
 */
public final class Backend {

    /** Starts the server and has the app load its configuration from it; stop it after the test. */
    public static BackendServer start() throws Exception {
        return start(null);
    }

    /** The same, with the users' data read from (and saved to) stateFile. */
    public static BackendServer start(String stateFile) throws Exception {
        // a bus of this test's own: Robolectric drops the looper messages that an earlier test left, which keeps
        // the static bus's main-thread delivery waiting for good
        BaseApplication.eventBus = new EventBus();
        BackendServer server = BackendServer.start(0, "stubs/backend/catalog.json", stateFile);
        String base = "http://127.0.0.1:" + server.getPort();
        TransportConfig.getInstance().setContext(RuntimeEnvironment.getApplication());
        SharePrefs.getInstance().putString(ServiceType.SERVER_CONFIG.getValue(), base + "/");
        AppManager.getInstance().loadConfig(RuntimeEnvironment.getApplication(), "serverConfig");
        waitFor(() -> SharePrefs.getInstance().getString(ServiceType.UMS_URL.getValue(), "").startsWith(base));
        assertTrue(SharePrefs.getInstance().getString(ServiceType.EPG_URL.getValue(), "").startsWith(base));
        return server;
    }

    /** Runs the main looper until the condition holds, for at most 10 s. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    /** Sends through a transport and waits for its callback; fails on an error. */
    public static BaseJsonBean call(Consumer<RequestListener> send) throws InterruptedException {
        final BaseJsonBean[] bean = new BaseJsonBean[1];
        final CodeInfo[] error = new CodeInfo[1];
        send.accept(new RequestListener() {
            @Override
            public void onSuccess(BaseJsonBean b) {
                bean[0] = b;
            }

            @Override
            public void onError(CodeInfo e) {
                error[0] = e;
            }
        });
        waitFor(() -> bean[0] != null || error[0] != null);
        assertNull(error[0] == null ? null : error[0].getMessage(), error[0]);
        assertNotNull(bean[0]);
        return bean[0];
    }

    /** Registers the phone with the SMS code the server sent it and logs the app in as that user. */
    public static User login(BackendServer server, String phone) throws InterruptedException {
        SmsCodeRequest sms = new SmsCodeRequest();
        sms.setPhone(phone);
        call(l -> UserCenterTransport.getInstance().getSmsActCode(sms, l));
        RegisterRequest register = new RegisterRequest();
        register.setPhone(phone);
        register.setPassword("secret1");
        for (JsonObject code : server.records("sms")) {
            if (phone.equals(code.get("phone").getAsString())) {
                register.setSmsActCode(code.get("code").getAsString());
            }
        }
        User user = ((UsertJson) call(l -> UserCenterTransport.getInstance().register(register, l))).getResult();
        UserSession.getInstance().setUser(user);
        UserSession.getInstance().setLoggedIn(true);
        return user;
    }

    /** The texts that a view tree shows, each in brackets, e.g. "[Title][Text]". */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append('[').append(((TextView) view).getText()).append(']');
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    /** Lays a screen out as a 720 x 1280 phone would. */
    public static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
    }

    /** A finger's tap at the middle of a laid-out view, given to an ancestor (a list, a row) as the screen gives it. */
    public static void tap(ViewGroup ancestor, View view) {
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        for (View v = view; v != ancestor; v = (View) v.getParent()) {
            x += v.getLeft() - v.getScrollX();
            y += v.getTop() - v.getScrollY();
        }
        long now = SystemClock.uptimeMillis();
        ancestor.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        ancestor.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** Sets the server's clock to today at the given time and has the app synchronise with it, as it does at start. */
    public static void serverTimeAt(BackendServer server, LocalTime time) throws InterruptedException {
        LocalDateTime at = LocalDate.now().atTime(time);
        server.setTime(at);
        AppManager.getInstance().loadConfig(RuntimeEnvironment.getApplication(), "serverConfig");
        long millis = at.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        waitFor(() -> Math.abs(BaseApplication.getServerTime() - millis) < 60000);
    }
}
