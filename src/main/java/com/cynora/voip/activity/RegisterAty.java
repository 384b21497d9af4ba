/*
 * Registration screen. It prefills the phone field from the stored account and, on OK, checks the
 * phone number and both password fields. submitData then posts them and parses the XML reply,
 * closing the screen on success. The account and password fields are shared between the click
 * handler and submitData, so submitData must run only after the handler has copied the current
 * input into them.
 */
package com.cynora.voip.activity;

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

public class RegisterAty extends BaseAty {

	private EditText accountEdit;
	private EditText passwordEdit;
	private EditText passwordAgainEdit;
	
	/**
	 * Loaded from preferences in onCreate, then overwritten from the input field on each OK click;
	 * this is the value submitData sends.
	 */
	private String account = "";
	private String password = "";
	private String againPassword = "";
	
    private SharedPreferences shared;
    private SharedPreferences.Editor editor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_reg);

	    shared = getSharedPreferences("userInfo", MODE_PRIVATE);
	    editor = shared.edit() ;
	    account = shared.getString(ShareConst.ACCOUNT_SHARED, "");
		
		Button okBtn = (Button) findViewById(R.id.ok_btn) ;
		accountEdit = (EditText) findViewById(R.id.edit_account);
		accountEdit.setText(account) ;
		passwordEdit = (EditText) findViewById(R.id.edit_password);
		passwordAgainEdit = (EditText) findViewById(R.id.edit_again_password);
		
		okBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The input is copied into the fields before the checks because submitData reads
				// the fields, not the views.
				account = accountEdit.getText().toString();
				
				password = passwordEdit.getText().toString() ;
				againPassword = passwordAgainEdit.getText().toString() ;
				
		    	// Checks run in order and stop at the first failure. The phone number must start
		    	// with "1" and be exactly 11 characters: "13800000000" passes, "23800000000" fails
		    	// the first-digit check, and "1380000" fails the length check. The substring call
		    	// runs only after the empty case has been rejected.
		    	if(account.equals("")) {
		    		Toast.makeText(RegisterAty.this, "请输入手机号", 1000).show();
		    	} else if(!"1".equals(account.substring(0, 1))) {
		    		Toast.makeText(RegisterAty.this, "手机号错误", 1000).show();
		    	} else if(account.length() != 11) {
		    		Toast.makeText(RegisterAty.this, "手机号错误", 1000).show();
		    	} else if(againPassword == null || password.equals("")) {
		    		Toast.makeText(RegisterAty.this, "请输入密码", 1000).show();
		    	} else if(againPassword == null || againPassword.equals("")) {
		    		Toast.makeText(RegisterAty.this, "请再次输入密码", 1000).show();
		    	} else if(!password.equals(againPassword)) {
		    		Toast.makeText(RegisterAty.this, "两次输入的密码不一致", 1000).show();
		    	} else {
					submitData();
		    	}
			}
		});
	}
	
	/**
	 * 提交注册请求
	 */
	private void submitData() {
		
		// Phone number and password are sent as regnum and regpwd, along with two constant
		// parameters, acct and airpwd.
		String url = ShareConst.main_ip + "api/userregister.php?";
		AjaxParams params = new AjaxParams() ;
		params.put("regnum", account);

		params.put("regpwd", password);

		params.put("acct", "YOUR_ACCT");
		params.put("airpwd", "YOUR_AIRPWD");
		
		FinalHttp fh = new FinalHttp();
        fh.post(url, params, new AjaxCallBack<String>() {
        	
        	@Override
        	public void onStart() {
        		csDialog.show();
        	}
            @Override
            public void onSuccess(String t) {
            	csDialog.dismiss();
            	System.out.println(t);
            	try {
            		ResultModel model = Helper.readXML(t);
            		if(model != null) {
            			// A ret of "0" shows a success toast and closes the screen. Any other ret,
            			// or a null model, shows a failure dialog and keeps the input.
            			if(model.getRet().equals("0")) {
            				showToast("注册成功");
            				finish();
            			} else {
            				CSOKDialog.createBuilder(RegisterAty.this).setMsg("注册失败").show() ;
            				
            			}
            		}else {
            			CSOKDialog.createBuilder(RegisterAty.this).setMsg("注册失败").show() ;
            		} 
            	} catch (Exception e) {
            		// Any exception while parsing the reply or reading ret, including a null ret,
            		// shows a data-error dialog.
            		CSOKDialog.createBuilder(RegisterAty.this).setMsg("数据异常").show() ;
				}
	
            }
            
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
            	csDialog.dismiss();
            	// A network failure keeps the screen and its input so the user can submit again.
            	CSOKDialog.createBuilder(RegisterAty.this).setMsg("网络异常,请重试").show() ;

            }
        });
	}
}
