/*
 * Tests the song list behind the make button. It adds two songs: tone, registered with album art,
 * and lsf. The list shows lsf first, loads tone's art and filters rows by the search text. When
 * the filter matches nothing it shows no_search, and with no music at all it shows no_music.
 * Clearing the filter and tapping the tone row opens the editor showing that song's art.
 */
package com.soldenix.ringtoneat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.soldenix.ringtonatandroidpro.R;
import com.soldenix.ringtoneat.host.PhoneStandIns;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class SongListTest extends AppTest {

    /**
     * Reads the track title from a visible row of the list.
     */
    private String title(ListView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.track)).getText().toString();
    }

    @Test
    public void makeListsMusicNewestFirstWithArtAndTheSearchFilters() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "Album");
        dir.mkdirs();
        File song = new File(dir, "tone.mp3");
        Files.copy(new File("src/test/data/tone.mp3").toPath(), song.toPath());
        File art = new File(dir, "art.png");
        // Copies a test PNG next to the song so it can serve as the album art.
        Files.copy(new File("stubs/host/server/man_adroid_en.png").toPath(), art.toPath());
        PhoneStandIns.addMusic(song, art.getPath());
        addSong("lsf.mp3");
        launch();
        click(R.id.make_btn);
        ListView list = main.findViewById(R.id.track_list);
        waitFor(() -> list.getChildCount() == 2);
        // lsf was added after tone and is listed first.
        assertEquals("lsf", title(list, 0));
        assertEquals("tone", title(list, 1));
        assertFalse(shown(main.findViewById(R.id.no_list)));
        // The art is waited for separately, since it may appear after the row is drawn.
        waitFor(() -> ((ImageView) list.getChildAt(1).findViewById(R.id.album_img)).getDrawable() != null);

        TextView search = main.findViewById(R.id.search_filter);
        search.setText("ton");
        settle();
        // "ton" matches only tone, so one row remains.
        assertEquals(1, list.getAdapter().getCount());
        search.setText("nothing like it");
        settle();
        assertEquals(0, list.getAdapter().getCount());
        TextView empty = main.findViewById(R.id.no_list);
        assertTrue(shown(empty));
        assertEquals(main.getString(R.string.no_search), empty.getText().toString());

        // Clearing the filter brings both rows back, so row 1 is tone again, the song with art,
        // before it is tapped.
        search.setText("");
        settle();
        list.performItemClick(list.getChildAt(1), 1, 0);
        assertTrue(page() instanceof SoundEditPage);
        assertNotNull(((ImageView) main.findViewById(R.id.album_img)).getDrawable());
    }

    @Test
    public void withoutMusicTheListSaysSo() {
        launch();
        click(R.id.make_btn);
        TextView empty = main.findViewById(R.id.no_list);
        assertTrue(shown(empty));
        assertEquals(main.getString(R.string.no_music), empty.getText().toString());
    }
}
