/*
 * Shows a grid of the device's images, with a camera entry in the first cell, so the user can pick
 * or shoot a photo. The chosen photo is cropped to a 150x150 square, saved under the headImage
 * folder and uploaded as the logged-in user's head picture. PhotoAdapter's constructor creates
 * photoPaths; loadPhotos refills it from MediaStore, and the adapter and the click listener both
 * read it by position. A camera shot goes to a file in photoDir named by photoFileName, then
 * onActivityResult, cropPhoto, handleCropResult and uploadHeadPic. A successful upload updates the
 * session user and finishes the activity.
 */
package com.belnelia.ffk.usercenter.activity;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.belnelia.enums.ActivityType;
import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.constants.AppConstants;
import com.belnelia.ffk.huajiao.HuajiaoManager;
import com.belnelia.transport.UserCenterTransport;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.error.CodeInfo;
import com.belnelia.transport.framework.util.SKToast;
import com.belnelia.transport.usercenter.dto.User;
import com.belnelia.transport.usercenter.request.UploadHeadPicRequest;
import com.belnelia.transport.usercenter.response.UsertJson;
import com.belnelia.util.CustormImageView;
import com.belnelia.ffk.utils.StorageUtils;
import com.belnelia.util.ImageUtil;
import com.belnelia.util.PermissionManager;
import com.belnelia.util.UserSession;
import com.belnelia.util.log.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 功能：用于获取本地相册中的图片
 */
public class SelfPhotoActivity extends BaseActivity {

    /**
     * Request codes that onActivityResult uses to tell a camera result from a crop result.
     */
    private static final int REQUEST_CAPTURE = 2;
    private static final int REQUEST_CROP = 3;
    /**
     * Grid data. Entry 0 is the camera cell, stored as the photo_item0 resource id turned into a
     * string; later entries are absolute image paths, newest first. It stays null until
     * PhotoAdapter is constructed in initView.
     */
    List<String> photoPaths;

    private GridView gridView;
    private FrameLayout dlnaLinkLayout;
    private PhotoAdapter photoAdapter;
    /**
     * Set in initView to the app image folder plus "Camera/". Both the camera output path and the
     * later existence check join it with photoFileName, so the two paths match.
     */
    private String photoDir;
    /**
     * Name of the pending camera file. It is saved in onSaveInstanceState and restored in
     * onCreate, so onActivityResult can still find the file if the activity was recreated while
     * the camera was open.
     */
    private String photoFileName;
    private User user;
    private Bitmap bitmap = null;
    private Dialog progressDialog = null;
    /**
     * Lets onResume launch the storage permission request at most once per instance. Later resumes
     * without the permission load nothing.
     */
    private boolean permissionRequested = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView looks up its views in activity_self_photo, so this layout has to be in place
        // before those lookups.
        setContentView(R.layout.activity_self_photo);
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            photoFileName = savedInstanceState.getString("photoFileName");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("photoFileName", photoFileName);
    }

    @Override
    protected void initView() throws Exception {
        gridView = (GridView) findViewById(R.id.self_photo_gridview);
        dlnaLinkLayout = (FrameLayout) findViewById(R.id.dlna_rl_link);
        dlnaLinkLayout.setVisibility(View.GONE);

        // Camera shots go to a Camera subfolder of the app image folder rather than the gallery
        // folder.
        photoDir = AppConstants.IMAGE_DIR_PATH + "Camera/";

        photoAdapter = new PhotoAdapter();
        gridView.setAdapter(photoAdapter);

        gridView.setOnItemClickListener(new PhotoItemClickListener());
        // The dialog is built once here and only shown and dismissed around the head picture
        // upload.
        createProgressDialog();
    }

    @Override
    protected void initLogic() throws Exception {
        titleBarView.setActivityType(ActivityType.SECOND);
        titleBarView.setTvTitleText(getString(R.string.self_photo));
        titleBarView.setIvArrowVisible(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Photos are reloaded on every resume, so images added elsewhere show up when the user
        // returns. Nothing is loaded when StorageUtils reports storage unavailable.
        if (StorageUtils.isStorageAvailable()) {
            try {
                if (PermissionManager.getInstance().lacksPermissions(AppConstants.PERMISSIONS_STORAGE)) {
                    if (permissionRequested) {
                        startPermissionActivity(AppConstants.PERMISSIONS_STORAGE);
                        permissionRequested = false;
                    }
                } else {
                    loadPhotos();
                }
            } catch (Exception e) {
                Logger.error(e);
            }
        }
    }

    @Override
    protected void initData() throws Exception {

    }

    /**
     * 创建后台加载进度条
     */
    private void createProgressDialog() {
        progressDialog = new Dialog(this, R.style.Loading_Dialog);
        progressDialog.setContentView(R.layout.view_progress);
    }

    /**
     * 加载所有图片
     *
     * @throws Exception
     */
    private void loadPhotos() throws Exception {
        // Only the id and file path columns are read, sorted by DATE_ADDED descending, so the
        // newest image ends up right after the camera cell.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA},
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        try {
            // 重新加载时只保留拍照入口，避免重复添加
            photoPaths.clear();
            // The camera placeholder is added again first, so it always stays at position 0 after
            // a reload.
            photoPaths.add(String.valueOf(R.mipmap.photo_item0));
            while (cursor.moveToNext()) {
                // The DATA column holds the file path, which getView and the click listener later
                // open as a File.
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                Log.i("path : ", path);
                photoPaths.add(path);
            }
            photoAdapter.notifyDataSetChanged();
        } finally {
            // The finally block closes the cursor even if reading a row or notifying the adapter
            // throws.
            cursor.close();
        }
    }

    @Override
    protected void initListener() throws Exception {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CAPTURE:
                if (resultCode == RESULT_OK) {
                    // The camera result is processed only while external storage is mounted.
                    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                        File dir = new File(photoDir);
                        if (!dir.exists()) {
                            dir.mkdir();
                        }
                        String fileString = photoDir + photoFileName;
                        File file = new File(fileString);
                        // The camera writes to the EXTRA_OUTPUT file and returns no data, so
                        // success is judged by whether that file now exists.
                        if (file.exists()) {
                            // The media scanner broadcast gets the new photo indexed, so the next
                            // loadPhotos finds it in MediaStore.
                            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            Uri contentUri = Uri.fromFile(file);
                            intent.setData(contentUri);
                            sendBroadcast(intent);
                            cropPhoto(contentUri);
                        } else {
                            SKToast.makeTextShort(mActivity, getString(R.string.obtain_photo_failure));
                        }
                    } else {
                        return;
                    }
                }
                break;
            // A crop result is handled whenever the returned intent is non-null, whatever the
            // result code.
            case REQUEST_CROP:
                if (data != null) {
                    handleCropResult(data);
                }
                break;
            default:
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 裁剪图片方法实现
     */
    public void cropPhoto(Uri uri) {
        Logger.info("【设置头像】", "截取选中图片");
        // Asks the system crop activity for a 1:1 aspect and a 150x150 output. Because return-data
        // is true, the cropped Bitmap comes back inline in the "data" extra that handleCropResult
        // reads.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, REQUEST_CROP);
    }

    /**
     * 使用获取指定位图信息
     *
     * @param picdata
     */
    private void handleCropResult(Intent picdata) {
        // A null extras bundle or a missing "data" bitmap means nothing is saved. Only the missing
        // bitmap shows a toast.
        Bundle extras = picdata.getExtras();
        if (extras != null) {
            Bitmap bitmap = extras.getParcelable("data");
            if (bitmap == null) {
                SKToast.makeTextShort(mActivity, getString(R.string.read_head_icon_failure));
                return;
            }
            // When no user is logged in, the cropped image is dropped with no message, so nothing
            // is saved or uploaded.
            if (UserSession.getInstance().isLoggedIn()) {
                user = UserSession.getInstance().getUser();
                // The file is the user's name plus "_head.SK" under headImage/. uploadHeadPic and
                // its success callback build the same path again, so all three must stay in step.
                ImageUtil.saveBitmap(bitmap, AppConstants.IMAGE_DIR_PATH + "headImage/", user.getName() + "_head.SK");
                uploadHeadPic();
            }
        }
    }

    /**
     * Relies on user having been set by handleCropResult. It sends the saved head image path and
     * the user's ticket, and the listener runs once the transport replies.
     */
    public void uploadHeadPic() {
        if (progressDialog != null) {
            progressDialog.show();
        }
        UploadHeadPicRequest parameters = new UploadHeadPicRequest();
        parameters.setHeadPic(AppConstants.IMAGE_DIR_PATH + "headImage/" + user.getName() + "_head.SK");
        parameters.setTicket(user.getTicket());
        UserCenterTransport.getInstance().uploadHeadPic(parameters, new RequestListener() {

            @Override
            public void onSuccess(BaseJsonBean baseJsonBean) {
                // The progress dialog is dismissed in both callbacks, so it never stays up after a
                // reply.
                if (progressDialog != null)
                    progressDialog.dismiss();
                // A reply that fails checkResult is treated like an error: a toast is shown and
                // the activity stays open.
                if (BaseJsonBean.checkResult(baseJsonBean)) {
                    UsertJson response = (UsertJson) baseJsonBean;
                    User user1 = response.getResult();
                    // Only the head picture URL from the response is copied onto the session user;
                    // the other fields of the local user are kept.
                    user.setHeadPicUrl(user1.getHeadPicUrl());
                    Logger.info("mUser:" + user.getName());
                    UserSession.getInstance().setUser(user);
                    SKToast.makeTextShort(mActivity, getString(R.string.upload_success));
                    HuajiaoManager.getInstance().updateHeadImage(SelfPhotoActivity.this, AppConstants.IMAGE_DIR_PATH + "headImage/" + user.getName() + "_head.SK");
                    // The activity closes only after a successful upload, so a failed upload
                    // leaves the user on the grid to try again.
                    finish();
                } else {
                    SKToast.makeTextShort(mActivity, getString(R.string.upload_fail));
                }
            }

            @Override
            public void onError(CodeInfo error) {
                if (progressDialog != null)
                    progressDialog.dismiss();
                SKToast.makeTextShort(mActivity, getString(R.string.upload_fail));
                Logger.error(error.getMessage());
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bitmap != null) {
            bitmap.recycle();
        }
    }

    /**
     * Caches the cell's image view in the view's tag, so recycled cells skip findViewById.
     */
    private class PhotoViewHolder {
        CustormImageView photoIcon;
    }

    /**
     * 头像 Adapter
     */
    private class PhotoAdapter extends BaseAdapter {

        /**
         * The list starts with only the camera placeholder, so the grid shows the camera cell
         * before any photos load.
         */
        public PhotoAdapter() {
            photoPaths = new ArrayList<String>();
            photoPaths.add(String.valueOf(R.mipmap.photo_item0));
        }

        @Override
        public int getCount() {
            return photoPaths != null ? photoPaths.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return photoPaths != null ? photoPaths.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PhotoViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = View.inflate(mActivity, R.layout.headview_photo, null);
                viewHolder = new PhotoViewHolder();
                convertView.setTag(viewHolder);
                viewHolder.photoIcon = (CustormImageView) convertView.findViewById(R.id.photo_item_icon);
            } else {
                viewHolder = (PhotoViewHolder) convertView.getTag();
            }
            String path = photoPaths.get(position);

            // The placeholder is matched by its string form, so it gets the camera icon instead of
            // being opened as a file.
            if (String.valueOf(R.mipmap.photo_item0).equals(path)) {
                viewHolder.photoIcon.setImageResource(R.mipmap.photo_item0);
            } else if (new File(path).exists()) {
                viewHolder.photoIcon.setImageLocalUrl(mActivity, path);
            } else {
                viewHolder.photoIcon.setImageResource(R.mipmap.local_photo_top);
            }

            DisplayMetrics metrics = getResources().getDisplayMetrics();
            int width = metrics.widthPixels;
            int itemWidth = getResources().getDimensionPixelOffset(R.dimen.local_photo_classify_listview_item_width);
            // Subtracts five times the item dimension from the screen width and splits the rest
            // across four square cells. For example, a 1080 px width and a 20 px dimension give
            // (1080 - 100) / 4 = 245 in integer arithmetic, so each cell is 245 by 245.
            itemWidth = (int) ((width - itemWidth * 5) / 4 + 0.5);
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(itemWidth, itemWidth);
            convertView.setLayoutParams(params);
            return convertView;
        }

    }

    /**
     * Item 点击事件
     */
    private class PhotoItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position maps straight onto photoPaths because the grid has no header cells.
            String path = photoPaths.get(position);
            Logger.info("path : " + path);
            if (String.valueOf(R.mipmap.photo_item0).equals(path)) {
                // Without camera permission, only the permission screen opens; the user has to tap
                // the camera cell again after granting it.
                if (PermissionManager.getInstance().lacksPermissions(AppConstants.PERMISSIONS_CAMERA)) {
                    startPermissionActivity(AppConstants.PERMISSIONS_CAMERA);
                } else {
                    Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intentFromCapture.addCategory(Intent.CATEGORY_DEFAULT);
                    // The name uses the pattern yyyyMMdd_kkmmss with hours from 1 to 24, so two
                    // shots within the same second get the same name and the second overwrites the
                    // first.
                    photoFileName = DateFormat.format("yyyyMMdd_kkmmss",
                            Calendar.getInstance(Locale.CHINA)) + ".jpg";
                    Logger.info("【设置头像】", "打开相机");
                    File destDir = new File(photoDir);
                    // mkdirs also creates missing parent folders, which the single mkdir in
                    // onActivityResult would not.
                    destDir.mkdirs();
                    String fileString = photoDir + photoFileName;
                    intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(fileString)));
                    startActivityForResult(intentFromCapture, REQUEST_CAPTURE);
                }
            } else {
                Logger.info("【设置头像】", "直接选中一张图片");
                // A gallery image goes straight to cropping through a file URI built from its
                // stored path.
                File f = new File(path);
                cropPhoto(Uri.fromFile(f));
            }
        }

    }

}
