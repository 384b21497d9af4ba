/*
 * Stand-in for the phone's own contacts (com.android.contacts) and call-log (call_log) providers,
 * which Robolectric doesn't have: a small ContentProvider on SQLite answering the queries, inserts and
 * deletes the app makes. The tests and the start run register it for both authorities, as the host
 * would. Like the real provider it fills sort_key from the name (pinyin for Chinese characters).
 */
package stubs;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import net.sourceforge.pinyin4j.PinyinHelper;

import org.robolectric.Robolectric;

public class PhoneProvider extends ContentProvider {

	private SQLiteDatabase db;

	// 注册通讯录与通话记录两个 authority
	public static void register() {
		Robolectric.setupContentProvider(PhoneProvider.class, "com.android.contacts");
		Robolectric.setupContentProvider(PhoneProvider.class, "call_log");
	}

	// 添加一个联系人及其号码
	public static void addContact(ContentResolver resolver, int id, String name, String... numbers) {
		for (String number : numbers) {
			ContentValues values = new ContentValues();
			values.put("contact_id", id);
			values.put("raw_contact_id", id);
			values.put("display_name", name);
			values.put("data1", number);
			resolver.insert(Phone.CONTENT_URI, values);
		}
	}

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY, contact_id INTEGER, raw_contact_id INTEGER,"
				+ " display_name TEXT, sort_key TEXT, data1 TEXT)");
		db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY, number TEXT, name TEXT, type INTEGER,"
				+ " date INTEGER, duration INTEGER, new INTEGER)");
		return true;
	}

	private static String table(Uri uri) {
		if (uri.getPath().equals(Phone.CONTENT_URI.getPath())) {
			return "data";
		}
		if (uri.getPath().equals(CallLog.Calls.CONTENT_URI.getPath())) {
			return "calls";
		}
		return null;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
		String table = table(uri);
		return table == null ? null : db.query(table, projection, selection, args, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		String table = table(uri);
		if (table == null) {
			return null;
		}
		if (table.equals("data")) {
			values.put("sort_key", sortKey(values.getAsString("display_name")));
		}
		return Uri.withAppendedPath(uri, String.valueOf(db.insert(table, null, values)));
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		// content://com.android.contacts/contacts/<id> 删除该联系人的全部号码
		if (uri.getPathSegments().size() == 2 && uri.getPathSegments().get(0).equals("contacts")) {
			return db.delete("data", "contact_id = ?", new String[] { uri.getLastPathSegment() });
		}
		String table = table(uri);
		return table == null ? 0 : db.delete(table, selection, args);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		// Changes no rows and returns 0, unlike the platform providers, which write the values to
		// matching rows.
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		// Returns null, where the platform providers give each URI's MIME type.
		return null;
	}

	private static String sortKey(String name) {
		StringBuilder key = new StringBuilder();
		for (char c : name.toCharArray()) {
			String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c);
			key.append(pinyin != null && pinyin.length > 0 ? pinyin[0].replaceAll("\\d", "").toUpperCase() + " " : c);
		}
		return key.toString().trim();
	}
}
