/*
 * Static helpers for the dialer screens. They launch activities and system intents for calls,
 * texts, contacts and web pages, and read the hotline and company name from the "userInfo"
 * preferences. They also delete contacts and call-log rows, parse a small XML reply into a
 * ResultModel, fetch a notice over HTTP and toggle the speakerphone. The helpers keep no state of
 * their own; each delete helper also removes the given position from the adapter passed in.
 */
package com.cynora.voip.utils;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.util.Xml;

import com.cynora.voip.activity.CallWaitingAty;
import com.cynora.voip.activity.WebviewActivity;
import com.cynora.voip.adapter.HisAdapter;
import com.cynora.voip.adapter.LinkAdapter;
import com.cynora.voip.model.ResultModel;
import com.cynora.vp322.ShareConst;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.cynora.lib.view.CSOKDialog;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class Helper {

	// 求指定天数之前的日期
	@SuppressWarnings("static-access")
	public static Date getLatelyDate(int length) {
		// Subtracts length days from now and keeps the time of day, so 7 gives the same clock time
		// a week ago and a negative length gives a future date.
		Calendar theCa = Calendar.getInstance();
		theCa.setTime(new Date());
		theCa.add(theCa.DATE, -length);
		Date date = theCa.getTime();
		return date;
	}

	// 秒转字符串
	public static String sencondToMinute(long seconds) {
		// Splits the total into parts and then drops each zero part, e.g. 3725 gives 1时2分5秒 and
		// 3600 gives 1时; an input of 0 drops every part and returns an empty string.
		long hour = seconds / 3600;
		long minute = seconds % 3600 / 60;
		long sencond = seconds % 60;
		String allT = hour + "时" + minute + "分" + sencond + "秒";
		if (hour == 0)
			allT = allT.replace("0时", "");
		if (minute == 0)
			allT = allT.replace("0分", "");
		if (sencond == 0)
			allT = allT.replace("0秒", "");
		return allT;
	}

	// 获取紧急通知
	public static void urgentNotice(final Context context) {
		String url = "http://notice.example/ad/notice.html";
		FinalHttp fh = new FinalHttp();
		fh.get(url, new AjaxCallBack<String>() {

			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(String t) {
				try {
					// The reply is read as "flag|message", and only a flag of "1" shows the
					// message in a dialog; a reply without a '|' makes parts[1] throw, which the
					// catch only prints.
					String result = t.trim();
					String[] parts = result.split("\\|");
					System.out.println(result);
					if (parts[0].equals("1")) {
						CSOKDialog.createBuilder(context).setMsg(parts[1])
								.show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		});
	}

	// 打电话
	public static void callPhone(Context context, String contactName,
			String phoneNumber) {
		// Removes the +86 prefix, spaces and dashes, so "+86 123-4567" becomes "1234567".
		phoneNumber = phoneNumber.replace("+86", "").replace(" ", "")
				.replace("-", "");
		Intent intent = new Intent(context, CallWaitingAty.class);
		Bundle bundle = new Bundle();
		// With no name given, the cleaned number is passed to CallWaitingAty as the name.
		if (contactName == null || contactName.equals(""))
			contactName = phoneNumber;
		bundle.putString("name", contactName);
		bundle.putString("phone", phoneNumber);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	// 获取客服电话号码
	public static String getHotline(Context context) {
		SharedPreferences shared = context.getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);
		// Gives an empty string when no hotline has been saved; "userInfo" is the same file
		// SharedConfig opens.
		String hotLine = shared.getString(ShareConst.AD_SHARED_HOTLINE, "");
		return hotLine;
	}

	// 获取企业名称
	public static String getCompany(Context context) {
		SharedPreferences shared = context.getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);
		String company = shared.getString(ShareConst.AD_SHARED_COMPANY, "");
		return company;
	}

	// 发短信
	public static void sendSms(Context context,String phone) {
		Intent mIntent = new Intent(Intent.ACTION_VIEW);
		mIntent.putExtra("address", phone);
		mIntent.putExtra("sms_body", "");
		mIntent.setType("vnd.android-dir/mms-sms");
		context.startActivity(mIntent);
	}

	// 添加联系人
	public static void addContact(Context context) {
		Intent intent = new Intent(Intent.ACTION_INSERT);
		// Each setType call replaces the previous type, so the intent goes out with the
		// raw_contact directory type.
		intent.setType("vnd.android.cursor.dir/person");
		intent.setType("vnd.android.cursor.dir/contact");
		intent.setType("vnd.android.cursor.dir/raw_contact");
		context.startActivity(intent);
	}

	// 编辑联系人
	public static void editContact(Context context, int contactsID) {
		Intent i = new Intent(Intent.ACTION_EDIT);
		Uri contactUri = ContentUris.withAppendedId(
				ContactsContract.Contacts.CONTENT_URI, contactsID);
		i.setData(contactUri);
		context.startActivity(i);
	}

	// 删除联系人
	public static void deleteContact(final Context context,
			final int contactsID, final LinkAdapter adapter, final int position) {
		// The button labelled 确定 is registered as the negative button and does the delete; 取消 on
		// the positive button only closes the dialog.
		new AlertDialog.Builder(context)
				.setTitle("是否删除此联系人")
				.setNegativeButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {

								Uri deleteUri = ContentUris.withAppendedId(
										ContactsContract.Contacts.CONTENT_URI,
										contactsID);
								Uri rawContactUri = ContactsContract.Contacts
										.getLookupUri(
												context.getContentResolver(),
												deleteUri);

								if (rawContactUri != Uri.EMPTY) {
									context.getContentResolver().delete(
											deleteUri, null, null);
								}
								// The row leaves the adapter even when the provider delete is
								// skipped, so position must be this contact's list index.
								adapter.remove(position);
								adapter.notifyDataSetChanged();
							}
						})
				.setPositiveButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {

							}
						}).show();
	}

	// 根据ID删除通话记录
	public static void deleteCallLogByID(Context context, int logID,
			HisAdapter adapter, int position) {
		ContentResolver resolver = context.getContentResolver();
		// Deletes the one call-log row whose _id equals logID, then drops the adapter row at
		// position.
		resolver.delete(CallLog.Calls.CONTENT_URI, "_id=" + logID, null);
		adapter.remove(position);
		adapter.notifyDataSetChanged();
	}

	// 根据号码删除通话记录，删除某个号码的所有通话记录
	public static void deleteCallLogByPhone(Context context, String logNum,
			HisAdapter adapter, int position) {
		ContentResolver resolver = context.getContentResolver();
		// A null number skips the delete but still removes the list item; otherwise every call-log
		// row with exactly this number is deleted.
		if (logNum != null)
			resolver.delete(CallLog.Calls.CONTENT_URI, "number = ?",
					new String[] { logNum });
		adapter.remove(position);
		adapter.notifyDataSetChanged();
	}

	// _OUTGOING_TYPE：拨出 _INCOMING_TYPE：拨入 _MISSED_TYPE：未接

	// 解析一个类似<Ret>0</Ret><Val> 时间:2012-08-14 14:48:14
	// </Val><Date>2012/8/14 14:48:14</Date>的xml数据
	public static ResultModel readXML(String xml) {
		ResultModel result = null;
		ByteArrayInputStream tInputStringStream = null;

		// Null or blank input gives null; otherwise the ResultModel is created on START_DOCUMENT
		// so the tag cases can fill it.
		if (xml == null || xml.trim().equals(""))
			return result;
		tInputStringStream = new ByteArrayInputStream(xml.getBytes());

		XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
		try {
			parser.setInput(tInputStringStream, "UTF-8"); // 设置输入流 并指明编码方式

			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					result = new ResultModel();
					break;

				case XmlPullParser.START_TAG:
					// Tag names match case-insensitively; nextText reads the element's text and
					// moves to its end tag, and other tags are skipped.
					String name = parser.getName();
					if (name.equalsIgnoreCase("Ret")) {
						result.setRet(parser.nextText());
					} else if (name.equalsIgnoreCase("Val")) {
						result.setVal(parser.nextText());
					} else if (name.equalsIgnoreCase("TimeLong")) {
						result.setTimeLong(parser.nextText());
					} else if (name.equalsIgnoreCase("Date")) {
						result.setValidDate(parser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				default:
					break;
				}
				eventType = parser.next();
			}
			tInputStringStream.close();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// After a parse or read error this returns whatever fields were set before the error.
		return result;
	}

	// 打开网页
	public static void openWebAty(Context context, String url) {
		Intent intent = new Intent(context, WebviewActivity.class);
		intent.putExtra("url", url);
		context.startActivity(intent);
	}

	// 切换扬声器开关
	public static AudioManager setSpeekModle(Context context) {
		AudioManager audioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		// Sets the speakerphone to the opposite of its current state and returns the manager, so
		// the caller can read the new state.
		if (!audioManager.isSpeakerphoneOn()) {
			audioManager.setSpeakerphoneOn(true);
		} else {
			audioManager.setSpeakerphoneOn(false);
		}
		return audioManager;
	}
}
