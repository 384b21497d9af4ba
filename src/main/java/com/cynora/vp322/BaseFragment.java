/*
 * Base for the main-screen pages: onCreateView opens the same "userInfo" preferences used by
 * PhoneReceiver and prepares an editor and a wait dialog. It then returns the default Fragment
 * view, which is null, so subclasses call super first and inflate their own view.
 */
package com.cynora.vp322;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.cynora.lib.view.CSSimpleDialog;

/**
 * 主界面各页的基类：用户配置与等待框，在 super.onCreateView 之后可用
 */
public class BaseFragment extends Fragment {

	protected SharedPreferences shared;
	protected SharedPreferences.Editor editor;
	protected CSSimpleDialog csDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		shared = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		editor = shared.edit();
		csDialog = new CSSimpleDialog(getActivity());
		return super.onCreateView(inflater, container, savedInstanceState);
	}
}
