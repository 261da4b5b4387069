/*
 * Data holder for a playback entry with a name, an integer type and a position; it extends
 * TipsInfo, and its name doubles as the entry's key.
 */
package com.belnelia.ffk.live.info;

import com.belnelia.ffk.live.bean.TipsInfo;

public class PlaybackInfo extends TipsInfo {
    private String name;
    private int type;
    private int position;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getKey() {
        return name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
