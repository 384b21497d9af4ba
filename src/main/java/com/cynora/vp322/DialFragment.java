/*
 * Builds the dialer screen. Each key tap plays a tone, appends the button's tag to the number
 * field and broadcasts the new number. Every text change starts a background search of the
 * application's contact list, and the handler shows only the result of the latest search.
 * Broadcasts from outside slide the keypad up or down and pick which of the search list, the
 * call-history list or the ad area is visible. On creation, the cached ad JSON from preferences is
 * shown first, then fresh JSON is fetched over HTTP and parsed the same way. The receiver
 * registered in onCreateView is unregistered in onDestroyView, so the two calls must stay paired.
 */
package com.cynora.vp322;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cynora.voip.activity.ContactsDetailAty;
import com.cynora.voip.adapter.HisAdapter;
import com.cynora.voip.adapter.ImageAdapter;
import com.cynora.voip.adapter.PhoneListAdapter;
import com.cynora.voip.external.CircleFlowIndicator;
import com.cynora.voip.external.ViewFlow;
import com.cynora.voip.model.ADModel;
import com.cynora.voip.model.HisModel;
import com.cynora.voip.model.LinkModel;
import com.cynora.voip.ui.AutoScrollTextView;
import com.cynora.voip.utils.ContactsManager;
import com.cynora.voip.utils.DialHelper;
import com.cynora.voip.utils.PhoneUtil;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONObject;

public class DialFragment extends BaseFragment implements View.OnClickListener,
		AbsListView.OnScrollListener {

	private EditText phoneNumEdit; // 展示拨号

	private LinearLayout t9_ll, deleteEdit;

	private ImageButton key0;

	private ImageButton key1;

	private ImageButton key2;

	private ImageButton key3;

	private ImageButton key4;

	private ImageButton key5;

	private ImageButton key6;

	private ImageButton key7;

	private ImageButton key8;

	private ImageButton key9;

	private ImageButton keyLeft;

	private ImageButton keyRight;
	private View loadingView;
	LinearLayout adll;
	FrameLayout adFl;
	private ViewFlow viewFlow;
	private CircleFlowIndicator indic;
	private AutoScrollTextView noticeTV;
	DialHelper dialHelper;
	private List<HisModel> hisList = null;
	ReceivetDial receivetDial;
	private View view;
	ListView phoneListView, hisListview;
	HisAdapter hisAdapter;
	PhoneListAdapter phoneListAdapter;
	/**
	 * The no-argument Handler binds to the Looper of the thread that creates the fragment, so both
	 * branches touch views on that thread. what 2 carries a contact search result with its
	 * sequence number in arg1; what 1 only signals that hisList has been filled by the call-log
	 * thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 2) {
				// For example, typing "1" then "12" starts queries 1 and 2; if query 1's result
				// arrives after query 2 started, searchCount is 2 and that stale result is
				// dropped, whatever order the threads finish in.
				if (msg.arg1 != searchCount) {// 只显示最后一次输入的结果
					return;
				}
				// phoneResultList must stay the same list the adapter shows, because the
				// item-click listener indexes it by list position.
				phoneResultList = (List<LinkModel>) msg.obj;
				phoneListAdapter = new PhoneListAdapter(getActivity(),
						phoneResultList);
				phoneListView.setAdapter(phoneListAdapter);
			} else if (msg.what == 1) {
				// hisList was assigned by the worker thread before this message was sent, so it is
				// complete when read here.
				hisAdapter = new HisAdapter(getActivity(), hisList);
				hisListview.setAdapter(hisAdapter);
			}
		};
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		dialHelper = new DialHelper(getActivity());
		receivetDial = new ReceivetDial();
		IntentFilter filter = new IntentFilter();
		filter.addAction(ShareConst.DIAL_DOWN_ACTION);
		filter.addAction(ShareConst.DIAL_UP_ACTION);
		filter.addAction(ShareConst.CLEAR_DIAL_PHONE_ACTION);
		// Listens for keypad up, keypad down and clear-number broadcasts.
		getActivity().registerReceiver(receivetDial, filter);
		view = inflater.inflate(R.layout.dial_view, null);
		noticeTV = (AutoScrollTextView) view.findViewById(R.id.text_notice);
		// The notice bar is set up with the window manager before scrolling starts; adData repeats
		// init after it replaces the text.
		noticeTV.init(getActivity().getWindowManager());
		noticeTV.startScroll();
		phoneListView = (ListView) view
				.findViewById(R.id.phone_list_listview);
		deleteEdit = (LinearLayout) view.findViewById(R.id.delete_edit_ll);
		phoneNumEdit = (EditText) view.findViewById(R.id.show_phone_num_edit);

		t9_ll = (LinearLayout) view.findViewById(R.id.t9_ll);
		adll = (LinearLayout) view.findViewById(R.id.ll_ad);

		adFl = (FrameLayout) view.findViewById(R.id.framelayout);
		viewFlow = (ViewFlow) view.findViewById(R.id.viewflow);
		indic = (CircleFlowIndicator) view.findViewById(R.id.viewflowindic);
		hisListview = (ListView) view.findViewById(R.id.his_listview);
		loadingView = view.findViewById(R.id.loading_layout);

		// Both lists report scrolling so that a touch scroll on either one broadcasts the
		// hide-keypad action.
		phoneListView.setOnScrollListener(this);
		hisListview.setOnScrollListener(this);

		key0 = (ImageButton) view.findViewById(R.id.key0);
		key1 = (ImageButton) view.findViewById(R.id.key1);
		key2 = (ImageButton) view.findViewById(R.id.key2);
		key3 = (ImageButton) view.findViewById(R.id.key3);

		key4 = (ImageButton) view.findViewById(R.id.key4);
		key5 = (ImageButton) view.findViewById(R.id.key5);
		key6 = (ImageButton) view.findViewById(R.id.key6);
		key7 = (ImageButton) view.findViewById(R.id.key7);

		key8 = (ImageButton) view.findViewById(R.id.key8);
		key9 = (ImageButton) view.findViewById(R.id.key9);

		keyLeft = (ImageButton) view.findViewById(R.id.key_left);
		keyRight = (ImageButton) view.findViewById(R.id.key_right);

		// All twelve keys and the delete area share the onClick switch below.
		key0.setOnClickListener(this);
		key1.setOnClickListener(this);
		key2.setOnClickListener(this);
		key3.setOnClickListener(this);

		key4.setOnClickListener(this);
		key5.setOnClickListener(this);
		key6.setOnClickListener(this);
		key7.setOnClickListener(this);

		key8.setOnClickListener(this);
		key9.setOnClickListener(this);

		keyLeft.setOnClickListener(this);
		keyRight.setOnClickListener(this);
		deleteEdit.setOnClickListener(this);
		// Text set by code, such as the clears in onResume and the receiver, also fires this
		// watcher, so each clear shows the ad area again.
		phoneNumEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// An empty or null sequence becomes "", which showPhoneListView treats as the
				// no-search case.
				if (!TextUtils.isEmpty(s)) {

					showPhoneListView(s.toString());
				} else {
					showPhoneListView("");
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// Long press clears the whole number and broadcasts an empty one. Returning false leaves
		// the event unconsumed, so a following click runs deletePhoneNum, which does nothing on
		// empty text.
		deleteEdit.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				phoneNumEdit.setText("");
				Intent intent = new Intent();
				intent.putExtra("phone_num", "");
				intent.setAction(ShareConst.DELETE_PHONE_NUM_ACTION);
				getActivity().sendBroadcast(intent);
				return false;
			}
		});
		phoneListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				// position maps directly into phoneResultList, which the handler set together with
				// this list's adapter.
				LinkModel model = phoneResultList.get(position);
				Intent intent = new Intent(getActivity(),
						ContactsDetailAty.class);
				intent.putExtra("id", model.getId());
				intent.putExtra("flag", ShareConst.CONTACTS_DETAIL_FLAG);
				getActivity().startActivity(intent);
			}
		});
		// The carousel height is set before showLunbo can fill the carousel.
		setLunboHeight();
		showLunbo();
		return view;
	}

	private void showLunbo() {
		// shared is initialized here if needed, because adData later calls shared.edit().
		if (shared == null) {
			shared = getActivity().getSharedPreferences("userInfo",
					Context.MODE_PRIVATE);
		}
		String account = shared.getString(ShareConst.ACCOUNT_SHARED, "");
		// The cached JSON is rendered at once so ads show before the request returns. On first run
		// it is "", and the parse exception is caught in adData.
		String data = shared.getString(ShareConst.AD_SHARED, "");
		adData(data);
		FinalHttp fh = new FinalHttp();
		String url = ShareConst.AD_MAIN_IP + "getANDByTel?tel="
				+ account + "&agentId=" + ShareConst.AGENT_ID;
		System.out.println(url);
		fh.get(url, new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String data) {
				// The response goes through the same parsing and storing path as the cached copy.
				adData(data);
			}
		});
	}

	/**
	 * All eleven text fields are read before anything is stored, so one missing key throws, is
	 * caught, and stores nothing. If only pictureInfos is missing, the text fields are committed
	 * but the carousel and the cached JSON are left unchanged.
	 */
	private void adData(String data) {
		try {
			JSONObject json = new JSONObject(data);
			String payInfo = json.getString("payInfo");
			String chargesInfo = json.getString("chargesInfo");
			String hotline = json.getString("hotline");
			String company = json.getString("company");
			String notice = json.getString("notice");
			String ringURL = json.getString("ringURL");
			String shop = json.getString("notice_mall");
			String weixin = json.getString("notice_wechat");
			String guanwang = json.getString("notice_official_website");
			String bohao = json.getString("notice_speed_dial");
			String members_address = json.getString("members_address");
			// This key is always stored as an empty string and never read from the JSON.
			String china_merchants_join = "";// 招商加盟
			if (editor == null) {
				editor = shared.edit();
			}
			editor.putString(ShareConst.AD_SHARED_PAY_INFO, payInfo);
			editor.putString(ShareConst.AD_SHARED_ZIFEI_INFO, chargesInfo);
			editor.putString(ShareConst.AD_SHARED_HOTLINE, hotline);
			editor.putString(ShareConst.AD_SHARED_COMPANY, company);
			editor.putString(ShareConst.AD_SHARED_NOTICE, notice);
			editor.putString(ShareConst.AD_SHARED_RINGURL, ringURL);
			editor.putString(ShareConst.AD_SHARED_ZHAOSHANG, china_merchants_join);
			editor.putString(ShareConst.AD_SHARED_SHOP, shop);
			editor.putString(ShareConst.AD_SHARED_WEIXIN, weixin);
			editor.putString(ShareConst.AD_SHARED_GUANWANG, guanwang);
			editor.putString(ShareConst.AD_SHARED_BOHAO, bohao);
			editor.putString(ShareConst.AD_SHARED_MEMBERS_ADDRESS, members_address);
			editor.commit();
			JSONArray pictureInfos = json.getJSONArray("pictureInfos");
			// An empty picture array leaves the current carousel and the previously cached JSON
			// untouched.
			if (pictureInfos.length() > 0) {
				List<ADModel> adlist = new ArrayList<ADModel>();
				for (int i = 0; i < pictureInfos.length(); i++) {
					JSONObject item = pictureInfos.getJSONObject(i);
					ADModel model = new ADModel();
					model.setPictureUrl(item.getString("pictureUrl"));
					model.setDesc(item.getString("desc"));
					model.setPictureHref(item.getString("pictureHref"));
					adlist.add(model);
				}
				// The adapter is set first, then the side buffer sized to the ad count and the
				// indicator, and only then is the auto-flow timer started.
				viewFlow.setAdapter(new ImageAdapter(getActivity(), adlist));
				viewFlow.setmSideBuffer(adlist.size());
				viewFlow.setFlowIndicator(indic);
				viewFlow.setTimeSpan(3000);
				viewFlow.setSelection(3000);
				viewFlow.startAutoFlowTimer();
				// The notice bar shows the notice_mall text, and init is repeated after the text
				// changes.
				noticeTV.setText(shop);
				noticeTV.init(getActivity().getWindowManager());
				if (editor == null) {
					editor = shared.edit();
				}
				// The raw response is cached only after a successful parse with pictures, so the
				// next onCreateView can render it immediately.
				editor.putString(ShareConst.AD_SHARED, data);
				editor.commit();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Clearing here fires the watcher, which shows the ad area, and the broadcast tells
		// listeners the number is now empty.
		phoneNumEdit.setText("");
		Intent intent = new Intent();
		intent.putExtra("phone_num", "");
		intent.setAction(ShareConst.DELETE_PHONE_NUM_ACTION);
		getActivity().sendBroadcast(intent);
		// The call history is reloaded on every resume, not only on creation.
		showCallLog();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Matches the registerReceiver call in onCreateView; without it the receiver would outlive
		// the view it updates.
		getActivity().unregisterReceiver(receivetDial);
	}

	/**
	 * 显示号码
	 * 
	 * @param id
	 */
	private void setShowPhoneNum(int id) {
		// The digit comes from the button's tag, not from its id. A button without a tag throws
		// NullPointerException at getTag().toString().
		ImageButton key = (ImageButton) view.findViewById(id);
		String str = phoneNumEdit.getText() == null ? "" : phoneNumEdit
				.getText().toString();
		String newStr = str + key.getTag().toString();
		// The number is capped at 21 characters. With 21 already entered, the 22nd key press
		// changes nothing and sends no broadcast.
		if (newStr.length() <= 21) {
			// setText fires the watcher, which starts a new contact search for newStr.
			phoneNumEdit.setText(newStr);
			Intent intent = new Intent();
			intent.putExtra("phone_num", newStr);
			intent.setAction(ShareConst.SHOW_CALL_LAYOUT_ACTION);
			getActivity().sendBroadcast(intent);

		}
	}

	/**
	 * 删除号码
	 */
	private void deletePhoneNum() {
		// Removes one trailing character: "123" becomes "12". Empty text is left alone and nothing
		// is broadcast.
		String str = phoneNumEdit.getText() == null ? "" : phoneNumEdit
				.getText().toString();
		if (!str.equals("")) {
			String newStr = str.substring(0, str.length() - 1);
			phoneNumEdit.setText(newStr);
			Intent intent = new Intent();
			intent.putExtra("phone_num", newStr);
			intent.setAction(ShareConst.DELETE_PHONE_NUM_ACTION);
			getActivity().sendBroadcast(intent);
		}
	}

	// 联系人搜索结果
	private List<LinkModel> phoneResultList = null;
	/**
	 * Incremented only in showPhoneListView and compared only in the handler; both run on the UI
	 * thread, so no locking is needed.
	 */
	private int searchCount = 0;

	/**
	 * The tone index and the appended tag are separate: key_left and key_right play tones 10 and
	 * 11, while the characters come from their tags.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.delete_edit_ll:
			deletePhoneNum();
			break;
		case R.id.key1:
			dialHelper.playTone(1);
			setShowPhoneNum(v.getId());
			break;
		case R.id.key2:
			dialHelper.playTone(2);
			setShowPhoneNum(v.getId());
			break;
		case R.id.key3:
			dialHelper.playTone(3);
			setShowPhoneNum(v.getId());
			break;
		case R.id.key4:
			dialHelper.playTone(4);
			setShowPhoneNum(v.getId());
			break;
		case R.id.key5:
			dialHelper.playTone(5);
			setShowPhoneNum(v.getId());
			break;
		case R.id.key6:
			dialHelper.playTone(6);
			setShowPhoneNum(v.getId());
			break;
		case R.id.key7:
			dialHelper.playTone(7);
			setShowPhoneNum(v.getId());
			break;
		case R.id.key8:
			dialHelper.playTone(8);
			setShowPhoneNum(v.getId());
			break;
		case R.id.key9:
			dialHelper.playTone(9);
			setShowPhoneNum(v.getId());
			break;
		case R.id.key_left:
			dialHelper.playTone(10);
			setShowPhoneNum(v.getId());
			break;
		case R.id.key0:
			dialHelper.playTone(0);
			setShowPhoneNum(v.getId());
			break;
		case R.id.key_right:
			dialHelper.playTone(11);
			setShowPhoneNum(v.getId());
			break;
		default:
			break;
		}
	}

	/**
	 * A non-empty query shows only the search list and hands the search to a new thread. An empty
	 * one hides both lists and the loading view and shows the ad area.
	 */
	private void showPhoneListView(final String s) {
		if (!TextUtils.isEmpty(s)) {
			phoneListView.setVisibility(View.VISIBLE);
			hisListview.setVisibility(View.GONE);
			loadingView.setVisibility(View.GONE);
			adll.setVisibility(View.GONE);
			// The sequence number is captured as a final local so each thread reports the query it
			// was started for, even if searchCount moves on.
			final int query = ++searchCount;
			new Thread() {

				@Override
				public void run() {
					Message msg = new Message();
					msg.obj = PhoneUtil.searchByNumber(s,
							MyApplication.getInstance().contactList);
					msg.what = 2;
					msg.arg1 = query;
					handler.sendMessage(msg);
				}
			}.start();
		} else {
			phoneListView.setVisibility(View.GONE);
			hisListview.setVisibility(View.GONE);
			loadingView.setVisibility(View.GONE);
			adll.setVisibility(View.VISIBLE);

		}

	}

	/**
	 * Handles three actions. Keypad up slides t9_ll in from one own height below over 200 ms.
	 * Keypad down slides it out the same way. Clear empties the number field.
	 */
	private class ReceivetDial extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(ShareConst.DIAL_UP_ACTION)) {
				TranslateAnimation mShowAction = new TranslateAnimation(
						Animation.RELATIVE_TO_SELF, 0.0f,
						Animation.RELATIVE_TO_SELF, 0.0f,
						Animation.RELATIVE_TO_SELF, 1.0f,
						Animation.RELATIVE_TO_SELF, 0.0f);
				mShowAction.setDuration(200);
				t9_ll.startAnimation(mShowAction);
				t9_ll.setVisibility(View.VISIBLE);
				// With the keypad up, a typed number shows search results; otherwise the ad area
				// is shown.
				if (phoneNumEdit.getText() != null
						&& !phoneNumEdit.getText().toString().equals("")) {
					phoneListView.setVisibility(View.VISIBLE);
					hisListview.setVisibility(View.GONE);
					loadingView.setVisibility(View.GONE);
					adll.setVisibility(View.GONE);

				} else {
					phoneListView.setVisibility(View.GONE);
					hisListview.setVisibility(View.GONE);
					loadingView.setVisibility(View.GONE);
					adll.setVisibility(View.VISIBLE);

				}

			} else if (action.equals(ShareConst.DIAL_DOWN_ACTION)) {
				// A keypad that is already hidden is left alone, so a repeated down broadcast
				// replays no animation and does not change list visibility.
				if (t9_ll.getVisibility() == View.GONE) {
				} else {
					TranslateAnimation mHiddenAction = new TranslateAnimation(
							Animation.RELATIVE_TO_SELF, 0.0f,
							Animation.RELATIVE_TO_SELF, 0.0f,
							Animation.RELATIVE_TO_SELF, 0.0f,
							Animation.RELATIVE_TO_SELF, 1.0f);
					mHiddenAction.setDuration(200);
					t9_ll.startAnimation(mHiddenAction);
					t9_ll.setVisibility(View.GONE);
					if (phoneNumEdit.getText() != null
							&& !phoneNumEdit.getText().toString().equals("")) {
						phoneListView.setVisibility(View.VISIBLE);
						hisListview.setVisibility(View.GONE);
						loadingView.setVisibility(View.GONE);
						adll.setVisibility(View.GONE);

					} else {
						phoneListView.setVisibility(View.GONE);
						// The call-history list becomes visible only here: keypad hidden and no
						// number typed.
						hisListview.setVisibility(View.VISIBLE);
						loadingView.setVisibility(View.GONE);
						adll.setVisibility(View.GONE);
					}

				}
			} else if (action.equals(ShareConst.CLEAR_DIAL_PHONE_ACTION)) {
				// Clearing fires the text watcher, which switches back to the ad area.
				phoneNumEdit.setText("");
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	/**
	 * Only a finger-driven scroll broadcasts the hide-keypad action; flings and idle states are
	 * ignored.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:

			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:

			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			Intent intent = new Intent();
			intent.setAction(ShareConst.HIDE_ALL_DIAL_ACTION);

			getActivity().sendBroadcast(intent);
			break;
		}
	}

	/**
	 * 通话记录
	 */
	private void showCallLog() {
		// The context is taken on the calling thread and used by the worker for the call-log
		// query.
		final Context context = getActivity();
		new Thread() {

			@Override
			public void run() {
				// The call log is queried, passed through ContactsManager's repeated-number
				// removal, and stored in hisList before message 1 tells the handler to rebuild the
				// adapter.
				hisList = ContactsManager
						.getRemoveRepeatPhoneList(ContactsManager
								.queryCallLog(context));
				Message msg = new Message();
				msg.what = 1;
				handler.sendMessage(msg);
			}
		}.start();

	}

	/**
	 * 设置轮播图高度
	 */
	private void setLunboHeight() {
		// The carousel height is screen width divided by 1.6, for example 1080 px wide gives
		// (int)(1080 / 1.6) = 675 px.
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;

		adFl.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, (int) (screenWidth / 1.6)));
	}

}
