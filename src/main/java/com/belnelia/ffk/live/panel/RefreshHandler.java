package com.belnelia.ffk.live.panel;

import android.view.View;

/**
 * Pull-to-refresh callbacks that receive the PtrFrameLayout involved.
 */
public interface RefreshHandler {
    public void onRefreshBegin(PtrFrameLayout frame);

    /**
     * @return true current refresh can start
     */
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

}
