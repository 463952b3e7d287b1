/*
 * Handles the reply from a ringtone's action dialog: the pressed button's id arrives in arg1. It
 * either makes the item the phone's default ringtone and confirms with a toast, or opens the
 * contact chooser for the item's URI. Any other id is ignored.
 */
package com.soldenix.ringtoneat;

import android.media.RingtoneManager;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.soldenix.ringtonatandroidpro.R;

class ActionHandler extends Handler {
    final ManagerPage page;
    final RingtoneItem item;

    ActionHandler(ManagerPage page, RingtoneItem item) {
        this.page = page;
        this.item = item;
    }

    @Override
    public void handleMessage(Message message) {
        int buttonId = message.arg1;
        if (buttonId == R.id.button_make_default) {
            RingtoneManager.setActualDefaultRingtoneUri(page.mainPage, RingtoneManager.TYPE_RINGTONE, item.uri);
            Toast.makeText(page.mainPage, R.string.default_ringtone_success_message, Toast.LENGTH_SHORT).show();
        } else if (buttonId == R.id.button_choose_contact) {
            page.startContactChooser(item.uri);
        }
    }
}
