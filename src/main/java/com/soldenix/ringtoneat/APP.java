package com.soldenix.ringtoneat;

import android.app.Application;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Application object: logging, storage state, and the album art cache with its loader thread.
 */
public class APP extends Application {
    private static final String TAG = "ringtoneat";

    /**
     * Soft references let memory pressure reclaim art; an entry whose drawable was cleared counts
     * as a miss and is requested again.
     */
    Map<String, SoftReference<Drawable>> imageCache = Collections.synchronizedMap(new HashMap<String, SoftReference<Drawable>>());
    AlbumArtLoader imageLoader;

    public static void logInfo(String message) {
        Log.i(TAG, message);
    }

    public static void logStackTrace(StackTraceElement[] trace) {
        for (StackTraceElement element : trace) {
            Log.e(TAG, element.toString());
        }
    }

    public boolean isStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public String getRingtoneDir() {
        File dir = new File(Environment.getExternalStorageDirectory(), "ringtoneat");
        // An existing directory is left as it is, so this can run on every call.
        dir.mkdirs();
        return dir.getPath();
    }

    /**
     * The cached art of the album, or null after queueing a request whose handler gets it later.
     * Holds the app's lock, which the loader holds while it drains its queue and ends.
     */
    public synchronized Drawable getAlbumArt(String albumId, int position, Handler handler) {
        SoftReference<Drawable> cached = imageCache.get(albumId);
        if (cached != null && cached.get() != null) {
            return cached.get();
        }
        AlbumArtRequest request = new AlbumArtRequest(this, albumId, position, handler);
        // The loader is made only on the first miss, and its first request is queued before its
        // thread starts.
        if (imageLoader == null) {
            imageLoader = new AlbumArtLoader(this);
            imageLoader.enqueue(request);
            imageLoader.start();
        } else {
            imageLoader.enqueue(request);
        }
        return null;
    }
}
