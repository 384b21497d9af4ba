/*
 * Settings screen that summarizes the dial options kept in the "userInfo" preferences and opens
 * the screens that change them. onResume reads the area code, dial type, to-dial display mode and
 * auto-answer flag again each time the screen comes to the front. Values changed in the screens
 * opened from OnClickBar therefore appear on return. The checkbox writes its state straight back
 * under BACK_DIAL_AUTO_ANSWER.
 */
package com.cynora.voip.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.cynora.vp322.R;
import com.cynora.vp322.ShareConst;

public class DialSettingAty extends BaseAty {
	
	
	TextView areaCodetTV,dialTypeTV;
	CheckBox backDialAutoAnswerCb;
	TextView toDialText;
	
	private SharedPreferences shared;
	private SharedPreferences.Editor editor;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_dial);
		
		shared=getSharedPreferences("userInfo",   
		        Context.MODE_PRIVATE); 
		editor=shared.edit();
		
	 
		areaCodetTV=(TextView)findViewById(R.id.txt_area_code);	 
		dialTypeTV=(TextView)findViewById(R.id.txt_dial_type);	
		toDialText = (TextView)findViewById(R.id.to_dial_text);
		backDialAutoAnswerCb=(CheckBox)findViewById(R.id.switch_back_dial_auto_answer);
		backDialAutoAnswerCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton cb, boolean checked) {
				// Commits on every change, including the one setChecked may trigger in onResume,
				// which only writes back the value just read.
				editor.putBoolean(ShareConst.BACK_DIAL_AUTO_ANSWER, checked);
				editor.commit();
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	
		String areacode=shared.getString(ShareConst.AREACODE_SHARED, "");
		String dialway=shared.getString(ShareConst.CHECK_DIAL_TYPE_SHARED, "");
		// Defaults to true, so auto answer shows as on until the user turns it off.
		boolean backDial=shared.getBoolean(ShareConst.BACK_DIAL_AUTO_ANSWER, true);
		String todialShowStatus = shared.getString(ShareConst.CHECK_TO_DIAL_TYPE_SHARED, "");
		
		backDialAutoAnswerCb.setChecked(backDial);
	 
		areaCodetTV.setText(areacode);
		
		// An empty or unknown value falls to the last label, matching DialTypeAty, which checks
		// the second box in the same case.
		if (dialway.equals(ShareConst.CHECK_DIAL_TYPE1)) {
			dialTypeTV.setText("手动选择");
		}else if (dialway.equals(ShareConst.CHECK_DIAL_TYPE3)) {
			dialTypeTV.setText("本机拨打");
		}else {
			dialTypeTV.setText("软件拨打");
		}
		
		// Only TO_CHECK_DIAL_TYPE2 shows the hide label; an empty or any other value shows the
		// show label.
		if(todialShowStatus.equals(ShareConst.TO_CHECK_DIAL_TYPE2)){
			toDialText.setText("隐藏号码");
		}else{
			toDialText.setText("显示号码");
		}
	}
	
	@Override
	public void OnClickBar(View v) {
		super.OnClickBar(v);
		switch (v.getId()) {
		
		// Each row opens its own settings screen, and onResume picks up whatever that screen
		// saved.
		case R.id.realativelayout4:
			startActivity(new Intent(this,AreaCodeAty.class));
			break;
			
		case  R.id.realativelayout3:
			startActivity(new Intent(this,DialTypeAty.class));
			break;
		case R.id.realativelayout2:
			startActivity(new Intent(this,ToDialTypeAty.class));
			break;
		case R.id.realativelayout1:
			startActivity(new Intent(this,XitongCallAppAty.class));
			break;
		case R.id.realativelayout5:
			startActivity(new Intent(this,SIPHuiboTypeAty.class));
			break;
		default:
			break;
		}
	}
}
