/*
 * Builds the home screen: a scrolling notice line, an image carousel sized from the screen width,
 * eight shortcut buttons and a tariff text read from SharedPreferences. Carousel data arrives
 * twice: first from JSON cached in preferences, then from an HTTP GET whose successful reply is
 * parsed the same way and, if it holds at least one picture, replaces the carousel and the notice
 * and overwrites the cache. onCreateView must set shared, editor, adFl, viewFlow and indic before
 * calling setLunboHeight and showLunbo, because those helpers read the fields straight away.
 */
package com.cynora.vp322;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynora.voip.activity.AccountInfoAty;
import com.cynora.voip.activity.MoreAty;
import com.cynora.voip.activity.PayAty;
import com.cynora.voip.adapter.ImageAdapter;
import com.cynora.voip.external.CircleFlowIndicator;
import com.cynora.voip.external.ViewFlow;
import com.cynora.voip.model.ADModel;
import com.cynora.voip.ui.AutoScrollTextView;
import com.cynora.voip.utils.Helper;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.cynora.lib.CSUtil;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles clicks for all eight shortcut buttons itself, telling them apart by view id in onClick.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener{
	View rootView;
	FrameLayout adFl;
	private ViewFlow viewFlow;
	private CircleFlowIndicator indic;
	private AutoScrollTextView notice;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		// Inflated without a parent, so the layout's root layout params are not applied from a
		// container.
		rootView = inflater.inflate(R.layout.activity_home, null);
		// The preferences and their editor are kept in fields because showLunbo, adData and
		// onClick all read or write them later.
		shared = getActivity().getSharedPreferences("userInfo", Activity.MODE_PRIVATE);
		editor = shared.edit();
		
		notice = (AutoScrollTextView) rootView.findViewById(R.id.text_notice);
		// The notice is initialised once here with whatever text it starts with; adData calls init
		// again after setting new text.
		notice.init(getActivity().getWindowManager());
		notice.startScroll();
		adFl = (FrameLayout) rootView.findViewById(R.id.framelayout);

		// Needs adFl, which is looked up on the line above.
		setLunboHeight();
		
		//加载广告轮播
		viewFlow = (ViewFlow) rootView.findViewById(R.id.viewflow);
		indic = (CircleFlowIndicator) rootView.findViewById(R.id.viewflowindic);
		
		//加载8个按钮
		LinearLayout setBtn1 = (LinearLayout) rootView.findViewById(R.id.ll_1);
		LinearLayout setBtn2 = (LinearLayout) rootView.findViewById(R.id.ll_2);
		LinearLayout setBtn3 = (LinearLayout) rootView.findViewById(R.id.ll_3);
		LinearLayout setBtn4 = (LinearLayout) rootView.findViewById(R.id.ll_4);
		LinearLayout setBtn5 = (LinearLayout) rootView.findViewById(R.id.ll_5);
		LinearLayout setBtn6 = (LinearLayout) rootView.findViewById(R.id.ll_6);
		LinearLayout setBtn7 = (LinearLayout) rootView.findViewById(R.id.ll_7);
		LinearLayout setBtn8 = (LinearLayout) rootView.findViewById(R.id.ll_8);
		setBtn1.setOnClickListener(this);
		setBtn2.setOnClickListener(this);
		setBtn3.setOnClickListener(this);
		setBtn4.setOnClickListener(this);
		setBtn5.setOnClickListener(this);
		setBtn6.setOnClickListener(this);
		setBtn7.setOnClickListener(this);
		setBtn8.setOnClickListener(this);
		
		// Runs after viewFlow and indic are assigned, because adData uses them at once with the
		// cached JSON before any network reply.
		showLunbo();
		
		
		//调用资费信息
		TextView dtTV = (TextView) rootView.findViewById(R.id.tv_dt);
		// Shows an empty string when no tariff text has been stored.
		dtTV.setText(shared.getString(ShareConst.AD_SHARED_ZIFEI_INFO, ""));
		return rootView;
	}
	private void showLunbo() {
		
		// With no saved account the URL is sent with an empty tel value.
		String account = shared.getString(ShareConst.ACCOUNT_SHARED, "");
		String ad = shared.getString(ShareConst.AD_SHARED_HOME, "");
		// The cached JSON is shown first; when nothing is cached the empty string fails to parse,
		// adData swallows the error and the carousel stays empty until the request returns.
		adData(ad);
		
		FinalHttp fh = new FinalHttp();
		String url = ShareConst.AD_MAIN_IP + "getHomePictureList" + "?tel=" + account
				+ "&agentId=" + ShareConst.AGENT_ID;
		System.out.println(url);
		// Only onSuccess is overridden, so a failed request leaves the cached carousel in place.
		fh.get(url, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String response) {
				adData(response);
			}
		});
	}
	/**
	 * Parses a JSON object holding a pictureInfos array, each item giving pictureUrl, desc and
	 * pictureHref. Any missing key or bad JSON throws, is caught and only printed.
	 */
	private void adData(String response) {
		try {
			JSONObject json = new JSONObject(response);
			JSONArray jary = json.getJSONArray("pictureInfos");
			// An empty array changes nothing on screen and leaves the previous cache untouched.
			if (jary.length() > 0) 
			{
				List<ADModel> adlist = new ArrayList<ADModel>();
				for (int i = 0; i < jary.length(); i++) 
				{
					JSONObject item = jary.getJSONObject(i);
					ADModel model = new ADModel();

					model.setPictureUrl(item.getString("pictureUrl"));
					model.setDesc(item.getString("desc"));
					model.setPictureHref(item.getString("pictureHref"));
					adlist.add(model);
				}

				viewFlow.setAdapter(new ImageAdapter(getActivity(), adlist));
				// The side buffer is set to the real picture count, e.g. 4 for four pictures.
				viewFlow.setmSideBuffer(adlist.size()); // 实际图片张数在这里指定
				viewFlow.setFlowIndicator(indic);
				viewFlow.setTimeSpan(3000);
				viewFlow.setSelection(3000); // 设置初始位置
				viewFlow.startAutoFlowTimer(); // 启动自动播放
				
				// Reading notice comes after the carousel is set up, so if that key is absent the
				// carousel is already replaced but the response is not cached.
				notice.setText(json.getString("notice"));
				notice.init(getActivity().getWindowManager());
				//保存广告数据
				editor.putString(ShareConst.AD_SHARED_HOME, response);
				editor.commit();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void setLunboHeight() {
		// **************************设置轮播高度**************************
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		LinearLayout.LayoutParams adFlPar = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				(int) (screenWidth / 1.6));
		adFl.setLayoutParams(adFlPar);
	}
	@Override
	public void onClick(View v) {
		// Each button's target is read from preferences at click time, so an unset entry passes an
		// empty string on.
		switch (v.getId()) {
		case R.id.ll_1:
			//官网
			Helper.openWebAty(getActivity(), shared.getString(ShareConst.AD_SHARED_GUANWANG, ""));
			break;
		case R.id.ll_2:
			//微信购值
			String bmText = shared.getString(ShareConst.AD_SHARED_WEIXIN, "");
			Helper.openWebAty(getActivity(), bmText);
			break;
		case R.id.ll_3:
			//客服热线
			CSUtil.callPhone(getActivity(), shared.getString(ShareConst.AD_SHARED_HOTLINE, ""));
			break;
		case R.id.ll_4:
			//波号
			Helper.openWebAty(getActivity(), shared.getString(ShareConst.AD_SHARED_BOHAO, ""));
			break;
		case R.id.ll_5://个人信息
			getActivity().startActivity(new Intent(getActivity(),AccountInfoAty.class));
			break;
		case R.id.ll_6://充值
			getActivity().startActivity(new Intent(getActivity(),PayAty.class));
			break;
		case R.id.ll_7://话单查询
			Helper.openWebAty(getActivity(), 
				ShareConst.main_ip + "api/querycdr.php?user_acctname=" + shared.getString(ShareConst.ACCOUNT_SHARED, ""));
			break;
		case R.id.ll_8://更多功能
			getActivity().startActivity(new Intent(getActivity(),MoreAty.class));
			break;
		default:
			break;
		}
	}

}
