/*
 * Loads album cover images on a worker thread that runs until its queue is empty. Each request is
 * looked up in the media store, and its image is decoded from its file. The image is cached by
 * album id as a soft reference and delivered to the request's handler.
 */
package com.soldenix.ringtoneat;

import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.provider.MediaStore;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AlbumArtLoader extends Thread {
    List requestQueue = Collections.synchronizedList(new ArrayList());
    final APP app;

    public AlbumArtLoader(APP app) {
        super();
        this.app = app;
    }

    /**
     * Sends nothing when storage is unmounted, no row or path is found, or the file is missing.
     * The message carries the album id in what, the drawable in obj and the list position in arg1.
     */
    private void loadAlbumArt(AlbumArtRequest request) {
        String albumArtPath = null;
        Message msg = request.handler.obtainMessage();

        if (app.isStorageMounted()) {
            Cursor cursor = app.getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Audio.Albums._ID, "album_art"}, MediaStore.Audio.Albums._ID + "="
                            + request.albumId, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                albumArtPath = cursor.getString(1);
            }
            if (cursor != null) cursor.close();

            if (albumArtPath != null && new File(albumArtPath).exists() && msg != null) {
                Drawable drawable = Drawable.createFromPath(albumArtPath);
                SoftReference reference = new SoftReference(drawable);
                app.imageCache.put(request.albumId, reference);
                msg.what = Integer.valueOf(request.albumId);
                msg.obj = drawable;
                msg.arg1 = request.position;
                msg.arg2 = 0;
                request.handler.sendMessage(msg);
            }
        }
    }

    public void enqueue(AlbumArtRequest request) {
        // Inserting at the front makes the newest request the next one served.
        requestQueue.add(0, request);
    }

    public void run() {
        // The thread ends when the queue drains and clears app.imageLoader so a new loader can be
        // started. The removal that drains it and the clearing hold the app's lock, which
        // getAlbumArt holds while it enqueues, so no request is left in an ended loader.
        while (requestQueue.size() > 0) {
            AlbumArtRequest request = (AlbumArtRequest) requestQueue.get(0);
            if (request != null) {
                loadAlbumArt(request);
                synchronized (app) {
                    // Removes by object rather than by index 0, since enqueue may have put newer
                    // requests at the front while this one loaded.
                    requestQueue.remove(request);
                    if (requestQueue.size() == 0) app.imageLoader = null;
                }
            }
        }
    }
}
