/*
 * Holds a recycled row's play, menu and delete buttons and its title, so getView need not look
 * them up again.
 */
package com.soldenix.ringtoneat;

import android.widget.Button;
import android.widget.TextView;

class ItemViewHolder {
    final ManagerPage page;
    Button playButton;
    TextView titleView;
    Button menuButton;
    Button deleteButton;

    ItemViewHolder(ManagerPage page) {
        this.page = page;
    }
}
