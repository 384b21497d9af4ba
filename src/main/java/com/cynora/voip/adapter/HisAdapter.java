/*
 * Binds call-log rows. The display name falls back to the number, and the call type becomes a
 * label plus the carrier looked up from the number's first three digits. A row click dials back,
 * while the right-hand area opens ContactsDetailAty with a one-number LinkModel and flag
 * "calllog".
 */
package com.cynora.voip.adapter;

import android.content.Context;
import android.content.Intent;
import android.provider.CallLog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cynora.voip.activity.ContactsDetailAty;
import com.cynora.voip.model.HisModel;
import com.cynora.voip.model.LinkModel;
import com.cynora.voip.utils.Helper;
import com.cynora.voip.utils.PhoneAddress;
import com.cynora.vp322.R;

import java.util.Collections;
import java.util.List;

import org.cynora.lib.CSDate;

/**
 * 通话记录：点一行回拨该号码，点"详情"看该号码的通话记录
 */
public class HisAdapter extends ModelAdapter<HisModel> {

	public HisAdapter(Context context, List<HisModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = inflate(convertView, parent, R.layout.call_log_item);
		final HisModel model = list.get(position);
		// A null or empty cached name shows the number, and the same text is passed on as the
		// contact name for the detail screen.
		final String name = model.getName() == null || model.getName().equals("") ? model.getPhone() : model.getName();
		((TextView) convertView.findViewById(R.id.oldcallName)).setText(name);
		// Only incoming and outgoing get their own labels; every other CallLog type value shows as
		// 未接.
		String type = model.getType() == CallLog.Calls.INCOMING_TYPE ? "呼入" : model.getType() == CallLog.Calls.OUTGOING_TYPE ? "呼出" : "未接";
		((TextView) convertView.findViewById(R.id.call_address)).setText(type + " " + phoneType(model.getPhone()));
		((TextView) convertView.findViewById(R.id.showTime)).setText(CSDate.formatDateTime(CSDate.timeStampToDate(model.getCalldate())));
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the raw cached name, which may be null, not the fallback text.
				Helper.callPhone(context, model.getName(), model.getPhone());
			}
		});
		convertView.findViewById(R.id.right_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LinkModel link = new LinkModel();
				link.setName(name);
				link.setPhone(Collections.singletonList(model.getPhone()));
				Intent intent = new Intent(context, ContactsDetailAty.class);
				intent.putExtra("flag", "calllog");
				intent.putExtra("model", link);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	// 手机号段所属运营商
	private static String phoneType(String phone) {
		try {
			// For "13812345678" the prefix 138 is looked up; a number shorter than three chars, a
			// non-numeric prefix or a null number throws a RuntimeException and yields "".
			return PhoneAddress.getPhoneype(Integer.parseInt(phone.substring(0, 3)));
		} catch (RuntimeException e) {
			return "";
		}
	}
}
