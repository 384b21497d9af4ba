/*
 * Drives the settings screens, account exit, update check and the held outgoing call through
 * Robolectric, using helpers inherited from AppTest (start, click, type, until, dialogMsg, toast)
 * and its backend stub. Each test acts on a screen and then checks its effects in the app's
 * "userInfo" preferences, in the next activity start the screen asked for, or in the dialog or
 * toast it showed. getNextStartedActivity removes the intent it returns, so a test that checks
 * several starts must check them one at a time in the order they happen. The update and call tests
 * depend on live backend data, which the update test edits mid-test.
 */
package com.cynora.vp322;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.cynora.voip.activity.AboutAty;
import com.cynora.voip.activity.AccountSetAty;
import com.cynora.voip.activity.AreaCodeAty;
import com.cynora.voip.activity.CallWaitingAty;
import com.cynora.voip.activity.DialSettingAty;
import com.cynora.voip.activity.DialTypeAty;
import com.cynora.voip.activity.LoginAty;
import com.cynora.voip.activity.MoreAty;
import com.cynora.voip.activity.SIPHuiboTypeAty;
import com.cynora.voip.activity.ToDialTypeAty;
import com.cynora.voip.activity.XitongCallAppAty;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.Host;

/** Settings screens, exit account, update check, and the held outgoing call. */
public class SettingsTest extends AppTest {

	/**
	 * Mode 0 is Context.MODE_PRIVATE; the assertions show the settings screens write to this
	 * "userInfo" file.
	 */
	private SharedPreferences prefs() {
		return app.getSharedPreferences("userInfo", 0);
	}

	@Test
	public void moreScreenExitsTheAccountAndSwitchesAutoAnswer() throws Exception {
		loggedIn("13800000001");
		start(MainActivity.class);
		// AccountSetAty is opened before MoreAty so that the exit at the end can be shown to
		// finish it too.
		AccountSetAty set = start(AccountSetAty.class);
		MoreAty more = start(MoreAty.class);
		CompoundButton autoAnswer = (CompoundButton) more.findViewById(R.id.sb_zdjt);
		assertFalse(autoAnswer.isChecked());
		autoAnswer.performClick();
		// The default here is true, so the assertion only passes if the click actually stored
		// false, not if the key is merely absent.
		assertFalse(prefs().getBoolean(ShareConst.BACK_DIAL_AUTO_ANSWER, true));
		click(more, R.id.rl_qhsz);
		// Reading the area-code start here pops it, so the check after the exit sees the login
		// start rather than this one.
		assertEquals(AreaCodeAty.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());

		click(more, R.id.btn_exit_account);
		// The default "" means this passes whether the exit blanks the account or removes it.
		assertEquals("", prefs().getString("account", ""));
		assertTrue(set.isFinishing());
		assertTrue(more.isFinishing());
		// MainActivity is reached through its static mContext, so the exit must finish the main
		// screen even though the test holds no direct reference to it.
		assertTrue(MainActivity.mContext.isFinishing());
		assertEquals(LoginAty.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void moreFragmentRowsOpenTheirScreens() throws Exception {
		loggedIn("13800000001");
		MainActivity main = start(MainActivity.class);
		// commit() is asynchronous, so the clock advance on the next line is what lets the
		// fragment attach before its rows are clicked.
		main.getSupportFragmentManager().beginTransaction().replace(R.id.content, new MoreFragment()).commit();
		Host.advance(10);
		// rows and screens are parallel arrays: the row at index i must start the screen at index
		// i, and endsWith is used because those classes are matched by simple name only.
		int[] rows = { R.id.realativelayout1, R.id.realativelayout2, R.id.realativelayout3, R.id.realativelayout7 };
		String[] screens = { "AccountInfoAty", "AccountSetAty", "DialSettingAty", "AboutAty" };
		for (int i = 0; i < rows.length; i++) {
			click(main, rows[i]);
			assertTrue(shadowOf(main).getNextStartedActivity().getComponent().getClassName().endsWith(screens[i]));
		}
		// Row 4 shows the tariff text cached under AD_SHARED_ZIFEI_INFO, so the test waits for a
		// background fetch to fill it before clicking.
		assertTrue(until(() -> !prefs().getString(ShareConst.AD_SHARED_ZIFEI_INFO, "").isEmpty()));
		click(main, R.id.realativelayout4);
		assertEquals("国内回拨 0.10 元/分钟，接听免费", dialogMsg());
	}

	@Test
	public void dialSettingsOpenEachChoiceAndTheChoicesAreSaved() throws Exception {
		DialSettingAty settings = start(DialSettingAty.class);
		// This test makes no loggedIn call, so these are the defaults a fresh install shows:
		// auto-answer on, and dial type "软件拨打".
		assertTrue(((CheckBox) settings.findViewById(R.id.switch_back_dial_auto_answer)).isChecked());
		assertEquals("软件拨打", text(settings.getWindow().getDecorView(), R.id.txt_dial_type));
		int[] rows = { R.id.realativelayout4, R.id.realativelayout3, R.id.realativelayout2, R.id.realativelayout1, R.id.realativelayout5 };
		Class<?>[] screens = { AreaCodeAty.class, DialTypeAty.class, ToDialTypeAty.class, XitongCallAppAty.class, SIPHuiboTypeAty.class };
		for (int i = 0; i < rows.length; i++) {
			click(settings, rows[i]);
			assertEquals(screens[i].getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		}

		DialTypeAty dialType = start(DialTypeAty.class);
		click(dialType, R.id.check_dial_type3);
		assertEquals("check_dial_type3", prefs().getString("check_dial_type", ""));
		assertFalse(((CheckBox) dialType.findViewById(R.id.check_dial_type2)).isChecked());
		click(dialType, R.id.realativelayout1);
		assertEquals("check_dial_type1", prefs().getString("check_dial_type", ""));

		ToDialTypeAty toDial = start(ToDialTypeAty.class);
		click(toDial, R.id.check_to_dial_type2);
		assertEquals("to_dial_type2", prefs().getString("to_dial_type", ""));
		SIPHuiboTypeAty sip = start(SIPHuiboTypeAty.class);
		click(sip, R.id.realativelayout2);
		assertTrue(prefs().getBoolean("check_to_sip_huibo_shared", false));
		XitongCallAppAty system = start(XitongCallAppAty.class);
		click(system, R.id.cb_type2);
		assertEquals(ShareConst.XITONG_CALL_APP2, prefs().getString(ShareConst.XITONG_CALL_APP_SHARED, ""));
		assertFalse(((CheckBox) system.findViewById(R.id.cb_type1)).isChecked());
		click(system, R.id.realativelayout1);
		assertEquals(ShareConst.XITONG_CALL_APP1, prefs().getString(ShareConst.XITONG_CALL_APP_SHARED, ""));

		// Reopening the screen re-reads the preferences: check_dial_type1 now reads as "手动选择" and
		// to_dial_type2 as "隐藏号码".
		settings = start(DialSettingAty.class);
		assertEquals("手动选择", text(settings.getWindow().getDecorView(), R.id.txt_dial_type));
		assertEquals("隐藏号码", text(settings.getWindow().getDecorView(), R.id.to_dial_text));
		assertEquals("V1.0", text(start(AboutAty.class).getWindow().getDecorView(), R.id.version_name));
	}

	@Test
	public void areaCodeMustHaveThreeOrFourDigits() {
		AreaCodeAty area = start(AreaCodeAty.class);
		// Only a two-digit code (rejected with "区号错误") and a three-digit code (accepted and saved
		// under "areacode") are exercised here.
		type(area, R.id.area_code_edit, "12");
		click(area, R.id.area_code_ok_btn);
		assertEquals("区号错误", toast());
		type(area, R.id.area_code_edit, "010");
		click(area, R.id.area_code_ok_btn);
		assertEquals("设置成功", toast());
		assertEquals("010", prefs().getString("areacode", ""));
	}

	@Test
	public void updateCheckNewerNotNewerAndFailure() throws Exception {
		MoreAty more = start(MoreAty.class);
		// The app's version code is 1, as LibraryTest shows, so the backend's unedited record
		// counts as not newer and the app reports "当前为最新版本".
		click(more, R.id.rl_yjfk);
		assertTrue(until(() -> "当前为最新版本".equals(dialogMsg())));

		// The test edits the backend's live data, so the next check sees version_code 2, which is
		// newer than 1, and the dialog shows the record's description.
		backend.data.getJSONObject("version").put("version_code", 2);
		click(more, R.id.rl_yjfk);
		assertTrue(until(() -> "修复已知问题".equals(dialogMsg())));
		// Pressing OK in the update dialog opens the download page as the data of a view intent.
		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(org.cynora.lib.R.id.ok_btn).performClick();
		assertEquals("http://203.0.113.1:8080/vpad/page/download.html", shadowOf(more).getNextStartedActivity().getDataString());

		// Redirecting the proxy port away from the backend makes the request fail, which the app
		// reports as "网络异常,请重试".
		System.setProperty("http.proxyPort", "1");
		click(more, R.id.rl_yjfk);
		assertTrue(until(() -> "网络异常,请重试".equals(dialogMsg())));
	}

	@Test
	public void heldOutgoingCallAsksHowToCall() throws Exception {
		loggedIn("13800000001");
		// With XITONG_CALL_APP2 chosen, the outgoing call is held and the app asks how to place
		// it.
		prefs().edit().putString(ShareConst.XITONG_CALL_APP_SHARED, ShareConst.XITONG_CALL_APP2).commit();
		Intent outgoing = new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "13900000003");
		// The call is sent as an ordered broadcast, and the clock advance lets the receiver run.
		// Host.next then builds the activity the receiver started, CallWaitingAty.
		app.sendOrderedBroadcast(outgoing, null);
		Host.advance(10);
		Activity waiting = Host.next();
		assertTrue(waiting instanceof CallWaitingAty);
		AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("呼叫13900000003", shadowOf(choice).getMessage().toString());

		// Choosing the positive button sets IS_ALLOW and redials through ACTION_CALL from the
		// waiting screen.
		choice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.advance(10);
		assertTrue(prefs().getBoolean(ShareConst.IS_ALLOW, false));
		assertEquals(Intent.ACTION_CALL, shadowOf(waiting).getNextStartedActivity().getAction());
		// The redial's own broadcast is let through once: IS_ALLOW is cleared and no screen is
		// started. The flag therefore passes exactly one following call.
		app.sendOrderedBroadcast(outgoing, null);
		Host.advance(10);
		assertFalse(prefs().getBoolean(ShareConst.IS_ALLOW, true));
		assertEquals(null, shadowOf(app).getNextStartedActivity());

		app.sendOrderedBroadcast(outgoing, null);
		Host.advance(10);
		Host.next();
		// The negative button places the call through the backend, which records it as (caller,
		// called, time), so index 1 holds the dialled number.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertTrue(until(() -> backend.calls.size() == 1));
		assertEquals("13900000003", backend.calls.get(0)[1]);

		// 号码为空时经应用呼叫：后台拒绝
		app.sendOrderedBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL), null);
		Host.advance(10);
		// With no number extra, the called number sent to the backend is empty, so subcalltask
		// refuses it. The screen closes with "呼叫失败", and no second call is recorded.
		Activity hidden = Host.next();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertTrue(until(hidden::isFinishing));
		assertEquals("呼叫失败", toast());
		assertEquals(1, backend.calls.size());
	}
}
