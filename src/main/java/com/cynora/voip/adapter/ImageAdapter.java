/*
 * Endless banner adapter: it reports Integer.MAX_VALUE items and maps every position onto the ad
 * list by modulo, so the hosting view can keep moving forward. Each view loads the ad image
 * through FinalBitmap and opens the ad link on click.
 */
package com.cynora.voip.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynora.voip.model.ADModel;
import com.cynora.voip.utils.Helper;
import com.cynora.vp322.R;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 轮播广告图，位置无限循环；点击打开广告链接
 */
public class ImageAdapter extends BaseAdapter {

	private Context context;
	private List<ADModel> list;
	private FinalBitmap fb;

	public ImageAdapter(Context context, List<ADModel> list) {
		this.context = context;
		this.list = list;
		fb = FinalBitmap.create(context);
		// The same placeholder covers both the loading state and a failed load.
		fb.configLoadingImage(R.drawable.waiting_photo);
		fb.configLoadfailImage(R.drawable.waiting_photo);
	}

	@Override
	public int getCount() {
		return Integer.MAX_VALUE;
	}

	@Override
	public ADModel getItem(int position) {
		// With 3 ads, position 7 gives 7 % 3 = 1; the list must not be empty or the modulo divides
		// by zero.
		return list.get(position % list.size());
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.image_item, parent, false);
		}
		final ADModel model = getItem(position);
		fb.display((ImageView) convertView.findViewById(R.id.imgView), model.getPictureUrl());
		((TextView) convertView.findViewById(R.id.desc)).setText(model.getDesc());
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Helper.openWebAty(context, model.getPictureHref());
			}
		});
		return convertView;
	}
}
