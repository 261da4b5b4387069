/*
 * Network video home screen: a bookmark list whose header holds a search button and a grid of
 * video sources. Sources come from a network request and bookmarks from the local bookmark DAO,
 * and both are reloaded on every resume. Tapping a source or a bookmark opens NetworkVideoActivity
 * with the same four extras, and the search button opens NetworkVideoSearchActivity. A long press
 * on a bookmark shows a small popup whose delete action removes the bookmark through the DAO and
 * reloads the list. The host activity must be a VodActivity.
 */
package com.belnelia.ffk.vod.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.live.panel.LoadMoreContainer;
import com.belnelia.ffk.live.panel.LoadMoreHandler;
import com.belnelia.ffk.live.panel.LoadMoreListViewContainer;
import com.belnelia.ffk.view.NoScrollGridView;
import com.belnelia.ffk.vod.adapter.NetworkBookMarkAdapter;
import com.belnelia.ffk.vod.adapter.NetworkVideoAdapter;
import com.belnelia.ffk.vod.db.dto.NetworkVideoBookMark;
import com.belnelia.transport.IepgRequestManager;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.iepg.dto.NetworkVideoSource;
import com.belnelia.transport.iepg.request.NetworkVideoListRequest;
import com.belnelia.transport.iepg.response.NetworkVideoListJson;
import com.belnelia.util.TextUtil;
import com.belnelia.util.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class NetworkVideoHomeFragment extends Fragment implements View.OnClickListener {
    /**
     * Set in onAttach and used as the context for inflating, for the adapters and for intents.
     */
    private VodActivity               hostActivity;
    private LoadMoreListViewContainer loadMoreContainer;
    private ListView bookmarkList;
    private NetworkBookMarkAdapter    bookmarkAdapter;
    private List<NetworkVideoBookMark> bookmarks = new ArrayList<NetworkVideoBookMark>();
    private RelativeLayout            searchButton;
    private NoScrollGridView          netGridView;
    private NetworkVideoAdapter       sourceAdapter;
    private List<NetworkVideoSource> videoSources;
    private PopupWindow  deletePopup;

    public static NetworkVideoHomeFragment newInstance(String url, String source) {
        NetworkVideoHomeFragment fragment = new NetworkVideoHomeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public static NetworkVideoHomeFragment newInstance() {
        NetworkVideoHomeFragment fragment = new NetworkVideoHomeFragment();
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the fragment is attached to any other activity.
        this.hostActivity = (VodActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.activity_network_video_home, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        bookmarkList = (ListView) view.findViewById(R.id.network_video_bookmark_list);
        // Inflated with the list as parent but not attached, so it gets list layout params; it is
        // added to the list as a header below.
        LinearLayout headerView = (LinearLayout) LayoutInflater.from(hostActivity).inflate(
                R.layout.activity_network_video_home_top, bookmarkList, false);
        searchButton = (RelativeLayout) headerView.findViewById(R.id.network_video_search_btn);
        searchButton.setOnClickListener(this);
        netGridView = (NoScrollGridView) headerView.findViewById(R.id.network_video_net_gridView);

        loadMoreContainer = (LoadMoreListViewContainer) view.findViewById(R.id.network_video_bookmark_load_more);
        loadMoreContainer.initFooter();
        loadMoreContainer.setNoMoreDataStr(getResources().getString(
                R.string.cube_views_load_more_loaded_no_more_network_video_bookmark));
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {

            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
            }
        });
        sourceAdapter = new NetworkVideoAdapter(hostActivity);
        netGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The same source name fills both the source-name and title extras.
                NetworkVideoSource video = sourceAdapter.getItemAt(position);
                Intent intent = new Intent(hostActivity, NetworkVideoActivity.class);
                intent.putExtra("NetworkVideoUrl", video.getLink());
                intent.putExtra("NetworkVideoSourceName", video.getName());
                intent.putExtra("NetworkVideoTitle", video.getName());
                intent.putExtra("NetworkVideoIconUrl", video.getLogo());
                startActivity(intent);
            }
        });
        bookmarkAdapter = new NetworkBookMarkAdapter(hostActivity);
        bookmarkList.setAdapter(bookmarkAdapter);
        // The header is added as not selectable and takes position 0 of the list, which is why the
        // listeners below shift positions by one.
        bookmarkList.addHeaderView(headerView, null, false);
        bookmarkList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header. Example: the third row has position 3 and opens the
                // bookmark at adapter index 2.
                if (position != 0) {
                    Intent intent = new Intent(hostActivity, NetworkVideoActivity.class);
                    intent.putExtra("NetworkVideoUrl", bookmarkAdapter.getItemAt(position - 1).getH5_url());
                    intent.putExtra("NetworkVideoSourceName", bookmarkAdapter.getItemAt(position - 1).getSourceName());
                    intent.putExtra("NetworkVideoTitle", bookmarkAdapter.getItemAt(position - 1).getH5_tittle());
                    intent.putExtra("NetworkVideoIconUrl", bookmarkAdapter.getItemAt(position - 1).getSourceIconUrl());
                    hostActivity.startActivity(intent);
                }
            }
        });

        bookmarkList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (position != 0) {
                    showDeletePopup(view, position - 1);
                }
                // Returning true consumes the long press, so the ordinary item click does not also
                // fire and open the video.
                return true;
            }
        });

        netGridView.setAdapter(sourceAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both sources are reloaded on every resume, so changes made while another screen was on
        // top appear on return.
        loadVideoSources();
        loadBookmarks();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void loadVideoSources(){
        NetworkVideoListRequest request = new NetworkVideoListRequest();
        IepgRequestManager.getInstance().requestNetworkVideo(request, new RequestListener() {
            @Override
            public void onSuccess(BaseJsonBean bean) {
                super.onSuccess(bean);
                if(!TextUtil.isEmpty(bean) && BaseJsonBean.checkResult(bean)){
                    NetworkVideoListJson json = (NetworkVideoListJson)bean;
                    // The old list is cleared before the reference is replaced; when the response
                    // has no list, the adapter keeps its earlier items.
                    if(!TextUtil.isEmpty(videoSources)){
                        videoSources.clear();
                    }
                    videoSources = json.getVideoList();
                    if(videoSources != null){
                        sourceAdapter.setItems(videoSources);
                    }
                }
            }
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onError(CodeInfo code) {
                super.onError(code);
                // Errors are only logged, and the grid keeps whatever it showed before.
                Logger.e(code.getMessage());
            }
        });
    }
    private void loadBookmarks() {
        if (!TextUtil.isEmpty(bookmarks)) {
            bookmarks.clear();
        }
        // The DAO returns a new list, queried with the key "time" and the flag true, and the
        // adapter is given that list.
        bookmarks = BaseApplication.networkVideoBookMarkDao.findBookMarkList("time", true);
        bookmarkAdapter.setItems(bookmarks);
    }

    /**
     * The bookmark is deleted by its URL. The list reloads only when the delete succeeds, and the
     * DAO's result is returned.
     */
    private boolean deleteBookmark(String url) {
        // Only the URL field is filled; the other two fields are empty strings.
        NetworkVideoBookMark bookmark = new NetworkVideoBookMark("", url, "");
        boolean result = BaseApplication.networkVideoBookMarkDao.deleteBookMark(bookmark);
        if (result) {
            loadBookmarks();
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.network_video_search_btn:
                startActivity(new Intent(hostActivity, NetworkVideoSearchActivity.class));
                break;
        }

    }
    /**
     * Shows the delete popup for the bookmark at adapter index position. A popup is built only
     * while none exists, and it is set back to null on dismiss. Each long press after a dismissal
     * therefore builds a new popup with its own captured position, and a long press while one is
     * showing does nothing.
     */
    private void showDeletePopup(View parent, final int position){
        if(deletePopup == null){
            LayoutInflater mLayoutInflater = (LayoutInflater) hostActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View mView = mLayoutInflater.inflate(R.layout.network_video_bookmark_delete_pop, null);
            // Fixed size of 140 by 90 pixels; focusable, so it takes input while shown.
            deletePopup = new PopupWindow(mView, 140, 90, true);
            mView.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteBookmark(bookmarkAdapter.getItemAt(position).getH5_url());
                    deletePopup.dismiss();
                }
            });
            deletePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    deletePopup = null;
                }
            });
            int height = parent.getHeight();
            int width = parent.getWidth();
            // A background plus outside-touchable lets a touch outside the popup dismiss it, which
            // also runs the dismiss listener above.
            deletePopup.setBackgroundDrawable(new BitmapDrawable());
            deletePopup.setOutsideTouchable(true);
            // Offsets are relative to the row's bottom-left corner. Example: a row 720 wide and
            // 120 high gives x = 260 and y = -170, which puts the popup's top 50 pixels above the
            // row's top.
            deletePopup.showAsDropDown(parent,width/2 - 100, -height - 50);
        }
    }
}
