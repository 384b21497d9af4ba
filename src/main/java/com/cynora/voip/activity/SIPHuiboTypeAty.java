/*
 * Lets the user pick one of two call modes, stored as one boolean under CHECK_TO_SIP_HUIBO_SHARED:
 * true selects the second checkbox and false selects the first. initViews checks the box that
 * matches the stored value. OnClickBar saves the choice first, then sets both boxes so exactly one
 * is checked. Each row and its checkbox are handled the same way.
 */
package com.cynora.voip.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.cynora.vp322.R;
import com.cynora.vp322.ShareConst;

public class SIPHuiboTypeAty extends BaseAty {
	
	CheckBox checkHuiboType;
	CheckBox checkSipType;
	
    private SharedPreferences shared;
    private SharedPreferences.Editor editor;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_sip_huibo_type);
	    shared = getSharedPreferences("userInfo", MODE_PRIVATE);
	    editor = shared.edit() ;
		
		initViews() ;
	}
	
	private void initViews() {
		checkHuiboType = (CheckBox) findViewById(R.id.check_to_dial_type1);
		checkSipType = (CheckBox) findViewById(R.id.check_to_dial_type2);
		
		// A missing key reads as false, so the first box is checked when nothing has been saved.
		boolean checkDialTypeValue = shared.getBoolean(ShareConst.CHECK_TO_SIP_HUIBO_SHARED, false) ;
		if(checkDialTypeValue) {
			checkSipType.setChecked(true);
		} else {
			checkHuiboType.setChecked(true);
		}
	}

	
	/**
	 * commit writes synchronously, so the choice is stored before the boxes are updated.
	 */
	private void saveCheckDialType(boolean s) {
		editor.putBoolean(ShareConst.CHECK_TO_SIP_HUIBO_SHARED, s) ;
		editor.commit() ;
	}
	
	@Override
	public void OnClickBar(View v) {
		// The base class handler runs first for every click; only the four ids below are handled
		// here, and anything else falls to default.
		super.OnClickBar(v);
		
		switch (v.getId()) {	
		// The second row and the second checkbox both store true and check box 2; the first row
		// and the first checkbox both store false and check box 1.
		case R.id.realativelayout2:
			
			saveCheckDialType(true);
			
			checkHuiboType.setChecked(false);
			checkSipType.setChecked(true);
			break;
		case R.id.realativelayout1:

			saveCheckDialType(false);
			
			checkHuiboType.setChecked(true);
			checkSipType.setChecked(false);
			break;
		
		
		case R.id.check_to_dial_type1:
			saveCheckDialType(false);
			
			checkHuiboType.setChecked(true);
			checkSipType.setChecked(false);
			break;
		case R.id.check_to_dial_type2:
			
			saveCheckDialType(true);
		
			checkHuiboType.setChecked(false);
			checkSipType.setChecked(true);
			break;

		default:
			break;
		}
	}
}
