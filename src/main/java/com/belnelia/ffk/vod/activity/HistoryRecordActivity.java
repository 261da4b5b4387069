/*
 * Loads the signed-in user's cloud history with three requests: "live" for channels, "vod" and
 * AppConstants.ALL_VIDEO_TYPE for videos. Channels go to a grid and videos to a list with an empty
 * view. The responses arrive independently: the live result is set on the channel adapter, while
 * each video result is appended to the record adapter's list. editMode, flipped by toggleEditMode
 * and passed on to the record adapter, decides whether a tap deletes the record on the server or
 * opens VodDetailActivity. With no user in UserSession nothing is requested or deleted.
 */
package com.belnelia.ffk.vod.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.belnelia.enums.ActivityType;
import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.constants.AppConstants;
import com.belnelia.ffk.vod.adapter.HistoryRecordAdapter2;
import com.belnelia.ffk.vod.adapter.HistoryTopAdapter;
import com.belnelia.transport.UserCenterTransport;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.enums.HttpMethod;
import com.belnelia.transport.usercenter.dto.BookMark;
import com.belnelia.transport.usercenter.dto.User;
import com.belnelia.transport.usercenter.request.BookMarksPageRequest;
import com.belnelia.transport.iepg.request.IdTicketRequest;
import com.belnelia.transport.usercenter.response.BookMarksJson;
import com.belnelia.util.TextUtil;
import com.belnelia.util.UserSession;

import java.util.List;

/**
 * 观看历史：顶部为看过的频道，下面为看过的影片。标题栏的编辑按钮（toggleEditMode）切换编辑状态，
 * 编辑状态下点一条记录即删除它，否则打开它的详情
 */
public class HistoryRecordActivity extends BaseActivity {
    /**
     * Only page 1 of this size is requested per type, so records beyond the first 50 of a type are
     * not loaded.
     */
    private static final int PAGE_SIZE = 50;

    private GridView channelGrid;
    private ListView recordList;
    private TextView emptyView;
    private HistoryTopAdapter channelAdapter;
    private HistoryRecordAdapter2 recordAdapter;
    /**
     * Starts false, so a fresh screen opens records on tap until the edit button is pressed.
     */
    private boolean editMode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate so it is already in place when
        // BaseActivity.onCreate runs.
        setContentView(R.layout.activity_history_record);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() throws Exception {
        channelGrid = (GridView) findViewById(R.id.history_record_channels);
        recordList = (ListView) findViewById(R.id.history_record_list);
        emptyView = (TextView) findViewById(R.id.history_record_empty);
        channelAdapter = new HistoryTopAdapter(this);
        channelGrid.setAdapter(channelAdapter);
        recordAdapter = new HistoryRecordAdapter2(this);
        recordList.setAdapter(recordAdapter);
        // ListView shows emptyView while recordAdapter has no rows, which covers the signed-out
        // case as well.
        recordList.setEmptyView(emptyView);
    }

    @Override
    protected void initListener() throws Exception {
        titleBarView.setActivityType(ActivityType.SECOND);
        titleBarView.setTvTitleText(getString(R.string.history_record_title));
        titleBarView.setTvEditVisible(View.VISIBLE);
        titleBarView.setTvEditText(getString(R.string.self_edit));
    }

    @Override
    protected void initData() throws Exception {
        // The three callbacks can return in any order, so the order of video records follows
        // arrival rather than the order of these calls.
        loadRecords("live");
        loadRecords("vod");
        loadRecords(AppConstants.ALL_VIDEO_TYPE);
    }

    @Override
    protected void initLogic() throws Exception {
        recordList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BookMark bookMark = recordAdapter.getBookMark(position);
                // A position with no bookmark ends the tap without any action.
                if (bookMark == null) {
                    return;
                }
                if (editMode) {
                    deleteRecord(bookMark, position);
                } else {
                    Intent intent = new Intent(HistoryRecordActivity.this, VodDetailActivity.class);
                    intent.putExtra("resourceCode", bookMark.getObjId());
                    intent.putExtra("resourceName", bookMark.getName());
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 标题栏编辑按钮：在编辑和取消之间切换
     */
    public void toggleEditMode() {
        editMode = !editMode;
        // The button label names the next action: cancel while editing, edit otherwise.
        titleBarView.setTvEditText(getString(editMode ? R.string.self_cancel : R.string.self_edit));
        recordAdapter.setEditMode(editMode);
        // Redrawing lets every visible row pick up the new mode from the adapter.
        recordAdapter.notifyDataSetChanged();
    }

    /**
     * 未登录时没有云端历史，只显示空页面
     */
    private void loadRecords(final String type) {
        User user = UserSession.getInstance().getUser();
        if (user == null) {
            return;
        }
        BookMarksPageRequest request = new BookMarksPageRequest();
        request.setType(type);
        request.setPage(1);
        request.setPageSize(PAGE_SIZE);
        request.setTicket(user.getTicket());
        UserCenterTransport.getInstance().getBookmarksList(null, request, HttpMethod.GET, new RequestListener() {
            @Override
            public void onSuccess(BaseJsonBean response) {
                super.onSuccess(response);
                // An empty response or a failed result leaves both adapters as they were.
                if (TextUtil.isEmpty(response) || !BaseJsonBean.checkResult(response)) {
                    return;
                }
                List<BookMark> bookMarks = ((BookMarksJson) response).getResult();
                if ("live".equals(type)) {
                    // The live result is set rather than appended, so a later live load replaces
                    // the channels.
                    channelAdapter.setBookMarks(bookMarks);
                } else if (!TextUtil.isEmpty(bookMarks)) {
                    // 点播与其他应用记下的网络视频同在一个列表
                    recordAdapter.getBookMarks().addAll(bookMarks);
                    recordAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * The local list changes only after the server reports success.
     */
    private void deleteRecord(final BookMark bookMark, final int position) {
        User user = UserSession.getInstance().getUser();
        if (user == null) {
            return;
        }
        IdTicketRequest request = new IdTicketRequest();
        request.setId(bookMark.getId());
        request.setTicket(user.getTicket());
        UserCenterTransport.getInstance().deleteBookmark(null, request, HttpMethod.GET, new RequestListener() {
            @Override
            public void onSuccess(BaseJsonBean response) {
                super.onSuccess(response);
                if (BaseJsonBean.checkResult(response)) {
                    // The record is looked up again by indexOf when the response arrives, because
                    // the list may have changed while the request was out. A bookmark no longer in
                    // the list is left alone.
                    int index = recordAdapter.getBookMarks().indexOf(bookMark);
                    if (index >= 0) {
                        recordAdapter.removeBookMark(index);
                    }
                }
            }
        });
    }
}
