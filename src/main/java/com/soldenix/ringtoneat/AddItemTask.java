/*
 * Adds one scanned sound to one of the page's three lists. It runs as a task posted to the page's
 * handler, so adapters change on that handler's thread and not on the scan thread.
 */
package com.soldenix.ringtoneat;

import android.net.Uri;
import android.view.View;

class AddItemTask implements Runnable {
    final ManagerPage page;
    final String title;
    final String path;
    final Uri uri;
    final int listType;

    AddItemTask(ManagerPage page, String title, String path, Uri uri, int listType) {
        this.page = page;
        this.title = title;
        this.path = path;
        this.uri = uri;
        this.listType = listType;
    }

    public void run() {
        RingtoneItem item = new RingtoneItem(page, title, path, uri);
        // listType 0 is ringtones, 1 alarms and 2 notifications; any other value adds nothing. The
        // section is shown here because the heights task hides sections whose list is empty.
        if (listType == 0) {
            page.ringAdapter.add(item);
            page.ringSection.setVisibility(View.VISIBLE);
        } else if (listType == 1) {
            page.alarmAdapter.add(item);
            page.alarmSection.setVisibility(View.VISIBLE);
        } else if (listType == 2) {
            page.notiAdapter.add(item);
            page.notiSection.setVisibility(View.VISIBLE);
        }
    }
}
