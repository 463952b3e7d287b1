/*
 * Positive button of the delete confirmation dialog: it deletes the chosen item through the page.
 */
package com.soldenix.ringtoneat;

import android.content.DialogInterface;
import android.widget.ListView;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final ManagerPage page;

    final ListView list;
    final RingtoneItem item;

    DeleteConfirmListener(ManagerPage page, ListView list, RingtoneItem item) {
        this.page = page;
        this.list = list;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The adapter is read from the list at click time; each list has its own adapter, so the
        // item leaves the list it was shown in.
        page.deleteItem((RingtoneListAdapter) list.getAdapter(), item);
    }
}
