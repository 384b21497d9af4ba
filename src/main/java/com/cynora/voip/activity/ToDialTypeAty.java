/*
 * Lets the user pick one of two dial types, stored as a string under CHECK_TO_DIAL_TYPE_SHARED.
 * initViews checks the box that matches the stored value. OnClickBar saves TO_CHECK_DIAL_TYPE1 or
 * TO_CHECK_DIAL_TYPE2 and then sets both boxes so exactly one is checked. Each row acts the same
 * as its checkbox.
 */
package com.cynora.voip.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.cynora.vp322.R;
import com.cynora.vp322.ShareConst;

public class ToDialTypeAty extends BaseAty {
	
	CheckBox checkDialType1;
	CheckBox checkDialType2;
	
    private SharedPreferences shared;
    private SharedPreferences.Editor editor;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_to_dial_type);
	    shared = getSharedPreferences("userInfo", MODE_PRIVATE);
	    editor = shared.edit() ;
		
		initViews() ;
	}
	
	private void initViews() {
		checkDialType1 = (CheckBox) findViewById(R.id.check_to_dial_type1);
		checkDialType2 = (CheckBox) findViewById(R.id.check_to_dial_type2);
		
		// Any value other than TO_CHECK_DIAL_TYPE2, including a missing key read as "", checks the
		// first box. Nothing is written until the user clicks.
		String checkDialType = shared.getString(ShareConst.CHECK_TO_DIAL_TYPE_SHARED, "") ;
		if(checkDialType.equals(ShareConst.TO_CHECK_DIAL_TYPE2)) {
			checkDialType2.setChecked(true);
		} else {
			checkDialType1.setChecked(true);
		}
	}

	
	/**
	 * commit writes synchronously, so the choice is stored before the boxes change.
	 */
	private void saveCheckDialType(String s) {
		editor.putString(ShareConst.CHECK_TO_DIAL_TYPE_SHARED, s) ;
		editor.commit() ;
	}
	
	@Override
	public void OnClickBar(View v) {
		// The base class handler runs first; only the row and checkbox ids below are handled here.
		super.OnClickBar(v);
		
		switch (v.getId()) {	
		// The second row and the second checkbox both save TYPE2; the first row and the first
		// checkbox both save TYPE1.
		case R.id.realativelayout2:
			
			saveCheckDialType(ShareConst.TO_CHECK_DIAL_TYPE2);
			
			checkDialType1.setChecked(false);
			checkDialType2.setChecked(true);
			break;
		case R.id.realativelayout1:

			saveCheckDialType(ShareConst.TO_CHECK_DIAL_TYPE1);
			
			checkDialType1.setChecked(true);
			checkDialType2.setChecked(false);
			break;
		
		
		case R.id.check_to_dial_type1:
			saveCheckDialType(ShareConst.TO_CHECK_DIAL_TYPE1);
			
			checkDialType1.setChecked(true);
			checkDialType2.setChecked(false);
			break;
		case R.id.check_to_dial_type2:
			
			saveCheckDialType(ShareConst.TO_CHECK_DIAL_TYPE2);
		
			checkDialType1.setChecked(false);
			checkDialType2.setChecked(true);
			break;



		default:
			break;
		}
	}
}
