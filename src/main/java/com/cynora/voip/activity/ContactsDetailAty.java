/*
 * Shows one contact's name and phone numbers, with a call action and an SMS action on each number
 * row. The intent extras "id" and "flag" pick the mode. When flag equals CONTACTS_DETAIL_FLAG, the
 * contact is loaded by id and the call log area is hidden. Otherwise the contact comes from the
 * serialized "model" extra, the edit button is hidden, and the call history of its first number is
 * listed. showPhoneViews runs last because it reads model, whichever branch set it.
 */
package com.cynora.voip.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.CallLog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynora.voip.model.HisModel;
import com.cynora.voip.model.LinkModel;
import com.cynora.voip.utils.ContactsManager;
import com.cynora.voip.utils.Helper;
import com.cynora.vp322.R;
import com.cynora.vp322.ShareConst;

import java.util.List;

import org.cynora.lib.CSDate;

public class ContactsDetailAty extends BaseAty {
	
	LinkModel model;
	
	LinearLayout phoneListLL,callLogLL;//存放电话列表
	LinearLayout callLogContainterLayout;
	String flag = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.contact_detail);

		Intent intent = getIntent();
		// The intent must carry both extras, since flag.equals is called on the "flag" value
		// below.
		int contact_id = intent.getExtras().getInt("id");
		flag = intent.getExtras().getString("flag");

		// Looked up in both modes, but in call-log mode this result is replaced by the passed-in
		// model.
		model = ContactsManager.getContactsByID(this, contact_id);
		
		callLogContainterLayout = (LinearLayout)findViewById(R.id.call_log_layout);
		callLogLL = (LinearLayout)findViewById(R.id.call_log_ll);
		
		if(flag.equals(ShareConst.CONTACTS_DETAIL_FLAG)){
			callLogContainterLayout.setVisibility(View.GONE);
		}
		else{
				  model = (LinkModel) intent.getSerializableExtra("model");
				  findViewById(R.id.edit_contact).setVisibility(View.GONE);
			callLogContainterLayout.setVisibility(View.VISIBLE);
			
				
				// Only the first stored number is used for the history, so the passed model needs
				// at least one phone entry.
				List<HisModel> logList = ContactsManager.getCallLogByPhone(this, model.getPhone().get(0));
				TextView topLogText = (TextView)findViewById(R.id.top_log_text) ;
				topLogText.setText("通话记录"+logList.size()+"次");
				for(int i = 0;i<logList.size();i++){

					HisModel logModel = logList.get(i);
					LinearLayout logllItem =(LinearLayout) LayoutInflater.from(this).inflate(R.layout.call_oldlog_item, null);


					TextView callTypeText = (TextView)logllItem.findViewById(R.id.call_type_text);
					TextView callDateText = (TextView)logllItem.findViewById(R.id.call_date_text);
					// Any type other than incoming or outgoing falls under the third label.
					if(logModel.getType() == CallLog.Calls.INCOMING_TYPE){
						callTypeText.setText("呼入");
					}else if(logModel.getType() == CallLog.Calls.OUTGOING_TYPE){
						callTypeText.setText("呼出");
					}else{
						callTypeText.setText("未接");
					}
					// The stored call date is treated as a timestamp and formatted as date and
					// time.
					callDateText.setText(CSDate.formatDateTime(CSDate.timeStampToDate(logModel.getCalldate())));
					callLogLL.addView(logllItem);
				}
		}
			
			
		TextView name = (TextView) findViewById(R.id.toptitle);
		name.setText(model.getName());

		showPhoneViews();
	}

	private void showPhoneViews() {
		phoneListLL = (LinearLayout)findViewById(R.id.phone_list_ll);
		if (model.getPhone() != null&&model
				.getPhone().size() >= 0) {

			for (int i = 0; i<model.getPhone().size(); i++) {
				// Normalizes the number for display, dialing and SMS. For example, "+86
				// 138-0000-0000" loses its spaces first ("+86138-0000-0000"), then "+86"
				// ("138-0000-0000"), then any other "+", then the dashes, giving "13800000000".
				// Spaces go first so that "+86" is found directly in front of the digits.
				final String phoneNum = model.getPhone().get(i).replace(" ", "")
				.replace("+86", "").replace("+", "").replace("-", "");
				
				// A fresh row is inflated with no parent for each number and appended to
				// phoneListLL in list order.
				LinearLayout phoneListItem =(LinearLayout) LayoutInflater.from(this).inflate(R.layout.contact_detail_item, null);
				
				

				TextView phoneNumTV = (TextView)phoneListItem.findViewById(R.id.top_phone_number);
				LinearLayout callLeftLL = (LinearLayout)phoneListItem.findViewById(R.id.top_left_layout);
				LinearLayout smsRightLL = (LinearLayout)phoneListItem.findViewById(R.id.layout_sms);
				
				callLeftLL.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						// phoneNum is final, so each row's listener dials the normalized number of
						// that row.
						Helper.callPhone(ContactsDetailAty.this, model.getName(), phoneNum);
				
					}
				});
				
				smsRightLL.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						Helper.sendSms(ContactsDetailAty.this, phoneNum);
					}
				});
				phoneNumTV.setText(phoneNum);
				phoneListLL.addView(phoneListItem);
				
			}
		}
	}


	
	
 

	@Override
	public void OnClickBar(View v) {
		super.OnClickBar(v);
		switch (v.getId()) {
		case R.id.edit_contact:
			// The edit button is hidden in call-log mode, so this only runs for a contact loaded
			// by id.
			Helper.editContact(this, model.getId());
			break;

		default:
			break;
		}
	}

}
