package com.belnelia.ffk.view;

import android.app.Dialog;

public class OptionDialog extends Dialog {
}
