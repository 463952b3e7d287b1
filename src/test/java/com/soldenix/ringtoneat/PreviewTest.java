/*
 * Tests the editor's preview playback. openTone adds one song, launches, sets the music stream to
 * 10 and opens it in the editor, storing audio and editor for the test methods. playOn advances
 * the main looper's clock and then waits for the volume that the editor's timer should have set by
 * then. The tests check the fade ramp, the end of playback, the volume view and stopping on a
 * call.
 */
package com.soldenix.ringtoneat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.SeekBar;

import com.soldenix.ringtonatandroidpro.R;

import java.time.Duration;

import org.junit.Test;

public class PreviewTest extends AppTest {
    private AudioManager audio;
    private SoundEditPage editor;

    private SoundEditPage openTone() throws Exception {
        addSong("tone.mp3");
        launch();
        audio = (AudioManager) main.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 10, 0);
        return editor = openEditor(0);
    }

    /** Lets the preview play on for the given time; the volume timer then sets the volume it expects. */
    private void playOn(long ms, int expectedVolume) {
        // idleFor moves the looper's clock forward by ms and runs the tasks that come due, so the
        // volume timer fires as if that time had passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        waitFor(() -> audio.getStreamVolume(AudioManager.STREAM_MUSIC) == expectedVolume);
    }

    /**
     * Returns the resource id the view's background was created from, which tells the play icon
     * from the stop icon.
     */
    private int background(int id) {
        return shadowOf(main.findViewById(id).getBackground()).getCreatedFromResId();
    }

    @Test
    public void playRampsTheVolumeThroughTheFadesAndStopsAtTheEnd() throws Exception {
        openTone();
        ((SeekBar) main.findViewById(R.id.seek_len)).setProgress(8000);
        ((SeekBar) main.findViewById(R.id.fade_in)).setProgress(100);
        assertEquals(4000, editor.fadeInEndMs);
        assertEquals(6800, editor.fadeOutStartMs);

        click(R.id.play_btn);
        assertTrue(editor.player.isPlaying());
        assertEquals(R.drawable.stop_btn, background(R.id.play_btn));
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // At 2000 ms, halfway through the 4000 ms fade-in, the volume is 5 of the starting 10.
        playOn(2000, 5);
        // At 7300 ms the preview is 500 ms past the 6800 ms fade-out start, and the test expects
        // 5.
        playOn(5300, 5);
        // At 8200 ms the 8000 ms selection has ended, playback stops and the volume is back at 10,
        // the level set before playing.
        playOn(900, 10);
        assertFalse(editor.player.isPlaying());
        assertEquals(R.drawable.play_btn, background(R.id.play_btn));
    }

    @Test
    public void theVolumeViewSetsTheVolumeAndACallStopsPlayback() throws Exception {
        openTone();
        View volume = main.findViewById(R.id.volume);
        // A drag to a third of the view's width sets the stream and originalVolume to 5.
        EditorTest.drag(volume, volume.getWidth() / 3f);
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(5, editor.originalVolume);

        click(R.id.play_btn);
        assertTrue(editor.player.isPlaying());
        // The ringing state alone stops the preview, with no extra user action.
        shadowOf((TelephonyManager) main.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_RINGING);
        settle();
        assertFalse(editor.player.isPlaying());
    }
}
