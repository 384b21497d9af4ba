/*
 * Rows for the dialer's number search: each shows getName and getRemark of a LinkModel, reusing
 * recycled rows through ModelAdapter.inflate.
 */
package com.cynora.voip.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cynora.voip.model.LinkModel;
import com.cynora.vp322.R;

import java.util.List;

/**
 * 拨号盘按号码搜到的联系人：姓名与匹配的号码
 */
public class PhoneListAdapter extends ModelAdapter<LinkModel> {

	public PhoneListAdapter(Context context, List<LinkModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = inflate(convertView, parent, R.layout.contactphone_list_item);
		LinkModel model = list.get(position);
		((TextView) convertView.findViewById(R.id.phone_name_text)).setText(model.getName());
		((TextView) convertView.findViewById(R.id.phone_num_text)).setText(model.getRemark());
		return convertView;
	}
}
