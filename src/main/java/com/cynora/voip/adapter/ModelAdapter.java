/*
 * Common adapter base that keeps the caller's own list reference rather than a copy, so changes
 * made by the caller or through remove appear once the view refreshes.
 */
package com.cynora.voip.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器的公共部分：数据列表与行布局
 */
public abstract class ModelAdapter<T> extends BaseAdapter {

	protected Context context;
	protected List<T> list;

	public ModelAdapter(Context context, List<T> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty; getItem and remove still need a non-null list.
		return list == null ? 0 : list.size();
	}

	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void remove(int position) {
		list.remove(position);
	}

	protected View inflate(View convertView, ViewGroup parent, int layoutId) {
		// Reuses a recycled row as is; attachToRoot false applies the parent's layout params
		// without adding the row.
		return convertView != null ? convertView : LayoutInflater.from(context).inflate(layoutId, parent, false);
	}
}
