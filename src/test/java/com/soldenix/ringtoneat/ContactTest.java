/*
 * Checks the path from saving an edited song to giving it to a contact. Main starts
 * ChooseContactActivity for a result, the chooser lists and filters the contacts, and the tap
 * writes the intent's sound URI into the contact's custom ringtone.
 */
package com.soldenix.ringtoneat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.provider.ContactsContract.Contacts;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.soldenix.ringtonatandroidpro.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ContactTest extends AppTest {

    private void addContact(String name, int starred, String ringtone) {
        ContentValues values = new ContentValues();
        values.put(Contacts.DISPLAY_NAME, name);
        values.put(Contacts.STARRED, starred);
        values.put(Contacts.CUSTOM_RINGTONE, ringtone);
        main.getContentResolver().insert(Contacts.CONTENT_URI, values);
    }

    private static boolean iconShown(ListView list, int row, int id) {
        return shown(list.getChildAt(row).findViewById(id));
    }

    @Test
    public void aSavedRingtoneIsGivenToTheContactTapped() throws Exception {
        addSong("tone.mp3");
        launch();
        // The three contacts cover the row states: Cy plain, Ann starred, Bob with a ringtone.
        // They are added out of name order so that the sort is checked.
        addContact("Cy", 0, null);
        addContact("Ann", 1, null);
        addContact("Bob", 0, "content://media/external/audio/media/99");
        openEditor(0);
        ((SeekBar) main.findViewById(R.id.seek_len)).setProgress(5000);
        // The save dialog's save button writes the 5000 ms selection, after which the item action
        // dialog offers the contact choice.
        click(R.id.save_btn);
        ShadowDialog.getLatestDialog().findViewById(R.id.save).performClick();
        settle();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ItemActionDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.button_choose_contact).performClick();
        settle();

        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ChooseContactActivity.class.getName(), started.intent.getComponent().getClassName());
        // 2 is the request code Main uses when it starts the chooser.
        assertEquals(2, started.requestCode);
        Activity chooser = Robolectric.buildActivity(ChooseContactActivity.class, started.intent).setup().get();
        settle();
        ListView list = chooser.findViewById(R.id.contact_list);
        // The query sorts by name, so Ann comes first even though she was added second.
        assertEquals(3, list.getChildCount());
        assertEquals("Ann", ((TextView) list.getChildAt(0).findViewById(R.id.row_display_name)).getText().toString());
        assertTrue(iconShown(list, 0, R.id.row_starred) && !iconShown(list, 0, R.id.row_ringtone));
        assertTrue(!iconShown(list, 1, R.id.row_starred) && iconShown(list, 1, R.id.row_ringtone));

        ((EditText) chooser.findViewById(R.id.search_filter)).setText("y");
        // Typing y reruns the query with %y%, which leaves only Cy, so row 0 is now Cy.
        settle();
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertTrue(chooser.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Cy"));
        Cursor cursor = main.getContentResolver().query(Contacts.CONTENT_URI, new String[]{Contacts.CUSTOM_RINGTONE},
                Contacts.DISPLAY_NAME + " = ?", new String[]{"Cy"}, null);
        cursor.moveToFirst();
        // The stored ringtone must be exactly the intent's data string that the saving step passed
        // to the chooser.
        assertEquals(started.intent.getDataString(), cursor.getString(0));
        cursor.close();
    }
}
