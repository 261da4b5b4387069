/*
 * Shows one on-demand video catalog column as a list of sub-catalog rows, with pull-to-refresh
 * and, in the CatalogList mode, a sub-catalog title grid that slides away as the list scrolls.
 * Requests go through AppManager with the fragment's handler, and the handler uses the message
 * code to apply each reply to catalogList, assetList and the two adapters. initSubCatalogs then
 * starts one poster request per sub-catalog. A GET_POSTERS reply uses msg.arg1 to pick the row it
 * fills. Unfinished tasks are cancelled in onPause, and a 10-second timeout stops a refresh
 * spinner that gets no reply.
 */
package com.belnelia.ffk.vod.panel;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.belnelia.enums.VodCatalogType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.live.panel.AbstractRefreshHandler;
import com.belnelia.ffk.live.panel.PtrClassicFrameLayout;
import com.belnelia.ffk.live.panel.PtrFrameLayout;
import com.belnelia.ffk.live.panel.RefreshHandler;
import com.belnelia.ffk.manager.AppManager;
import com.belnelia.ffk.vod.adapter.CatalogAdapter;
import com.belnelia.ffk.vod.adapter.CatalogFilterAdapter;
import com.belnelia.ffk.vod.activity.FiltrateActivity;
import com.belnelia.ffk.vod.activity.SubCatalogActivity;
import com.belnelia.transport.framework.error.DeviceUtils;
import com.belnelia.transport.iepg.dto.AssetSimple;
import com.belnelia.transport.iepg.dto.CatalogInfo;
import com.belnelia.transport.iepg.response.AssetListJson;
import com.belnelia.transport.iepg.response.AssetListVoJson;
import com.belnelia.transport.iepg.response.CatalogInfoJson;
import com.belnelia.util.TextUtil;
import com.belnelia.util.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class CatalogFragment extends Fragment {

  private final String tag = getClass().getSimpleName();

  private final int defaultPosition = 0;

  private ListView listView;

  private CatalogAdapter catalogAdapter;

  private CatalogFilterAdapter subCatalogAdapter;

  private Activity activity;

  private String columnId;

  private List<CatalogInfo> catalogList;

  private VodCatalogType catalogType;

  private String title;

  private String templateId;

  private PtrClassicFrameLayout refreshLayout;

  /**
   * Poster requests started by initSubCatalogs. Finished entries are pruned before each new batch,
   * and onPause cancels the unfinished ones.
   */
  private List<AsyncTask> pendingTasks = new ArrayList<>();

  private AsyncTask subCatalogTask;

  private AsyncTask recommendTask;

  private List<AssetSimple> assetList = new ArrayList<>();

  private GridView titleGridView;

  /**
   * Drag distance the touch listener needs before it reacts. It is set only in CatalogList mode.
   */
  private int touchSlop;


  public static CatalogFragment newInstance(String title, String columnId, String templateId,
      VodCatalogType serialType) {
    // The argument keys written here must match the ones onCreate reads back.
    CatalogFragment ret = new CatalogFragment();
    Bundle bundle = new Bundle();
    bundle.putString("filtrate_title", title);
    bundle.putString("column_id", columnId);
    bundle.putString("templateId", templateId);
    bundle.putInt("sub_catalog_type", serialType.value);
    ret.setArguments(bundle);
    return ret;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    activity = getActivity();
    if (!TextUtil.isEmpty(getArguments().getString("filtrate_title"))) {
      title = getArguments().getString("filtrate_title");
    }
    if (!TextUtil.isEmpty(getArguments().getString("column_id"))) {
      columnId = getArguments().getString("column_id");
    }
    if (!TextUtil.isEmpty(getArguments().getString("templateId"))) {
      templateId = getArguments().getString("templateId");
    }
    // newInstance never puts "sub_catalog", so this only applies when a caller adds it;
    // onCreateView replaces catalogList from the application cache anyway.
    if (!TextUtil.isEmpty(getArguments().getParcelableArrayList("sub_catalog"))) {
      catalogList = getArguments().getParcelableArrayList("sub_catalog");
    }
    // Bundle.getInt returns 0 when the key is absent, so a missing type maps to whatever value 0
    // means for VodCatalogType.
    catalogType = VodCatalogType.getEnum(getArguments().getInt("sub_catalog_type"));
    Logger.log(tag, "onCreate()  " + columnId);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.new_fragment_catalog, container, false);
    Logger.log(tag, "onCreateView..." + columnId);

    // catalogList is replaced by whatever the app-wide cache holds for this column. If that is
    // empty, onResume asks for a reload.
    catalogList = BaseApplication.catalogMap.get(columnId);
    listView = (ListView) view.findViewById(R.id.catalog_lv);
    catalogAdapter = new CatalogAdapter(activity, catalogList, catalogType);
    catalogAdapter.setTitle(title);
    catalogAdapter.setColumnId(columnId);
    catalogAdapter.setTemplateId(templateId);
    listView.setAdapter(catalogAdapter);
    refreshLayout = (PtrClassicFrameLayout) view.findViewById(R.id.load_more_grid_view_ptr_frame);
    refreshLayout.setContext(activity);
    refreshLayout.disableWhenHorizontalMove(true);
    refreshLayout.setPtrHandler(new RefreshHandler() {
      @Override
      public void onRefreshBegin(PtrFrameLayout frame) {
        // Refresh goes through the handler's RELOAD case so that pull-to-refresh and onResume
        // share the same request and timeout logic.
        handler.sendEmptyMessage(RELOAD);
      }

      @Override
      public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Refresh is allowed only while some network type is active and the list permits it, as
        // decided by AbstractRefreshHandler.isRefreshAllowed.
        boolean enableRefresh = DeviceUtils.getActiveNetworkType(activity) != null;
        return enableRefresh && AbstractRefreshHandler.isRefreshAllowed(frame, listView, header);
      }
    });
    // The recommend type asks for its asset list as soon as the view is built, without waiting for
    // a refresh.
    if (!TextUtil.isEmpty(columnId) && VodCatalogType.CatalogRecommend == catalogType) {
      AppManager.getInstance()
          .getAssetList(handler, columnId, BaseApplication.getVersionType());
    }
    if (VodCatalogType.CatalogList == catalogType) {
      // Uses 90% of the system slop, truncated to an int. For example, a slop of 8 px gives 7.2,
      // which becomes 7.
      touchSlop = (int) (ViewConfiguration.get(activity).getScaledTouchSlop() * 0.9);
      titleGridView = (GridView) view.findViewById(R.id.sub_catalog_title_gv);
      subCatalogAdapter = new CatalogFilterAdapter(activity, catalogList);
      subCatalogAdapter.setCategory(templateId);
      titleGridView.setAdapter(subCatalogAdapter);
      titleGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
          // Cells backed by a catalog entry open that sub-catalog. Any later cell opens the filter
          // screen, but only when a templateId is set.
          if (position < catalogList.size()) {
            CatalogInfo catalogInfo = catalogList.get(position);
            Intent intent = new Intent(activity, SubCatalogActivity.class);
            intent.putExtra("parent_id", columnId);
            intent.putExtra("CATALOG_TITLE", catalogInfo.getAlias());
            intent.putExtra("CATALOG_ID", catalogInfo.getColumnID());
            activity.startActivity(intent);
          } else {
            if (!TextUtil.isEmpty(templateId)) {
              Intent intent = new Intent(activity, FiltrateActivity.class);
              intent.putExtra("filtrate_title", title);
              intent.putExtra("column_id", columnId);
              intent.putExtra("templateId", templateId);
              activity.startActivity(intent);
            }
          }
        }
      });
      // The grid is shown and the touch and scroll listeners are bound only in CatalogList mode,
      // so those listeners never run without titleGridView.
      titleGridView.setVisibility(View.VISIBLE);
      bindListeners();
    }
    return view;
  }

  @Override
  public void onResume() {
    super.onResume();
    // When no catalogs are cached yet, the fragment fetches them each time it resumes.
    if (TextUtil.isEmpty(catalogList)) {
      handler.sendEmptyMessage(RELOAD);
    }
  }

  /**
   * Message codes for the handler. RELOAD is sent by this fragment, while the handler reads the
   * other codes' msg.obj as the reply bodies of requests.
   */
  private final static int RELOAD = 0;

  private final static int GET_ASSETS = 1;

  private final static int GET_POSTERS = 2;

  private final static int GET_CATALOG = 6;

  private AssetListVoJson assetListVo;

  /**
   * Ends the refresh indicator if no reply arrives in time. onDestroyView removes it so it cannot
   * touch a destroyed layout.
   */
  private final Runnable refreshTimeout = new Runnable() {
    @Override
    public void run() {
      refreshLayout.refreshComplete();
    }
  };

  private Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
        case RELOAD:
          // The recommend type reloads its assets and, if catalogs are cached, their posters.
          // Other types refetch the catalog list itself, whose reply comes back as GET_CATALOG.
          if (VodCatalogType.CatalogRecommend == catalogType) {
            recommendTask = AppManager.getInstance()
                .getAssetList(handler, columnId, BaseApplication.getVersionType());
            if (!TextUtil.isEmpty(catalogList)) {
              initSubCatalogs();
            }
          } else {
            subCatalogTask = AppManager.getInstance()
                .getCatalogInfo(handler, columnId, "0", BaseApplication.getVersionType());
          }
          // Removing before posting keeps only one timeout pending, so each refresh gets a fresh
          // 10-second window.
          handler.removeCallbacks(refreshTimeout);
          handler.postDelayed(refreshTimeout, 10 * 1000);
          break;
        case GET_ASSETS:
          AssetListJson assetListJson = (AssetListJson) msg.obj;
          List<AssetSimple> result = assetListJson.getAssetList();
          // An empty reply leaves the current assets on screen; only the spinner is stopped.
          if (!TextUtil.isEmpty(result)) {
            assetList.clear();
            assetList.addAll(result);
            catalogAdapter.setAssets(assetList);
          }
          refreshLayout.refreshComplete();
          break;
        case GET_POSTERS:
          assetListVo = (AssetListVoJson) msg.obj;
          int position = msg.arg1;
          // The index was captured when the request started. catalogList may have been replaced or
          // trimmed since then, so out-of-range replies are dropped.
          if (position < catalogList.size()) {
            catalogAdapter.setCatalogAssets(catalogList.get(position), assetListVo.getAssetList());
          }
          break;
        case GET_CATALOG:
          CatalogInfoJson catalogInfoJson = (CatalogInfoJson) msg.obj;
          List<CatalogInfo> tempCatalogList = catalogInfoJson.getCatalog();
          if (tempCatalogList == null) {
            tempCatalogList = new ArrayList<>();
          }
          // Trims the reply: more than 7 entries keeps the first 7, exactly 4 keeps 3, and any
          // other count is kept whole. For example, 10 becomes 7, 4 becomes 3 and 5 stays 5.
          if (tempCatalogList.size() > 7) {
            catalogList = tempCatalogList.subList(0, 7);
          } else if (tempCatalogList.size() == 4) {
            catalogList = tempCatalogList.subList(0, 3);
          } else {
            catalogList = tempCatalogList;
          }
          catalogAdapter.setCatalogs(catalogList);
          if (titleGridView != null) {
            // A new filter adapter is built because the old one still holds the previous list.
            subCatalogAdapter = new CatalogFilterAdapter(activity, catalogList);
            subCatalogAdapter.setCategory(templateId);
            titleGridView.setAdapter(subCatalogAdapter);
          }
          if (!TextUtil.isEmpty(catalogList)) {
            initSubCatalogs();
          }
          refreshLayout.refreshComplete();
          break;
        default:
          break;
      }
    }
  };

  /**
   * Prunes finished poster tasks, then requests posters for every current sub-catalog. It passes 9
   * and the loop index i, and GET_POSTERS later treats msg.arg1 as that index.
   */
  private void initSubCatalogs() {
    Logger.log(tag, "initDifferentCatalogs mSubCataList == " + catalogList.size());
    int size = catalogList.size();
    // Walks backwards so that removing an entry does not shift the ones not yet checked.
    for (int i = pendingTasks.size() - 1; i >= 0; i--) {
      AsyncTask oldTask = pendingTasks.get(i);
      if (oldTask == null || oldTask.getStatus().equals(AsyncTask.Status.FINISHED)) {
        pendingTasks.remove(i);
      }
    }
    for (int i = 0; i < size; i++) {
      CatalogInfo catalogInfo = catalogList.get(i);
      AsyncTask pendingTask = AppManager.getInstance()
          .getAssetVoList(handler, 9, i, catalogInfo.getColumnID() + "",
              BaseApplication.getVersionType());
      pendingTasks.add(pendingTask);
    }
  }

  private AnimatorSet hideAnimator;

  private AnimatorSet showAnimator;

  /**
   * Per-gesture drag tracker that slides the title grid up on an upward drag and back down on a
   * downward drag, once the list has scrolled past its first row.
   */
  View.OnTouchListener touchListener = new View.OnTouchListener() {

    float downY = 0;

    float currentY = 0;

    int lastDelta = 0;

    int delta = 0;

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
      switch (motionEvent.getAction()) {
        case MotionEvent.ACTION_DOWN:
          downY = motionEvent.getY();
          currentY = motionEvent.getY();
          delta = 0;
          lastDelta = 0;
          break;
        case MotionEvent.ACTION_MOVE:
          // All-zero state means no DOWN was seen since the last reset, so this move becomes the
          // gesture's starting point.
          if (downY == 0 && currentY == 0 && delta == 0 && lastDelta == 0) {
            downY = motionEvent.getY();
            currentY = motionEvent.getY();
            delta = 0;
            lastDelta = 0;
          }
          // Reacts only after the first row has scrolled off and the finger has moved more than
          // touchSlop from the start. A negative delta (finger moving up) hides the grid, and any
          // other delta shows it.
          if (listView.getFirstVisiblePosition() > 0 && (Math.abs(motionEvent.getY() - downY)
              > touchSlop)) {
            currentY = motionEvent.getY();
            delta = (int) (currentY - downY);
            if (lastDelta != delta) {
              if (delta < 0) {
                hideTitleGrid(titleGridView);
              } else {
                showTitleGrid(titleGridView);
              }
            }
          }
          break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
          downY = 0;
          currentY = 0;
          delta = 0;
          lastDelta = 0;
          break;
      }
      // Returns false so the ListView still receives the events and scrolls normally.
      return false;
    }
  };

  /**
   * Hides the grid at the very top of the list. It shows the grid once the first row is partly
   * scrolled, and while flinging it hides the grid moving down the list and shows it moving back.
   */
  AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

    int lastFirstVisible = 0;
    int scrollState = 0;

    @Override
    public void onScrollStateChanged(AbsListView view, int sState) {
      this.scrollState = sState;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
        int totalItemCount) {
      // The top case needs the first child's top at or below the list's top padding, which means
      // row 0 is fully shown.
      if (listView.getChildCount() > 0 && firstVisibleItem == 0
          && listView.getChildAt(0).getTop() >= listView.getPaddingTop()) {
        //滚动到第一行或者滚动到第一行并到达第一行顶部
        if (titleGridView != null && titleGridView.getVisibility() == View.VISIBLE) {
          titleGridView.setVisibility(View.INVISIBLE);
        }
      } else {
        if (firstVisibleItem == 0) {
          showTitleGrid(titleGridView);
        }
        if (firstVisibleItem > 0) {
          if (firstVisibleItem > lastFirstVisible && scrollState == AbsListView.OnScrollListener
              .SCROLL_STATE_FLING) {  //向上滚动
            hideTitleGrid(titleGridView);
          }
          if (firstVisibleItem < lastFirstVisible && scrollState == AbsListView.OnScrollListener
              .SCROLL_STATE_FLING) {  //向下滚动
            showTitleGrid(titleGridView);
          }
        }
        // The previous first row is updated only outside the top case; the fling comparisons above
        // depend on it.
        lastFirstVisible = firstVisibleItem;
      }
    }
  };

  private void bindListeners() {
    listView.setOnTouchListener(touchListener);
    listView.setOnScrollListener(scrollListener);
  }

  /**
   * Cancels a running hide and ignores the call if a show is already running. It then slides the
   * grid from its current offset back to 0 over 300 ms.
   */
  private void showTitleGrid(View target) {
    if (hideAnimator != null && hideAnimator.isRunning()) {
      hideAnimator.cancel();
    }
    if (showAnimator != null && showAnimator.isRunning()) {//already running...
      return;
    }
    showAnimator = new AnimatorSet();
    ObjectAnimator showTransY = ObjectAnimator.ofFloat(target, "translationY", new float[] {
        target.getTranslationY(), 0
    });
    List<Animator> animatorList = new ArrayList<>();
    animatorList.add(showTransY);
    showAnimator.setDuration(300);
    showAnimator.playTogether(animatorList);
    if (View.INVISIBLE == titleGridView.getVisibility()) {
      titleGridView.setVisibility(View.VISIBLE);
    }
    showAnimator.start();
  }

  /**
   * The mirror of showTitleGrid: it slides the grid to minus its height over 200 ms. Visibility is
   * left unchanged, so the grid is only moved off-screen.
   */
  private void hideTitleGrid(final View target) {
    if (showAnimator != null && showAnimator.isRunning()) {
      showAnimator.cancel();
    }
    if (hideAnimator != null && hideAnimator.isRunning()) {
      return;
    }
    hideAnimator = new AnimatorSet();
    ObjectAnimator hideTransY = ObjectAnimator.ofFloat(target, "translationY", new float[] {
        target.getTranslationY(), -target.getHeight()
    });
    List<Animator> animatorList = new ArrayList<>();
    animatorList.add(hideTransY);
    hideAnimator.setDuration(200);
    hideAnimator.playTogether(animatorList);
    hideAnimator.start();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    handler.removeCallbacks(refreshTimeout);
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    Logger.log(tag, "onHiddenChanged()" + hidden);
  }

  /**
   * Cancels every unfinished poster, catalog and recommend task, passing true so that running ones
   * may be interrupted.
   */
  @Override
  public void onPause() {
    super.onPause();
    Logger.log(tag, "onPause()  " + columnId);
    if (!TextUtil.isEmpty(pendingTasks)) {
      for (AsyncTask pendingTask : pendingTasks) {
        if (pendingTask != null && !pendingTask.getStatus().equals(AsyncTask.Status.FINISHED)) {
          pendingTask.cancel(true);
        }
      }
    }
    if (subCatalogTask != null && !subCatalogTask.getStatus().equals(AsyncTask.Status.FINISHED)) {
      subCatalogTask.cancel(true);
    }
    if (recommendTask != null && !recommendTask.getStatus().equals(AsyncTask.Status.FINISHED)) {
      recommendTask.cancel(true);
    }
  }

}
