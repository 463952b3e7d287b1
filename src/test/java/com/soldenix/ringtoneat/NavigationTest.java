/*
 * Walks through the pages of one running activity using buttons and the back key. Buttons open the
 * manager and help pages from the main menu, and help opened from the editor returns to the
 * editor. Back from the editor goes to the settings page, then to the main menu, and back from the
 * main menu finishes the activity. press sends a key down and up through the activity and settles,
 * so each step sees the page change. While the editor is shown, the volume keys move the music
 * stream by one step.
 */
package com.soldenix.ringtoneat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.widget.TextView;

import com.soldenix.ringtonatandroidpro.R;

import org.junit.Test;

public class NavigationTest extends AppTest {

    private void press(int keyCode) {
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        settle();
    }

    @Test
    public void menuButtonsOpenPagesAndBackReturns() throws Exception {
        addSong("tone.mp3");
        launch();
        assertTrue(page() instanceof MainMenuView);
        assertEquals("Ringtone Architect Pro", ((TextView) main.findViewById(R.id.pro_title)).getText().toString());
        assertTrue(shown(main.findViewById(R.id.make_btn)) && shown(main.findViewById(R.id.mgr_btn)) && shown(main.findViewById(R.id.help_btn)));
        // None of these three buttons is shown in this edition.
        assertFalse(shown(main.findViewById(R.id.inapp_btn)) || shown(main.findViewById(R.id.moreapps_btn))
                || shown(main.findViewById(R.id.yoyoreward_btn)));

        click(R.id.mgr_btn);
        assertTrue(page() instanceof ManagerPage);
        press(KeyEvent.KEYCODE_BACK);
        click(R.id.help_btn);
        assertTrue(page() instanceof HelpPageView);
        press(KeyEvent.KEYCODE_BACK);
        assertTrue(page() instanceof MainMenuView);

        AudioManager audio = (AudioManager) main.getSystemService(Context.AUDIO_SERVICE);
        // Starting the music stream at 5 lets the volume keys be checked as 5 to 6 and back to 5.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        openEditor(0);
        click(R.id.help_btn);
        assertTrue(page() instanceof HelpPageView);
        press(KeyEvent.KEYCODE_BACK);
        assertTrue(page() instanceof SoundEditPage);

        press(KeyEvent.KEYCODE_VOLUME_UP);
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        press(KeyEvent.KEYCODE_VOLUME_DOWN);
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // Back from the editor leads to the settings page, not straight to the main menu.
        press(KeyEvent.KEYCODE_BACK);
        assertTrue(page() instanceof SettingsPage);
        press(KeyEvent.KEYCODE_BACK);
        assertTrue(page() instanceof MainMenuView);
        // Until this last back press the activity stays open; only back from the main menu
        // finishes it.
        assertFalse(main.isFinishing());
        press(KeyEvent.KEYCODE_BACK);
        assertTrue(main.isFinishing());
    }
}
