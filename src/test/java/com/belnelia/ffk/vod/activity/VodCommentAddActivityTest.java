/*
 * Follows a comment from the asset detail. A signed-in user opens the write screen from the
 * detail, posts a comment and confirms the dialog. The write screen finishes, and the detail shows
 * the comment once it is paused and resumed through its controller.
 */
package com.belnelia.ffk.vod.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.belnelia.ffk.Backend;
import com.belnelia.ffk.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class VodCommentAddActivityTest {

    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = Backend.start();
    }

    @After
    public void stopServer() {
        Screens.signOut();
        server.stop();
    }

    @Test
    public void signedInUserWritesACommentThatTheDetailThenShows() throws Exception {
        // Registers this number with the server's last SMS code and saves the session before any
        // screen is built.
        Screens.signIn(server, "13800000051");
        // The controller is kept, not only the activity, so the detail's lifecycle can be driven
        // after the write screen closes.
        ActivityController<VodDetailActivity> controller = Robolectric.buildActivity(VodDetailActivity.class,
                new Intent().putExtra("resourceCode", "5101").putExtra("resourceName", "山城往事")).setup();
        VodDetailActivity detail = controller.get();
        // Waiting for the title makes sure 写评论 belongs to a loaded page.
        Backend.waitFor(() -> Screens.find(detail, "山城往事") != null);
        // 写评论 is clicked as a view by itself, not through a list row.
        Screens.find(detail, "写评论").performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(VodCommentAddActivity.class.getName(), intent.getComponent().getClassName());

        VodCommentAddActivity add = Robolectric.buildActivity(VodCommentAddActivity.class, intent).setup().get();
        ((EditText) add.findViewById(R.id.edit_content)).setText("情节紧凑");
        add.findViewById(R.id.holder_com_tv_edit).performClick();
        // a second tap before the answer leaves the post running
        add.findViewById(R.id.holder_com_tv_edit).performClick();
        // The post's dialog is waited for, and its confirm button is pressed once.
        Backend.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_offline_confirm).performClick();
        // Confirming the dialog finishes the write screen.
        assertTrue(add.isFinishing());

        // back on the detail, its comments are reloaded
        controller.pause().resume();
        // The reloaded comments must include the new text before the author is checked.
        Backend.waitFor(() -> Screens.find(detail, "情节紧凑") != null);
        // The author is shown as the phone number used to sign in.
        assertNotNull(Screens.find(detail, "13800000051"));
    }
}
