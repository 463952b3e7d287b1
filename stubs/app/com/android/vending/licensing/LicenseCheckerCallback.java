/*
 * Stand-in for the publisher's licence service client (its callback type); no served package has
 * this API. See LicenseChecker: the stand-in never allows.
 */
package com.android.vending.licensing;

public interface LicenseCheckerCallback {

    void allow();

    void dontAllow();

    void applicationError(ApplicationErrorCode errorCode);

    /**
     * The real client's enum has more error codes than this one.
     */
    enum ApplicationErrorCode {
        NOT_MARKET_MANAGED
    }
}
