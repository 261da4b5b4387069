package com.belnelia.ffk.remotecontrol.panel;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Fragment of the remote control screens that can save its state into the activity's state and
 * handle the back key before the activity does.
 */
public class BasePanel extends Fragment {

    public void saveState(Bundle outState) {
        onSaveInstanceState(outState);
    }

    /**
     * Back goes back within the panel's own fragments first; true when it did.
     */
    public boolean handleBackPressed() {
        return getChildFragmentManager().popBackStackImmediate();
    }
}
