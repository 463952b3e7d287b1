/*
 * Positive button of the default-notification dialog: it sets the item's content URI as the
 * system's default notification sound. Writing this system setting needs the write-settings
 * permission.
 */
package com.soldenix.ringtoneat;

import android.content.DialogInterface;
import android.media.RingtoneManager;

class SetDefaultClickListener implements DialogInterface.OnClickListener {
    final ManagerPage page;
    final RingtoneItem item;

    SetDefaultClickListener(ManagerPage page, RingtoneItem item) {
        this.page = page;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        RingtoneManager.setActualDefaultRingtoneUri(page.mainPage, RingtoneManager.TYPE_NOTIFICATION, item.uri);
    }
}
