package com.belnelia.ffk.vod.panel;

import android.widget.PopupWindow;

public class YunpanPopup extends PopupWindow {
}
