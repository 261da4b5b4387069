package com.belnelia.transport.framework.error;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Spinner-style progress dialog with an empty title and a fixed loading message; touching outside
 * it does not cancel it.
 */
public class LoadingDialog extends ProgressDialog {

	public LoadingDialog(Context context) {
		super(context);
		this.setCanceledOnTouchOutside(false);
		this.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		this.setTitle("");
		this.setMessage("正在加载数据...");
	}
}
