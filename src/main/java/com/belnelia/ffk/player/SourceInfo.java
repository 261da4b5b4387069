/*
 * Serializable holder for one playback line: its number, display name, path and a playable flag.
 * VideoSourceView sets the flag as lines fail or start playing.
 */
package com.belnelia.ffk.player;

import java.io.Serializable;

public class SourceInfo implements Serializable {
    private int lineNum;
    /**
     * Defaults to false. It is set true when the line is found to play and false again when it
     * fails.
     */
    private boolean isCanPlay;
    private String lineName;
    private String path;

    public int getLineNum() {
        return lineNum;
    }

    public void setLineNum(int lineNum) {
        this.lineNum = lineNum;
    }
    public boolean isCanPlay() {
        return isCanPlay;
    }

    public void setCanPlay(boolean canPlay) {
        isCanPlay = canPlay;
    }

    public String getLineName() {
        return lineName;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
