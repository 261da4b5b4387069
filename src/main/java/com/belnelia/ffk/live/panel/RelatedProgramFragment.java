/*
 * Shows two groups of programs related to a selected program: a horizontal row fetched by the
 * selected program's id, and a two-column grid of hot broadcasts. onCreateView sets up both
 * RecyclerViews and their adapters, starts both requests and wires item clicks. Each successful
 * response replaces its list field and feeds the matching adapter. A click opens that program's
 * info screen through LiveNavigator and then finishes the host activity.
 */
package com.belnelia.ffk.live.panel;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belnelia.ffk.R;
import com.belnelia.ffk.live.adapter.HotProgramAdapter;
import com.belnelia.ffk.live.adapter.LiveProgramAdapter;
import com.belnelia.ffk.live.util.LiveNavigator;
import com.belnelia.ffk.view.recycleview.EdgeItemDecoration;
import com.belnelia.ffk.view.recycleview.FullyGridLayoutManager;
import com.belnelia.ffk.view.recycleview.GridItemDecoration;
import com.belnelia.ffk.view.recycleview.PositionCallback;
import com.belnelia.transport.DepgTransport;
import com.belnelia.transport.depg.dto.ProgramList;
import com.belnelia.transport.depg.request.ProgramListByProgramRequest;
import com.belnelia.transport.depg.request.ProgramListPageRequest;
import com.belnelia.transport.depg.response.ProgramListJson;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.iepg.dto.ChannelInfo;
import com.belnelia.transport.iepg.dto.ProgramInfo;

import java.util.List;

public class RelatedProgramFragment extends Fragment {
    private Activity activity;
    private RecyclerView sameRecycler, hotRecycler;
    private LiveProgramAdapter sameAdapter;
    private HotProgramAdapter hotAdapter;
    private ProgramInfo programInfo;
    private AsyncTask sameTask, hotTask;
    private List<ProgramList> samePrograms;
    private List<ProgramList> hotPrograms;

    public static RelatedProgramFragment newInstance(ChannelInfo channelInfo, ProgramInfo selectedProgram) {
        RelatedProgramFragment fragment = new RelatedProgramFragment();
        Bundle args = new Bundle();
        args.putSerializable("channelInfo", channelInfo);
        args.putSerializable("selProgramInfo", selectedProgram);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept as an Activity so that a click handler can finish it after opening another program.
        activity = (Activity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only the selected program is read. If it is null, the same-program request is sent
        // without a program id.
        programInfo = (ProgramInfo) getArguments().getSerializable("selProgramInfo");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_live_recommend_all, container, false);

        sameRecycler = (RecyclerView) root.findViewById(R.id.recycle_live_same);
        hotRecycler = (RecyclerView) root.findViewById(R.id.recycle_live_hot);

        LinearLayoutManager horLayoutManager = new LinearLayoutManager(activity);
        horLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        sameRecycler.setLayoutManager(horLayoutManager);
        sameRecycler.addItemDecoration(new EdgeItemDecoration(4, 12, 12));
        sameAdapter = new LiveProgramAdapter(activity);
        sameRecycler.setAdapter(sameAdapter);

        FullyGridLayoutManager fullLayoutManager = new FullyGridLayoutManager(activity, 2);
        // Nested scrolling is turned off for the grid, so its scroll gestures are not passed on to
        // a scrolling parent.
        hotRecycler.setNestedScrollingEnabled(false);
        hotRecycler.setLayoutManager(fullLayoutManager);
        hotRecycler.addItemDecoration(new GridItemDecoration(2, 10, 0));
        hotAdapter = new HotProgramAdapter(activity);
        hotRecycler.setAdapter(hotAdapter);

        loadSamePrograms();
        loadHotPrograms();

        // Clicks read samePrograms and hotPrograms, which are set only when the responses arrive.
        // A click before its response finds a null list and does nothing.
        bindItemClicks();

        return root;
    }

    private void bindItemClicks() {
        sameAdapter.setItemClickListener(new PositionCallback() {
            @Override
            public void onPosition(int pos) {
                // The null check covers a list that has not loaded yet. pos must still lie inside
                // the list, because get throws for an index out of range.
                if (samePrograms != null && samePrograms.get(pos) != null) {
                    LiveNavigator.startProgramInfo(activity, samePrograms.get(pos), "relate", "");
                    // Finishing the current activity after starting the new screen means going
                    // back does not return to the old program's page.
                    activity.finish();
                }
            }
        });

        hotAdapter.setItemClickListener(new PositionCallback() {
            @Override
            public void onPosition(int pos) {
                if (hotPrograms != null && hotPrograms.get(pos) != null) {
                    LiveNavigator.startProgramInfo(activity, hotPrograms.get(pos), "relate", "");
                    activity.finish();
                }
            }
        });
    }

    private void loadSamePrograms() {
        // Any previous same-program task is cancelled whatever its state; cancelling an AsyncTask
        // that has already finished has no effect.
        if (this.sameTask != null) {
            this.sameTask.cancel(true);
        }
        ProgramListByProgramRequest request = new ProgramListByProgramRequest();
        if (programInfo != null) {
            request.setProgramId(programInfo.getProgramId());
        }
        sameTask = DepgTransport.getInstance().getProgramItems(request, new RequestListener() {
            @Override
            public void onSuccess(BaseJsonBean jsonBean) {
                super.onSuccess(jsonBean);
                ProgramListJson jsonObj = (ProgramListJson) jsonBean;
                // A null response or null result leaves the previous list and adapter contents as
                // they were. Errors get only the listener's default handling.
                if (jsonObj != null && jsonObj.getResult() != null) {
                    samePrograms = jsonObj.getResult();
                    sameAdapter.setPrograms(samePrograms);
                }
            }

            @Override
            public void onError(CodeInfo codeInfo) {
                super.onError(codeInfo);
            }
        });
    }

    private void loadHotPrograms() {
        // The hot request uses a default page request, and unlike the same-program load, it
        // cancels no earlier task.
        ProgramListPageRequest request = new ProgramListPageRequest();
        hotTask = DepgTransport.getInstance().getHotBroadcast(request, new RequestListener() {
            @Override
            public void onSuccess(BaseJsonBean jsonBean) {
                super.onSuccess(jsonBean);
                ProgramListJson jsonObj = (ProgramListJson) jsonBean;
                if (jsonObj != null && jsonObj.getResult() != null) {
                    hotPrograms = jsonObj.getResult();
                    hotAdapter.setPrograms(hotPrograms);
                }
            }

            @Override
            public void onError(CodeInfo codeInfo) {
                super.onError(codeInfo);
            }
        });
    }

}
