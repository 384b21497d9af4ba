/*
 * Single-choice picker for the dial type, stored as one of three strings under
 * CHECK_DIAL_TYPE_SHARED in "userInfo". initViews checks the box that matches the stored value and
 * falls back to the second box when the value is empty or unknown. Each click on a row or a box
 * saves its type, then sets all three boxes so that exactly one stays checked. DialSettingAty
 * reads the same key on resume to label the current choice.
 */
package com.cynora.voip.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.cynora.vp322.R;
import com.cynora.vp322.ShareConst;

public class DialTypeAty extends BaseAty {

	private SharedPreferences shared;
	private SharedPreferences.Editor editor;
	
	CheckBox checkDialType1;
	CheckBox checkDialType2;
	CheckBox checkDialType3;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dial_type);
		
		shared=getSharedPreferences("userInfo",   
		        Context.MODE_PRIVATE); 
		editor=shared.edit();
		initViews();
	}
	
	private void initViews() {
		checkDialType1=(CheckBox)findViewById(R.id.check_dial_type1);
		checkDialType2=(CheckBox)findViewById(R.id.check_dial_type2);
		checkDialType3=(CheckBox)findViewById(R.id.check_dial_type3);
		// With nothing saved, the empty default reaches the else branch and box 2 is checked,
		// though nothing is written until the user clicks.
		String checkDialTypeValue=shared.getString(ShareConst.CHECK_DIAL_TYPE_SHARED, "");
		if (checkDialTypeValue.equals(ShareConst.CHECK_DIAL_TYPE1)) {
			checkDialType1.setChecked(true);
		}
		else if (checkDialTypeValue.equals(ShareConst.CHECK_DIAL_TYPE3)) {
			checkDialType3.setChecked(true);
		}
		else {
			checkDialType2.setChecked(true);
		}
	}
	
	/**
	 * commit writes synchronously, so DialSettingAty sees the new value as soon as it resumes.
	 */
	private void saveCheckDialType(String checkdiallvalue) {
		editor.putString(ShareConst.CHECK_DIAL_TYPE_SHARED, checkdiallvalue);
		editor.commit();
	}

	@Override
	public void OnClickBar(View v) {
		super.OnClickBar(v);
		switch (v.getId()) {
		
		case R.id.realativelayout2:
			// A row click saves first and then sets all three boxes explicitly, which clears
			// whichever box was checked before.
			saveCheckDialType(ShareConst.CHECK_DIAL_TYPE2);
			checkDialType1.setChecked(false);
			checkDialType2.setChecked(true);
			checkDialType3.setChecked(false);
			break;
			
			case R.id.realativelayout3:
				saveCheckDialType(ShareConst.CHECK_DIAL_TYPE3);
			checkDialType1.setChecked(false);
			checkDialType2.setChecked(false);
			checkDialType3.setChecked(true);
			break;
			
			case R.id.realativelayout1:
				saveCheckDialType(ShareConst.CHECK_DIAL_TYPE1);
				checkDialType1.setChecked(true);
				checkDialType2.setChecked(false);
				checkDialType3.setChecked(false);
				break;
				
				
			// A tapped box toggles itself before this runs, so setChecked(true) re-checks it when
			// the tap had just unchecked it.
			case R.id.check_dial_type1:
				saveCheckDialType(ShareConst.CHECK_DIAL_TYPE1);
				checkDialType1.setChecked(true);
				checkDialType2.setChecked(false);
				checkDialType3.setChecked(false);
				break;
				
			case R.id.check_dial_type2:
				saveCheckDialType(ShareConst.CHECK_DIAL_TYPE2);
				checkDialType1.setChecked(false);
				checkDialType2.setChecked(true);
				checkDialType3.setChecked(false);
				break;
				
			case R.id.check_dial_type3:
				saveCheckDialType(ShareConst.CHECK_DIAL_TYPE3);
				checkDialType1.setChecked(false);
				checkDialType2.setChecked(false);
				checkDialType3.setChecked(true);
				break;

		default:
			break;
		}
	}
}
