/*
 * Contact rows with a letter header: a row shows its first letter only when it is the earliest row
 * with that letter, found by a linear scan, so the list must be sorted with each letter in one
 * contiguous block.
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
 * 按首字母分组的联系人列表，每组第一项上方显示字母
 */
public class LinkAdapter extends ModelAdapter<LinkModel> {

	public LinkAdapter(Context context, List<LinkModel> list) {
		super(context, list);
	}

	// 首字母为 section 的第一项位置，没有则为 -1
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			// Compares the first char of getFirstLetter with section as a char code; rows A, A, B
			// give 0 for 'A' and 2 for 'B', so only rows 0 and 2 show headers.
			if (list.get(i).getFirstLetter().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = inflate(convertView, parent, R.layout.link_item);
		LinkModel model = list.get(position);
		TextView catalog = (TextView) convertView.findViewById(R.id.catalog);
		if (position == getPositionForSection(model.getFirstLetter().charAt(0))) {
			catalog.setVisibility(View.VISIBLE);
			catalog.setText(model.getFirstLetter());
		} else {
			catalog.setVisibility(View.GONE);
		}
		((TextView) convertView.findViewById(R.id.title)).setText(model.getName());
		return convertView;
	}
}
