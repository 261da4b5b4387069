/*
 * Shows the search results grouped by category in a list and keeps the app rows in that list in
 * step with download, install and uninstall progress. All data comes from the host, which must be
 * a SearchMainActivity because onAttach casts it; onCreateView reads the category results from it,
 * and later refreshes reread app details or channel beans from it. The fragment listens on the
 * shared event bus only between onResume and onPause. The app version decides the refresh path:
 * the FFK version redraws the category list, and any other version reloads and refreshes the
 * nested app adapter.
 */
package com.belnelia.ffk.search.panel;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.belnelia.enums.SearchMainType;
import com.belnelia.enums.VersionType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.search.activity.SearchMainActivity;
import com.belnelia.ffk.search.adapter.SearchCategoryAdapter;
import com.belnelia.ffk.utils.EventMessage;
import com.belnelia.transport.appstore.dto.AppDetail;
import com.belnelia.transport.framework.error.ToastUtils;
import com.belnelia.transport.searchengine.dto.SearchByCategoryList;
import com.belnelia.util.TextUtil;
import com.belnelia.util.log.Logger;

import java.util.List;
import java.util.Map;

public class SearchResultAllFragment extends Fragment{

    private static final String TAG = "SearchResultAllFragment";

    private View rootView;

    private ListView listView;

    private Map<String, SearchByCategoryList> results;

    private SearchCategoryAdapter adapter;

    /**
     * Set in onAttach and used by every later step, so a host that is not a SearchMainActivity
     * fails with a ClassCastException at attach time.
     */
    private SearchMainActivity activity;

    public static SearchResultAllFragment newInstance() {
        return new SearchResultAllFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (SearchMainActivity)activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent, the layout params on the XML root are not applied; the ViewPager or
        // container sizes the view instead.
        rootView = inflater.inflate(R.layout.fragment_search_all, null);
        listView = (ListView)rootView.findViewById(R.id.search_all_lv);
        // The map is handed to the adapter as returned by the activity, and this fragment never
        // reloads it itself.
        results = activity.getCategoryResults();
        adapter = new SearchCategoryAdapter(activity, this);
        listView.setAdapter(adapter);
        adapter.setData(results, 0);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The guard keeps a second onResume from registering twice; onPause undoes this, so events
        // arrive only while the fragment is resumed.
        if (!BaseApplication.eventBus.isRegistered(this)) {
            BaseApplication.eventBus.register(this);
        }
        if(VersionType.FFK.equals(BaseApplication.getInstance().getVersionType())) {
            if(adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } else {
            // Outside the FFK version, the app rows are reloaded from the activity on every resume
            // so they match its current app details.
            if(adapter != null && adapter.getAppAdapter() != null) {
                adapter.getAppAdapter().setData(activity.getAppDetails(SearchMainType.APPINFO.getValue()), 0);
            }
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visibility can be reported before onCreateView has run; adapter is still null then, so
        // the null checks skip the refresh.
        if(isVisibleToUser) {
            if(!VersionType.FFK.equals(BaseApplication.getInstance().getVersionType())) {
                if(adapter != null && adapter.getAppAdapter() != null) {
                    adapter.getAppAdapter().refreshInstalledApps();
                    adapter.getAppAdapter().notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Called by the event bus while this fragment is registered; branches on the event code, and
     * any code other than the three below is ignored.
     */
    public void onEventMainThread(EventMessage event) {
        if (event != null) {
            int type = event.getCode();
            // Payload keys "progress" (Double), "status" (Integer) and "packageName". Progress is
            // truncated to int, so 99.7 becomes 99 and still counts as downloading.
            if (type == 4004) {
                Map<String, Object> map = (Map<String, Object>) event.getPayload();
                Double progress = (Double) map.get("progress");
                int value = (int) progress.doubleValue();
                Integer status = (Integer) map.get("status");
                String packageName = (String) map.get("packageName");
                Logger.e("SearchResultAllFragment.onEventMainThread : progress:" + progress + ":" + value + "packageName" + packageName + "status:" + status);
                List<AppDetail> appDetails = activity.getAppDetails(SearchMainType.APPINFO.getValue());
                if (!TextUtil.isEmpty(appDetails)) {
                    // There is no break, so if two app entries share the package name, their
                    // toasts and redraws run once per entry.
                    for (int i = 0; i < appDetails.size(); i++) {
                        String appPackageName = appDetails.get(i).getAppFilePackage();
                        if (appPackageName != null && packageName != null && packageName.equals(appPackageName)) {
                            // With status 0, a value from 0 to 99 shows the start toast, 100 the
                            // success toast and -1 the failure toast. With status 1, 0 refreshes
                            // installed apps and -1 shows the install failure toast. Any other
                            // pair shows nothing but still redraws.
                            if (status == 0) {
                                if (value < 100 && value >= 0) {
                                    ToastUtils.showShort(activity, R.string.app_start_download);
                                } else if (value == 100) {
                                    ToastUtils.showShort(activity, R.string.app_download_success);
                                } else if (value == -1) {
                                    ToastUtils.showShort(activity, R.string.app_download_fail);
                                }
                            } else if (status == 1) {
                                if (value == 0) {
                                    if(adapter != null && adapter.getAppAdapter() != null) {
                                        adapter.getAppAdapter().refreshInstalledApps();
                                    }
                                } else if (value == -1) {
                                    ToastUtils.showShort(activity, R.string.app_install_fail);
                                }
                            }
                            if(adapter != null && adapter.getAppAdapter() != null) {
                                adapter.getAppAdapter().notifyDataSetChanged();
                            }
                        }
                    }

                }
            } else if (type == 4003) {
                Map<String, Object> map = (Map<String, Object>) event.getPayload();
                Boolean status = (Boolean) map.get("status");
                String methodName = (String) map.get("methodName");
                String packageName = (String) map.get("packageName");
                Log.d(TAG, "onEvent :status:" + status + "methodName:" + methodName + "packageName:" + packageName);

                // Only a successful unInstallApp changes the list: installed apps are reloaded,
                // then the package is dropped and the rows are redrawn.
                if ("unInstallApp".equals(methodName)) {
                    if (status) {
                        if(adapter != null && adapter.getAppAdapter() != null) {
                            adapter.getAppAdapter().refreshInstalledApps();
                            adapter.getAppAdapter().removeInstalledApp(packageName);
                            adapter.getAppAdapter().notifyDataSetChanged();
                        }
                    }
                }
            } else if (type == 7012) {
                // Code 7012 reloads the channel rows from the activity's channel beans, without
                // checking the version.
                if(adapter != null && adapter.getChannelAdapter() != null) {
                    adapter.getChannelAdapter().setData(activity.getCategoryBeans(SearchMainType.CHANNEL.getValue()), 0);
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering here stops a paused fragment from showing toasts or touching its adapters.
        if (BaseApplication.eventBus.isRegistered(this)) {
            BaseApplication.eventBus.unregister(this);
        }

    }

}
