/*
 * Switches the stored account. It validates a new phone number and password, then posts them to
 * the login endpoint. Only when the server returns ret "0" does it overwrite the stored account
 * and password in "userInfo" and close the screen. A failed check, a refusal from the server or a
 * network error each show a dialog and leave the stored credentials unchanged.
 */
package com.cynora.voip.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cynora.voip.model.ResultModel;
import com.cynora.voip.utils.Helper;
import com.cynora.vp322.R;
import com.cynora.vp322.ShareConst;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.cynora.lib.view.CSOKDialog;

public class ChangeAccountAty extends BaseAty {

	private SharedPreferences shared ;
	private SharedPreferences.Editor editor ;
	
	String account = "";
	String password = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_account);

		shared = getSharedPreferences("userInfo", MODE_PRIVATE);
		editor = shared.edit();
		
		Button okBtn = (Button) this.findViewById(R.id.ok_btn);
		final EditText newAccountEdit = (EditText) this.findViewById(R.id.edit_new_account);
		final EditText passwordEdit = (EditText) this.findViewById(R.id.edit_password);
		
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				account = newAccountEdit.getText().toString();
				password = passwordEdit.getText().toString();
				// Checks run in order and stop at the first failure: empty account, first
				// character not "1", length not 11, then empty password. For example,
				// "23800000000" fails the second check and "1380000" the third.
				if(account.equals("")) {
					CSOKDialog.createBuilder(ChangeAccountAty.this).setMsg("账号为空").show();
					return ;
				}
				if(!account.substring(0, 1).equals("1")) {
					CSOKDialog.createBuilder(ChangeAccountAty.this).setMsg("手机号错误").show();
				    return ;
				}
				if(account.length() != 11) {
					CSOKDialog.createBuilder(ChangeAccountAty.this).setMsg("手机号错误").show();
					return ;
				}
				if(password.equals("") || password == null) {
					CSOKDialog.createBuilder(ChangeAccountAty.this).setMsg("密码为空").show();
					return ;
				}
				submitData();
			}
		});
		
	}
	
	/**
	 * Posts regnum and regpwd to userlogin.php under ShareConst.main_ip, with csDialog shown from
	 * onStart until a reply or failure arrives.
	 */
	private void submitData() {
		String url = ShareConst.main_ip + "api/userlogin.php?";
		AjaxParams params = new AjaxParams();
		params.put("regnum", account);
		params.put("regpwd", password);
		
		FinalHttp fh = new FinalHttp(); 
		fh.post(url, params, new AjaxCallBack<String>() {
			
			@Override
			public void onStart() {
				csDialog.show();
			}

			@Override
			public void onSuccess(String t) {
				csDialog.dismiss();
				ResultModel model = Helper.readXML(t);
				if (model != null) {
					
					// The credentials are written only after success, so a failed attempt keeps
					// the previously stored account and password.
					if (model.getRet().equals("0")) {
						editor.putString(ShareConst.ACCOUNT_SHARED, account);
						editor.putString(ShareConst.PASSWORD_SHARED, password);
						editor.commit();
						showToast("登陆成功");
						finish();
					}else {
						CSOKDialog.createBuilder(ChangeAccountAty.this).setMsg("登陆失败").show();
					}
				}else {
					CSOKDialog.createBuilder(ChangeAccountAty.this).setMsg("登陆失败").show();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				csDialog.dismiss();
				CSOKDialog.createBuilder(ChangeAccountAty.this).setMsg("网络异常,请重试").show();
			}
		});
	}
}
