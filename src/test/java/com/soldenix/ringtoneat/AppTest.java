/*
 * Gives each Robolectric test a fresh PhoneStandIns install, a launched Main and helpers that
 * drive its UI. Background work posts to the main looper, so settle and waitFor alternate idling
 * that looper with short real sleeps. This lets worker threads finish and their posts run before
 * the test checks anything.
 */
package com.soldenix.ringtoneat;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.soldenix.ringtonatandroidpro.R;
import com.soldenix.ringtoneat.host.PhoneStandIns;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts Main with the phone stand-ins installed, as the start does; tests begin behind the licence refusal. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Main main;

    @Before
    public void installStandIns() throws Exception {
        PhoneStandIns.install();
    }

    protected Main launch() {
        main = Robolectric.buildActivity(Main.class).setup().get();
        settle();
        return main;
    }

    protected static void settle() {
        // Five rounds of idling and 20 ms sleeps, about 100 ms in all, with no condition checked.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(20);
        }
    }

    protected static void waitFor(BooleanSupplier condition) {
        // Polls up to 500 times, about 10 s, and then fails the test through the assertion if the
        // condition still does not hold.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** A copy of a test MP3 on the storage card, listed in the media store as music. */
    protected static Uri addSong(String name) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "Music");
        dir.mkdirs();
        File copy = new File(dir, name);
        Files.copy(new File("src/test/data", name).toPath(), copy.toPath());
        // The copy is registered with PhoneStandIns so that the song list can find it.
        return PhoneStandIns.addMusic(copy, null);
    }

    protected BasePage page() {
        // The page is the single child of the content frame, since Main passes each page to
        // setContentView.
        return (BasePage) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
    }

    protected void click(int id) {
        main.findViewById(id).performClick();
        settle();
    }

    /** Opens Make and taps the song in the given row, then waits for the editor to load it. */
    protected SoundEditPage openEditor(int row) {
        click(R.id.make_btn);
        ListView list = main.findViewById(R.id.track_list);
        waitFor(() -> list.getChildCount() > row);
        list.performItemClick(list.getChildAt(row), row, 0);
        SoundEditPage editor = (SoundEditPage) page();
        // Loading is done once the editor holds a sound file and Main is not finishing.
        waitFor(() -> editor.soundFile != null && !editor.mainPage.isFinishing());
        settle();
        return editor;
    }

    protected static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }
}
