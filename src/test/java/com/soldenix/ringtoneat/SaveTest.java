/*
 * Tests saving the editor's selection through FileSaveDialog. save picks a type, checks the name
 * the dialog proposes, saves, waits for the progress dialog to close and then finds the output
 * file through the newest media-store row. Each type goes to its own folder under media/audio.
 * After a ringtone or notification save, a dialog offers to make it the default. A name already in
 * use gets a number added. At fade-out 100 the saved frame gains match the editor's. A 512-byte
 * output is rejected as a write error.
 */
package com.soldenix.ringtoneat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.soldenix.ringtonatandroidpro.R;
import com.soldenix.ringtoneat.sound.SoundFile;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SaveTest extends AppTest {
    private SoundEditPage editor;

    /** Saves the selection under the given type (0 alarm, 1 notification, 2 ringtone) from the save dialog. */
    private File save(int type, String expectedName) {
        click(R.id.save_btn);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof FileSaveDialog);
        Spinner types = dialog.findViewById(R.id.ringtone_type);
        types.setSelection(type);
        settle();
        // The proposed name is the song title plus the type word, and the saved file drops the
        // space: "tone Alarm" becomes toneAlarm.mp3.
        assertEquals(expectedName, ((EditText) dialog.findViewById(R.id.filename)).getText().toString());
        dialog.findViewById(R.id.save).performClick();
        settle();
        // The media-store row is read only after the progress dialog closes, once the save has
        // ended.
        waitFor(() -> !editor.progressDialog.isShowing());
        settle();
        return new File(outputPath());
    }

    private String outputPath() {
        // Sorting by _id descending puts the latest inserted row first, which is the file just
        // saved.
        Cursor cursor = main.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{"_data"}, null, null, "_id DESC");
        cursor.moveToFirst();
        String path = cursor.getString(0);
        cursor.close();
        return path;
    }

    /**
     * Builds the content URI of the newest row whose given flag column is 1.
     */
    private Uri newest(String flag) {
        Cursor cursor = main.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{"_id"}, flag + "=1", null, "_id DESC");
        cursor.moveToFirst();
        Uri uri = Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, cursor.getString(0));
        cursor.close();
        return uri;
    }

    private void openTone() throws Exception {
        addSong("tone.mp3");
        launch();
        editor = openEditor(0);
        ((SeekBar) main.findViewById(R.id.seek_len)).setProgress(6000);
    }

    @Test
    public void eachTypeIsSavedToItsFolderAndOffersItsDefault() throws Exception {
        openTone();
        File alarm = save(0, "tone Alarm");
        assertEquals(new File(Environment.getExternalStorageDirectory(), "media/audio/alarms/toneAlarm.mp3"), alarm);
        assertTrue(alarm.length() > 512);
        assertEquals(main.getString(R.string.save_success_message), ShadowToast.getTextOfLatestToast());
        // Frames times 1152 samples per MP3 frame, divided by 44100 Hz, gives whole seconds; about
        // 230 frames gives 230*1152/44100 = 6.
        assertEquals(6, SoundFile.create(alarm.getPath(), null).getNumFrames() * 1152 / 44100);

        File ringtone = save(2, "tone Ringtone");
        assertEquals("toneRingtone.mp3", ringtone.getName());
        assertTrue(ringtone.getParent().endsWith("media/audio/ringtones"));
        // The ringtone save leaves a dialog with a make-default button, and the new row becomes
        // the default ringtone.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_make_default).performClick();
        settle();
        assertEquals(newest("is_ringtone").getLastPathSegment(),
                RingtoneManager.getActualDefaultRingtoneUri(main, RingtoneManager.TYPE_RINGTONE).getLastPathSegment());

        File notification = save(1, "tone Notification");
        assertTrue(notification.getParent().endsWith("media/audio/notifications"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(newest("is_notification").getLastPathSegment(),
                RingtoneManager.getActualDefaultRingtoneUri(main, RingtoneManager.TYPE_NOTIFICATION).getLastPathSegment());
    }

    @Test
    public void aTakenNameGetsANumberAndNoFadeOutAtBar100KeepsTheGains() throws Exception {
        openTone();
        ((SeekBar) main.findViewById(R.id.fade_out)).setProgress(100);
        File first = save(0, "tone Alarm");
        File second = save(0, "tone Alarm");
        // The second save under the same name gets 1 appended, and the first file is kept.
        assertEquals("toneAlarm1.mp3", second.getName());
        assertTrue(first.exists());

        SoundFile saved = SoundFile.create(second.getPath(), null);
        int frames = saved.getNumFrames();
        // Only the saved file's frame count is compared, since the editor's gain array covers the
        // whole source song.
        assertArrayEquals(Arrays.copyOf(editor.soundFile.getFrameGains(), frames), Arrays.copyOf(saved.getFrameGains(), frames));
    }

    @Test
    public void aTooSmallOutputIsAWriteError() throws Exception {
        openTone();
        File tiny = new File(Environment.getExternalStorageDirectory(), "tiny.mp3");
        // The file holds 512 zero bytes, the size the first test requires real output to exceed;
        // addToMediaStore deletes it and shows file_write_error.
        java.nio.file.Files.write(tiny.toPath(), new byte[512]);
        editor.addToMediaStore("tiny", tiny.getPath(), tiny, 1);
        assertFalse(tiny.exists());
        assertEquals(main.getString(R.string.file_write_error), ShadowToast.getTextOfLatestToast());
    }
}
