/*
 * Static registry filled and emptied by BaseAty's onCreate and onDestroy; it holds the screen
 * references until then.
 */
package com.cynora.voip.utils;

import com.cynora.voip.activity.BaseAty;

import java.util.ArrayList;
import java.util.List;

/**
 * 当前打开的界面，退出账户时全部关闭
 */
public class ActivityManagerModel {
	public static List<BaseAty> liveActivityList = new ArrayList<BaseAty>();
}
