/*
 * Waiting screen for a callback call, driven by a "flag" extra. When the flag equals
 * CALL_RECEIVER_FLAG, the number comes from "phone_num" and a dialog asks whether to call through
 * the service or the phone's own dialer; otherwise the "name" and "phone" extras are used and the
 * call task is submitted at once. The cleaned name and number are stored in "userInfo" first. A
 * PhoneReceiver for phone-state broadcasts is registered in initViews and unregistered on error,
 * re-entry or destroy.
 */
package com.cynora.voip.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cynora.voip.broadcast.PhoneReceiver;
import com.cynora.voip.model.ResultModel;
import com.cynora.voip.utils.ContactsManager;
import com.cynora.voip.utils.Helper;
import com.cynora.vp322.MainActivity;
import com.cynora.vp322.R;
import com.cynora.vp322.ShareConst;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.cynora.lib.util.CSMediaPlayer;
import org.json.JSONObject;

public class CallWaitingAty extends Activity {

	private SharedPreferences shared ;
	private SharedPreferences.Editor editor ;
	String account = "";
	
	String name ="";//昵称
	String phoneNum ="";//电话号码
	String flag = "";
	
	TextView callState;//呼叫状态
	TextView callName;//昵称
	TextView callNum;//电话号码

	ImageView adIV;//广告图片
	LinearLayout containerLL ;
	FinalBitmap fb ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.callwaiting);
		
		fb = FinalBitmap.create(this);
		fb.configLoadingImage(R.drawable.waiting_photo);
		fb.configLoadfailImage(R.drawable.waiting_photo);
		
		shared = getSharedPreferences("userInfo", MODE_PRIVATE);
		editor = shared.edit();
		
		// Must run first, because it sets flag, phoneNum and name, which ShowDialog and submitData
		// both read.
		initViews();
		
		try {
			Bundle bundle = getIntent().getExtras();
			flag = bundle.getString("flag") == null ? "" : bundle.getString("flag");
			if (flag.equals(ShareConst.CALL_RECEIVER_FLAG)) {
				ShowDialog();
			}else {
				submitData();
			}
		} catch (Exception e) {
			unregisterMyPhoneReceiver(CallWaitingAty.this);
			this.finish();
		}
	}
	
	private void initViews() {
		registerMyPhoneReceiver(this);
		adIV = (ImageView) findViewById(R.id.iv_photo);
		// getAdUrl returns "" when the stored ad JSON is missing or has no "callurl", and
		// waiting_photo is configured as both the loading and the failure image.
		fb.display(adIV, getAdUrl());
		containerLL = (LinearLayout) this.findViewById(R.id.ll_container);
		callState = (TextView) this.findViewById(R.id.state_text);
		callName = (TextView) this.findViewById(R.id.name_text);
		callNum = (TextView) this.findViewById(R.id.num_text);
		Button hangupBtn = (Button) this.findViewById(R.id.btn_hangup);

		account = shared.getString(ShareConst.ACCOUNT_SHARED, "");
		
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		flag = bundle.getString("flag") == null ? "" : bundle.getString("flag");

		if (flag.equals(ShareConst.CALL_RECEIVER_FLAG)) {
			phoneNum = bundle.getString("phone_num") == null ? "" : bundle.getString("phone_num");
			name = ContactsManager.queryNameByNum(phoneNum, this);//查询通讯录姓名
			// For receiver-flag calls the container stays hidden until the user picks the service
			// call in the dialog.
			containerLL.setVisibility(View.INVISIBLE);
		}else {
			name = intent.getStringExtra("name");
			phoneNum = intent.getStringExtra("phone");
			containerLL.setVisibility(View.VISIBLE);
		}
		// Removes spaces, then "+86", then "+", then "-", so "+86 138-0000-0000" becomes
		// "+86138-0000-0000", then "138-0000-0000", then "13800000000".
		phoneNum = phoneNum.replace(" ", "");
		phoneNum = phoneNum.replace("+86", "");
		phoneNum = phoneNum.replace("+", "");
		phoneNum = phoneNum.replace("-", "");
		
		// The name and cleaned number are saved before any call is attempted.
		editor.putString(ShareConst.CALL_NAME_SHARED, name);
		editor.putString(ShareConst.CALL_NUM_SHARED, phoneNum);
		editor.commit();
		callName.setText(name);
		callState.setText("正在呼叫...");
		callNum.setText(phoneNum);
		hangupBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hang-up only closes this screen, and sends nothing to the server; receiver-flag
				// calls then return to MainActivity.
				finish();
				if (flag.equals(ShareConst.CALL_RECEIVER_FLAG)) {
					startActivity(new Intent(CallWaitingAty.this,MainActivity.class));
				}
			}
		});

		
	}

    /**
     * Starts at -1, so the first onResume brings it to 0. Any later resume, for example returning
     * after the screen was hidden, finishes the screen and stops the sound, and for receiver-flag
     * calls it also unregisters the receiver and opens MainActivity.
     */
    private int show_activity_times = -1;

    @Override
    protected void onResume() {
        super.onResume();
        if (show_activity_times >= 0) {//关闭后再次打开该页面时，直接关闭并返回到主页
        	finish();
        	CSMediaPlayer.getInstance(CallWaitingAty.this).pauseSound();
        	if (flag.equals(ShareConst.CALL_RECEIVER_FLAG)) {
        		unregisterMyPhoneReceiver(CallWaitingAty.this);
        		startActivity(new Intent(this,MainActivity.class));
			}
        	
        }
        show_activity_times++;
    }
    
    @Override
    protected void onStop() {
    	super.onStop();
    	
    	// Pausing here stops the call sound once the screen is no longer visible.
    	CSMediaPlayer.getInstance(CallWaitingAty.this).pauseSound();
    }

    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	unregisterMyPhoneReceiver(CallWaitingAty.this);
    	
    	CSMediaPlayer.getInstance(CallWaitingAty.this).pauseSound();
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        // Leaving through a user action such as Home closes the screen instead of keeping it in
        // the background.
        finish();
    }
	
	private void submitData() {
		String url = ShareConst.main_ip + "api/subcalltask.php?";
		AjaxParams params = new AjaxParams();
		params.put("caller", account);
		// When the stored dial type equals TO_CHECK_DIAL_TYPE2, TOUCHUAN_CODE is put in front of
		// the called number; otherwise the number is sent as it is.
		String touchuanCode = shared.getString(ShareConst.CHECK_TO_DIAL_TYPE_SHARED, "").equals(ShareConst.TO_CHECK_DIAL_TYPE2) ? ShareConst.TOUCHUAN_CODE : "";
		params.put("called", touchuanCode + phoneNum);
		
		FinalHttp fh = new FinalHttp(); 
		fh.post(url, params, new AjaxCallBack<String>() {
			
			@Override
			public void onSuccess(String t) {
				ResultModel model = Helper.readXML(t);
				if (model != null) {
					
					// ret "0" means the task was accepted: the raw call sound starts, the state
					// text changes and a call-log entry is inserted. Any other ret, or an
					// unparsable reply, shows the failure toast and closes the screen.
					if (model.getRet().equals("0")) {
						CSMediaPlayer.getInstance(CallWaitingAty.this).initSound(CallWaitingAty.this, R.raw.call).startSound();
						fillData("正在接通,请注意接听回拨电话");
						ContactsManager.insertCallLog(CallWaitingAty.this, name, phoneNum, "0", "2", "0");//插入通话记录
					}else {
						fillData("正在挂断");
						Toast.makeText(CallWaitingAty.this, "呼叫失败", 1000).show();
						finish();
					}
				}else {
					fillData("正在挂断");
					Toast.makeText(CallWaitingAty.this, "呼叫失败", 1000).show();
					finish();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				fillData("正在挂断");
				Toast.makeText(CallWaitingAty.this, "网络返回值错误，请挂断重试", 1000).show();
				finish();
			}
		});
	}
	
	private void fillData(String msg) {
		callState.setText(msg);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed. Receiver-flag calls open MainActivity instead of finishing here, and
		// other calls finish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (flag.equals(ShareConst.CALL_RECEIVER_FLAG)) {
				startActivity(new Intent(this,MainActivity.class));
			}else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private void ShowDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("呼叫" + phoneNum);
                // The button labelled with the app name places the call through the service. It
                // cleans the number again, shows it in the name field, reveals the container and
                // submits the call task.
                builder.setNegativeButton(getResources().getString(R.string.app_name), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            	phoneNum = phoneNum.replace("+86", "");
            	phoneNum = phoneNum.replace(" ", "");
            	phoneNum = phoneNum.replace("-", "");
            	callName.setText(phoneNum);
            	containerLL.setVisibility(View.VISIBLE);
            	submitData();
            }
        });
        builder.setPositiveButton("本机拨打", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            	// IS_ALLOW is set to true before the phone's own ACTION_CALL dial starts, and then
            	// this screen closes.
            	editor.putBoolean(ShareConst.IS_ALLOW, true).commit();
                Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+phoneNum));
                startActivity(intent);
                finish();
            }
        });
        builder.create().show();
    }
	
	 /**
     * 注册来电监听动态广播接受者
     *
     * @param ct
     */
    public void registerMyPhoneReceiver(Context ct) {
        mPhoneReceiver = new PhoneReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.PHONE_STATE");
        intentFilter.setPriority(Integer.MAX_VALUE);
        ct.registerReceiver(mPhoneReceiver, intentFilter);
    }

    /**
     * 注销来电监听动态广播接受者
     *
     * @param ct
     */
    public void unregisterMyPhoneReceiver(Context ct) {
    	// The null check plus reset means repeat calls do nothing, since the catch path, onResume
    	// and onDestroy can all reach this.
    	if (mPhoneReceiver != null) {
    		ct.unregisterReceiver(mPhoneReceiver);
    		mPhoneReceiver = null;
		}
    }

    public PhoneReceiver mPhoneReceiver = null;
    
    private String getAdUrl() {
		String shared_str = shared.getString(ShareConst.AD_SHARED, "");
		String callurl = "";
		try {
			JSONObject json = new JSONObject(shared_str);
			callurl = json.getString("callurl");
		} catch (Exception e) {}
		return callurl;
	}

}
