package com.belnelia.ffk.live.panel;

import android.app.Dialog;

public class OfflineDialog extends Dialog {
}
