/*
 * Lists the device's images from MediaStore in a grid and lets the user narrow them to one folder
 * through a popup under the title bar. Tapping an image opens LocalPhotoShowActivity when a device
 * with a service URL is selected. Each onResume with storage permission starts a background scan
 * that fills local collections and hands them to the main thread through the handler, which
 * dismisses the progress dialog and shows either the grid or the empty layer. photoPaths and
 * folderPhotos are changed only on the main thread, and the grid, the folder popup and the launch
 * intent all read photoPaths. The "is_arrow_down" preference records whether the popup is closed
 * and decides whether it may open.
 */
package com.belnelia.ffk.usercenter.activity;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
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
import com.elvatro.dlna.device.DeviceInfo;
import com.belnelia.enums.ActivityType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.constants.AppConstants;
import com.belnelia.ffk.usercenter.adapter.LocalPhotoAdapter;
import com.belnelia.ffk.usercenter.adapter.PhotoGridAdapter;
import com.belnelia.ffk.usercenter.bean.TitleCountBean;
import com.belnelia.ffk.usercenter.panel.DlnaLinkStatePanel;
import com.belnelia.ffk.utils.EventMessage;
import com.belnelia.ffk.utils.StorageUtils;
import com.belnelia.ffk.view.DeviceSelector;
import com.belnelia.transport.framework.error.ToastUtils;
import com.belnelia.util.PermissionManager;
import com.belnelia.util.SharePrefs;
import com.belnelia.util.TextUtil;
import com.belnelia.util.log.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 本地图片界面
 */
public class LocalPhotoActivity extends BaseActivity implements View.OnClickListener {

    private FrameLayout linkLayout;
    // 数据
    private HashMap<String, List<String>> folderPhotos = new HashMap<String, List<String>>(); // 文件夹照片分组Map
    /**
     * Rebuilt from folderPhotos each time the popup is built. It is null when no folder is known,
     * because groupFolders returns null in that case.
     */
    private List<TitleCountBean> folders = new ArrayList<TitleCountBean>(); // 相册分类列表
    private List<String> photoPaths = new ArrayList<String>();               // 图片地址列表

    // 相册
    private LocalPhotoAdapter classifyAdapter;             // 相册分组适配器
    private ListView classifyListView;                     // 相册分组列表
    private PopupWindow classifyPopup;	                   // 相册分组界面

    // 图片
    private LinearLayout emptyLayout;        // 空图层
    private TextView emptyText;	             // 提示文本
    private GridView gridView;		         // 显示图片区域
    private PhotoGridAdapter photoAdapter;   // 图片适配器

    // 提示
    private Dialog progressDialog;			 // 进度对话框

    /**
     * Starts as true and is cleared after the first permission request. Later resumes without
     * permission therefore do nothing, and the permission screen is not opened again.
     */
    private boolean permissionRequested = true;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Every message, whatever its code, closes the progress dialog. Both the empty result
            // and the loaded result end the waiting state.
            if(!TextUtil.isEmpty(progressDialog)) {
                progressDialog.dismiss();
            }

            switch (msg.what) {
                case MSG_SHOW_EMPTY:
                    emptyLayout.setVisibility(View.VISIBLE);
                    break;

                case MSG_REFRESH_PHOTOS:
                    emptyLayout.setVisibility(View.GONE);
                    if(photoAdapter != null) {
                        // photoPaths is already filled by the time this runs, because the worker
                        // posts the copy step before it sends this message to the same queue.
                        photoAdapter.setPaths(photoPaths);

                    }
                    break;
            }
        }
    };

    private DlnaLinkStatePanel panel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_self_photo);
        super.onCreate(savedInstanceState);

        panel = new DlnaLinkStatePanel(this);
        // linkLayout is used right after super.onCreate, so initView must already have found it by
        // this point.
        linkLayout.addView(panel.getView());
        panel.bind("","","");
    }

    @Override
    protected void onStart() {
        super.onStart();
        panel.updateState("","");
    }

    @Override
    protected void onDestroy() {
        // Pending scan results are removed so that no message touches the views after destruction.
        // The dialog is closed so that its window does not outlive the activity.
        handler.removeCallbacksAndMessages(null);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        super.onDestroy();
        panel.hide();
    }

    @Override
    protected void initView() throws Exception {
        // 获取图片
        gridView = (GridView) findViewById(R.id.self_photo_gridview);
        photoAdapter = new PhotoGridAdapter(this);
        gridView.setAdapter(photoAdapter);

        // 空图层
        linkLayout = (FrameLayout) findViewById(R.id.dlna_rl_link);
        emptyLayout = (LinearLayout) findViewById(R.id.self_photo_ll_null);
        emptyText = (TextView) findViewById(R.id.self_photo_tv_null);

        // 初始化进度对话框
        initProgressDialog();
    }


    private void initProgressDialog() {
        progressDialog = new Dialog(this, R.style.Loading_Dialog);
        progressDialog.setContentView(R.layout.view_progress);
    }

    @Override
    protected void initListener() throws Exception {
        // 标题栏响应策略
        titleBarView.setActivityType(ActivityType.SECOND);
        titleBarView.setTvTitleVisible(View.VISIBLE);
        titleBarView.setArrowVisible(View.VISIBLE);
        titleBarView.setTvTitleText(getString(R.string.local_photo));
        emptyText.setText(getString(R.string.current_have_no_local_image));

        titleBarView.setIvArrowResId(R.mipmap.main_down_gray_arrow);
        titleBarView.setIvArrowVisible(View.VISIBLE);
        // The popup starts closed, which allows toggleClassifyPopup to open it the first time.
        SharePrefs.getInstance().put("is_arrow_down", true);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if(StorageUtils.isStorageReady())
        {
            try {
                boolean permissionState = PermissionManager.getInstance().lacksPermissions(AppConstants.PERMISSIONS_STORAGE);

                if (permissionState) {
                    // Without permission, the permission screen is started once. With permission,
                    // the folder selection is reset to 0 and a full scan runs on every resume.
                    if (permissionRequested == true) {
                        startPermissionActivity(AppConstants.PERMISSIONS_STORAGE);
                        permissionRequested = false;
                    }
                } else {
                    SharePrefs.getInstance().put("local_photo_toast_style", 0);
                    photoPaths.clear();
                    loadLocalPhotos();
                }
            }
            catch (Exception e){
                Logger.logError(simpleName);
            }

        }
    }

    @Override
    protected void initData() throws Exception {

    }

    /**
     * 加载所有本地图片
     */
    private void loadLocalPhotos() {
        Logger.logInfo("【本地相册页面】", "获取本地图片列表");
        // If external storage is not mounted, the scan stops with a toast, and the progress dialog
        // is never shown.
        if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            ToastUtils.showShort(mActivity, getString(R.string.local_photo_no_external_storage));
            return ;
        }

        // The old lists are cleared on the main thread before the worker starts, so the grid shows
        // no stale folder selection while the scan runs.
        if(progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }

        // 清空原有列表
        if(!TextUtil.isEmpty(photoPaths)) {
            photoPaths.clear();
        } 
        if(!TextUtil.isEmpty(folderPhotos)) {
            folderPhotos.clear();
        }

        // 加载照片数据
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The worker fills only these local collections. The shared fields are replaced on
                // the main thread, so the UI never reads a half-filled list.
                final List<String> loadedPaths = new ArrayList<String>();
                final HashMap<String, List<String>> loadedFolders = new HashMap<String, List<String>>();
                Cursor cursor = null;
                try {
                    // 图片相关字段
                    String columnIds[] = new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA };

                    // 查询图片并排序
                    Uri photoUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    // Images are ordered by modification date, newest first. Each folder's list
                    // keeps that order, so its first entry is its newest image.
                    String photoOrderBy = MediaStore.Images.Media.DATE_MODIFIED + " DESC";
                    cursor = getContentResolver().query(photoUri, columnIds, null, null, photoOrderBy);

                    if(cursor == null){
                        //无缓存图片发送消息主要是为了显示页面
                        handler.sendEmptyMessage(MSG_SHOW_EMPTY);
                        return;
                    }

                    // An empty result shows the empty layer. The MSG_REFRESH_PHOTOS send at the
                    // end is skipped because of the early return.
                    if (cursor.getCount() == 0) {
                        // 当前没有图片
                        handler.sendEmptyMessage(MSG_SHOW_EMPTY);
                        cursor.close();
                        return;
                    }

                    // 文件列索引
                    int fileIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);

                    // 遍历相册文件
                    while (cursor.moveToNext()) {
                        String filePath = cursor.getString(fileIndex);

                        // 加入照片总列表
                        loadedPaths.add(filePath);

                        // 按照文件夹归档
                        File parentFolder = new File(filePath).getParentFile();
                        // Folders are keyed by their name only, so images in two different folders
                        // with the same name end up in one group.
                        String dirName = parentFolder.getName();
                        if(!loadedFolders.containsKey(dirName)) {
                            List<String> filePaths = new ArrayList<String>();
                            filePaths.add(filePath);
                            loadedFolders.put(dirName, filePaths);
                        } else {
                            loadedFolders.get(dirName).add(filePath);
                        }
                    }

                    // 关闭查询对象
                    cursor.close();

                    // The results are copied into the shared fields on the main thread. Because
                    // this Runnable is queued before MSG_REFRESH_PHOTOS, the copy finishes before
                    // the grid reads photoPaths.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            photoPaths.clear();
                            photoPaths.addAll(loadedPaths);
                            folderPhotos.clear();
                            folderPhotos.putAll(loadedFolders);
                        }
                    });
                } catch (Exception e) {
                    Logger.logError(e);
                    handler.sendEmptyMessage(MSG_SHOW_EMPTY);
                    return;
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                // This is sent only after a complete scan, so the dialog is dismissed and the
                // full results are shown. A failed scan shows the empty layer instead.
                handler.sendEmptyMessage(MSG_REFRESH_PHOTOS);
            }
        }).start();

    }

    @Override
    protected void initLogic() throws Exception {
        // 设置按键响应
        linkLayout.setOnClickListener(this);

        // 图片列表监听器
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Logger.logInfo("【本地相册页面】", "跳转至本地相册图片展示页面");
                try {
                    DeviceInfo mDevice = DeviceManager.getInstance().getCurrentDevice();
                    if(mDevice != null) {
                        // A selected device without a service URL only posts event 4010. With no
                        // device selected, the tap does nothing.
                        if(mDevice.getServiceUrl() == null){
                            BaseApplication.eventBus.post(new EventMessage(4010));
                        }else {
                            Intent intent = new Intent(LocalPhotoActivity.this, LocalPhotoShowActivity.class);
                            intent.putExtra("local_photo_position", position);
                            // The cast works because photoPaths is created as an ArrayList.
                            // Position indexes the list currently shown, which is either all
                            // images or one folder.
                            intent.putStringArrayListExtra("local_photo_photos", (ArrayList<String>)photoPaths);
                            startActivity(intent);
                        }
                    }
                }
                catch (Exception e){
                    Logger.logError(e);
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dlna_rl_link:
                showLinkPanel();
                break;
            default:
                break;
        }
    }

    public void showAlbumPopup(){
        // The visibility of the empty layer stands in for "nothing loaded", so the popup is
        // refused with a toast instead.
        if(emptyLayout.getVisibility() == View.VISIBLE){
            ToastUtils.showShort(LocalPhotoActivity.this, getString(R.string.current_have_no_local_image));
        }else{
            // 显示相册切换列表
            toggleClassifyPopup();
        }
    }
    /**
     * 设备连接面板
     */
    private DeviceSelector floatPanel = null;
    private void showLinkPanel() {
        // The device selector is created once, on first use, inside the activity's root layout,
        // and is reused afterwards.
        if(floatPanel == null) {
            RelativeLayout view = (RelativeLayout)findViewById(R.id.self_photo_activity);
            floatPanel = new DeviceSelector(this, view);
        }
         floatPanel.show("","","");
    }

    /**
     * 相册分组切换
     */
    private void toggleClassifyPopup() {
        boolean arrowDown = SharePrefs.getInstance().getBoolean("is_arrow_down",true);
        // The popup opens only while the arrow preference says it is closed, so a second open
        // while it is showing is ignored.
        if(arrowDown) {
            showClassifyPopup();
        }
    }

    /**
     * 显示相册切换
     */
    private void showClassifyPopup() {
        // 构建相册分类对话框
        buildClassifyPopup();

        // 显示相册分类对话框
        showPopupAtArrow();
    }
    /**
     * 构建相册选择对话框
     */
    private void buildClassifyPopup(){
        // 构建相册对话框
        View contentView = View.inflate(this, R.layout.dialog_local_photo, null);
        classifyListView = (ListView) contentView.findViewById(R.id.dialog_listview);
        folders = groupFolders(folderPhotos);
        ViewGroup.LayoutParams params = classifyListView.getLayoutParams();
        if(!TextUtil.isEmpty(folders)){
            // With four or more folders the list gets a fixed height; with fewer it wraps its
            // content. Both cases use the same fixed width.
            if(folders.size() >= 4){
                params.height = getResources().getDimensionPixelOffset(R.dimen.local_photo_classify_listview_height);
                params.width = getResources().getDimensionPixelOffset(R.dimen.local_photo_classify_listview_width);
                classifyListView.setLayoutParams(params);
            }
            else{
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                params.width = getResources().getDimensionPixelOffset(R.dimen.local_photo_classify_listview_width);
                classifyListView.setLayoutParams(params);
            }
        }

        if(!TextUtil.isEmpty(folders))
        {
            classifyAdapter = new LocalPhotoAdapter(this);
            classifyListView.setAdapter(classifyAdapter);
            classifyAdapter.setAlbums(folders);
        }
        else
        {//无缓存数据则直接显示“无本地相册”
            // A null or empty folder list shows the empty layer, but the popup is still built with
            // no adapter.
            handler.sendEmptyMessage(MSG_SHOW_EMPTY);
        }

        classifyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Logger.logInfo("【本地相册页面】", "本地相册按组分类");
                SharePrefs.getInstance().put("local_photo_toast_style", position);
                // Row 0 reloads all images through a full rescan. Row n shows folder n-1, so the
                // popup's first row is not one of the folders. The chosen row is stored as
                // "local_photo_toast_style".
                if(position == 0) {
                    loadLocalPhotos();
                    
                } else {
                    photoPaths.clear();
                    photoPaths.addAll(folderPhotos.get(folders.get(position - 1).getSubtitle()));
                    handler.sendEmptyMessage(MSG_REFRESH_PHOTOS);
                }
                classifyPopup.dismiss();
            }
        });

        // 创建相册分类对话框
        classifyPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        classifyPopup.setFocusable(true);
        classifyPopup.setOutsideTouchable(true);
        classifyPopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
        classifyPopup.setAnimationStyle(R.style.PopupWindowAnimation);
    }

    public void showPopupAtArrow() {
        titleBarView.setIvArrowResId(R.mipmap.main_up_gray_arrow);
        SharePrefs.getInstance().put("is_arrow_down", false);
        // The x offset is the title bar's x position minus a dimension, rounded by adding 0.5
        // before the cast. For example, 40.0 - 12 gives 28.
        int x = (int) (titleBarView.getX() - getResources().getDimensionPixelOffset(R.dimen.local_photo_classify_pupupwindow_x) + 0.5);
        int y = getResources().getDimensionPixelOffset(R.dimen.local_photo_classify_pupupwindow_y);
         classifyPopup.showAsDropDown(titleBarView, x, y);

        // When the popup is dismissed, the arrow icon and the preference are reset, which allows
        // the popup to open again.
        classifyPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss(){
                titleBarView.setIvArrowResId(R.mipmap.main_down_gray_arrow);
                SharePrefs.getInstance().put("is_arrow_down", true);
            }
        });
    }
    /**
     * 获取本地图片，遍历分组列表
     */
    private List<TitleCountBean> groupFolders(HashMap<String, List<String>> folderPhotos) {
        Logger.logInfo("【本地相册页面】", "获取本地相册，分组列表");
        // Returns null, not an empty list, when there are no folders, so callers must check for
        // both.
        if(TextUtil.isEmpty(folderPhotos)) {
            return null;
        }

        List<TitleCountBean> folders = new ArrayList<TitleCountBean>();
        // HashMap iteration order is not defined, so the folders appear in no set order. Each bean
        // carries the folder name, its image count and its first (newest) path.
        for(Map.Entry<String, List<String>> entry : folderPhotos.entrySet()) {
            TitleCountBean bean = new TitleCountBean();

            String dirName = entry.getKey();
            List<String> filePaths = entry.getValue();

            bean.setSubtitle(dirName);
            bean.setCount(filePaths.size());
            bean.setTitle(filePaths.get(0));
            folders.add(bean);
        }

        return folders;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the device panel is showing, any key closes it and the event is consumed.
        if(floatPanel != null && floatPanel.isShowing()){
            floatPanel.hide();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Codes handled by the handler: 0 shows the empty layer and 1 shows photoPaths in the grid.
     */
    private static final int MSG_SHOW_EMPTY		    = 0x00;	// 无本地图片回调消息
    private static final int MSG_REFRESH_PHOTOS		= 0x01;	// 加载完毕照片回调消息
}
