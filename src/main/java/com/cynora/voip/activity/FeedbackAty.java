/*
 * Sends free-text feedback through one GET request. The submit button URL-encodes the content and
 * builds a query carrying the stored account as tel, AGENT_ID and the content, then sends it with
 * FinalHttp. Success shows a toast and clears the field; failure shows a dialog.
 */
package com.cynora.voip.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cynora.vp322.R;
import com.cynora.vp322.ShareConst;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.cynora.lib.view.CSOKDialog;

public class FeedbackAty extends BaseAty {
	
	protected SharedPreferences shared;
	protected SharedPreferences.Editor editor;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		
		shared=getSharedPreferences("userInfo",   
		        Context.MODE_PRIVATE); 
		editor=shared.edit();
				
		final  EditText contetnEdit=(EditText)findViewById(R.id.edit_content);
		
		Button subBtn=(Button)findViewById(R.id.btn_submit);
		subBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String account = shared.getString(ShareConst.ACCOUNT_SHARED, "");
				String content = "";
				try {
					// UTF-8 encoding keeps spaces and '&' from splitting the query; for example,
					// "a b&c" becomes "a+b%26c". If encoding throws, content stays "" and the
					// empty-input toast is shown.
					content = URLEncoder.encode(contetnEdit.getText().toString(),"utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				// Checked after encoding: an empty field is rejected, but spaces encode to '+' and
				// are sent.
				if (content.equals("")) {
					showToast("请输入内容");
				}else{

					// The account is inserted as stored, without encoding, and is empty if no
					// login was saved.
					String url=ShareConst.AD_MAIN_IP + "saveContentByTel" +
							"?tel="+account+"&agentId=" + ShareConst.AGENT_ID + "&content="+content;
					System.out.println(url);
					FinalHttp fh=new FinalHttp(); 
					fh.get(url, new AjaxCallBack<String>() {
						@Override
						public void onSuccess(String t) {
							showToast("提交成功");
							// The text is cleared only on success, so it is kept for a retry after
							// a failure.
							contetnEdit.setText("");
						}
						@Override
						public void onFailure(Throwable t, int errorNo, String strMsg) {
							CSOKDialog.createBuilder(FeedbackAty.this).setMsg("网络异常,请稍后重试").show();
						}
					});
				}
			}
		});
	}
}
