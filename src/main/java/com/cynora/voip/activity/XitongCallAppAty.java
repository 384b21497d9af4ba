/*
 * Lets the user pick one of two options stored as a string under XITONG_CALL_APP_SHARED. initViews
 * checks the box that matches the stored value. OnClickBar saves XITONG_CALL_APP1 or
 * XITONG_CALL_APP2 and then sets both boxes so exactly one is checked. Each row acts the same as
 * its checkbox.
 */
package com.cynora.voip.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.cynora.vp322.R;
import com.cynora.vp322.ShareConst;

public class XitongCallAppAty extends BaseAty {
	
	CheckBox cbtype1;
	CheckBox cbtype2;
	
    private SharedPreferences shared;
    private SharedPreferences.Editor editor;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_xitong_call_app);
	    shared = getSharedPreferences("userInfo", MODE_PRIVATE);
	    editor = shared.edit() ;
		
		initViews() ;
	}
	
	private void initViews() {
		cbtype1 = (CheckBox) findViewById(R.id.cb_type1);
		cbtype2 = (CheckBox) findViewById(R.id.cb_type2);
		
		// Any value other than XITONG_CALL_APP2, including a missing key read as "", checks the
		// first box; nothing is saved until a click.
		String checkDialType = shared.getString(ShareConst.XITONG_CALL_APP_SHARED, "") ;
		if(checkDialType.equals(ShareConst.XITONG_CALL_APP2)) {
			cbtype2.setChecked(true);
		} else {
			cbtype1.setChecked(true);
		}
	}

	
	/**
	 * commit writes synchronously before the boxes are updated.
	 */
	private void saveCheckDialType(String s) {
		editor.putString(ShareConst.XITONG_CALL_APP_SHARED, s) ;
		editor.commit() ;
	}
	
	@Override
	public void OnClickBar(View v) {
		// The base class handler runs first; ids not listed below fall to default and do nothing
		// here.
		super.OnClickBar(v);
		
		switch (v.getId()) {	
		// The second row and cb_type2 both save APP2; the first row and cb_type1 both save APP1.
		case R.id.realativelayout2:
			
			saveCheckDialType(ShareConst.XITONG_CALL_APP2);
			
			cbtype1.setChecked(false);
			cbtype2.setChecked(true);
			break;
		case R.id.realativelayout1:

			saveCheckDialType(ShareConst.XITONG_CALL_APP1);
			
			cbtype1.setChecked(true);
			cbtype2.setChecked(false);
			break;
		
		
		case R.id.cb_type1:
			saveCheckDialType(ShareConst.XITONG_CALL_APP1);
			
			cbtype1.setChecked(true);
			cbtype2.setChecked(false);
			break;
		case R.id.cb_type2:
			
			saveCheckDialType(ShareConst.XITONG_CALL_APP2);
		
			cbtype1.setChecked(false);
			cbtype2.setChecked(true);
			break;



		default:
			break;
		}
	}
}
