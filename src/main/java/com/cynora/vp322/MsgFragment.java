/*
 * Shows a list of server messages. When the view is created, it requests the list for the stored
 * account and agent id. A successful reply is parsed into the data list, which a two-line
 * SimpleAdapter binds. Tapping a row opens MsgAty with that entry's title and content. A progress
 * dialog stays up for the request, and parse or network errors are reported in dialogs.
 */
package com.cynora.vp322;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.cynora.voip.activity.MsgAty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.cynora.lib.view.CSOKDialog;
import org.json.JSONArray;
import org.json.JSONObject;

public class MsgFragment extends BaseFragment {

	ListView listview;
	/**
	 * The adapter and the click listener use this same list, so a row position indexes straight
	 * into it.
	 */
	List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.activity_msg, null);

		listview = (ListView) view.findViewById(R.id.listview);
		// The request is asynchronous, so attaching the click listener afterwards still happens
		// before any rows exist.
		submitData();
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				Map<String, Object> m = data.get(position);
				Intent intent = new Intent(getActivity(),MsgAty.class);
				intent.putExtra("content", m.get("content").toString());
				intent.putExtra("title", m.get("title").toString());
				getActivity().startActivity(intent);
			}

		});

		return view;
	}

	private void submitData() {
		// The tel parameter comes from the stored account and is empty when no account has been
		// saved.
		String url = ShareConst.AD_MAIN_IP
				+ "getInformationList?tel="
				+ shared.getString(ShareConst.ACCOUNT_SHARED, "")
				+ "&agentId=" + ShareConst.AGENT_ID;
		System.out.println(url);
		FinalHttp fh = new FinalHttp();
		fh.get(url, new AjaxCallBack<String>() {
			@Override
			public void onStart() {
				csDialog.show();
			}

			@Override
			public void onSuccess(String t) {
				csDialog.dismiss();
				String result = t.trim();
				try {
					JSONObject json = new JSONObject(result);
					JSONObject status = json.getJSONObject("status");
					// get returns the raw JSON value, so only the string "1" passes. Any other
					// status leaves the previous list and adapter untouched.
					if (status.get("succeed").equals("1")) {
						/** 处理消息列表 */
						data.clear();
						JSONArray jary = json.getJSONArray("msgList");
						for (int i = 0; i < jary.length(); i++) {
							JSONObject item = jary.getJSONObject(i);
							Map<String, Object> map = new HashMap<String, Object>();
							map.put("title", item.get("title"));
							map.put("content", item.get("content"));
							data.add(map);
						}

						// The "title" and "content" keys map to the two text views of the built-in
						// two-line row.
						SimpleAdapter adapter = new SimpleAdapter(
								getActivity(), data,
								android.R.layout.simple_list_item_2,
								new String[] { "title", "content" },
								new int[] { android.R.id.text1,
										android.R.id.text2 });

						listview.setAdapter(adapter);

					}
				} catch (Exception e) {
					// This catch covers malformed JSON and missing keys, as well as errors after
					// the page has been left.
					if (getActivity() != null) {// 已切换到其他页时不再提示
						CSOKDialog.createBuilder(getActivity()).setMsg("数据异常").show();
					}
				}

			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				csDialog.dismiss();
				CSOKDialog.createBuilder(getActivity())
						.setMsg("网络异常,请稍后重试").show();
			}
		});

	}
}
