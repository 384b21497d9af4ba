/*
 * Settings screen backed by the "userInfo" preferences file. onCreate sends every row's click to
 * onClick and binds the auto-answer switch to a stored flag. onClick routes each row to another
 * screen, a share, an update check, a dialog or logout, and onResume refreshes the area-code
 * label. The preferences and editor fields are shared by every handler. Logout clears the whole
 * file, closes every tracked activity and then opens the login screen.
 */
package com.cynora.voip.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynora.voip.utils.ActivityManagerModel;
import com.cynora.voip.utils.UpdateUtil;
import com.cynora.vp322.MainActivity;
import com.cynora.vp322.R;
import com.cynora.vp322.ShareConst;

import org.cynora.lib.CSUtil;
import org.cynora.lib.view.CSOKDialog;
import org.cynora.lib.view.SwitchButton;

public class MoreAty extends BaseAty implements View.OnClickListener {

    /**
     * Opened in onCreate and read by onClick, getShareContent and onResume, so those must not run
     * before onCreate.
     */
    protected SharedPreferences shared;
    protected SharedPreferences.Editor editor;

	private TextView qhszTV;
	private SwitchButton zdjtSB;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_settings_layout2);
        shared = getSharedPreferences("userInfo", MODE_PRIVATE);
        editor = shared.edit();

		RelativeLayout  qhzhBtn = (RelativeLayout) findViewById(R.id.rl_qhzh);
		RelativeLayout  qhszBtn = (RelativeLayout) findViewById(R.id.rl_qhsz);
		RelativeLayout  zdjtBtn = (RelativeLayout) findViewById(R.id.rl_zdjt);
		RelativeLayout  yjfkBtn = (RelativeLayout) findViewById(R.id.rl_yjfk);
		RelativeLayout  feedBack = (RelativeLayout) findViewById(R.id.rl_feedback);
		RelativeLayout  shareBtn = (RelativeLayout) findViewById(R.id.rl_share);
		RelativeLayout  devBtn = (RelativeLayout) findViewById(R.id.rl_dev);
		Button exitBtn = (Button) findViewById(R.id.btn_exit_account);
		
		qhszTV = (TextView) findViewById(R.id.tv_qhsz);
		zdjtSB = (SwitchButton) findViewById(R.id.sb_zdjt);
		
		qhzhBtn.setOnClickListener(this);
		qhszBtn.setOnClickListener(this);
		zdjtBtn.setOnClickListener(this);
		yjfkBtn.setOnClickListener(this);
		exitBtn.setOnClickListener(this);
		shareBtn.setOnClickListener(this);
		feedBack.setOnClickListener(this);
		devBtn.setOnClickListener(this);
		
		// The switch shows the inverse of the stored flag: checking it stores false and unchecking
		// it stores true, which matches how the state is restored below.
		zdjtSB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            	
            	// 回拨自动接听
            	editor.putBoolean(ShareConst.BACK_DIAL_AUTO_ANSWER, !isChecked);
        		editor.commit();

            }
        });
		
		// A missing key reads as true, so on a fresh install the switch starts unchecked.
		boolean autoAnswer       = shared.getBoolean(ShareConst.BACK_DIAL_AUTO_ANSWER, true);
		zdjtSB.setChecked(!autoAnswer);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_exit_account:
		    // Clears every key in the userInfo file, not only the account, so the switch and area
		    // code on this screen also reset.
		    editor.clear().commit();
			
	        // Finishes each activity in the shared live list and skips null entries.
	        for (BaseAty aty : ActivityManagerModel.liveActivityList) {
	            if (aty != null) {
					aty.finish();
				}
			}

			startActivity(new Intent(this, LoginAty.class));
			// The activity held in MainActivity.mContext is finished separately, after the login
			// screen has been started; this line needs that field to be set.
			MainActivity.mContext.finish() ;
			break;
		case R.id.rl_qhzh:
			startActivity(new Intent(this, ChangeAccountAty.class));			
			break;
		case R.id.rl_share:
			CSUtil.shareLocalByApp(this, getShareContent(), getResources().getString(R.string.app_name));
			break;
		case R.id.rl_qhsz:
			startActivity(new Intent(this, AreaCodeAty.class));						
			break;
		case R.id.rl_feedback:
			startActivity(new Intent(this, FeedbackAty.class));						
			break;
		case R.id.rl_yjfk:

			// The update check uses the csDialog field inherited from the base class.
			UpdateUtil.checkUpdate(this, csDialog);
			
			break;
		case R.id.rl_dev:
			// Shows the value stored under AD_SHARED_MEMBERS_ADDRESS, or an empty message if it
			// was never saved.
			CSOKDialog.createBuilder(this).setMsg(shared.getString(ShareConst.AD_SHARED_MEMBERS_ADDRESS, "")).show();
			
			break;
		}
	}
	
	/**
	 * Returns the stored share text, or "" when the key is missing or when getString throws, for
	 * example with ClassCastException if the key holds a non-string value.
	 */
	public String getShareContent() {
    	
    	String shareDesc = "";
    	
    	try {
			shareDesc   = shared.getString(ShareConst.AD_SHARED_PAY_INFO, "");
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
    	return shareDesc;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 区号
        String areacode     = shared.getString(ShareConst.AREACODE_SHARED, "");
        qhszTV.setText(areacode);

    }
}
