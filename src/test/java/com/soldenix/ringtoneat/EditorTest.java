/*
 * Drives the sound editor through Main as a user would. Each test adds tone.mp3, launches, and
 * opens the editor from the song list. It then feeds synthetic touches, multi-touch pinches, key
 * events and seek bar changes before checking the selection times, zoom and scroll state, player
 * state and the page shown. The last test instead pauses the async task executor so that it can
 * cancel one load and fail another.
 */
package com.soldenix.ringtoneat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.soldenix.ringtonatandroidpro.R;
import com.soldenix.ringtoneat.host.PhoneStandIns;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

public class EditorTest extends AppTest {

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** A finger down at the first x, moving through the middle ones and up at the last, 10 ms apart. */
    static void drag(View view, float... xs) {
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < xs.length; i++) {
            // With two xs there is no move: the finger goes down and up, which the waveform takes
            // as a tap.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(down, down + 10 * i, action, xs[i], 10, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    @Test
    public void tappedSongLoadsAndTheSelectionIsEdited() throws Exception {
        addSong("tone.mp3");
        launch();
        SoundEditPage editor = openEditor(0);
        assertEquals("tone", text(R.id.title));
        // The fixture lasts about 8 s, and the editor first selects from 0 to its end.
        assertEquals("00:08", text(R.id.duration));
        assertTrue(((WaveformView) main.findViewById(R.id.wv)).getLevelLength() > 300);
        assertEquals(0, editor.playStartMs);
        assertEquals(8, editor.playEndMs / 1000);

        ((SeekBar) main.findViewById(R.id.seek_len)).setProgress(6000);
        // The length bar works in milliseconds, so progress 6000 is a 6 s selection ending at 6000
        // ms.
        assertEquals("00:06", text(R.id.length_text));
        assertEquals(6000, editor.playEndMs);

        View startMarker = main.findViewById(R.id.startmarker);
        // Dragging the start marker 40 px to the right moves the whole selection later while
        // keeping its 6000 ms length.
        drag(startMarker, 100, 140, 140);
        assertTrue(editor.playStartMs > 0);
        assertEquals(6000, editor.playEndMs - editor.playStartMs);
        // The start text ends in minutes and zero-padded seconds with two decimals, so 1.25 s
        // shows as 00:01.25.
        assertTrue(text(R.id.start_text).endsWith(String.format("00:%05.2f", editor.playStartMs / 1000f)));
    }

    @Test
    public void theOverviewDragsTheSelectionAndATapInsideItPlays() throws Exception {
        addSong("tone.mp3");
        launch();
        SoundEditPage editor = openEditor(0);
        ((SeekBar) main.findViewById(R.id.seek_len)).setProgress(5000);
        WaveformView wave = main.findViewById(R.id.wv);
        // Down and up at the pixel for 1 s is a tap inside the 0 to 5 s selection, which starts
        // playback.
        drag(wave, wave.secondsToZoomedPixel(1), wave.secondsToZoomedPixel(1));
        assertTrue(editor.player.isPlaying());

        View overview = main.findViewById(R.id.top_wv);
        // A 50 px drag on the overview moves the selection without changing its length.
        drag(overview, 10, 60, 60);
        assertTrue(editor.playStartMs > 0);
        assertEquals(5000, editor.playEndMs - editor.playStartMs);
    }

    /**
     * Two fingers 280 px apart pinch in to 180 px, the detector starting at 240; a spread goes from
     * 140 px to 280 px, the detector starting at 200.
     */
    private static void pinch(View view, boolean spread) {
        long down = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] fingers = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        fingers[1].id = 1;
        float[][] steps = spread ? new float[][] {{90, 230}, {90, 230}, {60, 260}, {20, 300}, {20, 300}, {20, 300}}
                : new float[][] {{20, 300}, {20, 300}, {40, 280}, {70, 250}, {70, 250}, {70, 250}};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
            at[0].x = steps[i][0];
            at[1].x = steps[i][1];
            // Only one finger is down on the first and last events. The second finger lifts at the
            // final spacing, so the lift adds no change of scale.
            int count = i == 0 || i == 5 ? 1 : 2;
            MotionEvent event = MotionEvent.obtain(down, down + 10 * i, actions[i], count, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    @Test
    public void keysPinchesAndFlingsChangeTheSelectionAndTheView() throws Exception {
        addSong("tone.mp3");
        launch();
        SoundEditPage editor = openEditor(0);
        WaveformView wave = main.findViewById(R.id.wv);
        // Each draw tells the editor the view's width, as the screen's drawing would.
        wave.draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        View startMarker = main.findViewById(R.id.startmarker);
        int x = ((AbsoluteLayout.LayoutParams) startMarker.getLayoutParams()).x;
        startMarker.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        startMarker.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertEquals(x + 1, ((AbsoluteLayout.LayoutParams) startMarker.getLayoutParams()).x);

        drag(wave, 300, 250, 200);
        // The finger moved the view 50 px; the fling carries it on.
        assertTrue(wave.getOffset() > 50);

        int length = editor.playEndMs - editor.playStartMs;
        pinch(main.findViewById(R.id.top_wv), false);
        // On the overview a pinch scales the selection by the detector's span ratio, 180 / 240 =
        // 0.75.
        assertEquals(length * 0.75, editor.playEndMs - editor.playStartMs, 1);

        int level = wave.getZoomLevel();
        pinch(wave, false);
        // On the main waveform the same gesture changes the zoom level instead of the selection.
        assertEquals(level + 1, wave.getZoomLevel());
        // Two spreads go a level below the first and a pinch comes back; after each step a pan far
        // right reaches the new level's end.
        for (boolean spread : new boolean[] {true, true, false}) {
            // Each step keeps the view's centre, the song's end from the second step on; the first
            // finger's travel pans it too, 70 px on a spread, 30 of them before the zoom doubles them.
            double centre = wave.pixelToSeconds(wave.getOffset() + wave.getMeasuredWidth() / 2);
            pinch(wave, spread);
            assertEquals(wave.secondsToZoomedPixel(centre), wave.getOffset() + wave.getMeasuredWidth() / 2, 100);
            // A drag to x -3000 pans well past the end, so the offset stops at its largest value.
            drag(wave, 300, -3000, -3000);
            settle();
            assertEquals(wave.getLevelLength() - wave.getMeasuredWidth() / 2, wave.getOffset());
        }
        // One pinch, two spreads and one more pinch add up to no change of level: +1, -1, -1, +1.
        assertEquals(level, wave.getZoomLevel());
    }

    @Test
    public void lengthIsClampedAndFadesFollowTheirBars() throws Exception {
        addSong("tone.mp3");
        launch();
        SoundEditPage editor = openEditor(0);
        ((SeekBar) main.findViewById(R.id.seek_len)).setProgress(1000);
        assertEquals(5000, editor.playEndMs - editor.playStartMs);
        // Fade lengths are shares of half the selection: 50% of 2500 ms in, the default 30% out.
        ((SeekBar) main.findViewById(R.id.fade_in)).setProgress(50);
        assertEquals(editor.playStartMs + 1250, editor.fadeInEndMs);
        assertEquals(editor.playEndMs - 750, editor.fadeOutStartMs);
        ((SeekBar) main.findViewById(R.id.fade_out)).setProgress(100);
        assertEquals(0, editor.fadeOutStartMs);

        // A selection that would run past the end slides its start back instead.
        View overview = main.findViewById(R.id.top_wv);
        drag(overview, 10, 60, 60);
        SeekBar length = main.findViewById(R.id.seek_len);
        // After the overview drag the start is above 0. Asking for max - 10 ms would push the end
        // past the song, so the end is pinned at max and the start becomes max - (max - 10) = 10
        // ms.
        length.setProgress(length.getMax() - 10);
        assertEquals(length.getMax(), editor.playEndMs);
        assertEquals(10, editor.playStartMs);
    }

    @Test
    public void cancelledOrFailedLoadingGoesBackToTheSongList() throws Exception {
        // A text file named like an MP3 holds no frame, so loading it fails. It is expected in row
        // 1, since tapping that row gives the read error.
        File notMp3 = new File("target/notes.mp3");
        Files.write(notMp3.toPath(), "not a sound".getBytes());
        PhoneStandIns.addMusic(notMp3.getAbsoluteFile(), null);
        addSong("tone.mp3");
        launch();
        PausedExecutorService paused = new PausedExecutorService();
        // Async tasks now wait in this executor until runAll, so the first load is still pending
        // while its progress dialog is cancelled.
        ShadowPausedAsyncTask.overrideExecutor(paused);
        click(R.id.make_btn);
        ListView list = main.findViewById(R.id.track_list);
        waitFor(() -> list.getChildCount() == 2);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Dialog progress = ShadowDialog.getLatestDialog();
        progress.cancel();
        settle();
        // Cancelling returns to page 1, the song list, without a toast.
        assertTrue(page() instanceof SettingsPage);

        list.performItemClick(list.getChildAt(1), 1, 0);
        // Running the queued load of the unreadable file ends in failure, which goes back to the
        // song list with the read-error toast.
        paused.runAll();
        settle();
        assertTrue(page() instanceof SettingsPage);
        assertEquals(main.getString(R.string.file_read_error), ShadowToast.getTextOfLatestToast());
    }
}
