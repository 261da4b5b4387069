/*
 * Lists one channel's programs for a single day and lets the user book, cancel, watch or replay
 * entries from that list. newInstance stores the arguments and onCreate reads them, turning the
 * show date into start and end strings for that day. onCreateView then builds the adapter and
 * starts the request. bindPrograms wraps each result in a ProgramEntry and scrolls to the selected
 * or currently airing one. Clicks are routed by each entry's status, and event-bus messages redraw
 * the list while the fragment is registered.
 */
package com.belnelia.ffk.live.panel;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belnelia.enums.VersionType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.live.activity.TvDetailActivity;
import com.belnelia.ffk.live.adapter.ProgramScheduleAdapter;
import com.belnelia.ffk.utils.EventMessage;
import com.belnelia.ffk.utils.TimeUtils;
import com.belnelia.transport.IepgRequestManager;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.enums.TerminalType;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.framework.error.ToastUtils;
import com.belnelia.transport.iepg.dto.ChannelInfo;
import com.belnelia.transport.iepg.dto.ProgramInfo;
import com.belnelia.transport.iepg.request.ProgramInfoListRequest;
import com.belnelia.transport.iepg.response.ProgramEntry;
import com.belnelia.transport.iepg.response.ProgramInfoListJson;
import com.belnelia.util.data.DateUtil;
import com.belnelia.util.TextUtil;
import com.belnelia.util.database.book.BookItem;
import com.belnelia.util.database.book.BookListManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 显示某个频道当天的节目信息及预约
 */

public class ProgramListFragment extends Fragment implements AdapterView.OnItemClickListener {
    /**
     * Set in onAttach; the cast means the host must be a TvDetailActivity. It also supplies the
     * context for the adapter and the toasts.
     */
    private TvDetailActivity activity;
    private ListView listView;
    private View loadingView, emptyView;

    private ProgramScheduleAdapter adapter;
    private ChannelInfo channelInfo;
    private ProgramInfo selectedProgram;
    /**
     * Day bounds in the form yyyy-MM-dd 00:00:00 and yyyy-MM-dd 23:59:59, sent as the request's
     * begin and end time.
     */
    private String dayStart, dayEnd;
    private Date showDate;
    /**
     * Last program request. loadPrograms cancels it if unfinished before starting another.
     */
    private AsyncTask loadTask;
    /**
     * Entries from the last successful response. The list is cleared and refilled, not replaced,
     * and click positions index into it.
     */
    private List<ProgramEntry> programItems;

    /**
     * The keys used here must match those that onCreate reads back. showDate must be non-null
     * because onCreate formats it.
     */
    public static ProgramListFragment newInstance(ChannelInfo channelInfo, ProgramInfo selectedProgram, Date showDate) {
        ProgramListFragment fragment = new ProgramListFragment();
        Bundle args = new Bundle();
        args.putSerializable("channelInfo", channelInfo);
        args.putSerializable("selProgramInfo", selectedProgram);
        args.putSerializable("showDate", showDate);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (TvDetailActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        channelInfo = (ChannelInfo) getArguments().getSerializable("channelInfo");
        selectedProgram = (ProgramInfo) getArguments().getSerializable("selProgramInfo");
        showDate = (Date) getArguments().getSerializable("showDate");
        // SimpleDateFormat uses the device's default time zone, so the requested range is the
        // local calendar day that contains showDate.
        String dayStr = new SimpleDateFormat("yyyy-MM-dd").format(showDate);
        dayStart = dayStr + " 00:00:00";
        dayEnd = dayStr + " 23:59:59";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_detail_list, container, false);

        listView = (ListView) root.findViewById(R.id.list);

        adapter = new ProgramScheduleAdapter(activity);
        // Past programs are shown only when channelInfo is present and its btv support flag equals
        // 1.
        adapter.setShowPastPrograms(channelInfo != null && channelInfo.getBtvSupport() == 1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        emptyView = root.findViewById(R.id.tv_detail_empty);
        loadingView = root.findViewById(R.id.tv_detail_loading);

        // The request starts on every view creation, so a rebuilt view reloads the day's list.
        loadPrograms();

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The check matters because setUserVisibleHint(true) also registers, and both it and
        // onResume can run for the same visible fragment.
        if (!BaseApplication.eventBus.isRegistered(this)) {
            BaseApplication.eventBus.register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (BaseApplication.eventBus.isRegistered(this)) {
            BaseApplication.eventBus.unregister(this);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (VersionType.FFK == BaseApplication.getInstance().getVersionType()) {

            }
            if (!BaseApplication.eventBus.isRegistered(this)) {
                BaseApplication.eventBus.register(this);
            }
        } else {
            BaseApplication.eventBus.unregister(this);
        }
    }

    public void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The event bus calls this on the main thread while the fragment is registered. Code 10001
     * redraws the list, and code 5003 is accepted but does nothing.
     */
    public void onEventMainThread(EventMessage event) {
        if (event != null) {
            int eventId = event.getCode();
            switch (eventId) {
                case 5003:
                    break;
                case 10001:
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    /**
     * Marks a program as playing in the adapter. It does nothing before onCreateView has created
     * the adapter.
     */
    public void updateSelected(ProgramInfo selected) {
        if (adapter != null) {
            adapter.setPlayingProgram(selected);
        }
    }

    private void loadPrograms() {
        // Only an unfinished task is cancelled; the reference is then replaced by the new
        // request's task.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancel(true);
        }

        ProgramInfoListRequest request = new ProgramInfoListRequest();
        request.setChannelResourceCode(channelInfo.getResourceCode());
        request.setTerminalType(TerminalType.PHONE);
        request.setBeginTime(dayStart);
        request.setEndTime(dayEnd);
        loadTask = IepgRequestManager.getInstance().requestChannelProgram(request, new RequestListener() {
            @Override
            public void onStart() {
                super.onStart();
                // While the request runs, only the loading view is visible.
                loadingView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(BaseJsonBean jsonBean) {
                super.onSuccess(jsonBean);
                loadingView.setVisibility(View.GONE);
                // If checkResult fails, the loading view hides and the empty view is shown.
                if (BaseJsonBean.checkResult(jsonBean)) {
                    List<ProgramInfo> programs = ((ProgramInfoListJson) jsonBean).getProgram();
                    // When TextUtil.isEmpty reports no programs, the empty view is shown instead
                    // of binding.
                    if (!TextUtil.isEmpty(programs)) {
                        listView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                        bindPrograms(programs);
                    } else {
                        listView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                } else {
                    listView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(CodeInfo error) {
                super.onError(error);
                // A request error leaves the same layout as an empty result: loading and list
                // hidden, empty view shown.
                loadingView.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Picks the scroll target in one pass. The selection test has no -1 guard, so a program
     * containing the selected start time overrides an earlier server-time match, and the last such
     * program wins. Example: with spans 08:00–09:00 and 09:00–10:00, server time 08:30 and a
     * selected start of 09:00, i=0 sets the position to 0 by server time, then i=1 matches the
     * selection, so the position becomes 1.
     */
    private void bindPrograms(List<ProgramInfo> programs) {
        if (!TextUtil.isEmpty(programs)) {
            if (programItems == null) {
                programItems = new ArrayList<>();
            } else {
                programItems.clear();
            }

            // With no selected program this is 0, but the selectedProgram null check stops it from
            // ever matching.
            long selectProgramStartTime = selectedProgram != null ? TimeUtils.toMillis(selectedProgram.getBeginTime()) : 0;
            // -1 means no program has matched yet. The server-time test only runs while it is
            // still -1.
            int listPosition = -1;
            for (int i = 0; i < programs.size(); i++) {
                long startTime = TimeUtils.toMillis(programs.get(i).getBeginTime());
                long endTime = TimeUtils.toMillis(programs.get(i).getEndTime());

                ProgramEntry tempItem = new ProgramEntry();
                tempItem.setProgramInfo(programs.get(i));
                // 选中节目的开始时间落在该节目时间段内
                if (selectedProgram != null && startTime <= selectProgramStartTime && selectProgramStartTime < endTime) {
                    listPosition = i;
                }
                // 尚未定位时,定位到当前服务器时间所在的节目时间段
                if (listPosition == -1 && BaseApplication.getServerTime() >= startTime
                        && BaseApplication.getServerTime() < endTime) {
                    listPosition = i;
                }
                this.programItems.add(tempItem);
            }

            // A global current program, when set, replaces the selection passed to the adapter for
            // highlighting. The scroll position was already computed from the fragment's own
            // selection, so the two can differ.
            if (BaseApplication.currentProgram != null) {
                selectedProgram = BaseApplication.currentProgram;
            }
            adapter.setData(programItems, selectedProgram);
            listView.smoothScrollToPositionFromTop(listPosition, 0);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        ProgramEntry info;
        // Positions beyond programItems are ignored. The entry comes from the adapter but the
        // ProgramInfo from programItems, so both must hold the same order, which setData with this
        // list provides.
        if (!TextUtil.isEmpty(this.programItems) && position < this.programItems.size()) {
            info = (ProgramEntry) adapter.getItem(position);
            if (null != info) {
                // Statuses 1 and 5 both mark the program as playing and post its ProgramInfo on
                // the event bus; they differ only in the event code, 10002 or 10003. Any other
                // status does nothing.
                if (info.getStatus() == 4) {
                    // 取消预约
                    setAppointment(false, position);
                } else if (info.getStatus() == 3) {
                    // 添加预约
                    setAppointment(true, position);
                } else if (info.getStatus() == 1) {
                    ProgramInfo item = this.programItems.get(position).getProgramInfo();
                    updateSelected(item);

                    EventMessage message = new EventMessage(10002);
                    message.setPayload(item);
                    BaseApplication.eventBus.post(message);
                } else if (info.getStatus() == 5) {
                    ProgramInfo item = this.programItems.get(position).getProgramInfo();
                    updateSelected(item);

                    EventMessage message = new EventMessage(10003);
                    message.setPayload(item);
                    BaseApplication.eventBus.post(message);
                }
            }
        }
    }

    /**
     * 设置预约:isBooking 为 true 添加预约,false 取消预约;随后重新加载预约列表并刷新 adapter
     */
    private void setAppointment(boolean isBooking, int position) {
        if (isBooking) {
            addAppointment(position);
        } else {
            cancelAppointment(position);
        }
        // pendingTasks is an app-wide list that cancelAppointment searches. Reloading it after
        // every add or cancel keeps the next lookup and the redraw current.
        BaseApplication.pendingTasks = BookListManager.loadBooks();
        adapter.notifyDataSetChanged();
    }

    /**
     * 添加预约
     */
    private void addAppointment(int position) {
        // A program whose begin time is at or before server time has already started and is not
        // booked; the list is only redrawn.
        if (!TextUtil.isEmpty(this.programItems)) {
            ProgramInfo programInfo = this.programItems.get(position).getProgramInfo();
            if (TimeUtils.toMillis(programInfo.getBeginTime()) <= BaseApplication
                    .getServerTime()) {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            } else {
                // The booking copies channel fields and program fields. Its resource code is
                // filled from the channel's getChannelID.
                BookItem bookItem = new BookItem();
                bookItem.setChannelName(channelInfo.getChannelName());
                bookItem.setChannelLogUrl(channelInfo.getChannelLogUrl());
                bookItem.setResourceCode(channelInfo.getChannelID());
                bookItem.setServiceId(channelInfo.getServiceid());
                bookItem.setTsid(channelInfo.getTSID());
                bookItem.setNetworkId(channelInfo.getNetworkId());
                bookItem.setCustomTypes(channelInfo.getCustomTypes());
                // The add time is the device clock in milliseconds, not server time.
                bookItem.setAddTime(new Date().getTime());
                bookItem.setAssetId(programInfo.getAssetID());
                bookItem.setBeginTime(programInfo.getBeginTime());
                bookItem.setEndTime(programInfo.getEndTime());
                bookItem.setEventDate(programInfo.getEventDate());
                bookItem.setEventDesc(programInfo.getEventDesc());
                bookItem.setEventName(programInfo.getEventName());
                // The program id must be a numeric string, because Integer.parseInt throws for
                // null or non-numeric text.
                bookItem.setProgramId(Integer.parseInt(programInfo.getProgramId()));
                // The success toast appears only when addBook returns true.
                boolean aSwitch = BookListManager.addBook(bookItem, false);
                if (aSwitch) {
                    ToastUtils.showLong(activity, activity.getString(R.string.appoint_success));
                }
            }
        }
    }

    /**
     * 取消预约
     */
    private void cancelAppointment(int position) {
        // Cancelling needs a begin time at or after server time. addAppointment refuses at or
        // before server time, so a program starting exactly now can be cancelled but not booked.
        // Here the time is trimmed and parsed with DateUtil rather than TimeUtils.
        ProgramEntry tempItem = this.programItems.get(position);
        if (tempItem != null) {
            ProgramInfo programInfo = tempItem.getProgramInfo();
            if (DateUtil.toMillis(programInfo.getBeginTime().trim()) >= BaseApplication
                    .getServerTime()) {
                if (BaseApplication.pendingTasks != null) {
                    int number = BaseApplication.pendingTasks.size();
                    for (int i = 0; i < number; i++) {
                        BookItem bookItem = BaseApplication.pendingTasks.get(i);
                        // Bookings are matched by numeric program id. The first match is removed
                        // and the method returns, so each click removes at most one booking and
                        // shows one toast.
                        if (programInfo.getProgramId() != null && bookItem.getProgramId() == Integer.valueOf(programInfo.getProgramId())) {
                            BookListManager.removeBook(bookItem);
                            ToastUtils.showLong(activity, activity.getString(R.string.appoint_cancel));
                            return;
                        }

                    }
                } else {
                    // When pendingTasks is null, bookings are loaded first and the cancel is retried.
                    BaseApplication.pendingTasks = BookListManager.loadBooks();
                    if (BaseApplication.pendingTasks != null) {
                        // The retry runs only after loadBooks returned a list. On the retry
                        // pendingTasks is non-null, so it takes the search branch and recurses no
                        // further.
                        cancelAppointment(position);
                    }
                }
            }
        }
    }
}
