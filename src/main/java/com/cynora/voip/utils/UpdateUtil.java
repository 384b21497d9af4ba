/*
 * Asks the server for the latest upgrade record. If its version_code is above the installed one,
 * an OK/Cancel dialog shows update_log, and OK opens target_url in a browser.
 * checkUpdateInBackground stays silent when no update exists or anything fails. checkUpdate shows
 * a progress dialog during the request and reports the up-to-date, bad-data and network-failure
 * cases.
 */
package com.cynora.voip.utils;

import android.content.Context;
import android.view.View;

import com.cynora.vp322.ShareConst;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.cynora.lib.CSUtil;
import org.cynora.lib.view.CSOKCancelDialog;
import org.cynora.lib.view.CSOKDialog;
import org.cynora.lib.view.CSSimpleDialog;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateUtil {

	    // 后台检查更新
		public static void checkUpdateInBackground(final Context context) {
			// The query sends an empty tel, the agent ID and the device type; both methods build
			// the same URL.
			String url = ShareConst.BASE_MAIN_IP + "app/getAppUpgradeRecorde?tel=&agentId=" + ShareConst.AGENT_ID + "&device_type=android";
			FinalHttp fh = new FinalHttp();
			fh.get(url, new AjaxCallBack<String>() {
				@Override
				public void onSuccess(String t) {
					String result = t.trim();
					try {
						JSONObject json = new JSONObject(result);
						// Only a status.succeed of "1" goes on to compare versions; any other
						// value, missing key or JSON error ends in the empty catch.
						if (json.getJSONObject("status").getString("succeed")
								.equals("1")) {
							final JSONObject versionJson = json
									.getJSONObject("version");
							int version_code = versionJson
									.getInt("version_code");
							// For example, a server version_code of 12 against an installed 11
							// shows the dialog, while 11 or lower does nothing.
							if (version_code > CSUtil.getAppVersionCode(context)) {
								final CSOKCancelDialog okCancelDialog = CSOKCancelDialog
										.createBuilder(context)
										.setMsg(versionJson
												.getString("update_log"));
								okCancelDialog
										.setOKOnClickListener(new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												okCancelDialog.dismiss();
												// target_url is read only when OK is tapped; a
												// missing key is printed and no browser opens.
												try {
													CSUtil.openBrowser(
															context,
															versionJson
																	.getString("target_url"));
												} catch (JSONException e1) {
													e1.printStackTrace();
												}
											}
										});
								okCancelDialog.show();
							}
						}
					} catch (Exception e) {
					}
				}

			});
		}

	// 手动检查更新
	public static void checkUpdate(final Context context,
			final CSSimpleDialog csDialog) {
		String url = ShareConst.BASE_MAIN_IP + "app/getAppUpgradeRecorde?tel=&agentId=" + ShareConst.AGENT_ID + "&device_type=android";
		FinalHttp fh = new FinalHttp();
		fh.get(url, new AjaxCallBack<String>() {

			@Override
			public void onStart() {
				// The progress dialog is closed again in both onSuccess and onFailure.
				csDialog.show();
			}

			@Override
			public void onSuccess(String t) {
				csDialog.dismiss();
				String result = t.trim();
				System.out.println("升级结果：" + result);
				try {
					JSONObject json = new JSONObject(result);
					// When succeed is not "1", only the progress dialog closes and no message is
					// shown.
					if (json.getJSONObject("status").getString("succeed")
							.equals("1")) {
						final JSONObject versionJson = json
								.getJSONObject("version");
						int version_code = versionJson.getInt("version_code");
						if (version_code > CSUtil.getAppVersionCode(context)) {
							final CSOKCancelDialog okCancelDialog = CSOKCancelDialog
									.createBuilder(context)
									.setMsg(versionJson.getString("update_log"));
							okCancelDialog
									.setOKOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											okCancelDialog.dismiss();
											try {
												CSUtil.openBrowser(context,
														versionJson.getString("target_url"));
											} catch (JSONException e1) {
												e1.printStackTrace();
											}
										}
									});
							okCancelDialog.show();
						} else {
							CSOKDialog.createBuilder(context).setMsg("当前为最新版本")
									.show();
						}
					}
				} catch (Exception e) {
					// Malformed JSON or a missing field ends here and shows a data-error message.
					CSOKDialog.createBuilder(context).setMsg("数据异常").show();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				csDialog.dismiss();
				CSOKDialog.createBuilder(context).setMsg("网络异常,请重试").show();
			}
		});
	}

}
