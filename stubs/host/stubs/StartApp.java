/*
 * The start run: the launcher activity started as Android would start it, in Robolectric (the host),
 * with the stand-in backend and phone providers. It prints each screen the app itself goes to and its
 * visible texts. Run: mvn -B -ntp test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
package stubs;

import android.app.Activity;

import com.cynora.voip.activity.SplashAty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Host.boot();
		Activity screen = Robolectric.buildActivity(SplashAty.class).setup().get();
		print(screen);
		for (int i = 0; i < 50; i++) {
			Host.advance(100);
			Host.waitFor(() -> true);
			Activity next = Host.next();
			if (next != null) {
				screen = next;
				print(screen);
			}
		}
	}

	private static void print(Activity screen) {
		System.out.println("== " + screen.getClass().getSimpleName() + ": " + Host.texts(screen));
	}
}
