/*
 * Shows the device contact list sorted with a pinyin comparator, with a letter side bar, a search
 * box and per-contact actions. On creation a worker thread copies the application-wide contact
 * list, sorts it and signals a Handler that builds the adapter and swaps the loading view for the
 * list. Each keystroke calls searchList, which filters on a new thread and posts the result back;
 * a static counter drops results from any search that is not the newest. allContacts keeps the
 * full set while contactList is the shown list the adapter reads, and clicks index into
 * contactList.
 */
package com.cynora.vp322;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.cynora.voip.activity.ContactsDetailAty;
import com.cynora.voip.adapter.LinkAdapter;
import com.cynora.voip.model.LinkModel;
import com.cynora.voip.ui.ClearEditText;
import com.cynora.voip.ui.SideBar;
import com.cynora.voip.utils.Helper;
import com.cynora.voip.utils.PhoneUtil;
import com.cynora.voip.utils.PinyinComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.cynora.lib.view.CSOKDialog;

public class LinkFragment extends Fragment {
	/**
	 * Static, so shared by every instance; each searchList call increments it and only the result
	 * whose number still matches is applied.
	 */
	private static int lastest = 0;

	/**
	 * The list the adapter shows; searches clear and refill this same object rather than replacing
	 * it, so the adapter keeps seeing it.
	 */
	private List<LinkModel> contactList;
	/**
	 * Holds the most recently applied search result.
	 */
	private List<LinkModel> searchContacts = new ArrayList<LinkModel>();
	View view;
	private List<LinkModel> allContacts;

	/**
	 * 根据拼音来排列ListView里面的数据类
	 */
	private PinyinComparator pinyinComparator;
	ClearEditText searchText;
	View loadingView, containterView;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.layout_dial, null);
		// Must run before showContactsView, which shows and hides the views found here.
		initViews(view);
		showContactsView();
		return view;
	}
	private void initViews(View v) {
		pinyinComparator = new PinyinComparator();
		// Lookups use the field view, which is the same object onCreateView passes in as v.
		loadingView = view.findViewById(R.id.loading_layout);
		containterView = view.findViewById(R.id.containter_layout);
		searchText = (ClearEditText) view.findViewById(R.id.filter_edit);
		Button addContact = (Button) view.findViewById(R.id.add_contact);
		sideBar = (SideBar) v.findViewById(R.id.sidrbar);
		dialog = (TextView) v.findViewById(R.id.dialog);
		sortListView = (ListView) v.findViewById(R.id.country_lvcountry);
		addContact.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Helper.addContact(getActivity());
			}
		});
		sideBar.setTextView(dialog);

		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					sortListView.setSelection(position);
				}

			}
		});

		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position matches contactList because the adapter was built over that same
				// list.
				LinkModel model = contactList.get(position);
				Intent intent = new Intent(getActivity(),
						ContactsDetailAty.class);
				intent.putExtra("id", model.getId());
				intent.putExtra("flag", ShareConst.CONTACTS_DETAIL_FLAG);
				getActivity().startActivity(intent);
			}
		});
		sortListView
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View v, final int position, long id) {
						final LinkModel model = contactList.get(position);
						String s = "";
						// Falls back to a generic title when the contact has no name.
						if (model.getName() == null || model.getName().equals("")) {
							s = "选择操作";
						} else {
							s = model.getName();
						}
						CharSequence[] items = { "拨打电话", "发送短信", "编辑联系人",
								"删除该联系人" };
						AlertDialog dlg = new AlertDialog.Builder(getActivity())
								.setTitle(s)
								.setItems(items,
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int item) {
												// Item indices follow the order of the items array:
												// call, SMS, edit, delete.
												if (item == 0) {
													//拨号
													if (model.getPhone() != null && model.getPhone().size()>=1) {
														if (model.getPhone().size()>1) {
															showPhoneListDialog(model.getPhone(), model.getName(), "call_phone");
														} else {
															Helper.callPhone(
																	getActivity(),
																	model.getName(),
																	model.getPhone().get(0));
														}
													} else {
														CSOKDialog.createBuilder(
																getActivity())
																.setMsg("号码为空")
																.show();
													}
												} else if (item == 1) {
													if (model.getPhone() != null && model.getPhone().size()>=1) {
														if (model.getPhone().size()>1) {
															showPhoneListDialog(model.getPhone(), model.getName(), "send_sms");
														} else {
															Helper.sendSms(
																	getActivity(),
																	model.getPhone().get(0));
														}
													}  else {
														CSOKDialog.createBuilder(
																getActivity())
																.setMsg("号码为空")
																.show();
													}
												} else if (item == 2) {
													Helper.editContact(getActivity(), model.getId());
												} else if (item == 3) {
													// The adapter and the pressed position are handed to
													// Helper.deleteContact together with the contact id.
													Helper.deleteContact(getActivity(),
															model.getId(),adapter,position);
												}
											}
										}).create();
						dlg.show();
						return true;
					}
				});

		// 滚动列表时隐藏软键盘
		sortListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				// Reacts only when the user starts dragging the list, not to flings or when
				// scrolling stops.
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					View decorView = getActivity().getWindow().peekDecorView();
					  // peekDecorView returns null when the window has no decor view yet, in which
					  // case nothing is hidden.
					  if (decorView != null) {   InputMethodManager  inputmanger = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
					  inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);   
					  }
					break;
				default:
					break;
				}
			}

			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});

		searchText.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// 当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
				if (!TextUtils.isEmpty(s)) {
					searchList(s.toString());
				} else {
					searchList("");
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			public void afterTextChanged(Editable s) {
			}
		});
	}
	/**
	 * Copies the numbers into an array for setItems; flag picks calling or SMS, and any other flag
	 * value makes a choice do nothing.
	 */
	private void showPhoneListDialog(final List<String> phonelist,final String name, final String flag) {
    	String[] items = new String[phonelist.size()];
    	for (int i=0;i < phonelist.size();i++) {
    		items[i] = phonelist.get(i);
    	}
		AlertDialog dlg = new AlertDialog.Builder(getActivity())
				.setTitle("请选择")
				.setItems(items,
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog,
									int item) {
								String p = phonelist.get(item);
								if (flag.equals("call_phone")){
									Helper.callPhone(
											getActivity(),
											name,
											p);
								} else if (flag.equals("send_sms"))
								{
									Helper.sendSms(getActivity(), p);
								}
								
							}
						}).create();
		dlg.show();
	}
    /**
     * Created on the thread that constructs the fragment, so handleMessage and posted runnables
     * run there. The message content is ignored; its arrival means contactList is ready, and an
     * adapter is built over it.
     */
    private Handler handler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			adapter = new LinkAdapter(getActivity(),
					contactList);
			sortListView.setAdapter(adapter);
			loadingView.setVisibility(View.GONE);
			containterView.setVisibility(View.VISIBLE);
		};
	};
	private ListView sortListView;
	private SideBar sideBar;
	private TextView dialog;
	private LinkAdapter adapter;

	public void searchList(final String s) {
		// Incremented on the calling thread before the worker starts, so the number records the
		// order of calls.
		final int query = ++lastest;
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// An empty query uses allContacts itself instead of filtering.
				final List<LinkModel> found;
				if (TextUtils.isEmpty(s)) {
					found = allContacts;
				} else {
					found = PhoneUtil.search(s,
							allContacts);
				}
				// The list update is posted back to the handler's thread instead of running on the
				// worker.
				handler.post(new Runnable() {
					
					@Override
					public void run() {
						// 只显示最后一次输入的结果
						if (query != lastest) {
							return;
						}
						searchContacts = found;
						// Clears and refills in place so the adapter's reference to contactList
						// stays valid.
						contactList.clear();
						contactList.addAll(searchContacts);
						// 根据a-z进行排序源数据
						Collections.sort(contactList, pinyinComparator);
						refreshList();
					}
				});
			}
		}).start();
	}
	public void refreshList() {
		// Relies on the adapter that the handler created after the first load.
		adapter.notifyDataSetChanged();
	}
	private void showContactsView() {
		// The loading view stays until the handler receives the load message.
		loadingView.setVisibility(View.VISIBLE);
		containterView.setVisibility(View.GONE);
		new Thread() {
			@Override
			public void run() {
				try {
					// Holds a reference to the application's list rather than a copy.
					allContacts = MyApplication.getInstance().contactList;
					// A separate copy, so sorting it and later clearing it during searches leave
					// allContacts unchanged.
					contactList = new ArrayList<LinkModel>();
					contactList.addAll(allContacts);
					
				} catch (Exception e) {
					e.printStackTrace();
				}

				// 根据a-z进行排序源数据
				Collections.sort(contactList, pinyinComparator);

				Message msg = new Message();
				// An empty message is enough, since the handler only needs to know the load and
				// sort finished.
				handler.sendMessage(msg);
			}
		}.start();

	}
}
