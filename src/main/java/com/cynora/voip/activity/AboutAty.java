/*
 * Shows the about screen and fills its version label with the app's version name prefixed by "V",
 * so "1.2" is shown as "V1.2".
 */
package com.cynora.voip.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.cynora.vp322.R;

import org.cynora.lib.CSUtil;

public class AboutAty extends BaseAty {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);

		TextView versionName = (TextView) this.findViewById(R.id.version_name);
		versionName.setText("V"+CSUtil.getAppVersionName(this));
	}
	

}
