/*
 * Robolectric tests of the rules under the screens. They cover contact search by number, name,
 * initials or pinyin, ordering by first letter, reading the backend's XML reply and turning
 * seconds into duration text. They also cover mapping a number prefix to an operator label, and
 * placing calls and deleting call-log rows through the helpers. The call-log test calls
 * PhoneProvider.register before it inserts and queries rows.
 */
package com.cynora.voip.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.cynora.voip.adapter.HisAdapter;
import com.cynora.voip.model.HisModel;
import com.cynora.voip.model.LinkModel;
import com.cynora.voip.model.ResultModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.PhoneProvider;

/** The rules the screens rest on: search, sorting, the backend's XML, durations, number prefixes, call log. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	/**
	 * The numbers are wrapped in a new ArrayList, so code under test can change the list.
	 */
	private static LinkModel link(String name, String letter, String... phones) {
		LinkModel model = new LinkModel();
		model.setName(name);
		model.setFirstLetter(letter);
		model.setPhone(new ArrayList<String>(Arrays.asList(phones)));
		return model;
	}

	@Test
	public void searchByNumberNameChineseOrPinyin() {
		List<LinkModel> all = Arrays.asList(link("张三", "Z", "139 0000 0003"), link("李四", "L", "13700000004"),
				link("1号店", "#", "4001"));
		// Only 13700000004 contains 1370.
		assertEquals(1, PhoneUtil.search("1370", all).size());
		assertEquals("1号店", PhoneUtil.search("1号", all).get(0).getName());
		assertEquals("李四", PhoneUtil.search("李", all).get(0).getName());
		// Initials, full pinyin and a single syllable each find the contact.
		assertEquals("张三", PhoneUtil.search("ZS", all).get(0).getName());
		assertEquals("张三", PhoneUtil.search("zhangsan", all).get(0).getName());
		assertEquals("李四", PhoneUtil.search("si", all).get(0).getName());
		assertTrue(PhoneUtil.search("wangwu", all).isEmpty());
		// A wildcard character finds nothing rather than everything.
		assertTrue(PhoneUtil.search("*", all).isEmpty());
		// A contact with a null name must not break a name search; only 李四 matches.
		assertEquals(1, PhoneUtil.search("李", Arrays.asList(link(null, "#", "110"), link("李四", "L", "1"))).size());
		// Matching ignores the spaces in "139 0000 0003", and the hit carries the digits-only
		// number in its remark.
		List<LinkModel> byNumber = PhoneUtil.searchByNumber("1390000", all);
		assertEquals(1, byNumber.size());
		assertEquals("13900000003", byNumber.get(0).getRemark());
	}

	@Test
	public void pinyinComparatorPutsAtFirstAndHashLast() {
		// Expected order is "@" first, then letters A to Z, then "#" last. Collections.sort is
		// stable, so the two "#" entries keep their input order: a before e.
		List<LinkModel> list = new ArrayList<LinkModel>(Arrays.asList(link("a", "#"), link("b", "Z"), link("c", "@"), link("d", "B"), link("e", "#")));
		Collections.sort(list, new PinyinComparator());
		assertEquals("c,d,b,a,e", list.get(0).getName() + "," + list.get(1).getName() + "," + list.get(2).getName() + "," + list.get(3).getName() + "," + list.get(4).getName());
	}

	@Test
	public void readXmlFillsTheResult() {
		// Each child element fills one field; Date is read back through getValidDate.
		ResultModel model = Helper.readXML("<?xml version=\"1.0\"?><R><Ret>0</Ret><Val>12.50</Val><TimeLong>125</TimeLong><Date>2027-01-01</Date></R>");
		assertEquals("0", model.getRet());
		assertEquals("12.50", model.getVal());
		assertEquals("125", model.getTimeLong());
		assertEquals("2027-01-01", model.getValidDate());
		// A missing element leaves its field null, and empty or null input gives no model at all.
		assertNull(Helper.readXML("<R><Ret>1</Ret></R>").getVal());
		assertNull(Helper.readXML(""));
		assertNull(Helper.readXML(null));
	}

	@Test
	public void secondsToMinuteDropsZeroParts() {
		// 3661 s is 1 h, 1 min and 1 s. A zero part is dropped, so 3610 gives hours and seconds
		// only.
		assertEquals("1时1分1秒", Helper.sencondToMinute(3661));
		assertEquals("10秒", Helper.sencondToMinute(10));
		assertEquals("10分", Helper.sencondToMinute(600));
		assertEquals("1时10秒", Helper.sencondToMinute(3610));
		assertEquals("10时", Helper.sencondToMinute(36000));
	}

	@Test
	public void phonePrefixGivesTheOperator() {
		// The three-digit prefix picks the operator label; 100 gives the unknown label.
		assertEquals("中国电信", PhoneAddress.getPhoneype(133));
		assertEquals("联通", PhoneAddress.getPhoneype(186));
		assertEquals("移动", PhoneAddress.getPhoneype(139));
		assertEquals("未知", PhoneAddress.getPhoneype(100));
	}

	@Test
	public void helperCallsAndCallLogDeletes() {
		PhoneProvider.register();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The +86 prefix, spaces and dashes are stripped, and with an empty name the number also
		// fills the name extra.
		Helper.callPhone(activity, "", "+86 139-0000-0003");
		Intent call = shadowOf(activity).getNextStartedActivity();
		assertEquals("13900000003", call.getStringExtra("phone"));
		assertEquals("13900000003", call.getStringExtra("name"));
		// openWebAty passes the address on as the url extra.
		Helper.openWebAty(activity, "http://x/");
		assertEquals("http://x/", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));

		// Three rows for two numbers, so deduplication keeps one row per number.
		ContactsManager.insertCallLog(activity, "", "111", "0", "2", "0");
		ContactsManager.insertCallLog(activity, "", "111", "0", "1", "0");
		ContactsManager.insertCallLog(activity, "", "222", "0", "3", "0");
		List<HisModel> logs = ContactsManager.queryCallLog(activity);
		assertEquals(2, ContactsManager.getRemoveRepeatPhoneList(logs).size());
		HisAdapter adapter = new HisAdapter(activity, new ArrayList<HisModel>(logs));
		// Deleting by number removes both 111 rows; deleting by id then removes the last row.
		Helper.deleteCallLogByPhone(activity, "111", adapter, 0);
		assertEquals(1, ContactsManager.queryCallLog(activity).size());
		Helper.deleteCallLogByID(activity, ContactsManager.queryCallLog(activity).get(0).getId(), adapter, 0);
		assertTrue(ContactsManager.queryCallLog(activity).isEmpty());
		// The adapter began with three rows and ends with one, so each helper call removed a
		// single adapter row even when several log rows went.
		assertEquals(1, adapter.getCount());
	}
}
