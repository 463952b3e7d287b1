/*
 * Builds track list rows by hand: title, artist and album text, an alternating background, and
 * album art requested per position. The ArtworkHandler created here goes along with each art
 * request. It writes drawables into visible rows through the list view captured on the first
 * getView call.
 */
package com.soldenix.ringtoneat;

import android.app.Activity;
import android.database.Cursor;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.soldenix.ringtonatandroidpro.R;

class TrackCursorAdapter extends SimpleCursorAdapter {
	final SettingsPage owner;
	Cursor cursor;
	ListView listView;
	Activity activity;

	private Handler artworkHandler = new ArtworkHandler(this);
	
	TrackCursorAdapter(SettingsPage owner, Activity activity, Cursor cursor, String[] columns) {
		super(activity, R.layout.mylist_item, cursor, columns, null);
		this.owner = owner;
		this.activity = activity;
		this.cursor = cursor;
	}

	public void changeCursor(Cursor cursor) {
		super.changeCursor(cursor);
		// Keeps the local reference in step, because getView reads rows from this field rather
		// than from the superclass cursor.
		this.cursor = cursor;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (this.listView == null) {
			this.listView = ((ListView)parent);
		}
		
		TrackRowHolder row;
		if (convertView == null) {
			convertView = this.activity.getLayoutInflater().inflate (R.layout.mylist_item, null);
			row = new TrackRowHolder();
			row.albumImage = convertView.findViewById(R.id.album_img);
			row.titleView = convertView.findViewById(R.id.track);
			row.artistView = convertView.findViewById(R.id.artist);
			
			convertView.setTag(row);
		} else {
			row = (TrackRowHolder)convertView.getTag();
		}

		if (!this.cursor.moveToPosition(position)) {
			convertView = null;
		} else {
			String title = this.cursor.getString (1);
			String albumID = this.cursor.getString (4);
			String album = this.cursor.getString (5);
			// Artist X and album Y are shown as "X - Y".
			String artist = this.cursor.getString (7) + " - " + album;

			// The row position goes with the request so that ArtworkHandler can find this row
			// again.
			row.albumImage.setImageDrawable(this.owner.app.getAlbumArt(albumID, position, this.artworkHandler));
			row.titleView.setText(title);
			row.artistView.setText(artist);

			if (position % 2 == 0) convertView.setBackgroundResource(R.drawable.listbg1);
			else convertView.setBackgroundResource(R.drawable.listbg2);
		}
		
		return convertView;
	}
}
