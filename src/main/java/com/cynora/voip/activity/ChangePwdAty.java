/*
 * Lets a signed-in user change their password. The OK button reads both fields, rejects an empty
 * old or new password with a toast, and otherwise calls submitData. submitData posts the account
 * stored in the "userInfo" preferences together with both passwords and parses the reply with
 * Helper.readXML. A ret of "0" shows a success toast and closes the screen; a null model, any
 * other ret, or a network failure shows a dialog instead. The loading dialog csDialog is shown in
 * onStart and dismissed in both outcome callbacks.
 */
package com.cynora.voip.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.cynora.voip.model.ResultModel;
import com.cynora.voip.utils.Helper;
import com.cynora.vp322.R;
import com.cynora.vp322.ShareConst;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.cynora.lib.view.CSOKDialog;

public class ChangePwdAty extends BaseAty {
	
	private SharedPreferences shared;
	private SharedPreferences.Editor editor;
	private EditText oldPasswordEdit;
	private EditText newPasswordEdit;
	/**
	 * The click handler refills both fields before calling submitData, which reads them.
	 */
	private String oldPassword="";
	private String newPassword="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_pwd);
		
		shared=getSharedPreferences("userInfo",   
		        Context.MODE_PRIVATE); 
		editor=shared.edit();
		
		
		Button okBtn=(Button)findViewById(R.id.ok_btn);
		oldPasswordEdit=(EditText)findViewById(R.id.edit_old_password);
		newPasswordEdit=(EditText)findViewById(R.id.edit_new_password);
	 
		okBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				oldPassword=oldPasswordEdit.getText().toString();
				newPassword=newPasswordEdit.getText().toString();
				// Only an exactly empty string is rejected, so a value made only of spaces is
				// still sent.
				if (oldPassword.equals("")) {
					Toast.makeText(ChangePwdAty.this, "请输入旧密码",Toast.LENGTH_SHORT).show();
				}
				else if (newPassword.equals("")) {
					Toast.makeText(ChangePwdAty.this, "请输入新密码",Toast.LENGTH_SHORT).show();
				}
				else {
					submitData();
				}
			}
		});
	}
	
	
	private void submitData() {
		//开始执行
		String url=ShareConst.main_ip + "api/editpassword.php?";
		AjaxParams params=new AjaxParams();
		// The account is the one LoginAty saved after a successful login; if none is stored, an
		// empty regnum is posted.
		params.put("regnum", shared.getString(ShareConst.ACCOUNT_SHARED, "")); 
		params.put("oldpwd",oldPassword ); 
		params.put("newpwd", newPassword); 
     System.out.println(url);
		FinalHttp fh=new FinalHttp();
		fh.post(url, params, new AjaxCallBack<String>(){

			@Override
			public void onStart() {
				csDialog.show();
			}
			
			@Override
			public void onSuccess(String t) {
				csDialog.dismiss();
				//在这里处理
				ResultModel model=Helper.readXML(t);
			 
				if (model!=null) {
					// The reply counts as success only when ret is exactly "0"; any other value
					// leads to the failure dialog.
					if (model.getRet().equals("0")) {
						showToast("修改成功");
						finish();
					}
					else {
						CSOKDialog.createBuilder(ChangePwdAty.this).setMsg("修改失败").show();
					}
					
				}else {
					CSOKDialog.createBuilder(ChangePwdAty.this).setMsg("修改失败").show();
				}
			}
			
		@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				 
				csDialog.dismiss();
				CSOKDialog.createBuilder(ChangePwdAty.this).setMsg("网络异常,请重试").show();
			}
		});
	}
}
