package com.belnelia.ffk.live.panel;

import android.widget.PopupWindow;

public class ProgramPopupWindow extends PopupWindow {
}
