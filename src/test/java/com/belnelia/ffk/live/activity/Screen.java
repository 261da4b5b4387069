package com.belnelia.ffk.live.activity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnelia.ffk.Backend;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.manager.AppManager;

import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;

import backend.BackendServer;

/** Test helper for the live screens: lays a screen out as a phone would, reads its texts, sets the server's clock. */
public final class Screen {

    public static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
    }

    /** The visible texts under the view, each in brackets. */
    public static String texts(View view) {
        StringBuilder texts = new StringBuilder();
        collect(view, texts);
        return texts.toString();
    }

    private static void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append('[').append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Sets the server's clock to today at the given time and has the app synchronise with it, as it does at start. */
    public static void serverTimeAt(BackendServer server, LocalTime time) throws InterruptedException {
        LocalDateTime at = LocalDate.now().atTime(time);
        server.setTime(at);
        AppManager.getInstance().loadConfig(RuntimeEnvironment.getApplication(), "serverConfig");
        long millis = at.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        Backend.waitFor(() -> Math.abs(BaseApplication.getServerTime() - millis) < 60000);
    }
}
