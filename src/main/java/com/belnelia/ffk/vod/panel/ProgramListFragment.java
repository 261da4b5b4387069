/*
 * Shows one hot list's programs as a pull-to-refresh, load-more RecyclerView. The list is filled
 * in pages of 10 from DepgTransport. Pulling to refresh loads page 1 and replaces programList.
 * Loading more asks for the page that the last successful reply stored in programList, and appends
 * its items to the same result list, which is then handed to HotSortAdapter. The context saved in
 * onAttach is used to build the views.
 */
package com.belnelia.ffk.vod.panel;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belnelia.ffk.R;
import com.belnelia.ffk.utils.UIUtils;
import com.belnelia.ffk.view.SwipeRecyclerView;
import com.belnelia.ffk.view.decoration.ListSpacingDecoration;
import com.belnelia.ffk.vod.adapter.HotSortAdapter;
import com.belnelia.transport.DepgTransport;
import com.belnelia.transport.depg.dto.ProgramList;
import com.belnelia.transport.depg.request.HotListProgramRequest;
import com.belnelia.transport.depg.response.ProgramListJson;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.util.TextUtil;
import com.belnelia.util.log.Logger;

import java.util.List;

public class ProgramListFragment extends Fragment {
    private SwipeRecyclerView swipeView;
    private Context context;
    private HotSortAdapter adapter;
    private ProgramListJson programList ;

    private String categoryId;

    public static ProgramListFragment newInstance(String categoryId) {
        ProgramListFragment recommendFragment = new ProgramListFragment();

        Bundle bundle = new Bundle();
        bundle.putString("id", categoryId);
        recommendFragment.setArguments(bundle);
        return recommendFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The hot list id is read from the "id" argument that newInstance writes.
        categoryId = getArguments().getString("id");

        View view = inflater.inflate(R.layout.fragment_hot_sort, container, false);

        initViews(view);

        return view;
    }

    private void initViews(View view) {
        swipeView = (SwipeRecyclerView) view.findViewById(R.id.hot_sort_recyclerview);
        swipeView.getSwipeRefreshLayout().setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        swipeView.getRecyclerView().setLayoutManager(layoutManager);

        // Adds a 12 dp gap between items, converted to pixels for this context.
        swipeView.getRecyclerView().addItemDecoration(new ListSpacingDecoration(UIUtils.dip2px(context, 12f)));

        adapter = new HotSortAdapter(context);
        swipeView.setAdapter(adapter);

        swipeView.setOnLoadListener(new SwipeRecyclerView.OnLoadListener() {
            @Override
            public void onRefresh() {
                loadPrograms(1);
            }

            @Override
            public void onLoadMore() {
                // After each successful load, curPage has already been advanced to the next page.
                // For example, after page 1 of 3 it holds 2.
                loadPrograms(programList.getCurPage());
            }
        });
        swipeView.setRefreshing(true);

    }

    private void loadPrograms(final int page) {
        HotListProgramRequest request = new HotListProgramRequest();
        request.setCurPage(page);
        request.setHotListId(categoryId);
        request.setPageSize(10);

        DepgTransport.getInstance().getHotListPrograms(request, new RequestListener() {
            @Override
            public void onSuccess(BaseJsonBean result) {
                if(!TextUtil.isEmpty(result)){
                    if(BaseJsonBean.checkResult(result)){
                        ProgramListJson pageJson = (ProgramListJson) result;

                        // Page 1 replaces programList completely. Later pages copy their page
                        // number and append their items to the existing result list.
                        if (page == 1) {
                            programList = pageJson;
                            List<ProgramList> programLists=ProgramListFragment.this.programList.getResult();
                            adapter.setItems(programLists,categoryId);
                            swipeView.completeRefresh();
                            adapter.notifyDataSetChanged();
                        }else{

                            programList.setCurPage(pageJson.getCurPage());
                            programList.getResult().addAll(pageJson.getResult());

                            List<ProgramList> programLists=ProgramListFragment.this.programList.getResult();
                            adapter.setItems(programLists,categoryId);
                        }

                        // With pages still left, curPage becomes the next page to load. When
                        // curPage equals pageCount (for example 3 of 3), the no-more footer is
                        // shown instead.
                        if(programList.getCurPage()<programList.getPageCount()){
                            programList.setCurPage(programList.getCurPage()+1);
                            swipeView.completeLoad();
                            adapter.notifyDataSetChanged();
                        }else{
                            swipeView.showNoMore("没有更多节目了...");
                        }
                    }else if (page == 1) {
                        swipeView.completeRefresh();
                    }else{
                        swipeView.completeLoad();
                    }
                }
            }

            @Override
            public void onError(CodeInfo info) {
                Logger.error(info);
                // Errors are logged and stop the same indicator as a failed reply, so the list can
                // be pulled or scrolled again.
                if (page == 1) {
                    swipeView.completeRefresh();
                } else {
                    swipeView.completeLoad();
                }
            }
        });
    }




    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            int what=msg.what;
        }
    };
}
