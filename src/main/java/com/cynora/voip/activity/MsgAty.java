/*
 * Shows a message whose title and body arrive as the "title" and "content" intent extras. When the
 * screen is destroyed and no main screen instance is recorded, it opens either login or the main
 * screen, depending on whether an account is stored.
 */
package com.cynora.voip.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

import com.cynora.vp322.MainActivity;
import com.cynora.vp322.R;
import com.cynora.vp322.ShareConst;

public class MsgAty extends BaseAty {

    private SharedPreferences shared;
    private SharedPreferences.Editor editor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.actitity_msg_detail);
	    shared = getSharedPreferences("userInfo", MODE_PRIVATE);
	    editor = shared.edit() ;
		
		TextView detailTV = (TextView) findViewById(R.id.tv_detail);
		TextView titleTV = (TextView) findViewById(R.id.title);
		String content = getIntent().getStringExtra("content");
		String title = getIntent().getStringExtra("title");
		
		detailTV.setText(content);
		titleTV.setText(title);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// A null MainActivity.mContext is treated as meaning the main screen is not running, so a
		// follow-up screen is needed.
		if (MainActivity.mContext == null) {
			String account = shared.getString(ShareConst.ACCOUNT_SHARED, "");

			Intent intent;
			// An empty stored account leads to login, and any other value leads to the main
			// screen.
			if (account.equals("") || account == null) {
				intent = new Intent(getApplicationContext(), LoginAty.class);
			} else {
				intent = new Intent(getApplicationContext(), MainActivity.class);
			}

			startActivity(intent);
		}
	}
}
