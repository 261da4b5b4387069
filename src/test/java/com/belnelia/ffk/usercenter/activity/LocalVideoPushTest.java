/*
 * Pushes a local video to a simulated TV box that is started and connected before each test and
 * stopped after it. Opening the local player with a bean for a cached file makes the box report a
 * dlna play action. The URI in that action must serve the file's exact bytes back from the phone.
 */
package com.belnelia.ffk.usercenter.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.belnelia.ffk.Backend;
import com.belnelia.ffk.TvBox;
import com.belnelia.ffk.usercenter.bean.VideoThumbnailBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import box.Box;

@RunWith(RobolectricTestRunner.class)
public class LocalVideoPushTest {

    private Box box;

    @Before
    public void connect() throws Exception {
        box = TvBox.start();
        TvBox.connect();
    }

    @After
    public void stop() {
        TvBox.stop(box);
    }

    @Test
    public void aLocalVideoIsPushedOverDlnaAndTheBoxFetchesItFromThePhone() throws Exception {
        File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        // The content does not need to be a real video, because the test only compares these bytes
        // with what the box downloads.
        byte[] data = "not really a video".getBytes("UTF-8");
        Files.write(clip.toPath(), data);
        // as the local video list fills it: the path as title, the name as video URL
        VideoThumbnailBean video = new VideoThumbnailBean();
        // The full path goes in the title and the bare name in the video URL, the way the comment
        // above says the list fills the bean.
        video.setTitle(clip.getPath());
        video.setVideoUrl("clip");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocalVideoPlayActivity.class)
                .putExtra("local_selected_video", video);
        Robolectric.buildActivity(LocalVideoPlayActivity.class, intent).setup();
        // The push happens after setup returns, so the test waits until the box reports something
        // playing.
        Backend.waitFor(() -> box.playing() != null);

        assertEquals("dlna", box.playing().get("action"));
        String uri = box.playing().get("uri");
        // Opening the URI fetches the file from the phone; try-with-resources closes the stream
        // even when the assertion fails.
        try (InputStream in = new URL(uri).openStream()) {
            assertArrayEquals(data, in.readAllBytes());
        }
    }
}
