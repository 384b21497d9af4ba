/*
 * Tests the contacts tab of MainActivity and the contact detail screen. Contacts are added through
 * AppTest.contact, the tab is opened with btn2, and the adapter's items are read back as LinkModel
 * names to check order and search filtering. Other tests drive the long-press menu to call and to
 * delete, open detail for a contact with two numbers, and open detail from a history row for a
 * number with two logged calls.
 */
package com.cynora.vp322;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.CallLog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cynora.voip.activity.CallWaitingAty;
import com.cynora.voip.activity.ContactsDetailAty;
import com.cynora.voip.ui.SideBar;
import com.cynora.voip.utils.ContactsManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.Host;

/** The contacts tab, its search and menu, and contact detail in both modes. */
public class ContactsTest extends AppTest {

	/**
	 * Clicks the second tab and advances Host. It then polls until the list has an adapter,
	 * because the adapter is filled after the tab shows.
	 */
	private ListView openContacts(MainActivity main) throws Exception {
		click(main, R.id.btn2);
		Host.advance(10);
		ListView list = (ListView) main.findViewById(R.id.country_lvcountry);
		assertTrue(until(() -> list.getAdapter() != null));
		return list;
	}

	/**
	 * Joins adapter names with a trailing comma each, so three contacts read as "a,b,c,".
	 */
	private String names(ListView list) {
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.append(((com.cynora.voip.model.LinkModel) list.getAdapter().getItem(i)).getName()).append(',');
		}
		return names.toString();
	}

	@Test
	public void contactsAreSortedAndFoundByPinyinInitialsOrNumber() throws Exception {
		loggedIn("13800000001");
		contact(1, "王五", "13700000005");
		contact(2, "张三", "13900000003");
		contact(3, "艾米", "13600000006");
		MainActivity main = start(MainActivity.class);
		ListView list = openContacts(main);
		// Sorted by pinyin initial: 艾 (A), 王 (W), 张 (Z).
		assertEquals("艾米,王五,张三,", names(list));

		TextView search = (TextView) main.findViewById(R.id.filter_edit);
		// Full pinyin, initials and a number prefix each narrow the list to the one contact.
		for (String key : new String[] { "zhangsan", "zs", "1390000" }) {
			search.setText(key);
			assertTrue(key, until(() -> names(list).equals("张三,")));
		}
		// Clearing the search brings all three contacts back.
		search.setText("");
		assertTrue(until(() -> list.getAdapter().getCount() == 3));

		// 侧边字母条跳到该字母第一项
		SideBar bar = (SideBar) main.findViewById(R.id.sidrbar);
		// The bar is given a 270 px height by hand, so that a touch at y=255, near its bottom on
		// the Z band, moves the list to the first Z contact at position 2 and the overlay shows Z.
		bar.layout(0, 0, 20, 270);
		bar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, 255, 0));
		assertEquals(2, list.getSelectedItemPosition());
		assertEquals("Z", ((TextView) main.findViewById(R.id.dialog)).getText().toString());
	}

	@Test
	public void longPressMenuCallsAndDeletes() throws Exception {
		loggedIn("13800000001");
		contact(1, "张三", "13900000003");
		contact(2, "李四", "13900000004");
		MainActivity main = start(MainActivity.class);
		ListView list = openContacts(main);
		// populateItems builds the row views before the long-click listener is called.
		shadowOf(list).populateItems();
		// After sorting, 李四 (L) is at 0 and 张三 (Z) at 1; the first menu item calls 张三's number.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent call = shadowOf(main).getNextStartedActivity();
		assertEquals(CallWaitingAty.class.getName(), call.getComponent().getClassName());
		assertEquals("13900000003", call.getStringExtra("phone"));

		// Menu item 3 on 李四 deletes it once the dialog's negative button is pressed, leaving only
		// 张三 in both the list and the address book.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Host.advance(10);
		assertEquals("张三,", names(list));
		assertEquals(1, ContactsManager.getAllContacts(app).size());
	}

	@Test
	public void contactDetailListsNumbersAndCallsThem() throws Exception {
		// The +86 prefix, spaces and dashes are removed before the number is passed on.
		contact(7, "赵六", "+86 139-0000-0007", "01012345678");
		// flag lianxiren opens the contact mode, in which the call-log section is gone.
		Intent intent = new Intent(app, ContactsDetailAty.class).putExtra("id", 7).putExtra("flag", "lianxiren");
		ContactsDetailAty detail = Robolectric.buildActivity(ContactsDetailAty.class, intent).setup().get();
		assertEquals("赵六", text(detail.getWindow().getDecorView(), R.id.toptitle));
		LinearLayout phones = (LinearLayout) detail.findViewById(R.id.phone_list_ll);
		// One row per stored number.
		assertEquals(2, phones.getChildCount());
		assertEquals(View.GONE, detail.findViewById(R.id.call_log_layout).getVisibility());
		// Clicking the first row's top_left_layout calls that row's number.
		phones.getChildAt(0).findViewById(R.id.top_left_layout).performClick();
		assertEquals("13900000007", shadowOf(detail).getNextStartedActivity().getStringExtra("phone"));
	}

	@Test
	public void aHistoryRowOpensThatNumbersCallLog() throws Exception {
		loggedIn("13800000001");
		// 一分钟前的呼出，然后现在的呼入：两次通话的时间不同
		ContentValues earlier = new ContentValues();
		// Inserted directly so its date is a minute earlier; TYPE 2 is an outgoing call in the
		// CallLog contract.
		earlier.put(CallLog.Calls.NUMBER, "13900000009");
		earlier.put(CallLog.Calls.TYPE, "2");
		earlier.put(CallLog.Calls.DATE, System.currentTimeMillis() - 60000);
		app.getContentResolver().insert(CallLog.Calls.CONTENT_URI, earlier);
		ContactsManager.insertCallLog(app, "", "13900000009", "0", "1", "0");
		MainActivity main = start(MainActivity.class);
		click(main, R.id.btn1);
		Host.advance(10);
		ListView history = (ListView) main.findViewById(R.id.his_listview);
		// The two calls to one number collapse into a single history row.
		assertTrue(until(() -> history.getAdapter() != null && history.getAdapter().getCount() == 1));
		View row = history.getAdapter().getView(0, null, history);
		// right_layout opens the number's detail with its call log; the row itself places a call,
		// which is checked at the end.
		row.findViewById(R.id.right_layout).performClick();
		ContactsDetailAty detail = (ContactsDetailAty) Host.next();
		assertEquals("通话记录2次", text(detail.getWindow().getDecorView(), R.id.top_log_text));
		LinearLayout calls = (LinearLayout) detail.findViewById(R.id.call_log_ll);
		// Newest first: the call logged just now is incoming, and the earlier one is outgoing.
		assertEquals("呼入", text(calls.getChildAt(0), R.id.call_type_text));
		assertEquals("呼出", text(calls.getChildAt(1), R.id.call_type_text));
		assertFalse(detail.findViewById(R.id.edit_contact).isShown());

		row.performClick();
		assertEquals("13900000009", shadowOf(main).getNextStartedActivity().getStringExtra("phone"));
	}
}
