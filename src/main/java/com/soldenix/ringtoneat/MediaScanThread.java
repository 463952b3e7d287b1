/*
 * Scans the external media store on its own thread and fills the page's ringtone, alarm and
 * notification lists. It runs three queries that differ only in the flag column and posts each row
 * to the page with list type 0, 1 or 2. It then posts one height update. The page's handler runs
 * posts in order, so that update comes after every item has been added.
 */
package com.soldenix.ringtoneat;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

class MediaScanThread extends Thread {
    final ManagerPage page;

    MediaScanThread(ManagerPage page) {
        this.page = page;
    }

    public void run() {
        // Keeps rows whose path contains mp3 and drops paths that contain the scratch folder; a
        // file flagged for more than one use appears in each matching list.
        String selection = "(_DATA LIKE ?) AND (_DATA NOT LIKE ?)";
        String[] selectionArgs = new String[]{"%mp3%", "%espeak-data/scratch%"};
        // Rows come highest _ID first.
        Cursor cursor = page.mainPage.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, ManagerPage.EXTERNAL_PROJECTION, selection + " AND is_ringtone=1", selectionArgs,
                MediaStore.Audio.Media._ID + " DESC");
        if (cursor != null && cursor.moveToFirst()) {
            String id = cursor.getString(0);
            String path = cursor.getString(1);
            String title = cursor.getString(2);
            String baseUri = cursor.getString(3);
            page.addRingtone(0, title, path, Uri.parse(baseUri + "/" + id));

            while (cursor.moveToNext()) {
                id = cursor.getString(0);
                path = cursor.getString(1);
                title = cursor.getString(2);
                baseUri = cursor.getString(3);
                page.addRingtone(0, title, path, Uri.parse(baseUri + "/" + id));
            }
        }

        // Each cursor is closed before the next query reuses the variable; a null cursor just
        // leaves that list empty.
        if (cursor != null) cursor.close();
        cursor = page.mainPage.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, ManagerPage.EXTERNAL_PROJECTION, selection + " AND is_alarm=1", selectionArgs,
                MediaStore.Audio.Media._ID + " DESC");

        if (cursor != null && cursor.moveToFirst()) {
            String id = cursor.getString(0);
            String path = cursor.getString(1);
            String title = cursor.getString(2);
            String baseUri = cursor.getString(3);
            page.addRingtone(1, title, path, Uri.parse(baseUri + "/" + id));

            while (cursor.moveToNext()) {
                id = cursor.getString(0);
                path = cursor.getString(1);
                title = cursor.getString(2);
                baseUri = cursor.getString(3);
                page.addRingtone(1, title, path, Uri.parse(baseUri + "/" + id));
            }
        }

        if (cursor != null) cursor.close();
        cursor = page.mainPage.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, ManagerPage.EXTERNAL_PROJECTION, selection + " AND is_notification=1", selectionArgs,
                MediaStore.Audio.Media._ID + " DESC");

        if (cursor != null && cursor.moveToFirst()) {
            String id = cursor.getString(0);
            String path = cursor.getString(1);
            String title = cursor.getString(2);
            String baseUri = cursor.getString(3);

            page.addRingtone(2, title, path, Uri.parse(baseUri + "/" + id));

            while (cursor.moveToNext()) {
                id = cursor.getString(0);
                path = cursor.getString(1);
                title = cursor.getString(2);
                baseUri = cursor.getString(3);
                page.addRingtone(2, title, path, Uri.parse(baseUri + "/" + id));
            }
        }

        if (cursor != null) cursor.close();
        page.updateListHeights();
    }
}
