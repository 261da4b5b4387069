package com.belnelia.ffk.view;

import android.widget.PopupWindow;

public class MessageMenu extends PopupWindow {
}
