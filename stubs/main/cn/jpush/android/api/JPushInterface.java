/*
 * Stand-in for the JPush push service's JPushInterface: the service can't be had here, so these calls
 * only log what the app asks of it.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {

	private static final String TAG = "JPushInterface";

	public static void setDebugMode(boolean debug) {
		Log.d(TAG, "setDebugMode " + debug);
	}

	public static void init(Context context) {
		Log.d(TAG, "init " + context.getPackageName());
	}

	public static void setAlias(Context context, String alias, Object callback) {
		Log.d(TAG, "setAlias " + alias);
	}
}
