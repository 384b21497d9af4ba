/*
 * Shows the stored account's details. It reads the account and tariff text from the "userInfo"
 * preferences, then posts the account to the query endpoint and fills the balance, duration and
 * valid-date fields from the XML reply. The pay button opens the payment screen. The progress
 * dialog csDialog, which is not declared here and so comes from BaseAty, is shown when the request
 * starts and dismissed on both success and failure.
 */
package com.cynora.voip.activity;

import android.content.Intent;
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

public class AccountInfoAty extends BaseAty {

	private SharedPreferences shared ;
	private SharedPreferences.Editor editor ;
	TextView balanceText;
	TextView timeLongText;
	TextView validDateText;
	TextView infoText;
	
	String account = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_info);

		shared = getSharedPreferences("userInfo", MODE_PRIVATE);
		editor = shared.edit();
		
		// Empty when no account is stored; the query is still sent, with an empty regnum.
		account = shared.getString(ShareConst.ACCOUNT_SHARED, "");
		
		TextView nameTV = (TextView) this.findViewById(R.id.name) ;
		balanceText = (TextView) this.findViewById(R.id.balance) ;
		timeLongText = (TextView) this.findViewById(R.id.timeLong) ;
		validDateText = (TextView) this.findViewById(R.id.validDate) ;
		infoText = (TextView) this.findViewById(R.id.info) ;
		
		Button payBtn = (Button) this.findViewById(R.id.btn_pay) ;
		payBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(AccountInfoAty.this,PayAty.class));
			}
		});
		nameTV.setText(account);
		infoText.setText(shared.getString(ShareConst.AD_SHARED_ZIFEI_INFO, ""));
		// Runs after the name and info fields are set, so the stored values are on screen while
		// the request is in flight.
		submitData();
	}
	
	private void submitData() {
		// The request sends only regnum, and its result lands only in the balance, duration and
		// valid-date fields.
		String url = ShareConst.main_ip + "api/queryaccount.php?";
		AjaxParams params = new AjaxParams();
		params.put("regnum", account);
		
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
					
					// Only ret "0" counts as success. Any other code, or a reply that
					// Helper.readXML cannot turn into a model, shows the failure toast and clears
					// all three fields so no earlier values stay on screen.
					if (model.getRet().equals("0")) {
						balanceText.setText(model.getVal());
						timeLongText.setText(model.getTimeLong());
						validDateText.setText(model.getValidDate());
					}else {
						showToast("查询失败");
						balanceText.setText("");
						timeLongText.setText("");
						validDateText.setText("");
					}
				}else {
					showToast("查询失败");
					balanceText.setText("");
					timeLongText.setText("");
					validDateText.setText("");
				}
				
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// A network failure leaves the three fields as they were and shows a retry dialog
				// instead of a toast.
				csDialog.dismiss();
				CSOKDialog.createBuilder(AccountInfoAty.this).setMsg("网络异常,请重试").show();
			}
		});
	}
	
	@Override
	public void OnClickBar(View v) {
		super.OnClickBar(v);
	}

}
