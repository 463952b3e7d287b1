/*
 * Tests the manager page, which lists saved sounds in ringtone, alarm and notification sections
 * built from media-store rows. addSaved copies a test mp3 under media/audio and inserts a row
 * carrying one type flag. openManager opens the page and waits until every list has a row view for
 * each adapter item, so later steps can reach rows with getChildAt. The tests cover playing,
 * setting a default, choosing a contact and deleting. They also cover the edge cases: nothing
 * saved, no media provider, unmounted storage, and playback after a call, after leaving the page
 * or after a failed load.
 */
package com.soldenix.ringtoneat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.os.Environment;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.widget.ListView;

import com.soldenix.ringtonatandroidpro.R;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

public class ManagerTest extends AppTest {

    /** A sound saved by the editor: its file and its media store row with the type's flag. */
    private static File addSaved(String name, String flag) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "media/audio");
        dir.mkdirs();
        File file = new File(dir, name + ".mp3");
        Files.copy(new File("src/test/data/lsf.mp3").toPath(), file.toPath());
        ContentValues values = new ContentValues();
        values.put("_data", file.getPath());
        values.put("title", name);
        values.put("mime_type", "audio/mpeg");
        // The flag column decides the section; for example, is_alarm puts the row in alarmList.
        values.put(flag, true);
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        return file;
    }

    private ManagerPage openManager() {
        launch();
        click(R.id.mgr_btn);
        ManagerPage manager = (ManagerPage) page();
        // The three child counts are summed against the three adapter counts, so one wait covers
        // every section, including empty ones.
        waitFor(() -> manager.ringList.getChildCount() + manager.alarmList.getChildCount() + manager.notiList.getChildCount()
                == manager.ringAdapter.getCount() + manager.alarmAdapter.getCount() + manager.notiAdapter.getCount());
        settle();
        return manager;
    }

    /**
     * Clicks the button with the given id inside a visible row, then settles so the click's
     * effects are applied before asserting.
     */
    private void rowButton(ListView list, int row, int id) {
        list.getChildAt(row).findViewById(id).performClick();
        settle();
    }

    /**
     * Counts every audio row whatever its flag, so a deletion shows up as one row fewer.
     */
    private int storedRows() {
        Cursor cursor = main.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    @Test
    public void savedSoundsAreListedPlayedSetAsDefaultAndDeleted() throws Exception {
        addSaved("ring1", "is_ringtone");
        addSaved("ring2", "is_ringtone");
        File alarm = addSaved("alarm", "is_alarm");
        addSaved("noti", "is_notification");
        ManagerPage manager = openManager();
        assertEquals(2, manager.ringAdapter.getCount());
        // ring2 was inserted after ring1 and comes first in the list.
        assertEquals("ring2", manager.ringAdapter.getItem(0).title);
        int rowHeight = main.getResources().getDimensionPixelSize(R.dimen.banner50);
        // Each list is sized to its row count times banner50: two ringtones give twice the row
        // height, and one alarm gives one.
        assertEquals(2 * rowHeight, manager.ringList.getLayoutParams().height);
        assertEquals(rowHeight, manager.alarmList.getLayoutParams().height);
        assertFalse(shown(manager.emptyView));
        // Alarm rows hide the menu button.
        assertFalse(shown(manager.alarmList.getChildAt(0).findViewById(R.id.menu_btn)));

        rowButton(manager.ringList, 0, R.id.play_btn);
        assertTrue(manager.mediaPlayer.isPlaying() && manager.ringList.isItemChecked(0));
        // Playing a row in another section moves the checked row there and unchecks the first one;
        // tapping the same row again stops playback.
        rowButton(manager.alarmList, 0, R.id.play_btn);
        assertTrue(manager.alarmList.isItemChecked(0));
        assertFalse(manager.ringList.isItemChecked(0));
        rowButton(manager.alarmList, 0, R.id.play_btn);
        assertFalse(manager.mediaPlayer.isPlaying());

        // URIs are compared by their last path segment, the row id, because the default URI may
        // differ from the adapter's URI in its prefix.
        rowButton(manager.ringList, 1, R.id.menu_btn);
        ShadowDialog.getLatestDialog().findViewById(R.id.button_make_default).performClick();
        settle();
        assertEquals(manager.ringAdapter.getItem(1).uri.getLastPathSegment(),
                RingtoneManager.getActualDefaultRingtoneUri(main, RingtoneManager.TYPE_RINGTONE).getLastPathSegment());
        rowButton(manager.ringList, 1, R.id.menu_btn);
        ShadowDialog.getLatestDialog().findViewById(R.id.button_choose_contact).performClick();
        settle();
        Intent chooser = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(ChooseContactActivity.class.getName(), chooser.getComponent().getClassName());
        assertEquals(manager.ringAdapter.getItem(1).uri, chooser.getData());
        // Notification rows open an AlertDialog instead, and its positive button sets the default
        // notification sound.
        rowButton(manager.notiList, 0, R.id.menu_btn);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(manager.notiAdapter.getItem(0).uri.getLastPathSegment(),
                RingtoneManager.getActualDefaultRingtoneUri(main, RingtoneManager.TYPE_NOTIFICATION).getLastPathSegment());

        // The delete needs the dialog's confirmation; afterwards 4 inserted rows minus 1 leaves 3,
        // and the now-empty alarm section is hidden.
        rowButton(manager.alarmList, 0, R.id.delete_btn);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertFalse(alarm.exists());
        assertEquals(3, storedRows());
        assertEquals(0, manager.alarmAdapter.getCount());
        assertFalse(shown(manager.alarmSection));
    }

    @Test
    public void withNothingSavedOnlyTheMessageShows() {
        ManagerPage manager = openManager();
        assertTrue(shown(manager.emptyView));
        assertFalse(shown(manager.ringSection) || shown(manager.alarmSection) || shown(manager.notiSection));
    }

    @Test
    public void deletingIsRefusedWhenStorageIsNotMounted() throws Exception {
        File ring = addSaved("ring", "is_ringtone");
        ManagerPage manager = openManager();
        // Storage is unmounted only after the page has loaded, so listing works but the delete is
        // refused, keeping both the file and the row.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        rowButton(manager.ringList, 0, R.id.delete_btn);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(ring.exists());
        assertEquals(1, storedRows());
        assertEquals(main.getString(R.string.file_delete_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withNoMediaStoreOnlyTheMessageShows() {
        // Registering null for the media authority leaves the page's queries with no provider, and
        // the page must fall back to the empty message.
        ShadowContentResolver.registerProviderInternal("media", null);
        ManagerPage manager = openManager();
        assertTrue(shown(manager.emptyView));
        assertFalse(shown(manager.ringSection) || shown(manager.alarmSection) || shown(manager.notiSection));
    }

    @Test
    public void aTapPlaysAgainAfterACallLeavingThePageOrAFailedLoad() throws Exception {
        addSaved("ring", "is_ringtone");
        File unreadable = addSaved("alarm", "is_alarm");
        // Any load of the alarm file's path now throws this IOException, which gives the
        // failed-load case below.
        ShadowMediaPlayer.addException(DataSource.toDataSource(unreadable.getPath()), new IOException("unreadable"));
        ManagerPage manager = openManager();
        // As on a phone, a method called in a state that does not allow it puts the player in its error state.
        shadowOf(manager.mediaPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        rowButton(manager.ringList, 0, R.id.play_btn);
        assertTrue(manager.mediaPlayer.isPlaying());
        // An off-hook call state stops playback, and a later tap must start it again.
        shadowOf((TelephonyManager) main.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        assertFalse(manager.mediaPlayer.isPlaying());
        rowButton(manager.ringList, 0, R.id.play_btn);
        assertTrue(manager.mediaPlayer.isPlaying());

        // Back leaves the page and stops the player; the test keeps the old ManagerPage reference
        // after reopening, so its checks rely on the reopened page being that same object.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(manager.mediaPlayer.isPlaying());
        click(R.id.mgr_btn);
        waitFor(() -> manager.ringList.getChildCount() == 1 && manager.alarmList.getChildCount() == 1);
        rowButton(manager.ringList, 0, R.id.play_btn);
        assertTrue(manager.mediaPlayer.isPlaying());

        // A failed load shows play_fail, and the next tap on a good row still plays.
        rowButton(manager.alarmList, 0, R.id.play_btn);
        assertEquals(main.getString(R.string.play_fail), ShadowToast.getTextOfLatestToast());
        rowButton(manager.ringList, 0, R.id.play_btn);
        assertTrue(manager.mediaPlayer.isPlaying());
    }
}
