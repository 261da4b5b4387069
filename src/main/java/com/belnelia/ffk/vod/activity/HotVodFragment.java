/*
 * Shows the top-level VOD catalogs as swipeable tabs under a tab indicator. The tabs are filled
 * from a catalog request made when the view is built, and the request is repeated on resume while
 * BaseApplication.retryCount is 3. The success callback splits the returned catalogs into top and
 * sub lists, hands both to the pager adapter, then refreshes the indicator. While resumed and not
 * hidden, the fragment is registered on the shared event bus, so onEventMainThread can switch tabs
 * by alias or go back to the first tab. Each load cancels the previous request, and destroying the
 * view cancels the pending one.
 */
package com.belnelia.ffk.vod.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belnelia.enums.UMengEvent;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.utils.EventMessage;
import com.belnelia.ffk.utils.EventReporter;
import com.belnelia.ffk.vod.adapter.VodPagerAdapter;
import com.belnelia.transport.IepgRequestManager;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.iepg.dto.CatalogInfo;
import com.belnelia.transport.iepg.request.CatalogInfoRequest;
import com.belnelia.transport.iepg.response.CatalogInfoJson;
import com.belnelia.util.TextUtil;
import com.belnelia.util.log.Logger;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class HotVodFragment extends Fragment {

    private static final String  TAG              = HotVodFragment.class.getName();
    private Context              context;
    private ViewPager            viewPager;
    private VodPagerAdapter      pagerAdapter;
    private TabPageIndicator     tabIndicator;
    private ArrayList<CatalogInfo> subCatalogs;    // 子节点
    private ArrayList<CatalogInfo> topCatalogs;    // 父节点
    /**
     * Handle of the latest catalog request; it is cancelled before each new load and in
     * onDestroyView.
     */
    private AsyncTask            catalogTask;

    public HotVodFragment() {
        // Required empty public constructor
    }

    public static HotVodFragment newInstance() {
        HotVodFragment fragment = new HotVodFragment();
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hotvod_layout, container, false);
        // Each list is created only when null, so a recreated view keeps the existing subCatalogs.
        if (topCatalogs == null) {
            topCatalogs = new ArrayList<CatalogInfo>();
        }
        if (subCatalogs == null) {
            subCatalogs = new ArrayList<CatalogInfo>();
        }
        initViews(view);

        return view;
    }

    private void initViews(View view) {
        viewPager = (ViewPager) view.findViewById(R.id.vp_vod);
        // topCatalogs is replaced by a fresh empty list on every view creation, so
        // selectTabByAlias finds nothing until the next catalog response fills it.
        topCatalogs = new ArrayList<CatalogInfo>();
        tabIndicator = (TabPageIndicator) view.findViewById(R.id.indicator_vod_type);
        pagerAdapter = new VodPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // The adapter is set first because TabPageIndicator.setViewPager needs the pager to
        // already have an adapter.
        tabIndicator.setViewPager(viewPager);
        // Page 0 is reported as the recommend page and any later page as a catalog page.
        tabIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageSelected(int pos) {
                if (pos == 0) {
                    EventReporter.report(context,UMengEvent.RECOMMEND_PAGE_FRAGMENT.getValue(),null);
                } else if (pos > 0) {
                    EventReporter.report(context,UMengEvent.CATALOG_FRAGMENT.getValue(),null);
                }
            }

            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            public void onPageScrollStateChanged(int arg0) {
            }
        });
        loadCatalogs();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration is checked first because onHiddenChanged may already have registered this
        // fragment.
        if (!BaseApplication.eventBus.isRegistered(this)) {
            BaseApplication.eventBus.register(this);
        }
        // Each successful response increments this shared counter, and catalogs are re-requested
        // on resume only when it equals exactly 3; at any other value, resume does not reload.
        if (BaseApplication.retryCount == 3) {
            loadCatalogs();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (BaseApplication.eventBus.isRegistered(this)) {
            BaseApplication.eventBus.unregister(this);
        }
    }

    @Override
    public void onDestroyView() {
        if (catalogTask != null) {
            catalogTask.cancel(true);
            catalogTask = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (hidden) {
            BaseApplication.eventBus.unregister(this);
        } else {
            if (!BaseApplication.eventBus.isRegistered(this)) {
                BaseApplication.eventBus.register(this);
            }
        }
    }

    private void loadCatalogs() {
        // An older request that is still pending is stopped before the new one replaces the
        // handle.
        if (catalogTask != null) {
            catalogTask.cancel(true);
        }
        CatalogInfoRequest request = new CatalogInfoRequest();
        // This same parent id is used below to pick out the top-level catalogs from the response.
        request.setParentId("60002");
        request.setIteration("1");
        catalogTask = IepgRequestManager.getInstance().requestCatalog(request, new RequestListener() {

            @Override
            public void onSuccess(BaseJsonBean bean) {
                // The counter goes up on every successful response, before the result is checked,
                // so a failed result code also counts.
                BaseApplication.retryCount++;
                try {
                    if (BaseJsonBean.checkResult(bean)) {
                        CatalogInfoJson jsonBean = (CatalogInfoJson) bean;
                        List<CatalogInfo> catalogs = jsonBean.getCatalog();
                        if (!TextUtil.isEmpty(catalogs)) {
                            topCatalogs.clear();
                            subCatalogs.clear();
                            // Sub-catalogs are the children of the first returned catalog.
                            // Example: for A (column 7, parent 60002), B (column 8, parent 60002)
                            // and C (column 9, parent 7), topCatalogs becomes [A, B] and
                            // subCatalogs becomes [C].
                            String superId = catalogs.get(0).getColumnID();

                            for (CatalogInfo catalog : catalogs) {
                                if ("60002".equals(catalog.getParentID())) {
                                    topCatalogs.add(catalog);
                                }
                                if (catalog.getParentID().equals(superId)) {
                                    subCatalogs.add(catalog);
                                }
                            }
                        }
                        // This runs even when the response held no catalogs; the lists were then
                        // not cleared, so the adapter gets their previous contents again.
                        pagerAdapter.setCatalogs(subCatalogs, topCatalogs);
                        tabIndicator.notifyDataSetChanged();

                    } else {
                        Logger.e("jsonBean==null");
                    }
                } catch (Exception e) {
                    // An exception here, for example from a catalog with a null parent id, is only
                    // logged, and setCatalogs is skipped for this response.
                    Logger.e(e.getMessage());
                }
            }

            @Override
            public void onError(CodeInfo code) {
                super.onError(code);
            }
        });

    }

    /**
     * Selects the first top catalog whose alias matches, ignoring case, and uses its index in
     * topCatalogs as the tab position. With no match, or before the views exist, the current tab
     * stays.
     */
    public void selectTabByAlias(String alias) {
        if (tabIndicator != null) {
            for (int i = 0; i < topCatalogs.size(); i++) {
                if (topCatalogs.get(i).getAlias().equalsIgnoreCase(alias)) {
                    tabIndicator.setCurrentItem(i);
                    return;
                }
            }
        }

    }

    /**
     * Delivered by the event bus on the main thread while the fragment is registered; codes other
     * than the two handled here are ignored.
     */
    public void onEventMainThread(EventMessage event) {
        if (event != null) {
            int eventCode = event.getCode();
            switch (eventCode) {
                case 3024:
                    // switch to the tab whose alias is carried by the event
                    String alias = (String) event.getPayload();
                    if (alias != null) {
                        selectTabByAlias(alias);
                    }
                    break;
                case 9000:
                    // back to the first tab
                    if (tabIndicator != null) {
                        tabIndicator.setCurrentItem(0);
                    }
                    break;
            }
        }

    }
}
