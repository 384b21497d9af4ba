/*
 * Drives the register, login, switch-account and change-password screens by typing into fields and
 * clicking. It then checks the toast or dialog text and the backend's account map. Field checks
 * answer at once, so their toasts are read right after the click. Backend replies arrive later, so
 * those results are polled with until. AppTest clears the backend and the app's statics before
 * each test.
 */
package com.cynora.vp322;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.cynora.voip.activity.AccountSetAty;
import com.cynora.voip.activity.ChangeAccountAty;
import com.cynora.voip.activity.ChangePwdAty;
import com.cynora.voip.activity.LoginAty;
import com.cynora.voip.activity.RegisterAty;

import org.junit.Test;

import stubs.Host;

/** Register, log in, switch account, change password; their field checks and refusals. */
public class AccountTest extends AppTest {

	/**
	 * Fills all three fields on a fresh screen and submits; the screen is not returned because
	 * tests read only the toast or dialog.
	 */
	private void register(String number, String password, String again) {
		RegisterAty reg = start(RegisterAty.class);
		type(reg, R.id.edit_account, number);
		type(reg, R.id.edit_password, password);
		type(reg, R.id.edit_again_password, again);
		click(reg, R.id.ok_btn);
	}

	private LoginAty login(String number, String password) {
		LoginAty login = start(LoginAty.class);
		type(login, R.id.edit_account, number);
		type(login, R.id.edit_password, password);
		click(login, R.id.login_btn);
		return login;
	}

	@Test
	public void registerANewNumberOnlyOnce() throws Exception {
		// A password containing + and % must be stored exactly as typed.
		register("13800000001", "a+b%c", "a+b%c");
		assertTrue(until(() -> "注册成功".equals(toast())));
		assertEquals("a+b%c", backend.accounts.get("13800000001").password);
		// Registering the same number a second time is refused and leaves the first password in
		// place.
		register("13800000001", "xyz", "xyz");
		assertTrue(until(() -> "注册失败".equals(dialogMsg())));
		assertEquals("a+b%c", backend.accounts.get("13800000001").password);
	}

	@Test
	public void registerChecksItsFields() {
		register("", "a", "a");
		assertEquals("请输入手机号", toast());
		// A number must start with 1 and have 11 digits. Checks run in field order, so the first
		// bad field decides the toast.
		register("23800000001", "a", "a");
		assertEquals("手机号错误", toast());
		register("1380000000", "a", "a");
		assertEquals("手机号错误", toast());
		register("13800000001", "", "a");
		assertEquals("请输入密码", toast());
		register("13800000001", "a", "");
		assertEquals("请再次输入密码", toast());
		register("13800000001", "a", "b");
		assertEquals("两次输入的密码不一致", toast());
	}

	@Test
	public void loginWithTheRightPasswordOpensMain() throws Exception {
		account("13800000001", "a+b%c", 5);
		LoginAty login = login("13800000001", "a+b%c");
		assertTrue(until(() -> "登陆成功".equals(toast())));
		// Success saves the number under account in userInfo, starts MainActivity and finishes the
		// login screen.
		assertEquals("13800000001", app.getSharedPreferences("userInfo", 0).getString("account", ""));
		assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertTrue(login.isFinishing());
	}

	@Test
	public void loginRefusesAWrongPasswordAndBadFields() throws Exception {
		account("13800000001", "abc", 5);
		// A wrong password shows the failure dialog and saves no account.
		login("13800000001", "bad");
		assertTrue(until(() -> "登陆失败".equals(dialogMsg())));
		assertEquals("", app.getSharedPreferences("userInfo", 0).getString("account", ""));
		login("", "abc");
		assertEquals("请输入手机号", toast());
		login("1380000000", "abc");
		assertEquals("手机号错误", toast());
		login("13800000001", "");
		assertEquals("请输入密码", toast());
	}

	@Test
	public void switchAccountLogsInTheOtherNumber() throws Exception {
		account("13800000002", "t+o%", 5);
		ChangeAccountAty change = start(ChangeAccountAty.class);
		// This screen reports empty fields in a dialog, not in a toast as register and login do.
		click(change, R.id.ok_btn);
		assertEquals("账号为空", dialogMsg());
		type(change, R.id.edit_new_account, "13800000002");
		click(change, R.id.ok_btn);
		assertEquals("密码为空", dialogMsg());
		type(change, R.id.edit_password, "t+o%");
		click(change, R.id.ok_btn);
		// Finishing is the success signal; the new number then replaces the saved account.
		assertTrue(until(change::isFinishing));
		assertEquals("13800000002", app.getSharedPreferences("userInfo", 0).getString("account", ""));
	}

	@Test
	public void changePasswordFromAccountSettings() throws Exception {
		// loggedIn sets the password to pw, which the second attempt gives as the old password.
		loggedIn("13800000001");
		AccountSetAty set = start(AccountSetAty.class);
		click(set, R.id.account_set_modify_passwd_layout);
		Activity change = Host.next();
		assertTrue(change instanceof ChangePwdAty);
		click(change, R.id.ok_btn);
		assertEquals("请输入旧密码", toast());
		type(change, R.id.edit_old_password, "wrong");
		type(change, R.id.edit_new_password, "new");
		click(change, R.id.ok_btn);
		assertTrue(until(() -> "修改失败".equals(dialogMsg())));
		// Only the old password is retyped; the new one is still in its field from the failed
		// attempt.
		type(change, R.id.edit_old_password, "pw");
		click(change, R.id.ok_btn);
		assertTrue(until(() -> "修改成功".equals(toast())));
		assertEquals("new", backend.accounts.get("13800000001").password);
	}
}
