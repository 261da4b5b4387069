/*
 * Checks the help menu's labels and a feedback submission started from the self tab. The menu's
 * eight rows must each show a non-empty label, with no two alike. On the feedback screen, a bad
 * contact value is refused at once with a toast. A valid one is submitted after a confirm dialog,
 * the screen finishes, and the server records the question and contact. A success toast follows
 * once the server answers.
 */
package com.belnelia.ffk.usercenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belnelia.ffk.Backend;
import com.belnelia.ffk.R;
import com.belnelia.ffk.live.activity.HelpFeedbackActivity;
import com.belnelia.ffk.live.activity.HelpTweetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @Test
    public void feedbackFromTheSelfTabReachesTheServer() throws Exception {
        // There is no @After here, so the finally block stops the server even when an assertion
        // fails.
        BackendServer server = Backend.start();
        try {
            // each row of the help menu shows its word
            HelpFeedbackActivity menu = Robolectric.buildActivity(HelpFeedbackActivity.class).setup().get();
            Set<String> rows = new HashSet<String>();
            for (int id : new int[]{R.id.help_feedback_tweet, R.id.help_feedback_course1, R.id.help_feedback_course2, R.id.help_feedback_course,
                    R.id.help_feedback_consult, R.id.help_feedback_method, R.id.help_feedback_remote, R.id.help_feedback_device}) {
                // The first child of each row is the TextView holding its label.
                rows.add(((TextView) ((ViewGroup) menu.findViewById(id)).getChildAt(0)).getText().toString());
            }
            // A set of size 8 from eight rows means every label is distinct.
            assertEquals(8, rows.size());
            assertFalse(rows.contains(""));

            SelfActivity self = Robolectric.buildActivity(SelfActivity.class).setup().get();
            self.findViewById(R.id.info_help_feedback).performClick();
            // Built from the intent the self tab started, so any extras reach the screen.
            HelpTweetActivity tweet = Robolectric.buildActivity(HelpTweetActivity.class, shadowOf(self).getNextStartedActivity()).setup().get();
            ((EditText) tweet.findViewById(R.id.tweet_et_question)).setText("遥控器连不上机顶盒");
            ((EditText) tweet.findViewById(R.id.tweet_et_contact_address)).setText("0123");
            tweet.findViewById(R.id.tweet_tv_submit).performClick();
            // The check on "0123" runs on submit, before anything is sent, so the toast is already
            // there.
            assertEquals(tweet.getString(R.string.tweet_please_input_right_qq), ShadowToast.getTextOfLatestToast());

            ((EditText) tweet.findViewById(R.id.tweet_et_contact_address)).setText("10001");
            tweet.findViewById(R.id.tweet_tv_submit).performClick();
            // Confirming finishes the screen at once, while the report goes out asynchronously.
            ShadowDialog.getLatestDialog().findViewById(R.id.tweet_dialog_ok).performClick();
            assertTrue(tweet.isFinishing());
            Backend.waitFor(() -> !server.records("reports").isEmpty());
            assertEquals("遥控器连不上机顶盒", server.records("reports").get(0).getAsJsonObject("params").get("detail").getAsString());
            assertEquals("10001", server.records("reports").get(0).getAsJsonObject("params").get("contactInfo").getAsString());
            // The success toast appears only after the server replies, so the test waits for it.
            Backend.waitFor(() -> tweet.getString(R.string.help_tweet_submit_success).equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(tweet.getString(R.string.help_tweet_submit_success), ShadowToast.getTextOfLatestToast());
        } finally {
            server.stop();
        }
    }
}
