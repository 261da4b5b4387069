package com.belnelia.ffk.vod.activity;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.belnelia.ffk.Backend;
import com.belnelia.ffk.manager.AppManager;
import com.belnelia.transport.UserCenterTransport;
import com.belnelia.transport.usercenter.request.RegisterRequest;
import com.belnelia.transport.usercenter.request.SmsCodeRequest;
import com.belnelia.transport.usercenter.dto.User;
import com.belnelia.transport.usercenter.response.UsertJson;
import com.belnelia.util.UserSession;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/** Test helper for the VOD screens: the views a user sees, and a signed-in user. */
final class Screens {

    /** The shown text views of the activity, laid out on a phone-sized screen. */
    static List<TextView> shown(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        List<TextView> out = new ArrayList<TextView>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<TextView> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The texts shown, in screen order. */
    static String texts(Activity activity) {
        StringBuilder texts = new StringBuilder();
        for (TextView view : shown(activity)) {
            texts.append('[').append(view.getText()).append(']');
        }
        return texts.toString();
    }

    /** The first shown view with this text, or null. */
    static TextView find(Activity activity, String text) {
        for (TextView view : shown(activity)) {
            if (text.contentEquals(view.getText())) {
                return view;
            }
        }
        return null;
    }

    /** Taps the row of a RecyclerView, GridView or ListView that holds the view. */
    static void tapRow(View view) {
        while (!(view.getParent() instanceof RecyclerView) && !(view.getParent() instanceof AbsListView)) {
            view = (View) view.getParent();
        }
        if (view.getParent() instanceof AbsListView && !view.hasOnClickListeners()) {
            AbsListView list = (AbsListView) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        } else {
            view.performClick();
        }
    }

    /** Registers the phone with the SMS code the server sent, and signs the user in as the app does. */
    static void signIn(BackendServer server, String phone) throws InterruptedException {
        SmsCodeRequest sms = new SmsCodeRequest();
        sms.setPhone(phone);
        Backend.call(l -> UserCenterTransport.getInstance().getSmsActCode(sms, l));
        RegisterRequest register = new RegisterRequest();
        register.setPhone(phone);
        register.setPassword("secret1");
        register.setSmsActCode(server.records("sms").get(server.records("sms").size() - 1).get("code").getAsString());
        UsertJson user = (UsertJson) Backend.call(l -> UserCenterTransport.getInstance().register(register, l));
        AppManager.getInstance().saveUserSession(user.getResult());
    }

    /** Back to a guest, as the session starts (it outlives a test). */
    static void signOut() {
        UserSession.getInstance().setUser(new User());
        UserSession.getInstance().setLoggedIn(false);
    }
}
