/*
 * Login screen. The login button validates in order: the account is non-empty, starts with "1" and
 * is exactly 11 characters long, and the password is non-empty. The first check that fails shows a
 * toast. Otherwise submitData posts regnum and regpwd. When ret is "0", both values are saved to
 * "userInfo", where ChangePwdAty and FeedbackAty read the account; MainActivity then opens and
 * this screen finishes. The register button opens RegisterAty.
 */
package com.cynora.voip.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.cynora.voip.model.ResultModel;
import com.cynora.voip.utils.Helper;
import com.cynora.vp322.MainActivity;
import com.cynora.vp322.R;
import com.cynora.vp322.ShareConst;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.cynora.lib.view.CSOKDialog;

public class LoginAty extends BaseAty {
	
	private SharedPreferences shared;
	private SharedPreferences.Editor editor;
	private EditText accountEdit;
	private EditText passwordEdit;
	private String account="";
	private String password="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		shared=getSharedPreferences("userInfo",   
		        Context.MODE_PRIVATE); 
		editor=shared.edit();
		
		Button loginBtn=(Button)findViewById(R.id.login_btn);
		Button regBtn=(Button)findViewById(R.id.register_btn);
		accountEdit=(EditText)findViewById(R.id.edit_account);
		passwordEdit=(EditText)findViewById(R.id.edit_password);
		
		loginBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				account=accountEdit.getText().toString();
				password=passwordEdit.getText().toString();
				if (account.equals("")) {
					Toast.makeText(LoginAty.this, "请输入手机号",1000).show();
				}
				else if (!account.substring(0, 1).equals("1")) {
					Toast.makeText(LoginAty.this, "手机号错误",1000).show();
				}
				else if (account.length()!=11) {
					Toast.makeText(LoginAty.this, "手机号错误",1000).show();
				}
				else if (password.equals("")) {
					Toast.makeText(LoginAty.this, "请输入密码",1000).show();
				}
				else {
					submitData();
				}
			}
		});
		regBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(LoginAty.this,RegisterAty.class));
			}
		});
	}
	
	private void submitData() {
		//开始执行
		String url=ShareConst.main_ip + "api/userlogin.php?";
		AjaxParams params=new AjaxParams();
		params.put("regnum", account);
		params.put("regpwd", password);
		FinalHttp fh=new FinalHttp();
		fh.post(url, params, new AjaxCallBack<String>(){

			@Override
			public void onStart() {
				csDialog.show();
			}
			
			@Override
			public void onSuccess(String t) {
				csDialog.dismiss();
				// Any exception from parsing or reading ret inside this block ends in the same
				// failure dialog instead of leaving the callback.
				try {
					//在这里处理
					ResultModel model=Helper.readXML(t);
					if (model!=null) {
						if (model.getRet().equals("0")) {
							// Credentials are saved only after the server reports success, so a
							// failed attempt leaves the stored values unchanged.
							editor.putString(ShareConst.ACCOUNT_SHARED, account);
							editor.putString(ShareConst.PASSWORD_SHARED, password);
							editor.commit();
							showToast("登陆成功");
							Intent inetnt=new Intent(LoginAty.this,MainActivity.class);
							startActivity(inetnt);
							// Finishing removes this screen from the back stack, so Back from
							// MainActivity does not return to login.
							finish();
						}
						else {
							CSOKDialog.createBuilder(LoginAty.this).setMsg("登陆失败").show();
						}
						
					}else {
						CSOKDialog.createBuilder(LoginAty.this).setMsg("登陆失败").show();
					}
				} catch (Exception e) {
					CSOKDialog.createBuilder(LoginAty.this).setMsg("登陆失败").show();
				}
		
			}
			
		@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				 
				csDialog.dismiss();
				CSOKDialog.createBuilder(LoginAty.this).setMsg("网络异常,请重试").show();
			}
		});
	}
}
