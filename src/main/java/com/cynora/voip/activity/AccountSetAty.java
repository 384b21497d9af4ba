/*
 * Account settings menu. Taps arrive through OnClickBar and open the switch-account or
 * change-password screen, or log out. Logging out blanks the stored account and password in
 * "userInfo", finishes every live tracked screen and the main activity, then opens the login
 * screen.
 */
package com.cynora.voip.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.cynora.voip.utils.ActivityManagerModel;
import com.cynora.vp322.MainActivity;
import com.cynora.vp322.R;
import com.cynora.vp322.ShareConst;

public class AccountSetAty extends BaseAty {

	private SharedPreferences shared ;
	private SharedPreferences.Editor editor ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_setting);

		shared = getSharedPreferences("userInfo", MODE_PRIVATE);
		editor = shared.edit();
		
	}
	
	@Override
	public void OnClickBar(View v) {
		super.OnClickBar(v);
		switch (v.getId()) {
		case R.id.account_set_switch_account_layout:
			startActivity(new Intent(AccountSetAty.this,ChangeAccountAty.class));
			break;
		case R.id.account_set_modify_passwd_layout:
			startActivity(new Intent(AccountSetAty.this,ChangePwdAty.class));
			break;
		case R.id.btn_exit_account:
			editor.putString(ShareConst.ACCOUNT_SHARED, "");
			editor.putString(ShareConst.PASSWORD_SHARED, "");
			editor.commit();
			
			// ActivityManagerModel.liveActivityList holds BaseAty screens; null entries are
			// skipped.
			for (BaseAty activity : ActivityManagerModel.liveActivityList) {
				if (activity != null) {
					activity.finish();
				}
			}
			MainActivity.mContext.finish();
			startActivity(new Intent(AccountSetAty.this,LoginAty.class));
			break;
			
		}
	}

}
