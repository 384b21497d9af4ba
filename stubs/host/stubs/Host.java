/*
 * The host's part of a run under Robolectric (which stands in for Android here): starts the stand-in
 * backend and points the HTTP client at it, registers the stand-in phone providers, lets the main
 * looper and the app's background work run, starts the activities the app asks for, and reads a
 * screen's visible texts. Used by the start run (StartApp) and the tests.
 */
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cynora.vp322.R;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class Host {

	private static Backend backend;

	// 启动（或沿用）后台，并注册通讯录与通话记录
	public static Backend boot() throws Exception {
		if (backend == null) {
			backend = new Backend();
		}
		backend.useAsProxy();
		PhoneProvider.register();
		// 来电铃声可以播放
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.cynora.vp322/" + R.raw.call),
				new ShadowMediaPlayer.MediaInfo(1000, 0));
		return backend;
	}

	// 让主线程消息与后台请求运行，直到条件成立（最多约 10 秒）
	public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			Thread.sleep(20);
		}
		return false;
	}

	// 主线程时钟前进
	public static void advance(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	// 启动应用要求打开的下一个界面，没有则为 null
	public static Activity next() throws ClassNotFoundException {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (intent == null || intent.getComponent() == null) {
			return null;
		}
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	// 界面上可见的文字
	public static String texts(View view) {
		if (view == null || view.getVisibility() != View.VISIBLE) {
			return "";
		}
		StringBuilder out = new StringBuilder();
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(((TextView) view).getText()).append(" | ");
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				out.append(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return out.toString();
	}

	public static String texts(Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}
}
