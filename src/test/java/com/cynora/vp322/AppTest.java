/*
 * Base class for the screen tests. Before each test it boots the backend through Host, empties its
 * accounts, used cards and calls, sets the urgent notice to "0|" and sets the version code to 1.
 * It also resets the app's static state (SharedConfig's two static fields, MainActivity.mContext,
 * the live-activity list and the contact list) to clear leftovers from earlier tests. The
 * remaining helpers start activities, type and click, read toast and dialog text, and poll for
 * conditions.
 */
package com.cynora.vp322;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.cynora.voip.utils.ActivityManagerModel;
import com.cynora.voip.utils.SharedConfig;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.Backend;
import stubs.Host;
import stubs.PhoneProvider;

/** Shared setup: the stand-in backend and providers, and a fresh start of the app's own statics. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected Backend backend;
	protected Application app;

	@Before
	public void boot() throws Exception {
		app = RuntimeEnvironment.getApplication();
		backend = Host.boot();
		backend.accounts.clear();
		backend.usedCards.clear();
		backend.calls.clear();
		backend.data.put("urgentNotice", "0|");
		backend.data.getJSONObject("version").put("version_code", 1);
		// SharedConfig keeps its instance and preferences in static fields; setting both to null
		// through reflection makes each test get a fresh one.
		for (String name : new String[] { "instance", "shared" }) {
			Field field = SharedConfig.class.getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, null);
		}
		MainActivity.mContext = null;
		ActivityManagerModel.liveActivityList.clear();
		MyApplication.contactList.clear();
		// Granted before each test so any code that checks this permission finds it.
		shadowOf(app).grantPermissions(Manifest.permission.JPUSH_MESSAGE);
	}

	/**
	 * Adds or replaces a backend account with the given password and balance and a fixed valid
	 * date.
	 */
	protected void account(String number, String password, double balance) {
		Backend.Account account = new Backend.Account();
		account.password = password;
		account.balance = balance;
		account.validDate = "2027-12-31";
		backend.accounts.put(number, account);
	}

	/**
	 * Creates the account with password pw and balance 10, then saves the number as logged in.
	 * commit writes synchronously, so the next activity started sees it.
	 */
	protected void loggedIn(String number) {
		account(number, "pw", 10);
		app.getSharedPreferences("userInfo", 0).edit().putString("account", number).commit();
	}

	// 往通讯录加联系人并让应用重新读取
	protected void contact(int id, String name, String... numbers) throws InterruptedException {
		// app.onCreate re-runs application start-up so the contact list is read again.
		PhoneProvider.addContact(app.getContentResolver(), id, name, numbers);
		app.onCreate();
		final int before = MyApplication.contactList.size();
		// Waits until the list grows past its earlier size or its size equals id, which holds when
		// contacts are added with ids 1, 2, 3 in turn.
		Host.waitFor(() -> MyApplication.contactList.size() > before || MyApplication.contactList.size() == id);
	}

	/**
	 * setup runs create, start and resume, so the returned activity is already visible.
	 */
	protected static <T extends Activity> T start(Class<T> type) {
		return Robolectric.buildActivity(type).setup().get();
	}

	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	protected static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	// 最近一个库对话框（CSOKDialog 等）的消息
	protected static String dialogMsg() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Gives null when there is no dialog, the latest one is closed, or it lacks the library's
		// msg_text view, so only library dialogs' messages are read.
		View msg = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(org.cynora.lib.R.id.msg_text);
		return msg == null ? null : ((TextView) msg).getText().toString();
	}

	/**
	 * Returns Host.waitFor's result; tests wrap it in assertTrue so a condition that never holds
	 * fails the test.
	 */
	protected static boolean until(java.util.function.BooleanSupplier condition) throws InterruptedException {
		return Host.waitFor(condition);
	}
}
