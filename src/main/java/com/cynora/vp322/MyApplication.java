/*
 * Holds process-wide state. On first launch it writes default preferences once, and it loads the
 * phone's contacts into a static list on a background thread. Static flags also set the splash
 * duration and the guide page images.
 */
package com.cynora.vp322;

import android.app.Application;
import android.content.SharedPreferences;

import com.cynora.voip.model.LinkModel;
import com.cynora.voip.utils.ContactsManager;

import java.util.ArrayList;
import java.util.List;

public class MyApplication extends Application {

	private static MyApplication mInstance = null;
	/**
	 * volatile makes the loader thread's reassignment of this list visible to other threads; the
	 * list object is replaced, not filled in place.
	 */
	public static volatile List<LinkModel> contactList = new ArrayList<LinkModel>();
	public static boolean MAINANIM = true;
	public static int SPLASHTIME = 2000;
	public static boolean IS_GUIDE = true;// 是否有引导页
	public static int[] IMAGES = new int[] { R.drawable.guide01, R.drawable.guide02, R.drawable.guide03 };
	private SharedPreferences shared;
	private SharedPreferences.Editor editor;

	public static MyApplication getInstance() {
		if (mInstance == null) {
			mInstance = new MyApplication();
		}
		return mInstance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Records the real application instance that getInstance returns from now on.
		mInstance = this;
		shared = getSharedPreferences("userInfo",
				MODE_PRIVATE);
		editor = shared.edit();
		// An empty "isFirst" marks the first launch; the defaults, including dial type
		// TO_CHECK_DIAL_TYPE1, are written only then.
		if (shared.getString("isFirst", "").equals("")) {
			editor.putString("isFirst", "isFirst");
			editor.putString(ShareConst.CHECK_TO_DIAL_TYPE_SHARED,
					ShareConst.TO_CHECK_DIAL_TYPE1);
			editor.commit();
		}
		// The contacts are read off the main thread; on an exception the trace is printed and the
		// list stays as it was.
		new Thread() {
			@Override
			public void run() {
				try {
					if (contactList != null && contactList.size() >= 0) {
						contactList = ContactsManager.getAllContacts(MyApplication.this);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		}.start();

	}

}
