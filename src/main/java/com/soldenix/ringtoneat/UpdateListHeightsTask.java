/*
 * Resizes the page's three lists to fit all their rows and hides the empty ones; it runs on the
 * page's handler after the items are posted. The empty-list message is shown first and hidden once
 * any list has items, so it stays only when all three are empty.
 */
package com.soldenix.ringtoneat;

import android.view.View;
import android.widget.LinearLayout;

import com.soldenix.ringtonatandroidpro.R;

class UpdateListHeightsTask implements Runnable {
    final ManagerPage page;

    UpdateListHeightsTask(ManagerPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        page.emptyView.setVisibility(View.VISIBLE);

        int count = page.ringAdapter.getCount();
        if (count > 0) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) page.ringList.getLayoutParams();
            // Height is one row dimension times the item count, so every row fits in the list's
            // height; e.g. 5 items at a 60-pixel dimension give 300 pixels.
            params.height = page.mainPage.getResources().getDimensionPixelSize(R.dimen.banner50) * count;
            page.ringList.setLayoutParams(params);

            page.emptyView.setVisibility(View.GONE);
        } else {
            // An empty section is hidden here; AddItemTask shows it again when an item arrives.
            page.ringSection.setVisibility(View.GONE);
        }

        count = page.alarmAdapter.getCount();
        if (count > 0) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) page.alarmList.getLayoutParams();
            params.height = page.mainPage.getResources().getDimensionPixelSize(R.dimen.banner50) * count;
            page.alarmList.setLayoutParams(params);

            page.emptyView.setVisibility(View.GONE);
        } else {
            page.alarmSection.setVisibility(View.GONE);
        }

        count = page.notiAdapter.getCount();
        if (count > 0) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) page.notiList.getLayoutParams();
            params.height = page.mainPage.getResources().getDimensionPixelSize(R.dimen.banner50) * count;
            page.notiList.setLayoutParams(params);
            page.emptyView.setVisibility(View.GONE);
        } else {
            page.notiSection.setVisibility(View.GONE);
        }
    }
}
