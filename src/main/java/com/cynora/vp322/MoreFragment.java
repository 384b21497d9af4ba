/*
 * Builds the "more" page from eight rows that share one click listener. Rows open a web page in a
 * browser, start account and settings activities, show the stored fee text in a dialog, or share a
 * download message. None of these actions keep state in the fragment.
 */
package com.cynora.vp322;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.cynora.voip.activity.AboutAty;
import com.cynora.voip.activity.AccountInfoAty;
import com.cynora.voip.activity.AccountSetAty;
import com.cynora.voip.activity.DialSettingAty;

import org.cynora.lib.CSUtil;
import org.cynora.lib.view.CSOKDialog;

public class MoreFragment extends BaseFragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Inflating with a null root returns an unattached view; the fragment manager attaches it
		// later.
		View view = inflater.inflate(R.layout.activity_more, null);

		RelativeLayout rl0 = (RelativeLayout) view.findViewById(R.id.realativelayout0);
		RelativeLayout rl1 = (RelativeLayout) view.findViewById(R.id.realativelayout1);
		RelativeLayout rl2 = (RelativeLayout) view.findViewById(R.id.realativelayout2);
		RelativeLayout rl3 = (RelativeLayout) view.findViewById(R.id.realativelayout3);
		RelativeLayout rl4 = (RelativeLayout) view.findViewById(R.id.realativelayout4);
		RelativeLayout rl5 = (RelativeLayout) view.findViewById(R.id.realativelayout5);
		RelativeLayout rl6 = (RelativeLayout) view.findViewById(R.id.realativelayout6);
		RelativeLayout rl7 = (RelativeLayout) view.findViewById(R.id.realativelayout7);
		rl0.setOnClickListener(this);
		rl1.setOnClickListener(this);
		rl2.setOnClickListener(this);
		rl3.setOnClickListener(this);
		rl4.setOnClickListener(this);
		rl5.setOnClickListener(this);
		rl6.setOnClickListener(this);
		rl7.setOnClickListener(this);

		return view;
	}

	/**
	 * ACTION_VIEW with an http uri hands the address to whichever app handles web links.
	 */
	private void openBrowser(String url) {
		Uri uri = Uri.parse(url);

		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		getActivity().startActivity(it);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.realativelayout0:// 红包
			openBrowser("http://wap.redpacket-site.example/wxhb.html");
			break;
		case R.id.realativelayout1:// 账户信息
			this.startActivity(new Intent(getActivity(),
					AccountInfoAty.class));
			break;
		case R.id.realativelayout2:// 账户设置
			this.startActivity(new Intent(getActivity(),
					AccountSetAty.class));
			break;
		case R.id.realativelayout3:// 拨号设置
			this.startActivity(new Intent(getActivity(), DialSettingAty.class));
			break;
		case R.id.realativelayout4:// 资费说明
			// The fee text is read from the preference key AD_SHARED_ZIFEI_INFO, so the dialog is
			// empty when nothing has been stored.
			CSOKDialog.createBuilder(getActivity())
					.setMsg(shared.getString(ShareConst.AD_SHARED_ZIFEI_INFO, ""))
					.show();
			break;
		case R.id.realativelayout5:// 官网
			openBrowser("http://www.official-site.example/");
			break;
		case R.id.realativelayout6:// 分享
			// The share text and its title are both built from the app_name string resource.
			CSUtil.shareLocalByApp(getActivity(), "史上最省话费的软件-" + getResources().getString(R.string.app_name)
					+ "，推荐给你使用，注册即送话费，马上体验吧！下载地址： http://download.voip-app.example/", getResources()
					.getString(R.string.app_name));
			break;
		case R.id.realativelayout7:// 关于
			this.startActivity(new Intent(getActivity(), AboutAty.class));
			break;
		}
	}
}
