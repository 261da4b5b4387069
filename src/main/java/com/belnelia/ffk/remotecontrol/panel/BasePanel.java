package com.belnelia.ffk.remotecontrol.panel;

import android.support.v4.app.Fragment;

public class BasePanel extends Fragment {
}
