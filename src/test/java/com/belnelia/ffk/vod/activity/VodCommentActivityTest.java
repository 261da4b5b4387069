/*
 * Checks the reply screen of one comment for a signed-in user. A comment is posted straight
 * through the transport, and the reply screen is opened on it. A reply and a like are then sent,
 * and the back key hands the updated comment back to the caller. The server's comment records give
 * the id that links the posted comment to the screen.
 */
package com.belnelia.ffk.vod.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.belnelia.ffk.Backend;
import com.belnelia.ffk.R;
import com.belnelia.transport.UserCenterTransport;
import com.belnelia.transport.usercenter.dto.Comment;
import com.belnelia.transport.usercenter.request.CommentPostRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class VodCommentActivityTest {

    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = Backend.start();
    }

    @After
    public void stopServer() {
        // The session outlives a test, so it is reset before the server stops; otherwise the next
        // test would start signed in.
        Screens.signOut();
        server.stop();
    }

    @Test
    public void signedInUserRepliesAndLikesAndTheListGetsBothBack() throws Exception {
        // signIn registers the number with the last SMS code the server recorded, then saves the
        // returned session.
        Screens.signIn(server, "13800000021");
        CommentPostRequest first = new CommentPostRequest();
        first.setResourceId("5101");
        first.setContent("第一条评论");
        first.setType(1);
        // Posting through UserCenterTransport instead of the UI creates the comment that the reply
        // screen will show.
        Backend.call(l -> UserCenterTransport.getInstance().comment(first, l));

        // as the comment list starts it for a comment
        Intent intent = new Intent().putExtra("resourceId", "5101").putExtra("resourceName", "山城往事")
                .putExtra("commentId", server.records("comments").get(0).get("id").getAsString());
        // The comment id comes from the server's first comments record, the one just posted.
        VodCommentActivity replies = Robolectric.buildActivity(VodCommentActivity.class, intent).setup().get();
        Backend.waitFor(() -> Screens.find(replies, "第一条评论") != null);
        // No replies have been made yet, so the counter starts at 0.
        assertEquals("0", ((TextView) replies.findViewById(R.id.vod_comment_replay_num)).getText().toString());

        ((EditText) replies.findViewById(R.id.edit_content)).setText("同意");
        replies.findViewById(R.id.send).performClick();
        // Sending brings up a dialog. Its confirm button is pressed before the reply is looked
        // for.
        Backend.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_offline_confirm).performClick();
        Backend.waitFor(() -> Screens.find(replies, "同意") != null);
        // One reply raises the counter from 0 to 1.
        assertEquals("1", ((TextView) replies.findViewById(R.id.vod_comment_replay_num)).getText().toString());

        CheckBox like = (CheckBox) replies.findViewById(R.id.vod_like_num);
        like.performClick();
        // The like box's text is its count, 1 after one like, and the box stays checked.
        Backend.waitFor(() -> "1".contentEquals(like.getText()));
        assertTrue(like.isChecked());

        // Back goes through onKeyDown, and the result intent read next holds the comment as it
        // stands after both actions.
        replies.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Comment back = (Comment) shadowOf(replies).getResultIntent().getSerializableExtra("comment");
        assertNotNull(back);
        // The returned comment carries both actions: liked by this user (1), one liker and one
        // reply.
        assertEquals(1, back.getIsLike());
        assertEquals(1, back.getLikeUsers());
        assertEquals(1, back.getReplys());
    }
}
