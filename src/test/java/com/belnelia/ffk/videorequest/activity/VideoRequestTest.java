/*
 * Tests the video-request flows against a BackendServer that is started fresh for each test, with
 * the shared UserSession logged out first. Test data is prepared through the transport agents
 * directly: post creates a request, answer adds a linked answer, and newest reads the first entry
 * of the request list. The screens are then opened and driven with clicks. Lists are read with
 * rows(), which lays a RecyclerView out at a chosen height and returns its row texts as bracketed
 * strings. Server-side effects are checked through server.records, and asynchronous updates are
 * checked by polling with Backend.waitFor.
 */
package com.belnelia.ffk.videorequest.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belnelia.ffk.Backend;
import com.belnelia.ffk.R;
import com.belnelia.ffk.search.panel.SearchView;
import com.belnelia.ffk.usercenter.activity.SelfLoginActivity;
import com.belnelia.ffk.view.SwipeRecyclerView;
import com.belnelia.transport.SKUserCenterAgent;
import com.belnelia.transport.UserCenterTransport;
import com.belnelia.transport.usercenter.dto.Resource;
import com.belnelia.transport.usercenter.dto.User;
import com.belnelia.transport.usercenter.request.CommentPublishRequest;
import com.belnelia.transport.usercenter.request.ResourceCreateParameters;
import com.belnelia.transport.usercenter.request.ResourceListRequest;
import com.belnelia.transport.usercenter.response.ResourceListJson;
import com.belnelia.util.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class VideoRequestTest {

    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        // UserSession is a process-wide singleton, so each test starts logged out and logs in with
        // Backend.login only when it needs to.
        UserSession.getInstance().setLoggedIn(false);
        server = Backend.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Posts a request as the session's current user, with only a title set.
     */
    private void post(String title) throws Exception {
        ResourceCreateParameters request = new ResourceCreateParameters();
        request.setTitle(title);
        // The request goes through the SDK agent rather than the screens, so setup does not depend
        // on the UI under test.
        Backend.call(l -> SKUserCenterAgent.getInstance().resource_create(request, l));
    }

    /**
     * The tests treat element 0 of the default list as the latest post; see the title check after
     * the UI post.
     */
    private Resource newest() throws Exception {
        ResourceListRequest list = new ResourceListRequest();
        // Backend.call passes the listener l to the transport and returns what it delivers, which
        // is cast to the list response here.
        return ((ResourceListJson) Backend.call(l -> UserCenterTransport.getInstance().resourceList(list, l))).getResult().get(0);
    }

    /**
     * The answer is attached by the request's id, and its link is sent as the resource URL.
     */
    private void answer(Resource request, String link) throws Exception {
        CommentPublishRequest answer = new CommentPublishRequest();
        answer.setResourceId(request.getId());
        answer.setResourceUrl(link);
        Backend.call(l -> UserCenterTransport.getInstance().postResource(answer, l));
    }

    /** Lays the list out on a screen of the given height and gives the texts of its rows. */
    private static String rows(RecyclerView list, int height) {
        // The exact width and height decide how many rows become children: a tall height lays out
        // every row, while a short one stops at the first few.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, height);
        // Texts come back bracketed one per text view, for example "[流浪地球][0个回答][没有数据了...]" for
        // one request and the footer.
        return Backend.texts(list);
    }

    /**
     * The explicit intent matches the one the app's entry point sends.
     */
    private VideoRequestListActivity openList() throws Exception {
        // as the live tab's request entry starts it
        VideoRequestListActivity list = Robolectric.buildActivity(VideoRequestListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VideoRequestListActivity.class)).setup().get();
        RecyclerView rows = ((SwipeRecyclerView) list.findViewById(R.id.recycle_request)).getRecyclerView();
        // More than one item means at least one request row has loaded in addition to a single
        // extra item.
        Backend.waitFor(() -> rows.getAdapter().getItemCount() > 1);
        return list;
    }

    /**
     * The request is passed as a serializable extra named "Resource", which is the key the list
     * uses for its rows.
     */
    private VideoReqInfoActivity openDetail(Resource request) throws Exception {
        VideoReqInfoActivity info = Robolectric.buildActivity(VideoReqInfoActivity.class,
                new Intent().putExtra("Resource", request)).setup().get();
        // tv_state_num is filled only after the detail has loaded, so an empty value means it is
        // still loading.
        Backend.waitFor(() -> ((TextView) info.findViewById(R.id.tv_state_num)).length() > 0);
        return info;
    }

    private String state(VideoReqInfoActivity info) {
        return ((TextView) info.findViewById(R.id.tv_state_num)).getText().toString();
    }

    @Test
    public void aRequestIsPostedFromTheListThroughTheSearch() throws Exception {
        // The login comes first, because posting from the add screen needs a signed-in user.
        Backend.login(server, "13800000041");
        VideoRequestListActivity list = Robolectric.buildActivity(VideoRequestListActivity.class).setup().get();
        list.findViewById(R.id.tv_request).performClick();
        // The flow follows the UI: the list opens the search, and send opens the add screen with
        // the typed text.
        VideoRequestSearchActivity search = Robolectric.buildActivity(VideoRequestSearchActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        ((SearchView) search.findViewById(R.id.video_request_search_edit)).getEditText().setText("哪吒");
        search.findViewById(R.id.video_request_search_send).performClick();
        VideoReqAddRequestActivity add = Robolectric.buildActivity(VideoReqAddRequestActivity.class,
                shadowOf(search).getNextStartedActivity()).setup().get();
        assertEquals("哪吒", ((EditText) add.findViewById(R.id.video_req_add_title)).getText().toString());
        add.findViewById(R.id.video_req_add_send).performClick();
        // The add screen finishes once the server accepts the post, so the assertions wait for
        // that.
        Backend.waitFor(add::isFinishing);
        assertEquals(add.getString(R.string.video_req_add_success), ShadowToast.getTextOfLatestToast());
        assertEquals("哪吒", newest().getTitle());
    }

    @Test
    public void postingNeedsALoginAndATitle() throws Exception {
        // The add screen is opened directly with a title extra, and no one is logged in yet.
        VideoReqAddRequestActivity add = Robolectric.buildActivity(VideoReqAddRequestActivity.class,
                new Intent().putExtra("request_title", "哪吒")).setup().get();
        add.findViewById(R.id.video_req_add_send).performClick();
        // Without a login, send opens the login screen instead of posting.
        assertEquals(SelfLoginActivity.class.getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());

        // Logging in after the screen is open is enough, because the session is read when send is
        // pressed.
        Backend.login(server, "13800000042");
        ((EditText) add.findViewById(R.id.video_req_add_title)).setText(" ");
        add.findViewById(R.id.video_req_add_send).performClick();
        // A title of a single space counts as empty, so the empty-title toast shows.
        assertEquals(add.getString(R.string.video_req_add_title_empty), ShadowToast.getTextOfLatestToast());
        // Neither attempt reached the server.
        assertTrue(server.records("resources").isEmpty());
    }

    @Test
    public void theListShowsTheRequestsAndOpensOne() throws Exception {
        Backend.login(server, "13800000043");
        post("流浪地球");
        VideoRequestListActivity list = openList();
        RecyclerView rows = ((SwipeRecyclerView) list.findViewById(R.id.recycle_request)).getRecyclerView();
        // Each request row shows its title and answer count, followed by the end-of-data footer.
        assertEquals("[流浪地球][0个回答][没有数据了...]", rows(rows, 2000));
        // The list is laid out by rows() first, so the view holder at position 0 exists.
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(VideoReqInfoActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("流浪地球", ((Resource) detail.getSerializableExtra("Resource")).getTitle());
    }

    @Test
    public void theListLoadsTwentyAtATimeUntilTheLastPage() throws Exception {
        Backend.login(server, "13800000044");
        // 21 posts exceed a page of 20 by one, so exactly one more fetch is needed.
        for (int i = 1; i <= 21; i++) {
            post("片" + i);
        }
        RecyclerView rows = ((SwipeRecyclerView) openList().findViewById(R.id.recycle_request)).getRecyclerView();
        // The first page is 20 rows plus the footer.
        assertEquals(21, rows.getAdapter().getItemCount());
        // A short 300-pixel layout keeps the end off screen, so scrolling below actually moves the
        // list.
        rows(rows, 300);
        rows.scrollBy(0, 100000);
        // Page two adds one row, giving 21 rows plus the footer.
        Backend.waitFor(() -> rows.getAdapter().getItemCount() == 22);
        // A very tall layout creates every row; 片1 is last because the list runs newest first.
        assertTrue(rows(rows, 300000).endsWith("[片1][0个回答][没有数据了...]"));
    }

    @Test
    public void anAnswerWithALinkIsAddedToTheRequestsDetail() throws Exception {
        Backend.login(server, "13800000045");
        post("流浪地球");
        VideoReqInfoActivity info = openDetail(newest());
        // The detail shows the request's title.
        assertEquals("流浪地球", ((TextView) info.findViewById(R.id.tv_req_title)).getText().toString());
        info.findViewById(R.id.tv_answer).performClick();
        // The answer screen is started for a result, so its intent is read from the for-result
        // queue.
        Intent answering = shadowOf(info).getNextStartedActivityForResult().intent;
        VideoReqAnswerActivity answer = Robolectric.buildActivity(VideoReqAnswerActivity.class, answering).setup().get();
        answer.findViewById(R.id.send).performClick();
        // Sending with no content is rejected with a toast and nothing is posted.
        assertEquals(answer.getString(R.string.vod_comment_content_is_null), ShadowToast.getTextOfLatestToast());

        ((EditText) answer.findViewById(R.id.resource_content)).setText("这里有");
        ((EditText) answer.findViewById(R.id.resource_url)).setText("http://pan.example/abc");
        // Content and link are both filled in before sending.
        answer.findViewById(R.id.send).performClick();
        Backend.waitFor(answer::isFinishing);
        // The answer screen reports success with RESULT_ANSWERED as it finishes.
        assertEquals(VideoReqAnswerActivity.RESULT_ANSWERED, shadowOf(answer).getResultCode());
        // Robolectric does not pass results between separately built activities, so the result is
        // delivered to the detail by hand.
        shadowOf(info).receiveResult(answering, VideoReqAnswerActivity.RESULT_ANSWERED, null);
        Backend.waitFor(() -> state(info).startsWith("1个回答"));
        RecyclerView answers = info.findViewById(R.id.recycle_answer);
        // Receiving the result makes the detail reload, and the new answer row shows the content
        // and link joined by a space.
        Backend.waitFor(() -> rows(answers, 2000).contains("[这里有 http://pan.example/abc]"));
        // The row texts are used as the failure message, so a mismatch shows what was rendered.
        assertTrue(rows(answers, 2000), rows(answers, 2000).contains("[这里有 http://pan.example/abc]"));
    }

    @Test
    public void onlyThePublisherRecommendsAnAnswer() throws Exception {
        // The publisher's User object is kept so the session can be switched back later without
        // logging in again.
        User publisher = Backend.login(server, "13800000046");
        post("流浪地球");
        // A second account logs in and answers, so the answerer is not the publisher.
        Backend.login(server, "13800000047");
        answer(newest(), "http://pan.example/abc");
        VideoReqInfoActivity info = openDetail(newest());
        RecyclerView answers = info.findViewById(R.id.recycle_answer);
        Backend.waitFor(() -> answers.getAdapter().getItemCount() > 0);
        rows(answers, 2000);
        // The long press goes to the row's layout_item view, which is where the recommend action
        // listens.
        answers.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layout_item).performLongClick();
        // For anyone but the publisher, a long press opens no dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Only the session's user is swapped, and the detail is then reopened so it reads the new
        // user.
        UserSession.getInstance().setUser(publisher);
        info = openDetail(newest());
        RecyclerView publishers = info.findViewById(R.id.recycle_answer);
        Backend.waitFor(() -> publishers.getAdapter().getItemCount() > 0);
        rows(publishers, 2000);
        // The rows are laid out first so the view holder at position 0 exists.
        publishers.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layout_item).performLongClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming sets the answer's top flag to 1 on the server.
        Backend.waitFor(() -> server.records("comments").get(0).get("top").getAsInt() == 1);
        // After the server change, the row shows the recommended-answer label.
        Backend.waitFor(() -> rows(publishers, 2000).contains("[推荐答案]"));
        assertTrue(rows(publishers, 2000), rows(publishers, 2000).contains("[推荐答案]"));
    }

    @Test
    public void favouritingNeedsALoginAndToggles() throws Exception {
        Backend.login(server, "13800000048");
        post("流浪地球");
        Resource request = newest();
        // Turning off logged-in keeps the user object from the earlier login, so turning it back
        // on later needs no new login.
        UserSession.getInstance().setLoggedIn(false);
        VideoReqInfoActivity info = openDetail(request);
        info.findViewById(R.id.tv_collect).performClick();
        // While logged out, favouriting shows a please-log-in dialog instead of calling the
        // server.
        assertEquals("请先登录", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        // With the session logged in again, the same button now favourites the request.
        UserSession.getInstance().setLoggedIn(true);
        info.findViewById(R.id.tv_collect).performClick();
        Backend.waitFor(() -> state(info).endsWith("1个收藏"));
        // Once favourited, the button's text changes to the cancel label.
        assertEquals(info.getString(R.string.video_request_collect_cancel), ((TextView) info.findViewById(R.id.tv_collect)).getText());
        info.findViewById(R.id.tv_collect).performClick();
        Backend.waitFor(() -> state(info).endsWith("0个收藏"));
        // The second click removes the favourite on the server as well.
        assertTrue(server.records("favorites").isEmpty());
    }

    @Test
    public void myRequestsAnswersAndFavouritesHaveTheirTabs() throws Exception {
        Backend.login(server, "13800000049");
        post("流浪地球");
        answer(newest(), "http://pan.example/abc");
        // The detail is opened only to click favourite; its screen is not kept.
        openDetail(newest()).findViewById(R.id.tv_collect).performClick();
        Backend.waitFor(() -> !server.records("favorites").isEmpty());

        // VideoSelfActivity holds the user's requests, answers and favourites as three pager tabs.
        VideoSelfActivity self = Robolectric.buildActivity(VideoSelfActivity.class).setup().get();
        ((ViewPager) self.findViewById(R.id.video_self_viewpager)).setCurrentItem(2);
        // The three tabs are collected in order into one string and checked with a single
        // assertion.
        StringBuilder tabs = new StringBuilder();
        for (int tab = 0; tab < 3; tab++) {
            // The loop assumes the fragment manager lists the three pages in tab order.
            Fragment page = self.getSupportFragmentManager().getFragments().get(tab);
            RecyclerView rows = ((SwipeRecyclerView) page.getView().findViewById(R.id.video_self_recyclerview)).getRecyclerView();
            // Each tab loads on its own, so each is waited on until a data row has arrived.
            Backend.waitFor(() -> rows.getAdapter().getItemCount() > 1);
            // Creation dates change from run to run, so any bracketed yyyy-mm-dd is replaced with
            // "[date]"; for example "[2024-05-01]" becomes "[date]".
            tabs.append(page.getArguments().getString("title")).append(rows(rows, 2000).replaceAll("\\[\\d{4}-\\d\\d-\\d\\d]", "[date]"));
        }
        // Each tab's title is followed by its rows and its own end footer.
        assertEquals("求片[date][流浪地球][1收藏][1回答][没有更多求片了...]回答[date][http://pan.example/abc][0人赞][流浪地球]"
                + "[没有更多回答了...]收藏[date][流浪地球][1回答][1收藏][没有更多收藏了...]", tabs.toString());
    }
}
