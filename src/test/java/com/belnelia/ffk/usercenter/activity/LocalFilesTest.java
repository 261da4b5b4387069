/*
 * Drives the local photo and video screens with storage granted and mounted. An empty media store
 * first shows the empty notice, and the loading dialog must be closed. Then the test media
 * provider serves one photo path, and later one video path, and each fills its grid with one item.
 * The test also opens the album popup and starts local playback with the listed video. Last, it
 * checks that the local file screen, with no box connected, adds a visible view of its own instead
 * of starting another activity.
 */
package com.belnelia.ffk.usercenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.belnelia.ffk.Backend;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.usercenter.bean.TitleCountBean;
import com.belnelia.ffk.usercenter.bean.VideoThumbnailBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocalFilesTest {

    @Test
    public void localPhotosAndVideosAreListedAndCastingAsksForADevice() throws Exception {
        // Both storage permissions and the mounted state are set before any screen is built, so
        // every screen below sees the same environment.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // with no videos on the phone the notice shows and the loading dialog closes
        BaseApplication.thumbnailList = null;
        BaseApplication.thumbnailCache = null;
        LocalVideoActivity none = Robolectric.buildActivity(LocalVideoActivity.class).setup().get();
        Backend.waitFor(() -> none.findViewById(R.id.self_photo_ll_null).isShown());
        assertTrue(none.findViewById(R.id.self_photo_ll_null).isShown());
        // The latest dialog here is the one the empty video screen opened; once the empty notice
        // shows, that dialog must already be closed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // The provider class from AccountInfoTest is registered under the media store authority
        // and returns the single static path; this path is a photo, so the photo grid gets one
        // entry.
        AccountInfoTest.Media.path = "/sdcard/DCIM/Camera/a.jpg";
        Robolectric.buildContentProvider(AccountInfoTest.Media.class).create(MediaStore.AUTHORITY);

        LocalPhotoActivity photos = Robolectric.buildActivity(LocalPhotoActivity.class).setup().get();
        GridView photoGrid = photos.findViewById(R.id.self_photo_gridview);
        Backend.waitFor(() -> photoGrid.getAdapter().getCount() == 1);
        assertEquals(1, photoGrid.getAdapter().getCount());
        assertFalse(photos.findViewById(R.id.self_photo_ll_null).isShown());
        // the album list's first row is for all the photos
        photos.showAlbumPopup();
        ListView albums = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.dialog_listview);
        String all = ((TitleCountBean) albums.getAdapter().getItem(0)).getTitle();
        assertFalse(all, all.contains("视频"));

        // The provider is already registered, so changing its static path is enough to switch what
        // it returns to a video for the next screen.
        AccountInfoTest.Media.path = "/sdcard/Movies/film.mp4";
        LocalVideoActivity videos = Robolectric.buildActivity(LocalVideoActivity.class).setup().get();
        GridView videoGrid = videos.findViewById(R.id.self_photo_gridview);
        Backend.waitFor(() -> videoGrid.getAdapter().getCount() == 1);
        assertEquals(1, videoGrid.getAdapter().getCount());
        // played on the phone, its play button can be tapped before playing has begun
        LocalVideoPlayActivity play = Robolectric.buildActivity(LocalVideoPlayActivity.class, new Intent()
                .putExtra("local_selected_video", (VideoThumbnailBean) videoGrid.getAdapter().getItem(0))).setup().get();
        // The play button is tapped before any playback has begun, and the video view must still
        // be shown after the tap.
        play.findViewById(R.id.iv_video_play_status).performClick();
        assertTrue(play.findViewById(R.id.video_view).isShown());

        // with no box connected, the local file screen offers the devices first
        SelfFileActivity file = Robolectric.buildActivity(SelfFileActivity.class).setup().get();
        file.findViewById(R.id.info_photo).performClick();
        ViewGroup content = file.findViewById(R.id.file_activity);
        // The last child of the root is expected to be the device offer and visible, and
        // getNextStartedActivity returning null shows that no other screen was opened.
        assertTrue(content.getChildCount() > 0 && content.getChildAt(content.getChildCount() - 1).isShown());
        assertEquals(null, shadowOf(file).getNextStartedActivity());
    }
}
