/*
 * Stand-in for the publisher's licence service client. There is no licence server here, so every
 * check is refused.
 */
package com.android.vending.licensing;

import android.content.Context;

public class LicenseChecker {

    public LicenseChecker(Context context) {
    }

    /**
     * Refuses at once, where the real client asks the licensing service before answering.
     */
    public void checkAccess(LicenseCheckerCallback callback) {
        callback.dontAllow();
    }
}
