/*
 * Casts a video record to the current DLNA device through the shared DlnaPlayer and tells the UI
 * about changes over BaseApplication.eventBus. play hands the record's URL and converted title to
 * the player, and stop tears the session down. isCurrentVideo compares the playing thumbnail with
 * a record by title, and syncProgress mirrors the player's duration and position into a SeekBar.
 * All playback state lives in DlnaPlayer; this singleton holds none.
 */
package com.belnelia.ffk.usercenter.util;

import android.content.Context;
import android.widget.ImageButton;
import android.widget.SeekBar;

import com.elvatro.DeviceManager;
import com.elvatro.dlna.DlnaPlayer;
import com.elvatro.dlna.util.DlnaDeviceFactory;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.usercenter.bean.VideoThumbnailBean;
import com.belnelia.ffk.utils.EventMessage;
import com.belnelia.util.TextUtil;

public class DlnaPlayHelper {
    private static volatile DlnaPlayHelper instance;

    public static DlnaPlayHelper getInstance() {
        if (instance == null) {
            synchronized (DlnaPlayHelper.class) {
                if (instance == null) {
                    instance = new DlnaPlayHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Private so getInstance is the only way to obtain the helper.
     */
    private DlnaPlayHelper() {

    }

    public void play(Context context,VideoThumbnailBean record) {
        // Nothing happens unless a current device is selected and the record is non-empty; play
        // info is cleared and mode set to 2 before the push, and playback starts at position 0.
        if (!TextUtil.isEmpty(DeviceManager.getInstance().getCurrentDevice())&& !TextUtil.isEmpty(record)) {
            DlnaPlayer.getInstance().setThumbnail(record);
            DlnaPlayer.getInstance().setPlayInfo(null);
            DlnaPlayer.getInstance().setMode(2);
            DlnaPlayer.getInstance().pushVideo(context, record.getVideoUrl(), DlnaDeviceFactory.toDlnaTitle(record.getTitle()), 0,DlnaPlayer.getInstance().listener);
            BaseApplication.eventBus.post(new EventMessage(5001));
        }
    }

    public void stop() {
        DlnaPlayer.getInstance().stop();
        DlnaPlayer.getInstance().release();
        DlnaPlayer.getInstance().setStatus("DLNA_STATUS_STOP");
        BaseApplication.eventBus.post(new EventMessage(5001));
        BaseApplication.eventBus.post(new EventMessage(5004));
    }

    public boolean isCurrentVideo(VideoThumbnailBean record) {
        // Matches by title only, and only while the status is not the stop value and a thumbnail
        // is set.
        return !DlnaPlayer.getInstance().getStatus().equals("DLNA_STATUS_STOP") && DlnaPlayer.getInstance().getThumbnail() != null && DlnaPlayer.getInstance().getThumbnail().getTitle().equals(record.getTitle());
    }

    public void syncProgress(SeekBar seekBar,boolean isTrackingSeekBar) {
        // Skipped while the user drags, so the bar does not jump under their finger; max is reset
        // only when the duration changed, e.g. max 100 and duration 3600 gives setMax(3600).
        if (!isTrackingSeekBar) {
            if ("DLNA_STATUS_START_SUCCESS".equals(DlnaPlayer.getInstance().getStatus())) {
                if (seekBar.getMax() != DlnaPlayer.getInstance().getDuration()) {
                    seekBar.setMax(DlnaPlayer.getInstance().getDuration());
                }
                seekBar.setProgress(DlnaPlayer.getInstance().getPosition());
            } else if ("DLNA_STATUS_PAUSE".equals(DlnaPlayer.getInstance().getStatus())) {
            }
        }
    }

    private void updateButton(ImageButton mPlayButton,String tag) {
        if (tag.equals("pause")) {
        } else if (tag.equals("play")) {
        }
    }

}
