package com.belnelia.ffk.player;

import android.support.v4.app.Fragment;

public class BasePlayerFragment extends Fragment {
}
