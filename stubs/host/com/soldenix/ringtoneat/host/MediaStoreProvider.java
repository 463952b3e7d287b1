/*
 * Stand-in for the phone's media store (content authority "media"): audio rows and albums in a
 * real SQLite database, answering the app's queries, inserts and deletes. Each audio file it lists
 * is made known to Robolectric's media player with its length, so it can be played.
 */
package com.soldenix.ringtoneat.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.soldenix.ringtoneat.sound.SoundFile;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class MediaStoreProvider extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, title TEXT, track INTEGER,"
                + " duration INTEGER, album_id INTEGER, album TEXT, artist_id INTEGER, artist TEXT,"
                + " is_music INTEGER DEFAULT 0, is_ringtone INTEGER DEFAULT 0, is_alarm INTEGER DEFAULT 0,"
                + " is_notification INTEGER DEFAULT 0, _size INTEGER, mime_type TEXT)");
        db.execSQL("CREATE TABLE albums (_id INTEGER PRIMARY KEY AUTOINCREMENT, album TEXT, album_art TEXT)");
        return true;
    }

    /** content://media/external/audio/media[/id] or .../albums[/id]. */
    private static String table(Uri uri) {
        return uri.getPathSegments().get(2).equals("albums") ? "albums" : "audio";
    }

    private static boolean isRow(Uri uri) {
        return uri.getPathSegments().size() > 3;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // A row URI replaces the caller's selection with the id match instead of combining the two
        // as the media store does.
        if (isRow(uri)) {
            selection = "_id = ?";
            selectionArgs = new String[]{uri.getLastPathSegment()};
        }
        return db.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = db.insert(table(uri), null, values);
        String path = values.getAsString("_data");
        if (path != null) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(lengthMs(path), 0));
        }
        return ContentUris.withAppendedId(uri, id);
    }

    static int lengthMs(String path) {
        try {
            SoundFile sound = SoundFile.create(path, null);
            return (int) (1000L * sound.getNumFrames() * sound.getSamplesPerFrame() / sound.getSampleRate());
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Only the row whose id ends the URI is deleted and the selection is ignored, unlike the
        // media store, which applies the selection on a table URI.
        return db.delete(table(uri), "_id = ?", new String[]{uri.getLastPathSegment()});
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Like delete, this ignores the selection and matches only the id from the URI's last
        // segment.
        return db.update(table(uri), values, "_id = ?", new String[]{uri.getLastPathSegment()});
    }

    @Override
    public String getType(Uri uri) {
        Cursor cursor = db.query("audio", new String[]{"mime_type"}, "_id = ?", new String[]{uri.getLastPathSegment()},
                null, null, null);
        try {
            return isRow(uri) && cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
