/*
 * A plain dialog showing the progress layout under its own theme, adding no behaviour of its own.
 */
package org.cynora.lib.view;

import android.app.Dialog;
import android.content.Context;

import org.cynora.lib.R;

/**
 * 请求进行中显示的等待框
 */
public class CSSimpleDialog extends Dialog {

	public CSSimpleDialog(Context context) {
		super(context, R.style.CustomProgressDialog);
		setContentView(R.layout.showdialog_progress);
	}
}
