/*
 * Checks what SoundFile reads from two MP3s in src/test/data and from temp files built out of
 * them: the rate, frame size, frame count and per-frame gains. It also checks three more things:
 * audio bytes copied inside a leading ID3 tag are not counted, a file without frames or a callback
 * that returns false ends in null, and writeSegment copies a frame range with faded ends or a
 * shifted gain.
 */
package com.soldenix.ringtoneat.sound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class SoundFileTest {
    private static final String TONE = "src/test/data/tone.mp3";

    @Test
    public void readsMpeg1AndMpeg2LayerIIIFramesWithTheirGains() throws Exception {
        SoundFile mpeg1 = SoundFile.create(TONE, null);
        assertEquals(44100, mpeg1.getSampleRate());
        assertEquals(1152, mpeg1.getSamplesPerFrame());
        // Frames times samples per frame over the rate gives whole seconds after integer division,
        // so tone.mp3 must last from 8 s to just under 9 s.
        assertEquals(8, mpeg1.getNumFrames() * 1152 / 44100);
        assertTrue(mpeg1.getFrameGains()[100] > 100 && mpeg1.getFrameGains()[100] <= 255);

        SoundFile mpeg2 = SoundFile.create("src/test/data/lsf.mp3", null);
        assertEquals(22050, mpeg2.getSampleRate());
        assertEquals(576, mpeg2.getSamplesPerFrame());
        assertEquals(2, mpeg2.getNumFrames() * 576 / 22050);
        assertTrue(mpeg2.getFrameGains()[40] > 100);
    }

    @Test
    public void framesInsideALeadingId3TagAreSkipped() throws Exception {
        byte[] tone = Files.readAllBytes(new File(TONE).toPath());
        // The ID3v2 size sits in bytes 6 to 9 as a syncsafe integer of seven bits per byte; adding
        // the 10-byte header gives the offset of the first audio frame, which assumes tone.mp3
        // starts with such a tag.
        int audio = 10 + ((tone[6] & 0x7F) << 21 | (tone[7] & 0x7F) << 14 | (tone[8] & 0x7F) << 7 | (tone[9] & 0x7F));
        ByteArrayOutputStream tagged = new ByteArrayOutputStream();
        // The tag holds a copy of the first 156-byte frame: a reader that does not skip it counts one more.
        tagged.write(new byte[]{'I', 'D', '3', 3, 0, 0, 0, 0, 1, 28});
        // The header's size bytes 0, 0, 1, 28 decode to 1 * 128 + 28 = 156, so the tag body is
        // exactly this copied frame and the real audio starts right after it.
        tagged.write(tone, audio, 156);
        tagged.write(tone, audio, tone.length - audio);
        File file = File.createTempFile("tagged", ".mp3");
        Files.write(file.toPath(), tagged.toByteArray());
        assertEquals(SoundFile.create(TONE, null).getNumFrames(), SoundFile.create(file.getPath(), null).getNumFrames());
    }

    @Test
    public void noFramesOrAStopGiveNull() throws Exception {
        File text = File.createTempFile("notes", ".mp3");
        Files.write(text.toPath(), "just some text, no sound here".getBytes());
        assertNull(SoundFile.create(text.getPath(), null));
        // The callback returns true below half progress and false from then on, and create must
        // then give null.
        assertNull(SoundFile.create(TONE, fraction -> fraction < 0.5));
    }

    @Test
    public void writeSegmentLowersTheGainsOfExactlyTheFadeFrames() throws Exception {
        SoundFile source = SoundFile.create(TONE, null);
        File out = File.createTempFile("segment", ".mp3");
        source.writeSegment(out, 50, 100, 10, 20, 0);
        SoundFile written = SoundFile.create(out.getPath(), null);
        assertEquals(100, written.getNumFrames());
        for (int i = 0; i < 100; i++) {
            // Of the 100 copied frames, the fade arguments 10 and 20 make frames 0 to 9 and 80 to
            // 99 the faded ones; only those may drop below the source gain.
            boolean fade = i < 10 || i >= 80;
            assertEquals("frame " + i, fade, written.getFrameGains()[i] < source.getFrameGains()[50 + i]);
        }
        assertEquals(0, written.getFrameGains()[0]);
        assertEquals(0, written.getFrameGains()[99]);

        // Negative fade lengths must leave no frame faded, and the last argument lowers every gain
        // by exactly 3.
        source.writeSegment(out, 50, 100, 0, -5, -3);
        written = SoundFile.create(out.getPath(), null);
        for (int i = 0; i < 100; i++) {
            assertEquals(source.getFrameGains()[50 + i] - 3, written.getFrameGains()[i]);
        }
    }
}
