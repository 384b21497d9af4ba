/*
 * Recharges an account with a card number and password. The submit button checks that the three
 * fields are non-empty, submitData posts them and parses the XML reply, and on success updatePhone
 * sends a second request to another server. The csDialog from the base class is shown when the
 * first request starts and dismissed in each of its callbacks.
 */
package com.cynora.voip.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cynora.voip.model.ResultModel;
import com.cynora.voip.utils.Helper;
import com.cynora.vp322.R;
import com.cynora.vp322.ShareConst;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.cynora.lib.view.CSOKDialog;

public class PayAty extends BaseAty {
	
	TextView accountText;
	TextView cardNumText;
	TextView cardPwdText;
    private SharedPreferences shared;
    private SharedPreferences.Editor editor;
    
    /**
     * Holds the account read in onResume; its only use is to fill the phone field.
     */
    String  account = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay);
		
		accountText = (TextView) findViewById(R.id.edit_account);
		cardNumText = (TextView) findViewById(R.id.edit_card_num);
		cardPwdText = (TextView) findViewById(R.id.edit_card_password);
	    shared = getSharedPreferences("userInfo", MODE_PRIVATE);
	    editor = shared.edit() ;
	    
	    Button submitBtn = (Button) findViewById(R.id.submit_pay_btn);
	    submitBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Fields are checked in order: phone, card number, then card password. Only the
				// first empty one is reported.
				if(accountText.getText().toString().equals("") || accountText.getText().toString() == null) {
					CSOKDialog.createBuilder(PayAty.this).setMsg("手机号为空").show() ;
				} else if(cardNumText.getText().toString().equals("") || cardNumText.getText().toString() == null) {
					CSOKDialog.createBuilder(PayAty.this).setMsg("充值卡卡号为空").show() ;
				} else if(cardPwdText.getText().toString().equals("") || cardPwdText.getText().toString() == null) {
					CSOKDialog.createBuilder(PayAty.this).setMsg("充值卡密码为空").show() ;
				} else {
					submitData();
				}
			}
		});
	}
	
    @Override
    public void onResume() {
        super.onResume();
        
        // Runs after onCreate and on every return, so any phone number typed by the user is
        // replaced by the stored account.
        account = shared.getString(ShareConst.ACCOUNT_SHARED, "");
        accountText.setText(account);
    }
	
	private void submitData() {
		// The base address comes from ShareConst.main_ip, and the parameters are sent as the POST
		// body.
		String url = ShareConst.main_ip + "api/addaccount.php?";
		AjaxParams params = new AjaxParams() ;
		params.put("regnum", accountText.getText().toString());
		params.put("cardno", cardNumText.getText().toString()) ;
		params.put("addpwd", cardPwdText.getText().toString()) ;
		// cardtype is fixed at "3" and money is sent empty on every request.
		params.put("cardtype", "3") ;
		params.put("money", "");
		
		FinalHttp fh = new FinalHttp();
        fh.post(url, params, new AjaxCallBack<String>() {
        	
        	@Override
        	public void onStart() {
        		csDialog.show();
        	}
            @Override
            public void onSuccess(String t) {
            	csDialog.dismiss();
            	try {
            	    // Strips a leading byte-order mark, which would otherwise sit in front of the
            	    // XML and break parsing.
            	    if (t != null && t.startsWith("\uFEFF")) {
            	        t = t.substring(1);
            	    }
            		ResultModel model = Helper.readXML(t);
            		if(model != null) {
            			// A ret of "0" means success. Any other ret, a null model, or an exception
            			// while reading the reply (a null ret included) shows the failure dialog.
            			if(model.getRet().equals("0")) {
            				cardPwdText.setText("");
            				CSOKDialog.createBuilder(PayAty.this).setMsg("充值成功").show() ;
            				// The follow-up runs only on success. It reads the phone and card
            				// number from their fields, which still hold their values; only the
            				// password field was cleared.
            				updatePhone();
            			} else {
            				CSOKDialog.createBuilder(PayAty.this).setMsg("充值失败").show() ;
            				
            			}
            		}else {
            			CSOKDialog.createBuilder(PayAty.this).setMsg("充值失败").show() ;
            		} 
            		// The password field is cleared after every reply that parses, whether it
            		// succeeded or failed.
            		cardPwdText.setText("");
            	} catch (Exception e) {
            		e.printStackTrace();
            		CSOKDialog.createBuilder(PayAty.this).setMsg("充值失败").show() ;
				}
            }
            
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
            	csDialog.dismiss();
            	// On a network failure the message asks the user to retry later, and the password
            	// field is left as it was.
            	CSOKDialog.createBuilder(PayAty.this).setMsg("充值失败,请稍后重试").show() ;

            }
        });
	}
	
	/***
	 * 通知服务器已经充值成功
	 */
	private void updatePhone() {
		// Posted to AD_MAIN_IP, a different base from the recharge call, with "tel" and "xuhao"
		// taken from the phone and card-number fields. Only onSuccess is overridden; it dismisses
		// csDialog and ignores the reply.
		String url = ShareConst.AD_MAIN_IP + "updateOrderCardByTel?";
		AjaxParams params = new AjaxParams() ;
		params.put("tel", accountText.getText().toString());
		params.put("xuhao", cardNumText.getText().toString()) ;
		
		FinalHttp fh = new FinalHttp();
        fh.post(url, params, new AjaxCallBack<String>() {
        	
            @Override
            public void onSuccess(String t) {
            	csDialog.dismiss();

            }
        });
	}

}
