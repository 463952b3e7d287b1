/*
 * One listed audio entry: a title for the row, a file path for playback and deletion, and a
 * content URI for defaults and the store row.
 */
package com.soldenix.ringtoneat;

import android.net.Uri;

class RingtoneItem {
    final ManagerPage page;
    public String title;
    public String path;
    public Uri uri;

    public RingtoneItem(ManagerPage page, String title, String path, Uri uri) {
        this.page = page;

        this.title = title;
        this.path = path;
        this.uri = uri;
    }
}
