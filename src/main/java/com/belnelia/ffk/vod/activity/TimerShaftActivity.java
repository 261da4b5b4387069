/*
 * Shows today's time axis and scrolls once to the slot that holds the current server time. Each
 * time the window gains focus, loadTimeAxis fetches the axis from DepgTransport and gives the
 * items to the adapter. While needsScroll is still true, it builds each slot's start and end from
 * currentDate plus the slot's time texts and handles slots that cross midnight. A matching slot's
 * index is posted to scrollHandler with a 300 ms delay, and needsScroll is cleared, so later loads
 * only refresh the items. The back key is reported as not handled.
 */
package com.belnelia.ffk.vod.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.belnelia.enums.ActivityType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.utils.TimeUtils;
import com.belnelia.ffk.vod.adapter.TimeShaftAdapter;
import com.belnelia.transport.DepgTransport;
import com.belnelia.transport.depg.dto.TimeAxis;
import com.belnelia.transport.depg.request.TimeAxisRequest;
import com.belnelia.transport.depg.response.TimeAxisJson;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.util.TextUtil;
import com.belnelia.util.log.Logger;

import java.util.Date;
import java.util.List;

public class TimerShaftActivity extends BaseActivity {
    private TextView dateTimeView;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private TimeShaftAdapter axisAdapter;
    /**
     * Date prefix formatted in initData; every slot's time text is joined to it with a space
     * before parsing.
     */
    private String currentDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_time_shaft);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Every focus gain, for example returning from another screen, requests the axis again and
        // resets the items.
        if (hasFocus) {
            loadTimeAxis();
        }
    }

    @Override
    protected void initView() throws Exception {
        dateTimeView = (TextView) findViewById(R.id.time_shaft_date_time);
        recyclerView = (RecyclerView) findViewById(R.id.time_shaft_recyclerview);
        // The date label is set once when the view is built and is not updated afterwards.
        dateTimeView.setText(TimeUtils.getToday());
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        axisAdapter = new TimeShaftAdapter(this);
        recyclerView.setAdapter(axisAdapter);
    }

    @Override
    protected void initListener() throws Exception {
        titleBarView.setActivityType(ActivityType.SECOND);
        titleBarView.setImgBackVisible(View.GONE);
        titleBarView.setTvTitleText(getString(R.string.main_tab_time));
    }

    @Override
    protected void initData() throws Exception {
        currentDate = TimeUtils.formatDate(new Date());
    }

    @Override
    protected void initLogic() throws Exception {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Back returns false without calling super.onKeyDown, so the superclass's onKeyDown
            // never sees the back key on this screen.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void loadTimeAxis() {
        TimeAxisRequest request = new TimeAxisRequest();
        DepgTransport.getInstance().getTimeAxis(request, new RequestListener() {
            @Override
            public void onSuccess(BaseJsonBean jsonBean) {
                if (!TextUtil.isEmpty(jsonBean) && BaseJsonBean.checkResult(jsonBean)) {
                    TimeAxisJson axisJson = (TimeAxisJson) jsonBean;
                    List<TimeAxis> timeAxises = axisJson.getResult();
                    // The items are set before the scroll search, so the posted index refers to
                    // rows the adapter already holds.
                    if (axisAdapter != null) {
                        axisAdapter.setItems(timeAxises);
                    }
                    if (needsScroll && !TextUtil.isEmpty(timeAxises)) {
                        try {
                            for (int i = 0; i < timeAxises.size(); i++) {
                                if (timeAxises.get(i) == null) {
                                    continue;
                                }
                                // Each slot's name holds its start time text and its time field
                                // holds its end time text, both without a date.
                                String startTimeStr = timeAxises.get(i).getName();
                                String startTimeFullStr = currentDate + " " + startTimeStr;
                                String endTimeStr = timeAxises.get(i).getTime();
                                String endTimeFullStr = currentDate + " " + endTimeStr;
                                long start = TimeUtils.parseDateTime(startTimeFullStr);
                                long end = TimeUtils.parseDateTime(endTimeFullStr);
                                // a slot ending before it starts runs past midnight
                                if (end < start) {
                                    if (BaseApplication.getServerTime() < end) {
                                        // Before the end today, so the slot began the previous day.
                                        start -= 24 * 60 * 60 * 1000;
                                    } else {
                                        // Slot 23:00–01:00 at 23:30: now is not before today's
                                        // 01:00, so the end moves to tomorrow's 01:00 and 23:30
                                        // falls inside.
                                        end += 24 * 60 * 60 * 1000;
                                    }
                                }
                                // The range is half-open, so a time equal to a slot's end belongs
                                // to the next slot.
                                if (BaseApplication.getServerTime() >= start && BaseApplication.getServerTime() < end) {
                                    needsScroll = false;
                                    Message message = new Message();
                                    message.what = scrollMessageWhat;
                                    message.obj = i;
                                    // The scroll is posted 300 ms after setItems instead of being
                                    // done at once inside the callback.
                                    scrollHandler.sendMessageDelayed(message, 300);
                                }
                            }
                        } catch (Exception e) {
                            Logger.e(e);
                        }
                    }
                }
            }

            @Override
            public void onError(CodeInfo errorInfo) {
                Logger.info(errorInfo);
            }
        });
    }

    /**
     * The scroll message code is declared here and checked by scrollHandler.
     */
    private final int scrollMessageWhat = 0x100;
    /**
     * True until one matching slot is found, so only the first successful load scrolls the list.
     */
    private boolean needsScroll = true;
    private Handler scrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case scrollMessageWhat:
                    Integer index = (Integer) msg.obj;
                    if (layoutManager != null) {
                        // An offset of 0 puts the matched slot at the top of the list.
                        layoutManager.scrollToPositionWithOffset(index, 0);
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
