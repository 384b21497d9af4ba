/*
 * Handles two broadcasts using the "userInfo" preferences. For an outgoing call it either lets one
 * call through when IS_ALLOW is set, clearing that flag, or, when the system-dial setting equals
 * XITONG_CALL_APP2, cancels the call and opens CallWaitingAty with the dialled number. A ringing
 * state is answered unless BACK_DIAL_AUTO_ANSWER is false, which defaults to true.
 */
package com.cynora.voip.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;

import com.cynora.voip.activity.CallWaitingAty;
import com.cynora.vp322.ShareConst;

/**
 * 系统拨号时按设置拦下，交给回拨；等待回拨时按设置自动接听来电
 */
public class PhoneReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		SharedPreferences shared = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		if (Intent.ACTION_NEW_OUTGOING_CALL.equals(intent.getAction())) {
			if (shared.getBoolean(ShareConst.IS_ALLOW, false)) {
				// 用户选了本机拨打：放行这一次
				shared.edit().putBoolean(ShareConst.IS_ALLOW, false).commit();
			} else if (ShareConst.XITONG_CALL_APP2.equals(shared.getString(ShareConst.XITONG_CALL_APP_SHARED, ""))) {
				// Null result data makes the system drop the outgoing call.
				setResultData(null);
				Intent waiting = new Intent(context, CallWaitingAty.class);
				waiting.putExtra("flag", ShareConst.CALL_RECEIVER_FLAG);
				waiting.putExtra("phone_num", intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER));
				// Required because the receiver's context is not an activity.
				waiting.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(waiting);
			}
		} else if (TelephonyManager.EXTRA_STATE_RINGING.equals(intent.getStringExtra(TelephonyManager.EXTRA_STATE))
				&& shared.getBoolean(ShareConst.BACK_DIAL_AUTO_ANSWER, true)) {
			TelecomManager telecom = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
			try {
				telecom.acceptRingingCall();
			} catch (SecurityException e) {
				e.printStackTrace();
			}
		}
	}
}
