/*
 * Tests library pieces directly under RobolectricTestRunner, without AppTest. These are the
 * BaseActivity title bar (through a small subclass), the three dialogs, ContactsManager reading
 * rows from the stub phone provider, CSMediaPlayer's start, stop and reinitialise cycle, and the
 * CSUtil helpers. The provider is registered before each test, so contact rows inserted through
 * the content resolver reach it. Media players are watched through ShadowMediaPlayer's create
 * listener and their shadow states.
 */
package org.cynora.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.content.ContentValues;
import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.cynora.lib.model.ContactsModel;
import org.cynora.lib.util.CSMediaPlayer;
import org.cynora.lib.util.ContactsManager;
import org.cynora.lib.view.CSOKCancelDialog;
import org.cynora.lib.view.CSOKDialog;
import org.cynora.lib.view.CSSimpleDialog;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import stubs.PhoneProvider;

/** The library's title bar, dialogs and contacts reader. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

	/**
	 * This is a minimal BaseActivity: it fills the body with an app layout and then sets a back
	 * label, a title and an empty right-hand text.
	 */
	public static class TitledActivity extends BaseActivity {
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setView(com.cynora.vp322.R.layout.actitity_msg_detail);
			setTitleBar(getString(R.string.main_back), "标题", "");
		}
	}

	@Before
	public void providers() {
		PhoneProvider.register();
	}

	@Test
	public void titleBarShowsOverTheLayoutAndBackFinishes() {
		TitledActivity activity = Robolectric.buildActivity(TitledActivity.class).setup().get();
		assertEquals("标题", ((TextView) activity.findViewById(R.id.titleText)).getText().toString());
		assertTrue(activity.findViewById(com.cynora.vp322.R.id.tv_detail) != null);
		// The third setTitleBar argument decides the right side. Empty text makes the save button
		// INVISIBLE. Other text shows it and hides the favourite box. "FAV" does the reverse, as
		// the assertions that follow show.
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.titleSave).getVisibility());
		activity.setTitleBar("", "", "保存");
		assertEquals(View.VISIBLE, activity.findViewById(R.id.titleSave).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.cb_title_fav).getVisibility());
		activity.setTitleBar("返回", "收藏", "FAV");
		assertEquals(View.GONE, activity.findViewById(R.id.titleSave).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.cb_title_fav).getVisibility());
		assertEquals("收藏", ((TextView) activity.findViewById(R.id.titleText)).getText().toString());
		activity.findViewById(R.id.titleBack).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void dialogsShowTheirMessageAndClose() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		CSOKDialog ok = CSOKDialog.createBuilder(activity).setMsg("好");
		ok.show();
		assertEquals("好", ((TextView) ok.findViewById(R.id.msg_text)).getText().toString());
		ok.findViewById(R.id.ok_btn).performClick();
		assertFalse(ok.isShowing());

		// A one-element array lets the lambda record the press, because a captured local must be
		// effectively final.
		final boolean[] pressed = { false };
		CSOKCancelDialog okCancel = CSOKCancelDialog.createBuilder(activity).setMsg("更新?")
				.setOKOnClickListener(v -> pressed[0] = true);
		okCancel.show();
		okCancel.findViewById(R.id.ok_btn).performClick();
		assertTrue(pressed[0]);
		// The OK press only runs the listener; the dialog is shown closed only after cancel.
		okCancel.findViewById(R.id.cancel_btn).performClick();
		assertFalse(okCancel.isShowing());

		CSSimpleDialog progress = new CSSimpleDialog(activity);
		progress.show();
		assertTrue(progress.isShowing());
		progress.dismiss();
		assertFalse(progress.isShowing());
	}

	/**
	 * This writes a phone data row with explicit contact and raw-contact ids, so one contact can
	 * gain a second raw contact whose rows come after another contact's rows.
	 */
	private static void row(int contactId, int rawContactId, String name, String number) {
		ContentValues values = new ContentValues();
		values.put("contact_id", contactId);
		values.put("raw_contact_id", rawContactId);
		values.put("display_name", name);
		values.put("data1", number);
		RuntimeEnvironment.getApplication().getContentResolver().insert(Phone.CONTENT_URI, values);
	}

	@Test
	public void contactsListMergesNumbersOfOneContact() {
		// The rows arrive as contact 4 (two numbers), then nameless contact 5, then contact 4
		// again through raw contact 6. The reader must still merge all three numbers under 李四,
		// leaving two entries.
		PhoneProvider.addContact(RuntimeEnvironment.getApplication().getContentResolver(), 4, "李四", "13900000004", "13900000044");
		row(5, 5, "", "10086");
		// 李四 merged from a second raw contact whose id comes after contact 5's
		row(4, 6, "李四", "13900000444");
		List<ContactsModel> contacts = ContactsManager.getConstactsList(RuntimeEnvironment.getApplication());
		assertEquals(2, contacts.size());
		assertEquals("L", contacts.get(0).getFirstLetter());
		assertEquals(3, contacts.get(0).getPhone().size());
		assertEquals("10086", contacts.get(1).getName());
		// A contact with an empty name is listed under its number and indexed under "#".
		assertEquals("#", contacts.get(1).getFirstLetter());
	}

	@Test
	public void soundPlaysAgainAfterStopAndReplacedPlayersAreReleased() {
		Context context = RuntimeEnvironment.getApplication();
		List<MediaPlayer> players = new ArrayList<MediaPlayer>();
		// The listener collects every MediaPlayer the library creates, in creation order, so index
		// 0 is the first player.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		// This registers ring.wav with a 1000 ms duration and no preparation delay; missing.wav is
		// left unregistered.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/ring.wav"), new ShadowMediaPlayer.MediaInfo(1000, 0));
		CSMediaPlayer sound = CSMediaPlayer.getInstance(context).initSoundBySd(context, "/sdcard/ring.wav");
		sound.startSound();
		sound.stopSound();
		sound.startSound();
		// The first player plays again after stop, so stopping leaves it reusable.
		assertTrue(players.get(0).isPlaying());

		sound.initSoundBySd(context, "/sdcard/missing.wav");
		// Reinitialising with another file releases the old player. The player created for the
		// unregistered file also ends up released, so both reach END.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(1)).getState());
		// Starting after both releases must not throw; the test ends here.
		sound.startSound();
	}

	@Test
	public void versionComesFromTheManifest() {
		// The version code 1 is read from the manifest. callPhone starts an activity whose data is
		// the number as a tel: URI.
		assertEquals(1, CSUtil.getAppVersionCode(RuntimeEnvironment.getApplication()));
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		CSUtil.callPhone(activity, "4000000000");
		assertEquals("tel:4000000000", shadowOf(activity).getNextStartedActivity().getDataString());
	}
}
