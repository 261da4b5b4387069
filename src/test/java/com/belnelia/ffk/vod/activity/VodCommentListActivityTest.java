/*
 * Covers posting from an asset's comment list. A signed-in user's comment is confirmed by a
 * dialog, listed with the author's number, and opens its replies when tapped. A signed-out user is
 * sent to log in, and blank text is refused with a toast. A post with a ticket the server does not
 * accept reports failure and stores nothing. open builds the list screen with the detail's extras,
 * and post types the text and presses send.
 */
package com.belnelia.ffk.vod.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belnelia.ffk.Backend;
import com.belnelia.ffk.R;
import com.belnelia.ffk.usercenter.activity.SelfLoginActivity;
import com.belnelia.util.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class VodCommentListActivityTest {

    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = Backend.start();
    }

    @After
    public void stopServer() {
        // The second test changes the session's ticket; signOut replaces the user, so that change
        // does not reach the next test.
        Screens.signOut();
        server.stop();
    }

    /**
     * Each call builds a new list screen for asset 5101.
     */
    static VodCommentListActivity open() {
        // as the detail's "all comments" starts it
        Intent intent = new Intent().putExtra("resourceCode", "5101").putExtra("resourceName", "山城往事");
        return Robolectric.buildActivity(VodCommentListActivity.class, intent).setup().get();
    }

    /**
     * post does not wait, so callers wait for the dialog or check the toast themselves.
     */
    static void post(VodCommentListActivity list, String text) {
        ((EditText) list.findViewById(R.id.edit_content)).setText(text);
        list.findViewById(R.id.send).performClick();
    }

    @Test
    public void signedInUserPostsACommentThatTheListShows() throws Exception {
        Screens.signIn(server, "13800000011");
        VodCommentListActivity list = open();
        post(list, "好看，推荐");
        // A successful post shows a dialog with a title view; its confirm button is pressed before
        // the list is checked.
        Backend.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog sent = ShadowDialog.getLatestDialog();
        assertNotNull(sent.findViewById(R.id.dialog_offline_title));
        sent.findViewById(R.id.dialog_offline_confirm).performClick();
        Backend.waitFor(() -> Screens.find(list, "好看，推荐") != null);
        // The author is listed under the phone number used to sign in.
        assertNotNull(Screens.find(list, "13800000011"));

        // a comment opens its replies
        ListView comments = (ListView) list.findViewById(R.id.vod_comment_list);
        // Row 0 holds the comment just posted. It is clicked through the list's item handling with
        // position and id 0.
        comments.performItemClick(comments.getChildAt(0), 0, 0);
        Intent replies = shadowOf(list).getNextStartedActivity();
        assertEquals(VodCommentActivity.class.getName(), replies.getComponent().getClassName());
        assertEquals("5101", replies.getStringExtra("resourceId"));
        // The reply screen is given the id the server assigned to the posted comment.
        assertEquals(server.records("comments").get(0).get("id").getAsString(), replies.getStringExtra("commentId"));
    }

    @Test
    public void signedOutUserIsSentToLogInEmptyTextIsRefusedAndAFailedPostIsTold() throws Exception {
        Screens.signOut();
        VodCommentListActivity list = open();
        post(list, "想评论");
        // A send while signed out starts the login screen instead of posting.
        assertEquals(SelfLoginActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());

        Screens.signIn(server, "13800000012");
        // Text of spaces only counts as empty: a toast refuses it and nothing is started.
        post(list, "   ");
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(list).getNextStartedActivity());
        // The list still shows its empty text, so neither earlier attempt added a comment.
        View empty = Screens.find(list, "没有更多数据了");
        assertNotNull(empty);

        // a session the server no longer knows: the post fails
        UserSession.getInstance().getUser().setTicket("expired");
        // With the ticket replaced, the post is refused, and the same dialog now carries the
        // failure title.
        post(list, "还想评论");
        Backend.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        TextView told = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_offline_title);
        assertEquals("评论失败", told.getText().toString());
        // The server has recorded no comment, neither from the signed-out try nor from the refused
        // post.
        assertEquals(0, server.records("comments").size());
    }
}
