/*
 * Subclass of Android's WebView that adds no behaviour and passes each constructor's arguments
 * straight to WebView.
 */
package org.cynora.lib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class CSWebview extends WebView {
	public CSWebview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Android's layout inflater uses this two-argument form when the view is declared in XML.
	 */
	public CSWebview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CSWebview(Context context) {
		super(context);
	}
}
