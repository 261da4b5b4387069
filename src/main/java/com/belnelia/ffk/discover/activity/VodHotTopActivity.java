/*
 * Shows a ranked video list for the type passed in the "type" extra, fetched through
 * IepgRequestManager. Type 503 gets 50-item pages and a scrollable tab for each entry of
 * vod_top_num_list, each tab being one page. Type 504 gets one 100-item list with the tabs hidden.
 * Each of the first five tabs keeps its page in its own list, so returning to a tab reuses it
 * instead of requesting again. The adapter is told which rank number the first row has.
 */
package com.belnelia.ffk.discover.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ListView;

import com.belnelia.been.VodTypeItemBean;
import com.belnelia.enums.ActivityType;
import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.discover.adapter.VodTopAdapter;
import com.belnelia.transport.IepgRequestManager;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.framework.error.ToastUtils;
import com.belnelia.transport.iepg.request.VideoListRequest;
import com.belnelia.transport.iepg.response.VideoListJson;
import com.belnelia.util.CustormImageView;
import com.belnelia.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class VodHotTopActivity extends BaseActivity{

    private TabLayout           tabLayout;
    private ListView            listView;

    private VodTopAdapter       adapter;
    /**
     * Parsed with Integer.parseInt in initData, so a missing or non-numeric extra throws there.
     */
    private String              vodType;
    /**
     * Stays 0 for any type other than 503 or 504.
     */
    private int                 pageSize;
    private String              title;

    private String[]            topNumList;
    /**
     * One-based tab number, also sent as the requested page; responses are checked against it.
     */
    private int page = 1;

    private CustormImageView loadingImage;


    /**
     * Page caches for tabs one to five; a tab beyond the fifth has no cache and selecting it
     * changes nothing.
     */
    private List<VodTypeItemBean> firstTabItems = new ArrayList<>();
    private List<VodTypeItemBean> secondTabItems = new ArrayList<>();
    private List<VodTypeItemBean> thirdTabItems = new ArrayList<>();
    private List<VodTypeItemBean> fourthTabItems = new ArrayList<>();
    private List<VodTypeItemBean> fifthTabItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_vod_hot_250);
        Intent intent = getIntent();
        vodType = intent.getStringExtra("type");
        title = intent.getStringExtra("name");
        // The layout and the extras are set before super.onCreate, because initData and
        // initListener read vodType and title.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() throws Exception {
        tabLayout = (TabLayout) findViewById(R.id.tab_top);
        listView  = (ListView) findViewById(R.id.vod_hot_list);
        loadingImage = (CustormImageView) findViewById(R.id.im_load);

    }

    @Override
    protected void initListener() throws Exception {
        titleBarView.setActivityType(ActivityType.SECOND);
        titleBarView.setRemoteVisible(View.VISIBLE);
        titleBarView.setTvTitleText((TextUtil.isEmpty(title)) ? "" : title);

    }

    @Override
    protected void initData() throws Exception {
        // Only type 503 gets tabs; 504 hides them, and other types leave the bar as the layout set
        // it.
        if (Integer.parseInt(vodType) == 503) {
            pageSize = 50;
            tabLayout.setVisibility(View.VISIBLE);
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            topNumList = getResources().getStringArray(R.array.vod_top_num_list);
            for (int i = 0; i < topNumList.length; i++) {
                tabLayout.addTab(tabLayout.newTab().setText(topNumList[i]));
            }
        } else if (Integer.parseInt(vodType) == 504) {
            pageSize = 100;
            tabLayout.setVisibility(View.GONE);
        }
        loadingImage.setGif(this, R.mipmap.loading_gif);

        adapter = new VodTopAdapter(this);
        listView.setAdapter(adapter);

        // First request, for page 1.
        loadTopList();
    }

    @Override
    protected void initLogic() throws Exception {
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Shows the list first; loadTopList hides it again while a fetch is running.
                // Example: the third tab gives page 3, start index 101, so with 50 per page the
                // rows are ranked 101 to 150.
                page = tab.getPosition() + 1;
                loadingImage.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                switch (page) {
                    case 1:
                        // Start index is set before the data so row numbers match the page.
                        adapter.setStartIndex(1);
                        if (TextUtil.isEmpty(firstTabItems)) {
                            loadTopList();
                        } else {
                            adapter.setData(firstTabItems);
                        }
                        break;
                    case 2:
                        adapter.setStartIndex(51);
                        if (TextUtil.isEmpty(secondTabItems)) {
                            loadTopList();
                        } else {
                            adapter.setData(secondTabItems);
                        }
                        break;
                    case 3:
                        adapter.setStartIndex(101);
                        if (TextUtil.isEmpty(thirdTabItems)) {
                            loadTopList();
                        } else {
                            adapter.setData(thirdTabItems);
                        }
                        break;
                    case 4:
                        adapter.setStartIndex(151);
                        if (TextUtil.isEmpty(fourthTabItems)) {
                            loadTopList();
                        } else {
                            adapter.setData(fourthTabItems);
                        }
                        break;
                    case 5:
                        adapter.setStartIndex(201);
                        if (TextUtil.isEmpty(fifthTabItems)) {
                            loadTopList();
                        } else {
                            adapter.setData(fifthTabItems);
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * 请求Top列表
     */
    private void loadTopList() {
        loadingImage.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        VideoListRequest detailRequest = new VideoListRequest();
        detailRequest.setQueryType(vodType);
        detailRequest.setOrderFlag("1");
        detailRequest.setPageSize(pageSize);
        detailRequest.setCurPage(page);
        // Page captured at send time; a response for a tab the user has since left is dropped.
        final int requestPage = page;
        IepgRequestManager.getInstance().requestVideoList(detailRequest, new RequestListener() {
            @Override
            public void onSuccess(BaseJsonBean obj) {
                super.onSuccess(obj);
                if (requestPage != page) {
                    return;
                }
                // A failed check or an empty list leaves the loading image visible and the list
                // hidden.
                if (BaseJsonBean.checkResult(obj)) {
                    VideoListJson vodTopJson = (VideoListJson) obj;
                    List<VodTypeItemBean> vodTypeItems = vodTopJson.getResultObject();
                    if (!TextUtil.isEmpty(vodTypeItems)) {
                        loadingImage.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        showVodList(vodTypeItems);
                    }
                }
            }

            @Override
            public void onError(CodeInfo codeInfo) {
                super.onError(codeInfo);
                // No page check here, so an error for an abandoned request still hides the loading
                // image of the current one. The list stays hidden.
                ToastUtils.showShort(VodHotTopActivity.this, codeInfo.getMessage());
                loadingImage.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Clears and refills the cache list of the current page instead of replacing it, then gives
     * that list to the adapter. A page outside 1 to 5 is neither stored nor shown. For type 504
     * the page stays 1, so the first cache is used.
     */
    private void showVodList(List<VodTypeItemBean> vodTypeItems) {
        // Called only while the tab that sent the request is still selected, so the result is
        // filed under that tab.
        switch (page) {
            case 1:
                firstTabItems.clear();
                firstTabItems.addAll(vodTypeItems);
                adapter.setData(firstTabItems);
                break;
            case 2:
                secondTabItems.clear();
                secondTabItems.addAll(vodTypeItems);
                adapter.setData(secondTabItems);
                break;
            case 3:
                thirdTabItems.clear();
                thirdTabItems.addAll(vodTypeItems);
                adapter.setData(thirdTabItems);
                break;
            case 4:
                fourthTabItems.clear();
                fourthTabItems.addAll(vodTypeItems);
                adapter.setData(fourthTabItems);
                break;
            case 5:
                fifthTabItems.clear();
                fifthTabItems.addAll(vodTypeItems);
                adapter.setData(fifthTabItems);
                break;
            default:
                break;
        }
    }
}
