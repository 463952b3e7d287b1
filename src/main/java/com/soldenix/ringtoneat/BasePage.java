/*
 * Base layout for pages; it keeps the hosting Main activity and the APP application, so the
 * context must be a Main, and subclasses override the empty resume and pause hooks.
 */
package com.soldenix.ringtoneat;

import android.content.Context;
import android.widget.RelativeLayout;

public class BasePage extends RelativeLayout {
    protected Main mainPage;
    protected APP app;

    public BasePage(Context context) {
        super(context);
        mainPage = (Main) context;
        app = (APP) context.getApplicationContext();
    }

    public void onResume() {
    }

    public void onPause() {
    }
}
