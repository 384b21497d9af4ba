/*
 * A confirm dialog that adds a cancel button, which dismisses it, to the one-button dialog. The OK
 * action is whatever listener the caller sets. Every setter returns this so calls can be chained.
 */
package org.cynora.lib.view;

import android.content.Context;
import android.view.View;

import org.cynora.lib.R;

/**
 * "确定"/"取消"提示框，确定的动作由调用者设置，取消关闭
 */
public class CSOKCancelDialog extends CSOKDialog {

	private CSOKCancelDialog(Context context) {
		super(context, R.layout.showdialog_ok_cancel);
		findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public static CSOKCancelDialog createBuilder(Context context) {
		return new CSOKCancelDialog(context);
	}

	/**
	 * Overridden only to narrow the return type, so a chain keeps this class.
	 */
	@Override
	public CSOKCancelDialog setMsg(String msg) {
		super.setMsg(msg);
		return this;
	}

	/**
	 * Replaces the parent's dismissing listener, so the caller's listener must dismiss the dialog
	 * itself if it should close.
	 */
	public CSOKCancelDialog setOKOnClickListener(View.OnClickListener listener) {
		okBtn.setOnClickListener(listener);
		return this;
	}
}
