/*
 * Lists the device's local videos in a grid, lets the user filter them by folder from a popup
 * under the title bar, and opens a playback screen for a tapped video when the current device has
 * play info. Once storage permission is held, onResume starts a background scan that queries
 * MediaStore and fills the application-wide BaseApplication.thumbnailList and thumbnailCache,
 * keyed by parent folder name; these are reused while they are non-empty. Results are copied into
 * videos and videoGroups on the main thread. The messages MSG_EMPTY and MSG_VIDEOS_LOADED dismiss
 * the progress dialog and switch between the empty view and the grid. The "is_arrow_down"
 * preference records whether the folder popup is closed.
 */
package com.belnelia.ffk.usercenter.activity;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvatro.DeviceManager;
import com.elvatro.dlna.DlnaPlayer;
import com.elvatro.dlna.device.DeviceInfo;
import com.elvatro.stbadapte.sk.tvengine.executor.ExecutorHolder;
import com.belnelia.enums.ActivityType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.constants.AppConstants;
import com.belnelia.ffk.usercenter.adapter.FolderListAdapter;
import com.belnelia.ffk.usercenter.adapter.VideoThumbnailAdapter;
import com.belnelia.ffk.usercenter.bean.TimedTextBean;
import com.belnelia.ffk.usercenter.bean.VideoThumbnailBean;
import com.belnelia.ffk.usercenter.panel.DlnaLinkStatePanel;
import com.belnelia.ffk.utils.EventMessage;
import com.belnelia.ffk.utils.StorageUtils;
import com.belnelia.ffk.utils.TimeUtils;
import com.belnelia.ffk.view.DeviceSelector;
import com.belnelia.transport.framework.error.ToastUtils;
import com.belnelia.util.PermissionManager;
import com.belnelia.util.SharePrefs;
import com.belnelia.util.TextUtil;
import com.belnelia.util.log.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LocalVideoActivity extends BaseActivity implements View.OnClickListener {
    private List<VideoThumbnailBean> videos = new ArrayList<>(); // 此次扫描查询出的所有视频,用于点击播放

    /**
     * Maps a folder name to its videos, copied from BaseApplication.thumbnailCache; the lists
     * inside are the same objects the cache holds.
     */
    private HashMap<String, List<VideoThumbnailBean>> videoGroups = new HashMap<>();
    /**
     * Rows of the folder popup, rebuilt from videoGroups each time the popup opens; null when
     * there are no groups.
     */
    private List<TimedTextBean> folders = new ArrayList<>();
    private GridView gridView;
    private VideoThumbnailAdapter videoAdapter;
    private PopupWindow classifyPopup;
    private ListView classifyList;
    private FolderListAdapter classifyAdapter;
    private LinearLayout emptyLayout;
    private TextView emptyText;
    /**
     * Limits the storage permission request to the first onResume of this instance, so declining
     * does not bring the request back on every resume.
     */
    private boolean shouldAskPermission = true;
    private FrameLayout container;
    private DlnaLinkStatePanel panel;
    private Dialog progressDialog;

    private static final int MSG_EMPTY = 0;
    private static final int MSG_VIDEOS_LOADED = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // container is used right after super.onCreate and is assigned only in initView, so the
        // layout must be set first.
        setContentView(R.layout.activity_self_photo);
        super.onCreate(savedInstanceState);
        panel = new DlnaLinkStatePanel(this);
        container.addView(panel.getView());
        // Bound with an empty type, name and URL, since this screen does not cast a single item
        // itself.
        panel.bind("", "", "");
    }

    @Override
    protected void onStart() {
        super.onStart();
        panel.updateState("", "");
    }

    @Override
    protected void onDestroy() {
        // Removes messages and runnables already queued on the handler before the views go away,
        // then dismisses a showing dialog so its window is not left attached.
        handler.removeCallbacksAndMessages(null);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
        if (!TextUtil.isEmpty(videos)) {
            videos.clear();
        }
        if (!TextUtil.isEmpty(videoGroups)) {
            videoGroups.clear();
        }
        if (!TextUtil.isEmpty(folders)) {
            folders.clear();
        }
        panel.hide();
        DlnaPlayer.getInstance().setThumbnail(null);
    }

    @Override
    protected void initView() throws Exception {
        // The progress dialog is created here, so it already exists when onResume starts the first
        // scan.
        gridView = (GridView) findViewById(R.id.self_photo_gridview);
        videoAdapter = new VideoThumbnailAdapter(this);
        gridView.setAdapter(videoAdapter);
        container = (FrameLayout) findViewById(R.id.dlna_rl_link);
        emptyLayout = (LinearLayout) findViewById(R.id.self_photo_ll_null);
        emptyText = (TextView) findViewById(R.id.self_photo_tv_null);
        initProgressDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs only when storage is available. Without permission it asks once; with it, the list
        // is cleared and reloaded, so each resume shows all videos again.
        if (StorageUtils.isStorageAvailable()) {
            try {
                if (PermissionManager.getInstance().lacksPermissions(AppConstants.PERMISSIONS_STORAGE)) {
                    if (shouldAskPermission) {
                        startPermissionActivity(AppConstants.PERMISSIONS_STORAGE);
                        shouldAskPermission = false;
                    }
                } else {
                    // Position 0 is the all-videos row of the folder popup, which writes its
                    // selected row to the same key.
                    SharePrefs.getInstance().put("local_photo_toast_style", 0);
                    videos.clear();
                    loadLocalVideos();
                }
            } catch (Exception e) {
                Logger.e(e);
            }
        }
    }

    private void initProgressDialog() {
        progressDialog = new Dialog(this, R.style.Loading_Dialog);
        progressDialog.setContentView(R.layout.view_progress);
    }

    @Override
    protected void initListener() throws Exception {
        titleBarView.setTvTitleText(getString(R.string.local_vedio));
        emptyText.setText(getString(R.string.current_have_no_local_vedio));
        titleBarView.setIvArrowResId(R.mipmap.main_down_gray_arrow);
        titleBarView.setIvArrowVisible(View.VISIBLE);
        // The popup starts out marked as closed, which toggleClassifyPopup needs in order to open
        // it.
        SharePrefs.getInstance().put("is_arrow_down", true);
    }

    @Override
    protected void initData() throws Exception {

    }

    /**
     * Created in a field initializer on the main thread, so it handles messages on the main
     * looper. The runnable posted in loadLocalVideos also runs there. Each message dismisses the
     * progress dialog before its case runs.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!TextUtil.isEmpty(progressDialog)) {
                progressDialog.dismiss();
            }
            switch (msg.what) {
                case MSG_EMPTY:
                    emptyLayout.setVisibility(View.VISIBLE);
                    break;
                case MSG_VIDEOS_LOADED:
                    emptyLayout.setVisibility(View.GONE);
                    if (videoAdapter != null) {
                        // The adapter gets the videos list itself, so the later clear and addAll
                        // calls on videos change what it was given.
                        videoAdapter.setThumbnails(videos);
                    }
                    break;
            }
        }
    };

    /**
     * 查询本地视频
     */
    private void loadLocalVideos() {
        Logger.info("扫描本地所有视频");
        // Without mounted external storage only a toast is shown and no scan starts.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            ToastUtils.showShort(mActivity, getString(R.string.local_photo_no_external_storage));
        } else {
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.show();
            }
            if (!TextUtil.isEmpty(videos)) {
                videos.clear();
            }
            if (!TextUtil.isEmpty(videoGroups)) {
                videoGroups.clear();
            }
            // The MediaStore query and grouping run on a shared executor thread, and the results
            // come back through handler.
            ExecutorHolder.getInstance().getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    try{
                        // MediaStore is queried only when both shared caches are empty. While
                        // either one holds data, the stored results are reused and no new query
                        // runs.
                        if(TextUtil.isEmpty(BaseApplication.thumbnailList) && TextUtil.isEmpty(BaseApplication.thumbnailCache)){
                            Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{
                                    MediaStore.Video.Media._ID,
                                    MediaStore.Video.Media.DATA,
                                    MediaStore.Video.Media.DURATION,
                                    MediaStore.Video.Media.TITLE
                            }, null, null, "date_modified DESC");

                            // With no cursor, or a cursor with no rows, the scan ends here with
                            // MSG_EMPTY.
                            if (cursor == null) {
                                handler.sendEmptyMessage(MSG_EMPTY);
                                return;
                            }

                            if (cursor.getCount() == 0) {
                                cursor.close();
                                handler.sendEmptyMessage(MSG_EMPTY);
                                return;
                            }

                            // The caches are replaced before the loop, so a scan that stops part
                            // way still leaves them non-empty, and later loads skip the query.
                            BaseApplication.thumbnailList = new ArrayList<>();
                            BaseApplication.thumbnailCache = new HashMap<>();
                            try {
                            while (cursor.moveToNext()) {
                                String videoUrl = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));    // 视频路径
                                // Milliseconds are rounded to the nearest second before
                                // formatting. For example, 61500 ms gives 61.5 + 0.5 = 62, while
                                // 61400 ms gives 61.9, which truncates to 61.
                                String duration = TimeUtils.formatDuration((int) (Float.valueOf(cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION)) / 1000f) + 0.5f));// 时间
                                String title = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.TITLE));    // 标题
                                String videoId = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media._ID));    // id
                                Logger.debug("videoId======" + videoId);
                                // A null id returns from the whole task without sending a message;
                                // the finally block below still closes the cursor.
                                if (videoId == null) return;
                                long id = Long.parseLong(videoId);
                                VideoThumbnailBean videoThumbnailBean = new VideoThumbnailBean();
                                videoThumbnailBean.setDuration(id);
                                videoThumbnailBean.setThumbnailUrl(duration);
                                videoThumbnailBean.setTitle(videoUrl);
                                videoThumbnailBean.setVideoUrl(title);
                                BaseApplication.thumbnailList.add(videoThumbnailBean);

                                // Videos are grouped by the bare name of their parent directory,
                                // so "/a/Camera/x.mp4" and "/b/Camera/y.mp4" share the key
                                // "Camera". A path with no parent gives null here, and the
                                // resulting exception is caught below and reported as MSG_EMPTY.
                                File parentFile = new File(videoUrl).getParentFile();
                                String key = parentFile.getName();
                                if (!BaseApplication.thumbnailCache.containsKey(key)) {
                                    List<VideoThumbnailBean> list = new ArrayList<>();
                                    list.add(videoThumbnailBean);
                                    BaseApplication.thumbnailCache.put(key, list);
                                } else {
                                    List<VideoThumbnailBean> list = BaseApplication.thumbnailCache.get(key);
                                    list.add(videoThumbnailBean);
                                }
                            }
                            } finally {
                                cursor.close();
                            }
                        }
                        if (!TextUtil.isEmpty(BaseApplication.thumbnailList)) {
                            // The list is copied, so videos never shares the cached list object.
                            // The map is passed on as it is, and its lists stay shared.
                            final List<VideoThumbnailBean> all = new ArrayList<>(BaseApplication.thumbnailList);
                            final Map<String, List<VideoThumbnailBean>> groups = BaseApplication.thumbnailCache;
                            // Posting to the handler keeps every write to videos and videoGroups
                            // on the main thread, where the adapter and the popup read them.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    videos.clear();
                                    videos.addAll(all);
                                    videoGroups.clear();
                                    if (!TextUtil.isEmpty(groups)) {
                                        videoGroups.putAll(groups);
                                        handler.sendEmptyMessage(MSG_VIDEOS_LOADED);
                                    } else {
                                        handler.sendEmptyMessage(MSG_EMPTY);
                                    }
                                }
                            });
                        } else {
                            handler.sendEmptyMessage(MSG_EMPTY);
                        }
                    }catch (Exception e){
                        Logger.e(e.toString());
                        handler.sendEmptyMessage(MSG_EMPTY);
                    }
                }
            });
        }
    }

    @Override
    protected void initLogic() throws Exception {
        titleBarView.setActivityType(ActivityType.SECOND);
        titleBarView.setTvTitleVisible(View.VISIBLE);
        titleBarView.setArrowVisible(View.VISIBLE);
        container.setOnClickListener(this);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Logger.info("点击选中视频投屏到盒子端 position=" + position);
                DeviceInfo deviceInfo = DeviceManager.getInstance().getCurrentDevice();
                // With no current device the tap does nothing. With a device but no play info,
                // event 4010 is posted instead of opening playback.
                if (deviceInfo != null) {
                    if (deviceInfo.getPlayInfo() == null) {
                        BaseApplication.eventBus.post(new EventMessage(4010));
                    } else {
                        if (TextUtil.isEmpty(videos)) return;
                        // A position at or past the end of videos is ignored.
                        if (position < videos.size()) {
                            VideoThumbnailBean bean = videos.get(position);
                            Intent intent = new Intent(LocalVideoActivity.this, LocalVideoPlayActivity.class);
                            intent.putExtra("local_selected_video", bean);
                            LocalVideoActivity.this.startActivity(intent);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dlna_rl_link:
                showFloatingPanel();
                break;
        }
    }

    public void showFolderPopup() {
        try {
            // The popup opens only when the empty view is hidden and there are videos; otherwise a
            // toast says there are none. Exceptions thrown while building the popup are only
            // logged.
            if (emptyLayout.getVisibility() == View.VISIBLE || TextUtil.isEmpty(videos)) {
                ToastUtils.showShort(this, getString(R.string.current_have_no_local_vedio));
            } else {
                toggleClassifyPopup();
            }
        } catch (Exception e) {
            Logger.e(e);
        }
    }

    private DeviceSelector floatingPanel = null;

    private void showFloatingPanel() {
        if (floatingPanel == null) {
            RelativeLayout rl = (RelativeLayout) findViewById(R.id.self_photo_activity);
            floatingPanel = new DeviceSelector(this, rl);
        }
        floatingPanel.show("", "", "");
    }

    private void toggleClassifyPopup() {
        // "is_arrow_down" is false while the popup is shown and is set back to true on dismiss, so
        // calls made while the popup is open do nothing.
        if (SharePrefs.getInstance().getBoolean("is_arrow_down", true)) {
            openClassifyPopup();
        }
    }

    private void openClassifyPopup() {
        // A new view and PopupWindow are built on every open, so the folder rows match the current
        // videoGroups.
        initClassifyPopup();
        showClassifyPopup();
    }

    private void initClassifyPopup() {
        View view = View.inflate(mActivity, R.layout.dialog_local_photo, null);
        classifyList = (ListView) view.findViewById(R.id.dialog_listview);
        folders = buildVideoFolders(videoGroups);
        Logger.info("本地视频列表的分类大小(不包括所有视频分类)=" + folders.size());
        ViewGroup.LayoutParams params = classifyList.getLayoutParams();
        if (!TextUtil.isEmpty(folders)) {
            // Four or more folders get a fixed list height from resources, and fewer folders use
            // wrap-content. The width is the same resource value in both cases.
            if (folders.size() >= 4) {
                params.height = getResources().getDimensionPixelOffset(R.dimen.local_photo_classify_listview_height);
                params.width = getResources().getDimensionPixelOffset(R.dimen.local_photo_classify_listview_width);
                classifyList.setLayoutParams(params);
            } else {
                params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                params.width = getResources().getDimensionPixelOffset(R.dimen.local_photo_classify_listview_width);
                classifyList.setLayoutParams(params);
            }
        }
        if (!TextUtil.isEmpty(folders)) {
            classifyAdapter = new FolderListAdapter(this);
            classifyList.setAdapter(classifyAdapter);
            classifyAdapter.setFolders(folders);
        } else {
            // With no folders the empty view is shown, but the popup is still built and shown.
            handler.sendEmptyMessage(MSG_EMPTY);
        }

        classifyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Logger.info("本地视频按组分类");
                SharePrefs.getInstance().put("local_photo_toast_style", position);
                // Row 0 reloads all videos; row n shows folders.get(n - 1), so row 2 shows the
                // second folder. That folder's videos are copied into videos, so the cached list
                // itself is not shared.
                if (position == 0) {
                    loadLocalVideos();
                } else {
                    videos.clear();
                    videos.addAll(videoGroups.get(folders.get(position - 1).getText()));
                    handler.sendEmptyMessage(MSG_VIDEOS_LOADED);
                }
                classifyPopup.dismiss();
            }
        });

        classifyPopup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable with a background drawable lets a tap outside the popup,
        // or Back, dismiss it. ColorDrawable(0) keeps that background fully transparent.
        classifyPopup.setFocusable(true);
        classifyPopup.setOutsideTouchable(true);
        classifyPopup.setBackgroundDrawable(new ColorDrawable(0));
        classifyPopup.setAnimationStyle(R.style.PopupWindowAnimation);
    }

    public void showClassifyPopup() {
        titleBarView.setIvArrowResId(R.mipmap.main_up_gray_arrow);
        SharePrefs.getInstance().put("is_arrow_down", false);
        // The x offset is the title bar's x minus a resource dimension, rounded to whole pixels by
        // adding 0.5 before the cast. The y offset is a fixed dimension below the title bar.
        int x = (int) (titleBarView.getX() - getResources().getDimensionPixelOffset(R.dimen.local_photo_classify_pupupwindow_x) + 0.5);
        int y = getResources().getDimensionPixelOffset(R.dimen.local_photo_classify_pupupwindow_y);
        classifyPopup.showAsDropDown(titleBarView, x, y);

        // Restores the down arrow and the closed flag on any dismissal, including the dismiss call
        // made after a row is chosen.
        classifyPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                titleBarView.setIvArrowResId(R.mipmap.main_down_gray_arrow);
                SharePrefs.getInstance().put("is_arrow_down", true);
            }
        });
    }

    private List<TimedTextBean> buildVideoFolders(HashMap<String, List<VideoThumbnailBean>> videoGroups) {
        // Returns null, not an empty list, for an empty map. The order of the folders follows
        // HashMap iteration and is unspecified.
        List<TimedTextBean> folders = null;
        if (TextUtil.isEmpty(videoGroups))
            return folders;
        else {
            folders = new ArrayList<>();
            Set<Map.Entry<String, List<VideoThumbnailBean>>> entrySet = videoGroups.entrySet();
            Iterator<Map.Entry<String, List<VideoThumbnailBean>>> iterator = entrySet.iterator();
            TimedTextBean folder;
            while (iterator.hasNext()) {
                folder = new TimedTextBean();
                Map.Entry<String, List<VideoThumbnailBean>> entry = iterator.next();
                String key = entry.getKey();
                List<VideoThumbnailBean> values = entry.getValue();
                folder.setText(key);
                folder.setCount(values.size());
                // The value comes from getDuration() of the group's first video. From a scan, that
                // is the first one read from the cursor, which is sorted by date_modified in
                // descending order.
                folder.setTimestamp(values.get(0).getDuration());
                folders.add(folder);
            }
        }
        return folders;
    }
}
