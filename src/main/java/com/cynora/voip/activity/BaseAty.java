/*
 * Base for the settings screens: onCreate creates the shared wait dialog and adds the screen to
 * ActivityManagerModel.liveActivityList, and onDestroy removes it, so the list holds exactly the
 * screens that sit between those two callbacks.
 */
package com.cynora.voip.activity;

import android.os.Bundle;
import android.view.View;

import com.cynora.voip.utils.ActivityManagerModel;
import com.cynora.vp322.R;

import org.cynora.lib.BaseActivity;
import org.cynora.lib.view.CSSimpleDialog;

/**
 * 设置类界面的基类：等待框、存活界面列表、布局 android:onClick 的统一入口
 */
public class BaseAty extends BaseActivity {

	protected CSSimpleDialog csDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		csDialog = new CSSimpleDialog(this);
		ActivityManagerModel.liveActivityList.add(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityManagerModel.liveActivityList.remove(this);
	}

	// 子类按自己的控件 id 扩展；标题行的返回按钮关闭界面
	public void OnClickBar(View v) {
		if (v.getId() == R.id.back_btn) {
			finish();
		}
	}
}
