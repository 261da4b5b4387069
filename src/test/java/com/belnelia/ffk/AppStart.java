package com.belnelia.ffk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TabHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start (README: `mvn -B test -Dtest=AppStart`): Robolectric hosts the app as a device would. It creates the
 * application from the manifest, launches the launcher activity, and follows each activity that the app starts
 * on its way in (and the services that it starts), printing each screen's visible texts and saving it as
 * target/start/NN-Name.png. On the guide it does what a new user does: taps on through the pages and then the
 * start button.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    private int shots;

    @Test
    public void start() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.belnelia.ffk", SplashActivity.class.getName());
        while (intent != null) {
            Activity activity = launch(intent);
            if (activity instanceof TabActivity) {
                // The user taps each tab of the tab bar. Robolectric cannot embed a tab's activity in
                // its TabHost, so each tab's screen is launched on its own, with the intent that the
                // app gave the tab.
                TabHost tabs = ((TabActivity) activity).getTabHost();
                RadioGroup bar = (RadioGroup) activity.findViewById(R.id.main_radiogroup);
                for (int i = 0; i < bar.getChildCount(); i++) {
                    bar.getChildAt(i).performClick();
                    launch(shadowOf(shadowOf(tabs).getCurrentTabSpec()).getContentAsIntent());
                }
                return;
            }
            if (activity instanceof GuideActivity) {
                View start = activity.findViewById(R.id.btn_beginuse);
                while (start.getVisibility() != View.VISIBLE) {
                    activity.findViewById(R.id.btn_guide).performClick();
                }
                show(activity);
                start.performClick();
            }
            intent = shadowOf(activity).getNextStartedActivity();
        }
        System.out.println("the app started no further screen");
    }

    /** Launches one screen as the system would, and lets it run for the 3 s that the splash waits. */
    @SuppressWarnings("unchecked")
    private Activity launch(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // a shown screen gets the window focus, as on a phone (the time-shift tab loads then)
        Activity activity = Robolectric.buildActivity(type, intent).setup().windowFocusChanged(true).get();
        for (int i = 0; i < 32; i++) {
            Intent service = shadowOf(activity.getApplication()).getNextStartedService();
            if (service != null) {
                Class<? extends Service> serviceType = (Class<? extends Service>) Class.forName(service.getComponent().getClassName());
                Robolectric.buildService(serviceType, service).create().startCommand(0, 1);
            }
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        show(activity);
        return activity;
    }

    private void show(Activity activity) throws Exception {
        Backend.layout(activity);
        View root = activity.getWindow().getDecorView();
        String name = String.format("%02d-%s", ++shots, activity.getClass().getSimpleName());
        System.out.println("== " + name + ": " + Backend.texts(root));
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        new File("target/start").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/start/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
