/*
 * Tests the app-update check against a local BackendServer and the download it leads to. Each test
 * starts a server, and the After method stops it. serveNewerVersion rewrites a copy of the catalog
 * so the server advertises a newer version, then points the app's server config at it.
 * checkOnStart runs the check from the settings screen. acceptOffer confirms the dialog and
 * returns the UpdateService intent, which each test then runs itself. Results are read from shared
 * preferences, the latest toast and dialog, the notification manager, and the application's queue
 * of started activities.
 */
package com.belnelia.ffk.usercenter.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.belnelia.ffk.Backend;
import com.belnelia.ffk.R;
import com.belnelia.ffk.manager.AppManager;
import com.belnelia.ffk.service.UpdateService;
import com.belnelia.ffk.usercenter.activity.SelfSettingActivity;
import com.belnelia.ffk.utils.ChannelUtil;
import com.belnelia.transport.framework.enums.ServiceType;
import com.belnelia.util.SharePrefs;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import backend.BackendServer;

/** The update check against the stand-in's /appupdate/checkVersion, and the download by UpdateService that it offers. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdaterTest {

    /**
     * Started services and activities are queued on the application, so every shadowOf(app) lookup
     * reads from this one instance.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Each test assigns this before doing anything else, because stopServer stops it
     * unconditionally.
     */
    private BackendServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    /** The check as the first tab runs it on a returning user's start (LiveTabActivity), here on the settings screen. */
    private void checkOnStart() {
        SelfSettingActivity screen = Robolectric.buildActivity(SelfSettingActivity.class).setup().get();
        // Empties the started-activity queue, so a later getNextStartedActivity sees only what the
        // check or the download starts.
        shadowOf(app).clearNextStartedActivities();
        // The channel passed is whatever the UMENG_CHANNEL meta-data entry holds in the test
        // manifest.
        new AppUpdater(screen).checkUpdate(false, ChannelUtil.getMetaData(screen, "UMENG_CHANNEL"));
    }

    /** Starts the stand-in serving a version one above the installed one. */
    private void serveNewerVersion() throws Exception {
        JsonObject catalog = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/backend/catalog.json")), "UTF-8")).getAsJsonObject();
        // Sets updateversion to the installed code plus one; for example, installed 7 serves "8",
        // which is higher and so triggers the offer.
        catalog.getAsJsonObject("appUpdate").addProperty("updateversion", String.valueOf(PackageUtils.getVersionCode(app) + 1));
        Path copy = Files.createTempFile("catalog", ".json");
        Files.write(copy, catalog.toString().getBytes("UTF-8"));
        // The server is started on the rewritten copy, and getPort below gives the port it
        // actually listens on.
        server = BackendServer.start(0, copy.toString(), null);
        String base = "http://127.0.0.1:" + server.getPort();
        // The stored SERVER_CONFIG address must end with a slash, because paths are appended to
        // it.
        SharePrefs.getInstance().putString(ServiceType.SERVER_CONFIG.getValue(), base + "/");
        AppManager.getInstance().loadConfig(app, "serverConfig");
        // loadConfig fills UMS_URL from the server; the check waits until that value starts with
        // this server's address, so the update check cannot hit an older address.
        Backend.waitFor(() -> SharePrefs.getInstance().getString(ServiceType.UMS_URL.getValue(), "").startsWith(base));
    }

    /** Accepts the offered update: UpdateService is started with the file's address. */
    private Intent acceptOffer() throws InterruptedException {
        Backend.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The dialog shows asynchronously, so it is clicked only after the wait above finds it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs work the click posted, which is what starts UpdateService.
        ShadowLooper.idleMainLooper();
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(UpdateService.class.getName(), download.getComponent().getClassName());
        // The download address travels as an extra whose key is itself a string resource.
        assertNotNull(download.getStringExtra(app.getString(R.string.update_url)));
        return download;
    }

    @Test
    public void noNewerVersionOffersNothing() throws Exception {
        server = Backend.start();
        checkOnStart();
        // -1 is the default for a missing key, so the wait ends once the check has stored the
        // server's version code.
        Backend.waitFor(() -> SharePrefs.getInstance().getInt("net_code", -1) != -1);
        // When the server's version equals the installed one, that code is stored and no dialog is
        // shown.
        assertEquals(PackageUtils.getVersionCode(app), SharePrefs.getInstance().getInt("net_code", -1));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void newerVersionIsOfferedDownloadedAndInstalled() throws Exception {
        serveNewerVersion();
        checkOnStart();
        // Robolectric does not run the queued service on its own, so it is created here and given
        // a start with flags 0 and start id 1.
        Robolectric.buildService(UpdateService.class, acceptOffer()).create().startCommand(0, 1);
        ShadowNotificationManager notices = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // Notification 1234 is posted while the download runs.
        assertNotNull(notices.getNotification(1234));
        Backend.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The install intent's data is the downloaded file, and its bytes must match what the
        // server serves.
        assertEquals("placeholder update package", new String(Files.readAllBytes(new File(install.getData().getPath()).toPath()), "UTF-8"));
        // Once the install is started, the download notification is removed.
        assertEquals(0, notices.size());
    }

    @Test
    public void failedDownloadIsToldAndItsNotificationWithdrawn() throws Exception {
        serveNewerVersion();
        checkOnStart();
        Intent download = acceptOffer();
        // Stopping the server after the offer but before the download makes the download fail.
        server.stop();
        Robolectric.buildService(UpdateService.class, download).create().startCommand(0, 1);
        String failure = app.getString(R.string.download_update_apk_failure);
        Backend.waitFor(() -> failure.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(failure, ShadowToast.getTextOfLatestToast());
        assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
        // A failed download starts no install screen.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
