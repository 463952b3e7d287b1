/*
 * Negative button of the default-notification dialog; clicking it changes nothing and leaves the
 * current default in place.
 */
package com.soldenix.ringtoneat;

import android.content.DialogInterface;

class NotiCancelListener implements DialogInterface.OnClickListener {
    final ManagerPage page;

    NotiCancelListener(ManagerPage page) {
        this.page = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
