/*
 * Runs the main screen: a bottom bar of four tab buttons swaps one fragment at a time into
 * R.id.content, and btn1 also raises and lowers the dial keypad. The keypad state lives in
 * current_call_flag and phoneNum. They change both from taps and from broadcasts that other
 * screens send with a "phone_num" extra. Keypad moves are announced by broadcasting DIAL_UP_ACTION
 * or DIAL_DOWN_ACTION. On creation the activity also fetches the app config into the "userInfo"
 * preferences. Pressing back twice within 3 seconds, timed through the Handler callback, finishes
 * the activity.
 */
package com.cynora.vp322;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.cynora.voip.utils.ContactsManager;
import com.cynora.voip.utils.Helper;
import com.cynora.voip.utils.UpdateUtil;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class MainActivity extends FragmentActivity implements View.OnClickListener,
		Handler.Callback {
	/**
	 * Static reference set in onCreate and cleared on the exiting back press; onResume passes it
	 * to the update check and the notice helper.
	 */
	public static Activity mContext;
	private SharedPreferences shared;
	private SharedPreferences.Editor editor;
	private Button btn1, btn2, btn3, btn4;
	private FragmentManager fragmentManager;
	private HomeFragment homeFragment;
	private MsgFragment msgFragment;
	private LinkFragment linkFragment;
	private DialFragment dialFragment;
	private ReceiveDialNumDown receiveBroadCast;
	private LinearLayout tabBottomCallLL;
	private LinearLayout tabOthersLL;
	private LinearLayout dialcallLL;// 拨打电话
	private boolean isExit = false;
	/**
	 * varyDial flips this value; switching to another tab or receiving HIDE_ALL_DIAL_ACTION forces
	 * it to 1, so the next btn1 tap raises the keypad.
	 */
	private int current_call_flag = 0;// 0是向上，1是向下
	private int current_selected_flag = 0;// 0是没选中，1是选中
	/**
	 * Written by the broadcast receiver and cleared by clearDial; the call and add-contact taps
	 * read it.
	 */
	private String phoneNum = "";// 手机号码,可能是空，那就不显示呼叫的界面

	/**
	 * Created during construction on the main thread, so delayed messages come back to
	 * handleMessage on the UI thread.
	 */
	private Handler handler = new Handler(this);

	/**
	 * Message codes for the handler; only APP_EXIT is posted and handled in this class.
	 */
	public class MSG_TYPE {
		public static final int INCOMING_CALL = 1;
		public static final int CALL_STATE = 2;
		public static final int REG_STATE = 3;
		public static final int BUDDY_STATE = 4;
		public static final int CALL_MEDIA_STATE = 5;
		public static final int APP_EXIT = 6;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// The same "userInfo" file that MyApplication initialises; the editor is kept so the
		// config callback can write to it later.
		shared = getSharedPreferences("userInfo", Activity.MODE_PRIVATE);
		editor = shared.edit();

		MainActivity.mContext = this;
		fragmentManager = this.getSupportFragmentManager();

		btn1 = (Button) findViewById(R.id.btn1);
		btn2 = (Button) findViewById(R.id.btn2);
		btn3 = (Button) findViewById(R.id.btn3);
		btn4 = (Button) findViewById(R.id.btn4);
		tabBottomCallLL = (LinearLayout) findViewById(R.id.tab_bottom_call_ll);
		tabOthersLL = (LinearLayout) findViewById(R.id.tab_others_ll);
		dialcallLL = (LinearLayout) findViewById(R.id.dialcall);
		btn1.setOnClickListener(this);
		btn2.setOnClickListener(this);
		btn3.setOnClickListener(this);
		btn4.setOnClickListener(this);
		dialcallLL.setOnClickListener(this);
		// 拨打按钮默认状态
		dialDefalutStatus();

		// 添加到联系人
		ImageView addContact = (ImageView) findViewById(R.id.add_contact_iv);
		addContact.setOnClickListener(this);

		receiveBroadCast = new ReceiveDialNumDown();
		IntentFilter filter = new IntentFilter();
		filter.addAction(ShareConst.SHOW_CALL_LAYOUT_ACTION);
		filter.addAction(ShareConst.HIDE_CALL_LAYOUT_ACTION);
		filter.addAction(ShareConst.DELETE_PHONE_NUM_ACTION);
		filter.addAction(ShareConst.HIDE_ALL_DIAL_ACTION);
		// Only senders holding the JPUSH_MESSAGE permission can deliver these four actions; the
		// receiver is removed again in onDestroy.
		registerReceiver(receiveBroadCast, filter, Manifest.permission.JPUSH_MESSAGE, null);

		fetchAPPConfig();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Both helpers run on every resume, not only the first start.
		UpdateUtil.checkUpdateInBackground(mContext);
		Helper.urgentNotice(mContext);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate; without it the receiver would outlive
		// the activity.
		unregisterReceiver(receiveBroadCast);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_contact_iv:// 添加到联系人
			addContact();
			break;
		case R.id.btn1:// 拨号
			// btn1 toggles the keypad before showing the dial page; each case then sets all four
			// selected states so exactly one tab looks active.
			varyDial();
			changeUI(v.getId());
			btn1.setSelected(true);
			btn2.setSelected(false);
			btn3.setSelected(false);
			btn4.setSelected(false);
			break;
		case R.id.btn2:
			// Leaving the dial tab resets the keypad state and clears the typed number before the
			// new page is shown.
			changeDialTabOnclickOther();
			changeUI(v.getId());
			btn1.setSelected(false);
			btn2.setSelected(true);
			btn3.setSelected(false);
			btn4.setSelected(false);
			break;
		case R.id.btn3:// 消息
			changeDialTabOnclickOther();
			changeUI(v.getId());
			btn1.setSelected(false);
			btn2.setSelected(false);
			btn3.setSelected(true);
			btn4.setSelected(false);
			break;
		case R.id.btn4:
			changeDialTabOnclickOther();
			changeUI(v.getId());
			btn1.setSelected(false);
			btn2.setSelected(false);
			btn3.setSelected(false);
			btn4.setSelected(true);
			break;

		case R.id.dialcall:// 拨打电话
			// The contact name is looked up for the current number before the call is placed.
			Helper.callPhone(MainActivity.this, ContactsManager.queryNameByNum(phoneNum, this), phoneNum);
			break;
		default:
			break;
		}
	}

	// 设置拨号按钮默认状态
	private void dialDefalutStatus() {
		btn1.setSelected(true);
		changeBtnDrawable(R.drawable.call_menu_downs);
		changeUI(btn1.getId());
	}

	// 当点击其他三个按钮时，拨号按钮要变为笛音默认
	private void changeDialTabOnclickOther() {
		// Switching back to the selector drawable and setting flag 1 means that returning to btn1
		// raises the keypad first.
		changeBtnDrawable(R.drawable.tab_dial_selector);
		current_call_flag = 1;
		current_selected_flag = 0;
		clearDial();
	}

	// 清除呼叫的号码
	private void clearDial() {
		// Clears the local copy and broadcasts CLEAR_DIAL_PHONE_ACTION so any listener can clear
		// its own input as well.
		phoneNum = "";
		Intent intent = new Intent();
		intent.setAction(ShareConst.CLEAR_DIAL_PHONE_ACTION);
		MainActivity.this.sendBroadcast(intent);
	}

	private void changeBtnDrawable(int id) {
		Resources res = getResources();
		Drawable img_off = res.getDrawable(id);
		// setCompoundDrawables draws using the drawable's bounds, so they are set to its minimum
		// size first; without this the icon has zero size.
		img_off.setBounds(0, 0, img_off.getMinimumWidth(),
				img_off.getMinimumHeight());
		btn1.setCompoundDrawables(null, img_off, null, null);
	}

	// 拨号按钮
	private void varyDial() {
		// A toggle driven by current_call_flag. With flag 0 it collapses the keypad, broadcasts
		// DIAL_DOWN, shows the other tabs and sets 1. With flag 1 it expands the keypad,
		// broadcasts DIAL_UP and sets 0.
		current_selected_flag = 0;
		if (current_selected_flag == 0) {
			if (current_call_flag == 0) {
				changeBtnDrawable(R.drawable.call_menu_up);
				Intent intent = new Intent();
				intent.setAction(ShareConst.DIAL_DOWN_ACTION);
				sendBroadcast(intent);
				tabBottomCallLL.setVisibility(View.GONE);
				tabOthersLL.setVisibility(View.VISIBLE);
				current_call_flag = 1;
			} else {
				changeBtnDrawable(R.drawable.call_menu_downs);
				Intent intent = new Intent();
				intent.setAction(ShareConst.DIAL_UP_ACTION);
				sendBroadcast(intent);
				// When expanding, the call bar replaces the tabs only if a number is held; for
				// example, phoneNum "10086" shows the call bar and "" keeps the tabs.
				if (phoneNum.equals("")) {
					tabBottomCallLL.setVisibility(View.GONE);
					tabOthersLL.setVisibility(View.VISIBLE);
				} else {
					tabBottomCallLL.setVisibility(View.VISIBLE);
					tabOthersLL.setVisibility(View.GONE);
				}
				current_call_flag = 0;
			}
		}
	}

	// 隐藏掉拨号界面下拉列表，仅仅留下呼叫的控件
	private void hideAllDialLayout() {
		// Performs the same steps as the collapsing branch of varyDial, but whatever the current
		// flag is.
		changeBtnDrawable(R.drawable.call_menu_up);
		Intent intent = new Intent();
		intent.setAction(ShareConst.DIAL_DOWN_ACTION);
		sendBroadcast(intent);
		tabBottomCallLL.setVisibility(View.GONE);
		tabOthersLL.setVisibility(View.VISIBLE);
		current_call_flag = 1;
	}

	private void changeUI(int checkedId) {
		// One transaction is used per tap; it is committed even when the page is already added and
		// nothing was replaced.
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		switch (checkedId) {
		case R.id.btn1:
			// Each fragment is created once and kept in a field, so later taps reuse the same
			// instance.
			if (dialFragment == null) {
				dialFragment = new DialFragment();
			}
			if (!dialFragment.isAdded())// 已显示的页再 replace 会被移出界面
				transaction.replace(R.id.content, dialFragment, "dial_fragment");
			break;
		case R.id.btn2:
			if (linkFragment == null) {
				linkFragment = new LinkFragment();
			}
			if (!linkFragment.isAdded())// 已显示的页再 replace 会被移出界面
				transaction.replace(R.id.content, linkFragment, "link_fragment");
			break;
		case R.id.btn3:
			if (msgFragment == null) {
				msgFragment = new MsgFragment();
			}
			if (!msgFragment.isAdded())// 已显示的页再 replace 会被移出界面
				transaction.replace(R.id.content, msgFragment, "msg_fragment");
			break;
		case R.id.btn4:
			if (homeFragment == null) {
				homeFragment = new HomeFragment();
			}
			if (!homeFragment.isAdded())// 已显示的页再 replace 会被移出界面
				transaction.replace(R.id.content, homeFragment, "home_fragment");
			break;

		}
		transaction.commit();
	}

	// 把陌生电话插入到手机通讯录里面
	private void addContact() {
		// Opens the system insert-contact screen with the current number pre-filled; the extra is
		// empty when no number is held.
		Intent it = new Intent(
				Intent.ACTION_INSERT,
				Uri.withAppendedPath(
						Uri.parse("content://com.android.contacts"),
						"contacts"));
		it.setType("vnd.android.cursor.dir/person");
		it.putExtra("phone", phoneNum);
		startActivity(it);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The first press consumes the event and schedules APP_EXIT for 3000 ms later, which
			// resets isExit. A second press inside that window clears mContext and finishes.
			if (isExit == false) {
				isExit = true; // 准备退出
				Toast.makeText(getApplicationContext(), "再按一次退出", Toast.LENGTH_SHORT).show();
				handler.sendEmptyMessageDelayed(MSG_TYPE.APP_EXIT, 3000);

			} else {
				mContext = null;
				this.finish();
				return false;
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Registered without a handler, so onReceive runs on the main thread and can change view
	 * visibility directly.
	 */
	private class ReceiveDialNumDown extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(ShareConst.SHOW_CALL_LAYOUT_ACTION)) {
				phoneNum = intent.getStringExtra("phone_num");
				// An empty number shows the tab row; any other number shows the call bar instead.
				if (phoneNum.equals("")) {
					tabBottomCallLL.setVisibility(View.GONE);
					tabOthersLL.setVisibility(View.VISIBLE);
				} else {
					tabBottomCallLL.setVisibility(View.VISIBLE);
					tabOthersLL.setVisibility(View.GONE);
				}
			} else if (action.equals(ShareConst.HIDE_CALL_LAYOUT_ACTION)) {
				tabBottomCallLL.setVisibility(View.GONE);
				tabOthersLL.setVisibility(View.VISIBLE);
			} else if (action.equals(ShareConst.DELETE_PHONE_NUM_ACTION)) {
				phoneNum = intent.getStringExtra("phone_num");
				// Only an emptied number changes the layout here; a shortened non-empty number
				// leaves the call bar as it is.
				if (phoneNum.equals("")) {
					tabBottomCallLL.setVisibility(View.GONE);
					tabOthersLL.setVisibility(View.VISIBLE);
				}
			} else if (action.equals(ShareConst.HIDE_ALL_DIAL_ACTION)) {
				hideAllDialLayout();
			}

		}
	}

	private void fetchAPPConfig() {
		FinalHttp fh = new FinalHttp();
		// The raw response body is stored under AD_SHARED_APP_CONFIG. There is no failure
		// override, so a failed request keeps whatever value was stored before.
		String url = ShareConst.BASE_MAIN_IP + "app/getAppConfig.do";
		System.out.println(url);
		fh.get(url, new AjaxCallBack<String>(){

			@Override
			public void onSuccess(String t) {
				editor.putString(ShareConst.AD_SHARED_APP_CONFIG, t);
				// commit writes to disk synchronously on the callback's thread.
				editor.commit();		
			}
			
		});
	}

	@Override
	public boolean handleMessage(Message m) {
		// Only APP_EXIT is claimed; other codes return false so the message is not treated as
		// handled.
		if (m.what == MSG_TYPE.APP_EXIT) {
			isExit = false;
			return true;
		}
		return false;
	}

}
