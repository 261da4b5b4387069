/*
 * Checks both tabs of the collect screen. A channel fetched once from the backend is collected
 * through LiveUtils.collect, shown as the only row, selected with select-all and deleted after the
 * confirm dialog. A programme saved twice straight to the vod record DAO must show as one grid
 * item, and it is selected with its own delete box and deleted. Each deletion is checked in the
 * adapter, the empty notice or the toast, and the DAO.
 */
package com.belnelia.ffk.usercenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.belnelia.ffk.Backend;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.listener.ChangeListener;
import com.belnelia.ffk.live.util.LiveUtils;
import com.belnelia.transport.IepgRequestManager;
import com.belnelia.transport.depg.dto.SubProgram;
import com.belnelia.transport.iepg.dto.ChannelInfo;
import com.belnelia.transport.iepg.request.ChannelInfoListRequest;
import com.belnelia.transport.iepg.response.ChannelInfoListJson;
import com.belnelia.transport.usercenter.dto.VobAndVod;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class SelfCollectTest {

    @Test
    public void channelCollectedOnItsScreenIsListedAndCanBeDeleted() throws Exception {
        BackendServer server = Backend.start();
        ChannelInfoListRequest request = new ChannelInfoListRequest();
        request.setChannelVersion(1);
        request.setVideoType(1001);
        // The channel request serves only to get a real ChannelInfo; the server is stopped right
        // after, so collecting and listing run without it.
        ChannelInfo channel = ((ChannelInfoListJson) Backend.call(l -> IepgRequestManager.getInstance().requestChannels(request, l))).getChannelInfo().get(0);
        server.stop();
        // what the channel's detail screen does when its collect button is tapped
        final Object[] collected = new Object[1];
        LiveUtils.collect(channel, null, new ChangeListener() {
            @Override
            public void onChange(Object result) {
                collected[0] = result;
            }
        });
        assertNotNull(collected[0]);

        SelfCollectActivity collect = Robolectric.buildActivity(SelfCollectActivity.class).setup().get();
        // The channel list view may not exist until its tab has loaded, so the test waits until
        // the lookup finds it.
        Backend.waitFor(() -> collect.findViewById(R.id.collect_channel_listview) != null);
        ListView list = collect.findViewById(R.id.collect_channel_listview);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(channel.getChannelName(), ((VobAndVod) list.getAdapter().getItem(0)).getChannelName());
        View edit = collect.findViewById(R.id.holder_com_tv_edit);
        assertEquals(View.VISIBLE, edit.getVisibility());
        // With one collected row, the edit button is visible and the loading text is hidden.
        assertFalse(collect.findViewById(R.id.collect_channel_loading_txt).isShown());

        edit.performClick();
        collect.findViewById(R.id.collect_channel_all).performClick();
        // Select-all on the single channel puts the selection count 1 in the delete button's text.
        assertEquals("删除(1)", ((TextView) collect.findViewById(R.id.collect_channel_delete)).getText().toString());
        collect.findViewById(R.id.collect_channel_delete).performClick();
        // The deletion happens only after the sure button in the confirm dialog is pressed.
        ShadowDialog.getLatestDialog().findViewById(R.id.app_sure_btn).performClick();
        assertEquals(0, list.getAdapter().getCount());
        assertTrue(collect.findViewById(R.id.self_channel_ll_null).isShown());
        // The toast is built from two strings with the count 1 between them.
        assertEquals(collect.getString(R.string.delete_success) + 1 + collect.getString(R.string.channel_number), ShadowToast.getTextOfLatestToast());
        // Channels are stored in programDao under type "1", and programmes in vodRecordDao under
        // type "0".
        assertTrue(BaseApplication.programDao.findAllByType(new VobAndVod("1")).isEmpty());

        // a programme collected on its screen, on the second tab: a tap on its box selects it for the delete
        SubProgram program = new SubProgram();
        program.setId("p-film1");
        program.setResourceCode("101");
        program.setEventName("远山");
        // The programme is saved straight to the DAO instead of through a screen, and save must
        // report true.
        assertTrue(BaseApplication.vodRecordDao.save(new VobAndVod(program, "0")));
        // collected again from another airing: the one row is updated, and what the programme lacks stays empty
        program.setProgramId("p-film1-2");
        // The second save changes only the programme id and must also return true; the one-row
        // check is the grid count of 1 waited for below.
        assertTrue(BaseApplication.vodRecordDao.save(new VobAndVod(program, "0")));
        assertNull(BaseApplication.vodRecordDao.findAllByType(new VobAndVod("0")).get(0).getLogoUrl());
        SelfCollectActivity again = Robolectric.buildActivity(SelfCollectActivity.class).setup().get();
        ((ViewPager) again.findViewById(R.id.collect_content_viewpager)).setCurrentItem(1);
        Backend.waitFor(() -> again.findViewById(R.id.collect_app_listview) != null
                && ((GridView) again.findViewById(R.id.collect_app_listview)).getCount() == 1);
        GridView programs = again.findViewById(R.id.collect_app_listview);
        again.findViewById(R.id.holder_com_tv_edit).performClick();
        Backend.layout(again);
        // In edit mode, tapping an item's delete box selects it rather than deleting it, so the
        // button then reads a count of 1 until the confirm.
        Backend.tap(programs, programs.getChildAt(0).findViewById(R.id.history_item_del));
        TextView delete = again.findViewById(R.id.collect_app_delete);
        assertEquals("删除(1)", delete.getText().toString());
        delete.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.app_sure_btn).performClick();
        assertEquals(0, programs.getCount());
        // Deleting through the grid also removes the type "0" row from the DAO.
        assertTrue(BaseApplication.vodRecordDao.findAllByType(new VobAndVod("0")).isEmpty());
    }
}
