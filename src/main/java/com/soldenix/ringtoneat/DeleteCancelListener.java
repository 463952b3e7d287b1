/*
 * Negative button of the delete confirmation dialog; clicking it changes nothing, so the item is
 * kept.
 */
package com.soldenix.ringtoneat;

import android.content.DialogInterface;

class DeleteCancelListener implements DialogInterface.OnClickListener {
    final ManagerPage page;

    DeleteCancelListener(ManagerPage page) {
        this.page = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
