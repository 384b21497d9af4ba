/*
 * Reads the phone's contacts through the library helper, rebuilding them as LinkModel objects, and
 * reads or writes the system call log as HisModel rows. Every contact lookup rescans the full
 * contact list, and both call-log reads go through readCallLog, which returns the newest calls
 * first.
 */
package com.cynora.voip.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.CallLog;

import com.cynora.voip.model.HisModel;
import com.cynora.voip.model.LinkModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.cynora.lib.model.ContactsModel;

/**
 * 手机通讯录与通话记录
 */
public class ContactsManager {

	// 全部联系人
	public static List<LinkModel> getAllContacts(Context context) {
		List<LinkModel> list = new ArrayList<LinkModel>();
		for (ContactsModel contact : org.cynora.lib.util.ContactsManager.getConstactsList(context)) {
			LinkModel model = new LinkModel();
			model.setId(contact.getId());
			model.setName(contact.getName());
			model.setPhone(contact.getPhone());
			model.setFirstLetter(contact.getFirstLetter());
			list.add(model);
		}
		return list;
	}

	public static LinkModel getContactsByID(Context context, int id) {
		// Loads every contact for each lookup and returns null when no id matches.
		for (LinkModel model : getAllContacts(context)) {
			if (model.getId() == id) {
				return model;
			}
		}
		return null;
	}

	// 按号码查联系人姓名，查不到返回空串
	public static String queryNameByNum(String num, Context context) {
		// Numbers are compared after removing spaces, hyphens and "+86", so "+86 123-4567" matches
		// "1234567"; num must not be null, and the first matching contact's name is returned.
		String key = cleanPhone(num);
		for (LinkModel model : getAllContacts(context)) {
			for (String phone : model.getPhone()) {
				if (phone != null && cleanPhone(phone).equals(key)) {
					return model.getName();
				}
			}
		}
		return "";
	}

	private static String cleanPhone(String phone) {
		return phone.replace(" ", "").replace("-", "").replace("+86", "");
	}

	// 全部通话记录，新的在前
	public static List<HisModel> queryCallLog(Context context) {
		return readCallLog(context, null, null);
	}

	public static List<HisModel> getCallLogByPhone(Context context, String phone) {
		// Exact match on the stored number text, without the cleanup used by queryNameByNum.
		return readCallLog(context, CallLog.Calls.NUMBER + " = ?", new String[] { phone });
	}

	private static List<HisModel> readCallLog(Context context, String selection, String[] args) {
		List<HisModel> list = new ArrayList<HisModel>();
		Cursor cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI,
				new String[] { CallLog.Calls._ID, CallLog.Calls.CACHED_NAME, CallLog.Calls.NUMBER,
						CallLog.Calls.TYPE, CallLog.Calls.DATE },
				selection, args, CallLog.Calls.DATE + " DESC");
		// A null cursor from the resolver yields an empty list.
		if (cursor == null) {
			return list;
		}
		try {
			while (cursor.moveToNext()) {
				HisModel model = new HisModel();
				// Indexes follow the projection order above: id, name, number, type, date.
				model.setId(cursor.getInt(0));
				model.setName(cursor.getString(1));
				model.setPhone(cursor.getString(2));
				model.setType(cursor.getInt(3));
				model.setCalldate(cursor.getLong(4));
				list.add(model);
			}
		} finally {
			// Closed even if reading a row throws.
			cursor.close();
		}
		return list;
	}

	// 同一号码只留最近的一条
	public static List<HisModel> getRemoveRepeatPhoneList(List<HisModel> logs) {
		List<HisModel> list = new ArrayList<HisModel>();
		Set<String> phones = new HashSet<String>();
		for (HisModel model : logs) {
			// HashSet.add returns false for a number already seen, so the earlier entry is kept;
			// with newest-first input that is the most recent call.
			if (phones.add(model.getPhone())) {
				list.add(model);
			}
		}
		return list;
	}

	// 写入一条通话记录
	public static void insertCallLog(Context context, String name, String number,
			String duration, String type, String isNew) {
		ContentValues values = new ContentValues();
		values.put(CallLog.Calls.CACHED_NAME, name);
		values.put(CallLog.Calls.NUMBER, number);
		values.put(CallLog.Calls.DURATION, duration);
		values.put(CallLog.Calls.TYPE, type);
		values.put(CallLog.Calls.NEW, isNew);
		// The timestamp is the moment of insertion in epoch milliseconds; duration, type and the
		// new flag are stored as the given strings.
		values.put(CallLog.Calls.DATE, System.currentTimeMillis());
		context.getContentResolver().insert(CallLog.Calls.CONTENT_URI, values);
	}
}
