/*
 * Shows one of three lists owned by the user, chosen by the title passed to newInstance: requests
 * ("求片"), answers ("回答") or favorites ("收藏"). initView pairs the matching adapter with its loader.
 * Each loader fetches 20 items per page from the user-center service, replacing the list on page 1
 * and appending later pages. The pager inside the stored page-1 response holds the next page to
 * fetch, and the load-more handler reads it back. On each resume, unread local messages are
 * grouped by resource id and given to the request and favorite adapters.
 */
package com.belnelia.ffk.videorequest.self;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.listener.ChangeListener;
import com.belnelia.ffk.videorequest.adapter.SelfAnswerAdapter;
import com.belnelia.ffk.videorequest.adapter.SelfFavoriteAdapter;
import com.belnelia.ffk.videorequest.adapter.SelfRequestAdapter;
import com.belnelia.ffk.videorequest.activity.VideoSelfActivity;
import com.belnelia.ffk.view.SwipeRecyclerView;
import com.belnelia.ffk.view.recycleview.VerticalEdgeItemDecoration;
import com.belnelia.transport.SKUserCenterAgent;
import com.belnelia.transport.UserCenterTransport;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.enums.HttpMethod;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.usercenter.dto.Comment;
import com.belnelia.transport.usercenter.dto.Resource;
import com.belnelia.transport.usercenter.dto.UserMessage;
import com.belnelia.transport.usercenter.request.CommentListRequest;
import com.belnelia.transport.usercenter.request.FavoriteListRequest;
import com.belnelia.transport.usercenter.request.ResourceListRequest;
import com.belnelia.transport.usercenter.response.CommentListJson;
import com.belnelia.transport.usercenter.response.Favorite;
import com.belnelia.transport.usercenter.response.FavoriteListJson;
import com.belnelia.transport.usercenter.response.ResourceListJson;
import com.belnelia.util.CollectionUtil;
import com.belnelia.util.UserSession;
import com.belnelia.util.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 按标题展示我的求片、回答或收藏列表
 */
public class SelfVideoFragment extends Fragment {

    private SwipeRecyclerView recyclerView;
    private SelfRequestAdapter resourceAdapter;
    private SelfAnswerAdapter commentAdapter;
    private SelfFavoriteAdapter favoriteAdapter;

    /**
     * Chooses the list when the view is created. Any other value leaves the recycler with no
     * adapter and no load handler.
     */
    private String title;
    /**
     * Last request for each list, cancelled before a new one of the same kind starts.
     */
    private AsyncTask resourceTask;
    private AsyncTask commentTask;
    private AsyncTask favoriteTask;

    /**
     * Set only when the host is VideoSelfActivity. Otherwise it stays null, and that null goes to
     * the layout manager and all three adapters.
     */
    private VideoSelfActivity activity;
    /**
     * Page-1 response kept as the running list. Later pages are appended to its result list, and
     * its pager tracks the next page to load.
     */
    private ResourceListJson resourceList;
    private CommentListJson commentList;
    private FavoriteListJson favoriteList;

    // 消息按资源id分组
    private Map<String, List<UserMessage>> resourceMessages;
    /**
     * Same grouping for messages whose target is "2". It is given to the favorite adapter, not the
     * answer adapter.
     */
    private Map<String, List<UserMessage>> commentMessages;

    /**
     * The title goes into the arguments bundle that onCreateView reads. A fragment built without
     * this method has no arguments, so getArguments() there returns null.
     */
    public static Fragment newInstance(String title) {
        SelfVideoFragment fragment = new SelfVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof VideoSelfActivity) {
            activity = (VideoSelfActivity) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_self, container, false);
        title = getArguments().getString("title");
        initView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Both maps are emptied and rebuilt on every resume from the messages stored at that
        // moment. onCreateView runs before onResume, so the adapters below already exist.
        if (resourceMessages == null) {
            resourceMessages = new HashMap<>();
        } else {
            resourceMessages.clear();
        }
        if (commentMessages == null) {
            commentMessages = new HashMap<>();
        } else {
            commentMessages.clear();
        }

        // Without the message store the maps stay empty, and the adapters receive empty maps.
        if (BaseApplication.userMsgDao != null) {
            List<UserMessage> allMessages = BaseApplication.userMsgDao.queryAllMsg("msg_time");
            if (!CollectionUtil.isEmpty(allMessages)) {
                for (UserMessage um : allMessages) {
                    // Only messages with status 0 are grouped. Target "1" goes to
                    // resourceMessages, "2" goes to commentMessages, and any other target is
                    // skipped.
                    if (!CollectionUtil.isNullOrEmpty(um)
                            && um.getStatus() == 0) {
                        if ("1".equals(um.getTarget())) {
                            if (resourceMessages != null) {
                                // The first message for a resource id starts its list; later ones
                                // are appended in query order. For example, three messages for one
                                // id and one for another give two keys, with lists of three and
                                // one.
                                if (!resourceMessages.keySet().contains(um.getResourceId())) {
                                    List<UserMessage> msgs = new ArrayList<>();
                                    msgs.add(um);
                                    resourceMessages.put(um.getResourceId(), msgs);
                                } else {
                                    resourceMessages.get(um.getResourceId()).add(um);
                                }
                            }

                        } else if ("2".equals(um.getTarget())) {
                            if (commentMessages != null) {
                                if (!commentMessages.keySet().contains(um.getResourceId())) {
                                    List<UserMessage> msgs = new ArrayList<>();
                                    msgs.add(um);
                                    commentMessages.put(um.getResourceId(), msgs);
                                } else {
                                    commentMessages.get(um.getResourceId()).add(um);
                                }
                            }
                        }
                    }
                }
            }
        }
        // The request adapter gets the target-"1" map and the favorite adapter the target-"2" map;
        // the answer adapter gets neither.
        if (resourceAdapter != null) {
            resourceAdapter.setRequestMessages(resourceMessages);
        }
        if (favoriteAdapter != null) {
            favoriteAdapter.setFavoriteMessages(commentMessages);
        }
    }

    private void initView(View view) {

        recyclerView = (SwipeRecyclerView) view.findViewById(R.id.video_self_recyclerview);
        recyclerView.getSwipeRefreshLayout().setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        //设置layout_manager
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.getRecyclerView().setLayoutManager(layoutManager);
        //添加分割线
        recyclerView.getRecyclerView().addItemDecoration(new VerticalEdgeItemDecoration(5, 0, 0));
        recyclerView.setRefreshEnable(true);

        resourceAdapter = new SelfRequestAdapter(activity);
        commentAdapter = new SelfAnswerAdapter(activity);
        favoriteAdapter = new SelfFavoriteAdapter(activity);


        // A change reported by the favorite adapter puts the list back into the refreshing state.
        favoriteAdapter.setListener(new ChangeListener() {
            @Override
            public void onChange(Object target) {
                recyclerView.setRefreshing(true);
            }
        });

        // The title must match one of these strings exactly; each branch pairs one adapter with
        // its loader for both refresh and load-more.
        if ("求片".equals(title)) {
            recyclerView.setAdapter(resourceAdapter);
            recyclerView.setOnLoadListener(new SwipeRecyclerView.OnLoadListener() {
                @Override
                public void onRefresh() {
                    loadResources(1);
                }

                @Override
                public void onLoadMore() {
                    // Load-more waits for a page-1 response with a pager. It then requests the
                    // page stored there, which the previous callback already advanced to the next
                    // one.
                    if (!CollectionUtil.isNullOrEmpty(resourceList)
                            && !CollectionUtil.isNullOrEmpty(resourceList.getPager())) {
                        loadResources(resourceList.getPager().getPage());
                    }
                }
            });

        } else if ("回答".equals(title)) {
            recyclerView.setAdapter(commentAdapter);
            recyclerView.setOnLoadListener(new SwipeRecyclerView.OnLoadListener() {
                @Override
                public void onRefresh() {
                    loadComments(1);
                }

                @Override
                public void onLoadMore() {
                    if (!CollectionUtil.isNullOrEmpty(commentList)
                            && !CollectionUtil.isNullOrEmpty(commentList.getPager())) {
                        loadComments(commentList.getPager().getPage());
                    }
                }
            });
        } else if ("收藏".equals(title)) {
            recyclerView.setAdapter(favoriteAdapter);
            recyclerView.setOnLoadListener(new SwipeRecyclerView.OnLoadListener() {
                @Override
                public void onRefresh() {
                    loadFavorites(1);
                }

                @Override
                public void onLoadMore() {
                    if (!CollectionUtil.isNullOrEmpty(favoriteList)
                            && !CollectionUtil.isNullOrEmpty(favoriteList.getPager())) {
                        loadFavorites(favoriteList.getPager().getPage());
                    }
                }
            });
        }

        //主动刷新默认数据
        recyclerView.setRefreshing(true);

    }

    /**
     * Requests one page of the user's resources, 20 per page, after cancelling any earlier
     * resource request.
     */
    private void loadResources(final int page) {
        if (resourceTask != null) {
            resourceTask.cancel(true);
        }
        ResourceListRequest param = new ResourceListRequest();
        param.setPage(page);
        param.setPageSize(20);
        resourceTask = SKUserCenterAgent.getInstance().resource_listUserResource(param, new RequestListener() {
            @Override
            public void onSuccess(BaseJsonBean response) {
                // A null or failed response changes no list state.
                if (!CollectionUtil.isNullOrEmpty(response)&& BaseJsonBean.checkResult(response)) {
                    ResourceListJson json = (ResourceListJson) response;
                    // Page 1 replaces resourceList with this response, hands its rows to the
                    // adapter and resets the footer.
                    if (page == 1) {
                        resourceList = json;
                        if (!CollectionUtil.isNullOrEmpty(resourceList)) {
                            List<Resource> allResources = resourceList.getResult();
                            if (resourceAdapter != null) {
                                resourceAdapter.setRequests(allResources);
                                recyclerView.resetFooter();
                                resourceAdapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        if (!CollectionUtil.isNullOrEmpty(resourceList)
                                && !CollectionUtil.isNullOrEmpty(resourceList.getPager())) {
                            // Later pages copy the reported page number and append their rows to
                            // the page-1 list; pageCount still comes from the page-1 response.
                            resourceList.getPager().setPage(json.getPager().getPage());
                            resourceList.getResult().addAll(json.getResult());
                            List<Resource> allResources = resourceList.getResult();
                            if (resourceAdapter != null) {
                                resourceAdapter.setRequests(allResources);
                            }
                        }
                    }
                    if (!CollectionUtil.isNullOrEmpty(resourceList)
                            && !CollectionUtil.isNullOrEmpty(resourceList.getPager())) {

                        // While pages remain, the stored page moves on to the next one to fetch;
                        // at the last page the end footer is shown instead. For example, with
                        // pageCount 3, loading page 1 stores 2, loading page 2 stores 3, and
                        // loading page 3 shows the footer.
                        if (resourceList.getPager().getPage() < resourceList.getPager().getPageCount()) {
                            resourceList.getPager().setPage(resourceList.getPager().getPage() + 1);
                            recyclerView.completeLoad();
                            if (resourceAdapter != null) {
                                resourceAdapter.notifyDataSetChanged();
                            }
                        } else {
                            recyclerView.showNoMore("没有更多求片了...");
                        }
                    }
                }
            }

            @Override
            public void onError(CodeInfo error) {
                // Failures only log and stop the indicators; the loaded list stays as it was.
                Logger.e(error);
                recyclerView.finishLoading();
            }
        });
    }

    /**
     * Same paging as loadResources, applied to the user's comments and the answer adapter.
     */
    private void loadComments(final int page) {
        if (commentTask != null) {
            commentTask.cancel(true);
        }
        CommentListRequest param = new CommentListRequest();
        param.setPage(page);
        param.setPageSize(20);
        commentTask = SKUserCenterAgent.getInstance().resource_listUserComment(param, new RequestListener() {
            @Override
            public void onSuccess(BaseJsonBean response) {
                if (!CollectionUtil.isNullOrEmpty(response)&& BaseJsonBean.checkResult(response)) {
                    CommentListJson json = (CommentListJson) response;
                    if (page == 1) {
                        commentList = json;
                        if (!CollectionUtil.isNullOrEmpty(commentList)) {
                            List<Comment> allComments = commentList.getResult();
                            if (commentAdapter != null) {
                                commentAdapter.setAnswers(allComments);
                                recyclerView.resetFooter();
                                commentAdapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        if (!CollectionUtil.isNullOrEmpty(commentList)
                                && !CollectionUtil.isNullOrEmpty(commentList.getPager())) {
                            commentList.getPager().setPage(json.getPager().getPage());
                            // Appends to the list held since page 1, so the adapter receives all
                            // comments loaded so far.
                            commentList.getResult().addAll(json.getResult());
                            List<Comment> allComments = commentList.getResult();
                            if (commentAdapter != null) {
                                commentAdapter.setAnswers(allComments);
                            }
                        }
                    }
                    if (!CollectionUtil.isNullOrEmpty(commentList)
                            && !CollectionUtil.isNullOrEmpty(commentList.getPager())) {

                        // Same next-page step as for resources, with the answer footer text when
                        // the last page is reached.
                        if (commentList.getPager().getPage() < commentList.getPager().getPageCount()) {
                            commentList.getPager().setPage(commentList.getPager().getPage() + 1);
                            recyclerView.completeLoad();
                            if (commentAdapter != null) {
                                commentAdapter.notifyDataSetChanged();
                            }
                        } else {
                            recyclerView.showNoMore("没有更多回答了...");
                        }
                    }
                }
            }

            @Override
            public void onError(CodeInfo error) {
                Logger.e(error);
                // A failed comment request keeps the current list and only stops the loading
                // indicators.
                recyclerView.finishLoading();
            }
        });
    }

    /**
     * Same paging for favorites of type "resource", fetched with GET.
     */
    private void loadFavorites(final int page) {
        if (favoriteTask != null) {
            favoriteTask.cancel(true);
        }
        FavoriteListRequest param = new FavoriteListRequest();
        param.setPage(page);
        param.setPageSize(20);
        param.setType("resource");
        // The ticket comes from the current session user, so this request needs a signed-in user.
        param.setTicket(UserSession.getInstance().getUser().getTicket());
        favoriteTask = UserCenterTransport.getInstance().favoriteList(null, param, HttpMethod.GET, new RequestListener() {
            @Override
            public void onSuccess(BaseJsonBean response) {
                if (!CollectionUtil.isNullOrEmpty(response)&& BaseJsonBean.checkResult(response)) {
                    FavoriteListJson json = (FavoriteListJson) response;
                    // The adapter first gets this response's items alone. The page branch below
                    // then replaces them with page 1's items or with the whole appended list.
                    if (!CollectionUtil.isNullOrEmpty(json)) {
                        List<Favorite> favorites = json.getResult();
                        if (favoriteAdapter != null) {
                            favoriteAdapter.setFavorites(favorites);
                        }
                    }
                    if (page == 1) {
                        favoriteList = json;
                        if (!CollectionUtil.isNullOrEmpty(favoriteList)) {
                            List<Favorite> allFavorites = favoriteList.getResult();
                            if (favoriteAdapter != null) {
                                favoriteAdapter.setFavorites(allFavorites);
                                recyclerView.resetFooter();
                                favoriteAdapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        if (!CollectionUtil.isNullOrEmpty(favoriteList)
                                && !CollectionUtil.isNullOrEmpty(favoriteList.getPager())) {
                            // The page number from this response replaces the stored one before
                            // the next-page step below.
                            favoriteList.getPager().setPage(json.getPager().getPage());
                            favoriteList.getResult().addAll(json.getResult());
                            List<Favorite> favorites = favoriteList.getResult();
                            if (favoriteAdapter != null) {
                                favoriteAdapter.setFavorites(favorites);
                            }
                        }
                    }
                    if (!CollectionUtil.isNullOrEmpty(favoriteList)
                            && !CollectionUtil.isNullOrEmpty(favoriteList.getPager())) {

                        // Advances to the next favorites page while more remain, otherwise shows
                        // the favorites end footer.
                        if (favoriteList.getPager().getPage() < favoriteList.getPager().getPageCount()) {
                            favoriteList.getPager().setPage(favoriteList.getPager().getPage() + 1);
                            recyclerView.completeLoad();
                            if (favoriteAdapter != null) {
                                favoriteAdapter.notifyDataSetChanged();
                            }
                        } else {
                            recyclerView.showNoMore("没有更多收藏了...");
                        }
                    }
                }
            }

            @Override
            public void onError(CodeInfo error) {
                // As with the other lists, an error is logged and only the indicators stop.
                Logger.e(error);
                recyclerView.finishLoading();
            }
        });
    }
}
