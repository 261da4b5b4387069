/*
 * Fetches the app category list from the store transport and shows one pager tab per category
 * through CategoryPagerAdapter and a TabPageIndicator. The request callback refills the shared
 * categories list and posts message 1 to uiHandler, which pushes that list into the adapter and
 * refreshes the tab strip. A load starts when the view is created, on resume while
 * BaseApplication.isUpdating is set, from registerBus when no task is held, and on bus event 8004.
 * Bus registration follows visibility: register on resume or show, unregister on pause or hide.
 */
package com.belnelia.ffk.app.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.app.adapter.CategoryPagerAdapter;
import com.belnelia.ffk.base.BaseFragment2;
import com.belnelia.ffk.utils.EventMessage;
import com.belnelia.transport.AppStoreTransport;
import com.belnelia.transport.appstore.dto.Category;
import com.belnelia.transport.appstore.request.AppStatusRequest;
import com.belnelia.transport.appstore.response.AppJson;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.HttpRequestTask;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.enums.HttpMethod;
import com.belnelia.util.TextUtil;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;

/**
 * Description:
 * <p>
 * 应用列表
 */
public class AllAppsFragment extends BaseFragment2 {
    private ViewPager viewPager;
    private TabPageIndicator tabIndicator;
    private CategoryPagerAdapter pagerAdapter;
    private HttpRequestTask categoryTask;

    private final int defaultTab = 1;

    private ArrayList<Category> categories = new ArrayList<>();
    /**
     * Message 1 carries no data; the handler reads the categories list that the request callback
     * has just refilled.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // The null checks skip the update when a response arrives before onCreateView
                    // has built the pager and the tab strip.
                    if (pagerAdapter != null && tabIndicator != null) {
                        // An empty list leaves the tabs that are already shown in place.
                        if (!TextUtil.isEmpty(categories)) {
                            pagerAdapter.setCategories(categories);
                            tabIndicator.notifyDataSetChanged();
                        }
                    }
                    break;
            }
        }
    };

    public static AllAppsFragment newInstance() {
        return new AllAppsFragment();
    }

    public AllAppsFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_all_app, container, false);

        viewPager = (ViewPager) inflate.findViewById(R.id.vp_program);
        tabIndicator = (TabPageIndicator) inflate.findViewById(R.id.indicator_program_type);
        pagerAdapter = new CategoryPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabIndicator.setViewPager(viewPager);
        // Runs after the adapter and the indicator are wired, so the first response always has
        // views to update.
        loadCategories();

        return inflate;
    }

    @Override
    public void onResume() {
        super.onResume();
        // registerBus also restarts the category load when unregisterBus dropped an unfinished
        // task during the last pause or hide.
        registerBus();
        // isUpdating is a shared static flag. Clearing it right after the check means only the
        // first resume after it was set reloads the categories.
        if (BaseApplication.isUpdating) {
            loadCategories();
        }
        BaseApplication.isUpdating = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterBus();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            unregisterBus();
        } else {
            registerBus();
        }
    }

    /**
     * 加载分类....
     */
    private void loadCategories() {
        // An earlier request is cancelled before a new one is issued. This happens when several
        // triggers fire close together, such as registerBus followed by the isUpdating reload in
        // the same onResume.
        if (categoryTask != null) {
            categoryTask.cancel(true);
        }
        categoryTask = AppStoreTransport.getInstance().getAppTypeList(null, new AppStatusRequest(), HttpMethod.GET, new RequestListener() {
            @Override
            public void onSuccess(BaseJsonBean bean) {
                AppJson result = (AppJson) bean;
                // A null response posts nothing, so the UI keeps its current tabs.
                if (result != null) {
                    // A response without a result object still posts message 1, which applies the
                    // old list again.
                    if (result.getResultObject() != null) {
                        categories.clear();
                        categories.addAll(result.getResultObject());
                    }
                    uiHandler.sendEmptyMessage(1);
                }
            }
        });
    }

    /**
     * Bus callback, active only while registered. Code 8004 reloads the categories, and code 9000
     * moves the tab strip back to the first tab if the view exists.
     */
    public void onEventMainThread(EventMessage eventMsg) {
        if (eventMsg != null) {
            int code = eventMsg.getCode();
            if (code == 8004) {
                loadCategories();
            } else if (code == 9000) {
                if (tabIndicator != null) {
                    tabIndicator.setCurrentItem(0);
                }
            }
        }
    }

    private void registerBus() {
        // categoryTask is null only before the first load or after unregisterBus dropped an
        // unfinished request.
        if (categoryTask == null) {
            loadCategories();
        }
        // Both onResume and onHiddenChanged call this, so the isRegistered check keeps the
        // fragment from registering twice.
        if (!BaseApplication.eventBus.isRegistered(this)) {
            BaseApplication.eventBus.register(this);
        }
    }

    private void unregisterBus() {
        // An unfinished category request is cancelled on pause or hide. A later resume or show
        // starts it again.
        if (categoryTask != null && categoryTask.getStatus() != AsyncTask.Status.FINISHED) {
            categoryTask.cancel(true);
            categoryTask = null;
        }
        // The check lets onPause and a hide both call this method without unregistering twice.
        if (BaseApplication.eventBus.isRegistered(this)) {
            BaseApplication.eventBus.unregister(this);
        }
    }
}
