/*
 * Checks the start path from SplashAty. launch() starts the splash screen and advances the clock
 * until the screen it requests appears. The first start shows the guide, which leads to login;
 * later starts skip the guide and open login, or open the main screen once an account is stored.
 * The push alias is read back from log messages tagged JPushInterface.
 */
package com.cynora.vp322;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;

import com.cynora.voip.activity.GuideAty;
import com.cynora.voip.activity.LoginAty;
import com.cynora.voip.activity.SplashAty;
import com.cynora.voip.utils.SharedConfig;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import stubs.Host;

/** Start, first-run defaults, the guide once, then login or the main screen. */
public class StartTest extends AppTest {

	private Activity launch() throws Exception {
		start(SplashAty.class);
		// The loop allows 40 steps of 100 ms, so 4 s of simulated time; if no screen is requested
		// by then, the result is null.
		for (int i = 0; i < 40; i++) {
			Host.advance(100);
			Activity next = Host.next();
			if (next != null) {
				return next;
			}
		}
		return null;
	}

	@Test
	public void firstStartShowsGuideOnceThenLoginThenMain() throws Exception {
		SharedPreferences shared = app.getSharedPreferences("userInfo", 0);
		// The dial-type default is already present before any screen is launched.
		assertEquals(ShareConst.TO_CHECK_DIAL_TYPE1, shared.getString(ShareConst.CHECK_TO_DIAL_TYPE_SHARED, ""));

		Activity guide = launch();
		assertTrue(guide instanceof GuideAty);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpage);
		assertEquals(MyApplication.IMAGES.length, pager.getAdapter().getCount());
		// The guide is moved to its last page before start_Button is clicked.
		pager.setCurrentItem(MyApplication.IMAGES.length - 1);
		click(guide, R.id.start_Button);
		assertFalse(SharedConfig.GetConfig().getBoolean("First", true));
		assertTrue(Host.next() instanceof LoginAty);
		assertEquals("setAlias ", lastPushLog());

		// After "First" is cleared, the next start goes straight to login, so the guide is shown
		// only once.
		assertTrue(launch() instanceof LoginAty);
		shared.edit().putString("account", "13800000001").commit();
		assertTrue(launch() instanceof MainActivity);
		// 推送别名是本机登录的账号
		assertEquals("setAlias 13800000001", lastPushLog());
	}

	private static String lastPushLog() {
		List<ShadowLog.LogItem> push = ShadowLog.getLogsForTag("JPushInterface");
		// This takes the last log message; it throws if no push alias has been logged.
		return push.get(push.size() - 1).msg;
	}

	@Test
	public void startLoadsThePhonesContacts() throws Exception {
		contact(1, "李四", "13900000002", "010-12345678");
		assertEquals(1, MyApplication.contactList.size());
		assertEquals("L", MyApplication.contactList.get(0).getFirstLetter());
		// One contact with two numbers gives one entry holding both numbers, indexed under "L".
		assertEquals(2, MyApplication.contactList.get(0).getPhone().size());
	}
}
