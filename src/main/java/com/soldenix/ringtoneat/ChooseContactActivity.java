/*
 * Shows every contact whose display name contains the search box's text, sorted by name, and
 * writes the sound URI this activity was started with into the tapped contact's custom ringtone.
 * Each edit of the search box reruns the query and refills the adapter. A tap reaches
 * assignRingtone through the click listener, which saves the ringtone, shows a toast, sets
 * RESULT_OK and finishes.
 */
package com.soldenix.ringtoneat;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.Contacts;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.soldenix.ringtonatandroidpro.R;

/**
 * Lists the contacts, filtered by the search box, and gives the one tapped the sound in the
 * intent's data as its ringtone.
 */
public class ChooseContactActivity extends Activity implements TextWatcher {
    EditText searchFilter;
    private ContactAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_contact);
        setTitle(R.string.choose_contact_title);

        searchFilter = findViewById(R.id.search_filter);
        searchFilter.addTextChangedListener(this);
        searchFilter.setOnEditorActionListener(new SearchEditorListener(this));

        adapter = new ContactAdapter(this, this);
        ListView list = findViewById(R.id.contact_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new ContactClickListener(this));
        loadContacts();
    }

    /**
     * The column order must match the ContactItem arguments: id, starred flag, custom ringtone,
     * name. An empty search box gives the pattern %%, which matches every named contact; typing y
     * gives %y%, which matches Cy but not Ann or Bob.
     */
    private void loadContacts() {
        adapter.clear();
        Cursor cursor = getContentResolver().query(Contacts.CONTENT_URI,
                new String[]{Contacts._ID, Contacts.STARRED, Contacts.CUSTOM_RINGTONE, Contacts.DISPLAY_NAME},
                Contacts.DISPLAY_NAME + " LIKE ?", new String[]{"%" + searchFilter.getText() + "%"},
                Contacts.DISPLAY_NAME + " ASC");
        while (cursor.moveToNext()) {
            adapter.add(new ContactItem(this, cursor.getInt(0), cursor.getInt(1), cursor.getString(2), cursor.getString(3)));
        }
        cursor.close();
    }

    void assignRingtone(int position) {
        ContactItem item = (ContactItem) adapter.getItem(position);
        ContentValues values = new ContentValues();
        // The stored value is the intent's data URI in string form, the same text a caller reads
        // back from the contact's CUSTOM_RINGTONE column.
        values.put(Contacts.CUSTOM_RINGTONE, getIntent().getData().toString());
        getContentResolver().update(ContentUris.withAppendedId(Contacts.CONTENT_URI, item.contactId), values, null, null);
        Toast.makeText(this, getString(R.string.success_contact_ringtone, item.displayName), Toast.LENGTH_SHORT).show();
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Runs on every change, so each keystroke queries the contacts again.
     */
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        loadContacts();
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void afterTextChanged(Editable s) {
    }
}
