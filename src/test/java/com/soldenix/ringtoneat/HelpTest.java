/*
 * Checks that launching the app stores the server ping in the activity's private preferences, and
 * that the help page shows the downloaded manual only when it needs fetching. Both tests start
 * with launchAndPing, so their assertions only run once the ping has written man_version. The
 * first test opens help and expects the image to be fetched, recorded in man_recv_version and
 * man_recv_url, sized to the screen and kept as a file. The second test sets a kept version first
 * and expects nothing to be fetched.
 */
package com.soldenix.ringtoneat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.widget.ImageView;

import com.soldenix.ringtonatandroidpro.R;

import java.io.File;

import org.junit.Test;

public class HelpTest extends AppTest {
    private static final String MANUAL = "http://app-server.example/ringtonearchitect/man_adroid_en.png";

    /**
     * Returns the preferences only after man_version exists, because that key marks the ping as
     * stored; reading any key earlier could race it.
     */
    private SharedPreferences launchAndPing() {
        launch();
        SharedPreferences preferences = main.getPreferences(Main.MODE_PRIVATE);
        waitFor(() -> preferences.contains("man_version"));
        return preferences;
    }

    @Test
    public void thePingIsStoredAndHelpShowsTheDownloadedManual() {
        SharedPreferences preferences = launchAndPing();
        assertEquals(1, preferences.getInt("adtype", 0));
        assertEquals(2, preferences.getInt("adtype2", 0));
        assertEquals(3, preferences.getInt("videoadtype", 0));
        assertEquals(4, preferences.getInt("endadtype", 0));
        assertEquals(5, preferences.getInt("yoyo", 0));
        assertEquals(MANUAL, preferences.getString("man1", null));
        assertEquals(3, preferences.getInt("man_version", 0));

        click(R.id.help_btn);
        ImageView manual = main.findViewById(R.id.manual);
        // The received version must reach 3, the man_version the ping stored, before the view and
        // the file are checked.
        waitFor(() -> preferences.getInt("man_recv_version", 0) == 3);
        settle();
        assertEquals(MANUAL, preferences.getString("man_recv_url", null));
        int width = main.getResources().getDisplayMetrics().widthPixels;
        assertEquals(width, manual.getLayoutParams().width);
        // The height is the width scaled by 480/320; for example, a width of 320 gives 480.
        assertEquals(width * 480 / 320, manual.getLayoutParams().height);
        assertTrue(manual.getDrawable() != null);
        assertTrue(new File(((APP) main.getApplication()).getRingtoneDir(), "man_adroid_en").exists());
    }

    @Test
    public void version111OfTheManualAlreadyKeptIsNotFetchedAgain() throws Exception {
        SharedPreferences preferences = launchAndPing();
        // The stored version 111 and the manual URL are written before help is pressed, so the
        // page finds this manual already recorded.
        preferences.edit().putInt("man_version", 111).putString("man_recv_url", MANUAL).commit();
        click(R.id.help_btn);
        // The pause gives any fetch time to run, so the unchanged state below means no fetch
        // happened, not just a slow one.
        Thread.sleep(500);
        settle();
        assertNull(((ImageView) main.findViewById(R.id.manual)).getDrawable());
        assertEquals(0, preferences.getInt("man_recv_version", 0));
    }
}
