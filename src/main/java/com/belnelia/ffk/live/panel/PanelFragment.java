/*
 * Empty Fragment subclass; adds nothing to the support Fragment.
 */
package com.belnelia.ffk.live.panel;

import android.support.v4.app.Fragment;

public class PanelFragment extends Fragment {
}
