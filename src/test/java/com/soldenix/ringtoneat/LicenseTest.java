/*
 * Checks how the license result is shown. In this test setup a plain launch ends with a refusal
 * dialog, and its OK button finishes the activity. The other tests call LicenseCallback directly
 * on the launched activity. They check that an application error adds its reason to the message,
 * and that an allowed result stores the lck key. When a package named com.soldenix.ringtoneat is
 * installed, an allowed result also offers to uninstall it.
 */
package com.soldenix.ringtoneat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.DialogInterface;
import android.widget.TextView;

import com.android.vending.licensing.LicenseCheckerCallback;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class LicenseTest extends AppTest {

    /**
     * Reads the text of the standard message view that an AlertDialog fills in.
     */
    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void refusalShowsAnErrorWhoseOkClosesTheApp() {
        launch();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof MessageDialog && dialog.isShowing());
        assertEquals(main.getString(com.soldenix.ringtonatandroidpro.R.string.error_allow), message(dialog));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void applicationErrorShowsTheReason() {
        launch();
        new LicenseCallback(main).applicationError(LicenseCheckerCallback.ApplicationErrorCode.NOT_MARKET_MANAGED);
        settle();
        // The reason follows a newline as "app error:" plus the enum constant's name.
        assertTrue(message(ShadowDialog.getLatestDialog()).endsWith("\napp error:NOT_MARKET_MANAGED"));
    }

    @Test
    public void allowedStoresTheKeyAndOffersToUninstallTheFreeEdition() {
        launch();
        // The refusal is kept so the test can later show that allow() opened no dialog of its own.
        Dialog refusal = ShadowDialog.getLatestDialog();
        new LicenseCallback(main).allow();
        settle();
        assertNotNull(main.getPreferences(Main.MODE_PRIVATE).getString("lck", null));
        // While no free package is installed, allow() stores the key but adds no dialog; the
        // latest dialog is still the refusal.
        assertSame(refusal, ShadowDialog.getLatestDialog());

        // The second allow() happens with this package installed, and that is what produces the
        // uninstall offer.
        PackageInfo free = new PackageInfo();
        free.packageName = "com.soldenix.ringtoneat";
        free.applicationInfo = new android.content.pm.ApplicationInfo();
        free.applicationInfo.packageName = free.packageName;
        shadowOf(main.getPackageManager()).installPackage(free);
        new LicenseCallback(main).allow();
        settle();
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        Intent uninstall = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        // The delete intent names the package through a package: URI.
        assertEquals("package:com.soldenix.ringtoneat", uninstall.getDataString());
        // Accepting the offer starts the uninstall but leaves this activity running.
        assertFalse(main.isFinishing());
    }
}
