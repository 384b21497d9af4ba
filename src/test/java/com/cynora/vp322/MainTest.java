/*
 * Tests MainActivity's dial fragment, tab switching, back-key exit and calls placed through
 * CallWaitingAty. It also covers the urgent-notice dialog and the automatic answer to the
 * backend's call back. Keys are clicked on the fragment tagged dial_fragment, each followed by
 * Host.advance. A TelecomManager shadow counts acceptRingingCall, so the answer test can see
 * whether the app answered.
 */
package com.cynora.vp322;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.cynora.voip.activity.CallWaitingAty;
import com.cynora.voip.activity.ContactsDetailAty;
import com.cynora.voip.external.ViewFlow;
import com.cynora.voip.utils.ContactsManager;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTelecomManager;
import org.robolectric.shadows.ShadowToneGenerator;

import stubs.Host;

/** Main tabs, the dial pad and a call placed from the call bar. */
public class MainTest extends AppTest {

	/**
	 * The dial pad's views belong to the fragment, so they are found through the fragment's view.
	 */
	private View dial(MainActivity main) {
		return main.getSupportFragmentManager().findFragmentByTag("dial_fragment").getView();
	}

	private void key(MainActivity main, int id) {
		dial(main).findViewById(id).performClick();
		Host.advance(10);
	}

	@Test
	public void dialPadTypesSearchesAndShowsTheCallBar() throws Exception {
		loggedIn("13800000001");
		contact(1, "张三", "138 0000 1111");
		MainActivity main = start(MainActivity.class);
		// Waits until the cached app config contains 8003, which shows the backend reply has
		// arrived.
		assertTrue(until(() -> app.getSharedPreferences("userInfo", 0).getString(ShareConst.AD_SHARED_APP_CONFIG, "").contains("8003")));
		View tabOthers = main.findViewById(R.id.tab_others_ll);
		View callBar = main.findViewById(R.id.tab_bottom_call_ll);
		// key_left and key_right type * and #, as the expected "138*#" shows.
		for (int id : new int[] { R.id.key1, R.id.key3, R.id.key8, R.id.key_left, R.id.key_right }) {
			key(main, id);
		}
		assertEquals("138*#", text(dial(main), R.id.show_phone_num_edit));
		// The fifth tone, from the # key, is ToneGenerator type 11, the DTMF # tone.
		assertEquals(11, ShadowToneGenerator.getPlayedTones().get(4).type());
		// Typing shows the call bar in place of the other tabs.
		assertEquals(View.VISIBLE, callBar.getVisibility());
		assertEquals(View.GONE, tabOthers.getVisibility());
		// Each delete removes one character from the end.
		key(main, R.id.delete_edit_ll);
		key(main, R.id.delete_edit_ll);
		assertEquals("138", text(dial(main), R.id.show_phone_num_edit));

		ListView results = (ListView) dial(main).findViewById(R.id.phone_list_listview);
		// 138 matches the one contact stored as 138 0000 1111, and clicking it opens that
		// contact's detail by id.
		assertTrue(until(() -> results.getAdapter() != null && results.getAdapter().getCount() == 1));
		shadowOf(results).performItemClick(0);
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(ContactsDetailAty.class.getName(), detail.getComponent().getClassName());
		assertEquals(1, detail.getIntExtra("id", 0));

		// A long press on delete clears the whole number and hides the call bar again.
		dial(main).findViewById(R.id.delete_edit_ll).performLongClick();
		Host.advance(10);
		assertEquals("", text(dial(main), R.id.show_phone_num_edit));
		assertEquals(View.GONE, callBar.getVisibility());
	}

	@Test
	public void dialTabFoldsTheKeypadAndShowsDeduplicatedHistory() throws Exception {
		loggedIn("13800000001");
		// Two calls to one number and one call to another.
		ContactsManager.insertCallLog(app, "", "13900000009", "0", "2", "0");
		ContactsManager.insertCallLog(app, "", "13900000009", "0", "1", "0");
		ContactsManager.insertCallLog(app, "", "13700000007", "0", "3", "0");
		MainActivity main = start(MainActivity.class);
		// The first btn1 click folds the keypad and shows history deduplicated to two rows; the
		// second click unfolds it.
		click(main, R.id.btn1);
		Host.advance(10);
		assertEquals(View.GONE, dial(main).findViewById(R.id.t9_ll).getVisibility());
		ListView history = (ListView) dial(main).findViewById(R.id.his_listview);
		assertEquals(View.VISIBLE, history.getVisibility());
		assertTrue(until(() -> history.getAdapter() != null && history.getAdapter().getCount() == 2));
		click(main, R.id.btn1);
		Host.advance(10);
		assertEquals(View.VISIBLE, dial(main).findViewById(R.id.t9_ll).getVisibility());

		// 轮播与公告来自后台数据
		ViewFlow flow = (ViewFlow) dial(main).findViewById(R.id.viewflow);
		// The flow holds one slide at a time, and after advancing 3000 ms the next slide's text
		// appears.
		assertTrue(until(() -> flow.getChildCount() == 1 && Host.texts(flow).contains("充值送话费")));
		Host.advance(3000);
		assertTrue(Host.texts(flow).contains("邀请好友"));
	}

	@Test
	public void backTwiceExits() {
		loggedIn("13800000001");
		MainActivity main = start(MainActivity.class);
		// The first back press only warns with a toast; the second finishes the activity.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertEquals("再按一次退出", toast());
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertTrue(main.isFinishing());
		// 其他按键（如音量键）交给系统处理
		assertFalse(main.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
	}

	@Test
	public void callFromTheCallBarIsPostedAndLogged() throws Exception {
		loggedIn("13800000001");
		MainActivity main = start(MainActivity.class);
		// Types 150 and then calls it from the call bar.
		for (int id : new int[] { R.id.key1, R.id.key5, R.id.key0 }) {
			key(main, id);
		}
		click(main, R.id.dialcall);
		CallWaitingAty call = (CallWaitingAty) Host.next();
		// The call screen shows the number and reports that it is connecting, and both the backend
		// and the call log record 150.
		assertEquals("150", text(call.getWindow().getDecorView(), R.id.num_text));
		assertTrue(until(() -> text(call.getWindow().getDecorView(), R.id.state_text).startsWith("正在接通")));
		assertEquals("150", backend.calls.get(0)[1]);
		assertEquals("150", ContactsManager.queryCallLog(app).get(0).getPhone());
	}

	@Test
	public void aRefusedCallSaysSoAndCloses() throws Exception {
		// No backend account exists for this saved number. The call is refused: a failure toast,
		// then no backend call and no log entry.
		app.getSharedPreferences("userInfo", 0).edit().putString("account", "13800000099").commit();
		Intent intent = new Intent(app, CallWaitingAty.class).putExtra("name", "").putExtra("phone", "150");
		CallWaitingAty call = org.robolectric.Robolectric.buildActivity(CallWaitingAty.class, intent).setup().get();
		assertTrue(until(call::isFinishing));
		assertEquals("呼叫失败", toast());
		assertTrue(backend.calls.isEmpty());
		assertTrue(ContactsManager.queryCallLog(app).isEmpty());
	}

	@Test
	public void urgentNoticeShowsADialog() throws Exception {
		loggedIn("13800000001");
		// The notice "1|text" is shown, with the text after | as the dialog message; AppTest's
		// default "0|" shows none.
		backend.data.put("urgentNotice", "1|今晚系统升级");
		start(MainActivity.class);
		assertTrue(until(() -> "今晚系统升级".equals(dialogMsg())));
		// MainActivity sets its static mContext while it starts.
		assertNotNull(main());
	}

	/**
	 * Counts answers in a static field instead of answering a real call.
	 */
	@Implements(TelecomManager.class)
	public static class AnsweringTelecom extends ShadowTelecomManager {
		static int answered;

		@Implementation
		@Override
		protected void acceptRingingCall() {
			answered++;
		}
	}

	@Test
	@Config(shadows = AnsweringTelecom.class)
	public void waitingForTheCallBackAnswersItUnlessAutoAnswerIsOff() throws Exception {
		loggedIn("13800000001");
		Intent intent = new Intent(app, CallWaitingAty.class).putExtra("name", "").putExtra("phone", "150");
		org.robolectric.Robolectric.buildActivity(CallWaitingAty.class, intent).setup();
		Intent ringing = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
				.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING);
		// A ringing broadcast while the call screen waits leads to one answer. Once
		// BACK_DIAL_AUTO_ANSWER is false, a second ring is left unanswered.
		app.sendBroadcast(ringing);
		Host.advance(10);
		assertEquals(1, AnsweringTelecom.answered);
		app.getSharedPreferences("userInfo", 0).edit().putBoolean(ShareConst.BACK_DIAL_AUTO_ANSWER, false).commit();
		app.sendBroadcast(ringing);
		Host.advance(10);
		assertEquals(1, AnsweringTelecom.answered);
	}

	/**
	 * Reads the static activity reference that MainActivity sets.
	 */
	private Object main() {
		return MainActivity.mContext;
	}
}
