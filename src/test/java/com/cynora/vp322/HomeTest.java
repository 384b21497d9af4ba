/*
 * Tests the messages tab, the home tab's backend-fed content and buttons, the web page screen,
 * account info, card recharge, feedback and the network-failure message. Each test starts logged
 * in. It then reads results from views, started intents, dialogs and toasts, or from the backend's
 * orders, balances and feedback.
 */
package com.cynora.vp322;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.cynora.voip.activity.AccountInfoAty;
import com.cynora.voip.activity.FeedbackAty;
import com.cynora.voip.activity.MsgAty;
import com.cynora.voip.activity.PayAty;
import com.cynora.voip.activity.WebviewActivity;
import com.cynora.voip.external.ViewFlow;

import org.junit.Test;

import stubs.Host;

/** Messages, home and its buttons, web page, account info, recharge, feedback. */
public class HomeTest extends AppTest {

	@Test
	public void messagesComeFromTheBackendAndOpen() throws Exception {
		loggedIn("13800000001");
		MainActivity main = start(MainActivity.class);
		click(main, R.id.btn3);
		Host.advance(10);
		ListView list = (ListView) main.findViewById(R.id.listview);
		// Two messages are expected; clicking item 1 opens MsgAty showing that message's title and
		// body.
		assertTrue(until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2));
		shadowOf(list).performItemClick(1);
		Activity msg = Host.next();
		assertTrue(msg instanceof MsgAty);
		assertEquals("资费调整", text(msg.getWindow().getDecorView(), R.id.title));
		assertTrue(text(msg.getWindow().getDecorView(), R.id.tv_detail).startsWith("自下月起"));
	}

	@Test
	public void homeShowsAdsNoticeTariffAndItsButtonsOpenTheirPages() throws Exception {
		loggedIn("13800000001");
		MainActivity main = start(MainActivity.class);
		// Waits until the tariff info is cached in userInfo before the home tab is opened.
		assertTrue(until(() -> !app.getSharedPreferences("userInfo", 0).getString("ad_shared_zifei_info", "").isEmpty()));
		click(main, R.id.btn4);
		Host.advance(10);
		ViewFlow flow = (ViewFlow) main.findViewById(R.id.viewflow);
		assertTrue(until(() -> Host.texts(main).contains("首页公告")));
		assertTrue(Host.texts(flow).contains("首页活动"));
		assertTrue(text(main.getWindow().getDecorView(), R.id.tv_dt).contains("0.10 元/分钟"));
		// The first slide's image must have loaded as a bitmap before the slide is clicked.
		assertTrue(until(() -> flow.getChildAt(0) != null
				&& ((android.widget.ImageView) flow.getChildAt(0).findViewById(R.id.imgView)).getDrawable() instanceof android.graphics.drawable.BitmapDrawable));

		// A slide click opens the web screen with its url, and WebviewActivity then loads exactly
		// that url.
		flow.getChildAt(0).performClick();
		Intent web = shadowOf(main).getNextStartedActivity();
		assertEquals("http://203.0.113.1:8080/vpad/page/home.html", web.getStringExtra("url"));
		WebviewActivity page = org.robolectric.Robolectric.buildActivity(WebviewActivity.class, web).setup().get();
		assertEquals(web.getStringExtra("url"), shadowOf((android.webkit.WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());

		// Each home button is checked by substring: a tel: data URI for the hotline, an activity
		// class name, or a url extra carrying the account number.
		int[][] buttons = { { R.id.ll_3 }, { R.id.ll_5 }, { R.id.ll_6 }, { R.id.ll_7 }, { R.id.ll_8 } };
		String[] expected = { "tel:4000000000", AccountInfoAty.class.getName(), PayAty.class.getName(),
				"querycdr.php?user_acctname=13800000001", "MoreAty" };
		for (int i = 0; i < buttons.length; i++) {
			click(main, buttons[i][0]);
			Intent next = shadowOf(main).getNextStartedActivity();
			// Intents with data are compared by their data string, others by class name plus the
			// url extra.
			String seen = next.getData() != null ? next.getDataString()
					: next.getComponent().getClassName() + " " + next.getStringExtra("url");
			assertTrue(seen, seen.contains(expected[i]));
		}
	}

	@Test
	public void rechargeWithACardOnce() throws Exception {
		loggedIn("13800000001");
		AccountInfoAty info = start(AccountInfoAty.class);
		// The balance shows with two decimals, so the account's 10 reads 10.00.
		assertTrue(until(() -> text(info.getWindow().getDecorView(), R.id.balance).equals("10.00")));
		assertEquals("100", text(info.getWindow().getDecorView(), R.id.timeLong));

		PayAty pay = start(PayAty.class);
		assertEquals("13800000001", text(pay.getWindow().getDecorView(), R.id.edit_account));
		click(pay, R.id.submit_pay_btn);
		// An empty card number is refused before any request is made.
		assertEquals("充值卡卡号为空", dialogMsg());
		type(pay, R.id.edit_card_num, "80010001");
		type(pay, R.id.edit_card_password, "123456");
		click(pay, R.id.submit_pay_btn);
		assertTrue(until(() -> "充值成功".equals(dialogMsg())));
		assertTrue(until(() -> backend.orders.size() > 0));
		// The card added 50 to the starting balance of 10.
		assertEquals(60.0, backend.accounts.get("13800000001").balance, 0.001);

		// Only the password is retyped; the same card is then refused and the balance stays at 60.
		type(pay, R.id.edit_card_password, "123456");
		click(pay, R.id.submit_pay_btn);
		assertTrue(until(() -> "充值失败".equals(dialogMsg())));
		assertEquals(60.0, backend.accounts.get("13800000001").balance, 0.001);
	}

	@Test
	public void feedbackIsSent() throws Exception {
		loggedIn("13800000001");
		FeedbackAty feedback = start(FeedbackAty.class);
		click(feedback, R.id.btn_submit);
		assertEquals("请输入内容", toast());
		type(feedback, R.id.edit_content, "很好用");
		click(feedback, R.id.btn_submit);
		assertTrue(until(() -> "提交成功".equals(toast())));
		// The newest feedback entry holds the account and the text, and the field is emptied after
		// success.
		String[] last = backend.feedback.get(backend.feedback.size() - 1);
		assertEquals("13800000001", last[0]);
		assertEquals("很好用", last[1]);
		assertEquals("", text(feedback.getWindow().getDecorView(), R.id.edit_content));
	}

	@Test
	public void messagesSayWhenTheNetworkFails() throws Exception {
		loggedIn("13800000001");
		// Setting http.proxyPort to 1 is how this test makes the message request fail. The error
		// dialog then appears, and the list stays visible with no adapter.
		System.setProperty("http.proxyPort", "1");
		MainActivity main = start(MainActivity.class);
		click(main, R.id.btn3);
		Host.advance(10);
		assertTrue(until(() -> "网络异常,请稍后重试".equals(dialogMsg())));
		assertNull(((ListView) main.findViewById(R.id.listview)).getAdapter());
		assertEquals(View.VISIBLE, main.findViewById(R.id.listview).getVisibility());
	}
}
