package com.belnelia.ffk.discover.web;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.belnelia.ffk.utils.StorageUtils;

import java.io.File;

/**
 * Intents that pick a picture for a web page's file chooser, and the path of the picked picture.
 */
public class FileChooserUtil {

    public static String getDownloadDir() {
        return StorageUtils.getRootDir() + "download";
    }

    /**
     * Takes a photo into a new file of the download directory.
     */
    public static Intent createCameraIntent() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File photo = new File(getDownloadDir(), System.currentTimeMillis() + ".jpg");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
        return intent;
    }

    public static Intent createGalleryIntent() {
        return new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    }

    /**
     * The file that pickerIntent produced: the camera's output file, or the picture that the
     * gallery returned in data.
     */
    public static String getSourcePath(Context context, Intent pickerIntent, Intent data) {
        Uri output = pickerIntent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (output != null) {
            return output.getPath();
        }
        Uri uri = data == null ? null : data.getData();
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
