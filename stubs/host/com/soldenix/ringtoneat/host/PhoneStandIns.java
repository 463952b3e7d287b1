/*
 * Installs the stand-ins for what Robolectric lacks of a phone: the media store, the contacts
 * provider and the app's server, with the storage card mounted. The start and the tests both
 * install them through here.
 */
package com.soldenix.ringtoneat.host;

import android.content.ContentValues;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;

public class PhoneStandIns {

    public static void install() throws IOException {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppServer.start();
    }

    /**
     * Adds an MP3 to the media store as music, as the phone's media scanner would: the title from
     * the file name, the length from the file, in an album of its own with the given art (or none).
     */
    public static Uri addMusic(File mp3, String albumArt) {
        ContentValues album = new ContentValues();
        album.put("album", mp3.getParentFile().getName());
        album.put("album_art", albumArt);
        Uri albumUri = RuntimeEnvironment.getApplication().getContentResolver()
                .insert(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, album);

        ContentValues values = new ContentValues();
        values.put("_data", mp3.getPath());
        values.put("title", mp3.getName().replaceAll("(?i)\\.mp3$", ""));
        values.put("duration", MediaStoreProvider.lengthMs(mp3.getPath()));
        values.put("album_id", albumUri.getLastPathSegment());
        values.put("album", mp3.getParentFile().getName());
        // The artist is fixed, where the media scanner would read it from the file's tags.
        values.put("artist", "Unknown artist");
        values.put("is_music", 1);
        values.put("_size", mp3.length());
        values.put("mime_type", "audio/mpeg");
        return RuntimeEnvironment.getApplication().getContentResolver()
                .insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
    }
}
