package com.cynora.voip.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cynora.voip.model.LinkModel;
import com.cynora.vp322.R;

import java.util.List;

/**
 * 拨号盘按号码搜到的联系人：姓名与匹配的号码
 */
public class PhoneListAdapter extends BaseAdapter {

	private Context context;
	private List<LinkModel> list;

	public PhoneListAdapter(Context context, List<LinkModel> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public LinkModel getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.contactphone_list_item, parent, false);
		}
		LinkModel model = list.get(position);
		((TextView) convertView.findViewById(R.id.phone_name_text)).setText(model.getName());
		((TextView) convertView.findViewById(R.id.phone_num_text)).setText(model.getRemark());
		return convertView;
	}
}
