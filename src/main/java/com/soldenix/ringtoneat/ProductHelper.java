/*
 * Per-platform hooks for this build: it names the platform and gives empty init, start, resume and
 * stop callbacks that take the Main activity.
 */
package com.soldenix.ringtoneat;

public class ProductHelper {
    public static String platformName = "android_pro";

    public static void initPlatform(Main mainPage) {

    }

    public static void onPlatformStart(Main mainPage) {

    }

    public static void onPlatformResume(Main mainPage) {

    }

    public static void onPlatformStop(Main mainPage) {

    }
}
