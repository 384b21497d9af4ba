/*
 * Static helpers that launch Android activities through intents: a direct call, a share chooser or
 * a browser view. They also read this app's own version code and version name. If the package
 * lookup throws, the version helpers return 0 or an empty string.
 */
package org.cynora.lib;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;

/**
 * 常用工具：拨号、分享、版本号、浏览器
 */
public class CSUtil {

	// 直接拨打电话
	public static void callPhone(Context context, String phone) {
		// ACTION_CALL places the call without stopping at the dialer, and Android requires the
		// CALL_PHONE permission for it.
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
		context.startActivity(intent);
	}

	// 用本机已安装的应用分享文本
	public static void shareLocalByApp(Context context, String text, String title) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		// The title is used twice, as the subject extra and as the chooser's heading.
		context.startActivity(Intent.createChooser(intent, title));
	}

	public static int getAppVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		// This line runs only after the lookup has thrown, so 0 means the version is unknown.
		return 0;
	}

	public static String getAppVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return "";
	}

	// 用系统浏览器打开网址
	public static void openBrowser(Context context, String url) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
