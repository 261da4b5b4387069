package com.belnelia.ffk.player;

/**
 * Told when the player enters or leaves full screen.
 */
public interface PlayerListener {
    void onFullScreenChanged(boolean isFullScreen);
}
