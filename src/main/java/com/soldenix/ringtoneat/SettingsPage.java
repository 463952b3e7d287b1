/*
 * Lists music tracks from the external media store, filtered by a search field. Each text change
 * runs a new query and swaps the cursor into the adapter. Resuming clears the search, which
 * triggers that query, and pausing closes the cursor and hides the keyboard. Tapping a row reads
 * its columns and opens the result page.
 */
package com.soldenix.ringtoneat;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.soldenix.ringtonatandroidpro.R;

public class SettingsPage extends BasePage implements TextWatcher, View.OnClickListener, AdapterView.OnItemClickListener, TextView.OnEditorActionListener {
	private ListView trackList;
	private Cursor cursor;
	private TextView noListView;
	private TrackCursorAdapter adapter;
	/**
	 * Column order sets the indices read by getString here and in TrackCursorAdapter: 1 title, 3
	 * duration, 4 album id, 5 album, 7 artist, 8 path.
	 */
	private final String[] columns = { MediaStore.Audio.Media._ID,
		MediaStore.Audio.Media.TITLE,
		MediaStore.Audio.Media.TRACK,
		MediaStore.Audio.Media.DURATION,
		MediaStore.Audio.Media.ALBUM_ID,
		MediaStore.Audio.Media.ALBUM,
		MediaStore.Audio.Media.ARTIST_ID,
		MediaStore.Audio.Media.ARTIST,
		MediaStore.Audio.Media.DATA
	};
	TextView searchFilter;
	/**
	 * Created along with the page, so posted runnables run on the thread that built it;
	 * ClearSearchThread relies on this.
	 */
	Handler handler = new Handler();
	
	public SettingsPage(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.select_page, this, true);

		trackList = findViewById(R.id.track_list);
		trackList.setSelector(R.drawable.list_selector);
		trackList.setOnItemClickListener(this);

		searchFilter = findViewById(R.id.search_filter);
		searchFilter.addTextChangedListener(this);
		searchFilter.setOnEditorActionListener(this);

		noListView = findViewById(R.id.no_list);

		adapter = new TrackCursorAdapter(this, mainPage, cursor, columns);
		trackList.setAdapter(adapter);
	}

	// Clears the search filter, which reloads the track list
	@Override
	public void onResume() {
		super.onResume();
		// The clear is posted back through the handler from another thread, so it runs after
		// onResume returns.
		new ClearSearchThread(this).start();
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void onPause() {
		super.onPause();
		// This relies on onTextChanged having run at least once, since cursor starts out null.
		cursor.close();
		InputMethodManager imm = (InputMethodManager) mainPage.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchFilter.getWindowToken(), 0);

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		InputMethodManager imm = (InputMethodManager)mainPage.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchFilter.getWindowToken(), 0);

		return false;
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		// moveToPosition returns false for positions outside the cursor, so such taps do nothing.
		if (cursor.moveToPosition(position)) {
			String title = cursor.getString(1);
			String duration = cursor.getString(3);
			String albumID = cursor.getString(4);
			String album = cursor.getString(5);
			String artist = cursor.getString(7);
			String path = cursor.getString(8);
			mainPage.showResultPage(title, duration, albumID, album, artist, path);
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		String filterText = searchFilter.getText().toString();
		// Wrapping in % lets LIKE match the text anywhere in the file path; "love" becomes %love%.
		String filterData = "%" + filterText + "%";
		String filterSonicDataKeyword = "%espeak-data/scratch%";

		// mp3 files only
		String filterFile = "%mp3%";
		// Placeholders bind in order: mp3 pattern, search pattern, excluded scratch path. Only
		// rows flagged as music are kept.
		String where = "(_DATA LIKE ?) AND (_DATA LIKE ?) AND (_DATA NOT LIKE ?) AND is_music=1";
		String order = "_id DESC"; // newest first
		cursor = mainPage.getContentResolver().query(
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns, where,
				new String[] { filterFile, filterData, filterSonicDataKeyword }, order);
		// changeCursor closes the previous cursor, so each keystroke replaces the old query
		// instead of stacking cursors.
		adapter.changeCursor(cursor);

		if (adapter.getCount() == 0) {
			if (filterText.length() == 0)
				noListView.setText(mainPage.getString(R.string.no_music));
			else
				noListView.setText(mainPage.getString(R.string.no_search));
			noListView.setVisibility(View.VISIBLE);

		} else {
			noListView.setVisibility(View.GONE);
		}
	}
}
