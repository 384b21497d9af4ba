/*
 * A themed dialog built from a layout that must contain msg_text and ok_btn views. Its OK button
 * dismisses it until a subclass replaces that listener. The message is set through a chainable
 * setter.
 */
package org.cynora.lib.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.cynora.lib.R;

/**
 * 只有"确定"按钮的提示框，点确定关闭
 */
public class CSOKDialog extends Dialog {

	private TextView msgText;
	protected Button okBtn;

	/**
	 * Subclasses pass their own layout, and both views are looked up by id here, so any layout
	 * used must define both ids.
	 */
	protected CSOKDialog(Context context, int layoutId) {
		super(context, R.style.CustomDialog);
		setContentView(layoutId);
		msgText = (TextView) findViewById(R.id.msg_text);
		okBtn = (Button) findViewById(R.id.ok_btn);
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public static CSOKDialog createBuilder(Context context) {
		return new CSOKDialog(context, R.layout.showdialog_ok);
	}

	public CSOKDialog setMsg(String msg) {
		msgText.setText(msg);
		return this;
	}
}
