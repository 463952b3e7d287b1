package com.soldenix.ringtoneat.sound;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * An MP3 file read frame by frame (MPEG-1, 2 and 2.5 Layer III): where each frame lies and the
 * largest global_gain of its granules and channels. writeSegment copies a run of frames and makes
 * its fades by lowering those gains.
 */
public class SoundFile {
    /**
     * In kbit/s. Index 0 (free format) and index 15 are rejected in frameLength, so 15 entries
     * cover every index used.
     */
    private static final int[] BITRATES_MPEG1 = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};
    private static final int[] BITRATES_MPEG2 = {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160};
    /**
     * Indexed by the rate bits; index 3 is reserved and rejected.
     */
    private static final int[] SAMPLE_RATES_MPEG1 = {44100, 48000, 32000};

    private final byte[] data;
    private int numFrames;
    /**
     * Each array starts at 256 entries and doubles when full.
     */
    private int[] frameOffsets = new int[256];
    private int[] frameLens = new int[256];
    private int[] frameGains = new int[256];
    private int sampleRate;
    private int samplesPerFrame;

    private SoundFile(byte[] data) {
        this.data = data;
    }

    /**
     * Reads the file, telling the listener the fraction read as it goes. Null when the file holds
     * no Layer III frame or the listener asked to stop.
     */
    public static SoundFile create(String path, ProgressListener listener) throws IOException {
        File file = new File(path);
        // The whole file is held in memory.
        byte[] data = new byte[(int) file.length()];
        DataInputStream in = new DataInputStream(new FileInputStream(file));
        try {
            in.readFully(data);
        } finally {
            in.close();
        }
        SoundFile soundFile = new SoundFile(data);
        if (!soundFile.readFrames(listener) || soundFile.numFrames == 0) {
            return null;
        }
        return soundFile;
    }

    private boolean readFrames(ProgressListener listener) {
        int pos = 0;
        // A leading ID3v2 tag: 10 header bytes, a syncsafe size, and 10 more with a footer.
        if (data.length > 10 && data[0] == 'I' && data[1] == 'D' && data[2] == '3') {
            // A syncsafe size holds 7 bits per byte. For example, size bytes 00 00 02 01 give 2<<7
            // | 1 = 257, and scanning starts at byte 267.
            pos = 10 + ((data[6] & 0x7F) << 21 | (data[7] & 0x7F) << 14 | (data[8] & 0x7F) << 7 | (data[9] & 0x7F));
            // Flag bit 4 marks a footer.
            if ((data[5] & 0x10) != 0) {
                pos += 10;
            }
        }
        while (pos + 4 <= data.length) {
            int length = frameLength(pos);
            // No frame header starts here, so the scan moves on one byte. This also skips junk
            // between frames.
            if (length == 0) {
                pos++;
                continue;
            }
            // The first frame alone sets the rate and frame size for the whole file.
            if (numFrames == 0) {
                sampleRate = sampleRate(pos);
                // MPEG-1 Layer III frames hold 1152 samples; MPEG-2 and 2.5 frames hold 576.
                samplesPerFrame = ((data[pos + 1] >> 3) & 3) == 3 ? 1152 : 576;
            }
            if (numFrames == frameOffsets.length) {
                frameOffsets = Arrays.copyOf(frameOffsets, numFrames * 2);
                frameLens = Arrays.copyOf(frameLens, numFrames * 2);
                frameGains = Arrays.copyOf(frameGains, numFrames * 2);
            }
            int gain = 0;
            for (int bit : gainBits(data, pos)) {
                gain = Math.max(gain, readByte(data, bit));
            }
            frameOffsets[numFrames] = pos;
            frameLens[numFrames] = length;
            frameGains[numFrames] = gain;
            numFrames++;
            pos += length;
            // A false return stops the scan, and create then returns null.
            if (listener != null && !listener.onProgress((double) pos / data.length)) {
                return false;
            }
        }
        return true;
    }

    /**
     * The length of the whole Layer III frame whose header starts at pos, or 0 when none does.
     */
    private int frameLength(int pos) {
        int b1 = data[pos + 1] & 0xFF;
        int b2 = data[pos + 2] & 0xFF;
        int version = (b1 >> 3) & 3; // 0 MPEG-2.5, 1 reserved, 2 MPEG-2, 3 MPEG-1
        int bitrateIndex = b2 >> 4;
        int rateIndex = (b2 >> 2) & 3;
        // The checks are: 11 sync bits, a version that isn't reserved, layer bits 01 (Layer III),
        // a bitrate that is neither free nor bad, and a rate that isn't reserved.
        if ((data[pos] & 0xFF) != 0xFF || (b1 & 0xE0) != 0xE0 || version == 1 || ((b1 >> 1) & 3) != 1
                || bitrateIndex == 0 || bitrateIndex == 15 || rateIndex == 3) {
            return 0;
        }
        int rate = sampleRate(pos);
        int bitrate = version == 3 ? BITRATES_MPEG1[bitrateIndex] : BITRATES_MPEG2[bitrateIndex];
        // MPEG-2 frames hold half the samples, so the factor is halved. For example, MPEG-1 at 128
        // kbit/s and 44100 Hz gives 144000*128/44100 = 417, plus 1 when the padding bit is set.
        int length = (version == 3 ? 144000 : 72000) * bitrate / rate + ((b2 >> 1) & 1);
        // A frame cut off by the end of the file counts as no frame, so it is dropped.
        return pos + length <= data.length ? length : 0;
    }

    /**
     * The sample rate of the frame header at pos: MPEG-2 halves the MPEG-1 rates and MPEG-2.5
     * quarters them.
     */
    private int sampleRate(int pos) {
        int version = (data[pos + 1] >> 3) & 3;
        // For example, rate index 1 gives 48000 for MPEG-1, 24000 for MPEG-2 and 12000 for
        // MPEG-2.5.
        return SAMPLE_RATES_MPEG1[(data[pos + 2] >> 2) & 3] >> (version == 3 ? 0 : version == 2 ? 1 : 2);
    }

    /**
     * Bit positions of the frame's global_gain fields, one per granule and channel, in its side
     * information after the header and the CRC if there is one.
     */
    private static int[] gainBits(byte[] frame, int pos) {
        boolean mpeg1 = ((frame[pos + 1] >> 3) & 3) == 3;
        // Channel mode 3 is mono.
        int channels = ((frame[pos + 3] & 0xFF) >> 6) == 3 ? 1 : 2;
        // Side info follows 4 header bytes, plus 2 CRC bytes when the protection bit is 0. The
        // start skips main_data_begin, the private bits and, for MPEG-1, scfsi.
        int start = (pos + 4 + ((frame[pos + 1] & 1) == 0 ? 2 : 0)) * 8
                + (mpeg1 ? (channels == 1 ? 18 : 20) : (channels == 1 ? 9 : 10));
        // MPEG-1 frames have two granules and MPEG-2 frames have one; each granule has one block
        // per channel.
        int[] bits = new int[(mpeg1 ? 2 : 1) * channels];
        for (int i = 0; i < bits.length; i++) {
            // Each block is 59 bits (MPEG-1) or 63 bits (MPEG-2). global_gain comes after
            // part2_3_length (12 bits) and big_values (9 bits).
            bits[i] = start + i * (mpeg1 ? 59 : 63) + 21;
        }
        return bits;
    }

    private static int readByte(byte[] buffer, int bit) {
        // Reads 8 bits at any bit offset, which may span two bytes. For example, bit 21 reads
        // bytes 2 and 3 and shifts right by 3.
        int word = (buffer[bit / 8] & 0xFF) << 8 | (buffer[bit / 8 + 1] & 0xFF);
        return (word >> (8 - bit % 8)) & 0xFF;
    }

    private static void writeByte(byte[] buffer, int bit, int value) {
        int shift = 8 - bit % 8;
        int word = (buffer[bit / 8] & 0xFF) << 8 | (buffer[bit / 8 + 1] & 0xFF);
        // Only those 8 bits change. value must be in 0..255, which writeSegment ensures by
        // clamping.
        word = (word & ~(0xFF << shift)) | (value << shift);
        buffer[bit / 8] = (byte) (word >> 8);
        buffer[bit / 8 + 1] = (byte) word;
    }

    /**
     * A frame with a CRC gets it anew over the header's last two bytes and the side information.
     */
    private static void updateCrc(byte[] frame) {
        // Protection bit 1 means the frame has no CRC.
        if ((frame[1] & 1) != 0) {
            return;
        }
        boolean mono = ((frame[3] & 0xFF) >> 6) == 3;
        // Side info is 17 or 32 bytes for MPEG-1 and 9 or 17 for MPEG-2, mono or not.
        int sideInfo = ((frame[1] >> 3) & 3) == 3 ? (mono ? 17 : 32) : (mono ? 9 : 17);
        int crc = 0xFFFF;
        // CRC-16 (polynomial 0x8005, start 0xFFFF) over bytes 2 and 3, then from byte 6, skipping
        // the CRC field itself.
        for (int i = 2; i < 6 + sideInfo; i = i == 3 ? 6 : i + 1) {
            for (int bit = 7; bit >= 0; bit--) {
                boolean carry = ((crc >> 15) & 1) != ((frame[i] >> bit) & 1);
                crc = (crc << 1) & 0xFFFF;
                if (carry) {
                    crc ^= 0x8005;
                }
            }
        }
        frame[4] = (byte) (crc >> 8);
        frame[5] = (byte) crc;
    }

    /**
     * Writes numFrames frames from startFrame to outputFile. Loudness rises from silence over the
     * first fadeInFrames frames and falls to it over the last fadeOutFrames (0 or less: no fade);
     * gainOffset is added to every written frame's gains.
     */
    public void writeSegment(File outputFile, int startFrame, int numFrames, int fadeInFrames, int fadeOutFrames,
                             int gainOffset) throws IOException {
        FileOutputStream out = new FileOutputStream(outputFile);
        try {
            // Frames before 0 and past the file's end are skipped, so fewer than numFrames frames
            // may be written. Fades still count from the requested start and length.
            for (int i = Math.max(0, -startFrame); i < numFrames && startFrame + i < this.numFrames; i++) {
                int frame = startFrame + i;
                // A copy, so the loaded data keeps its original gains.
                byte[] bytes = Arrays.copyOfRange(data, frameOffsets[frame], frameOffsets[frame] + frameLens[frame]);
                double level = 1.0;
                if (fadeInFrames > 0 && i < fadeInFrames) {
                    // The first frame of a fade-in has level 0, so it is silenced.
                    level = (double) i / fadeInFrames;
                }
                if (fadeOutFrames > 0 && numFrames - 1 - i < fadeOutFrames) {
                    level = Math.min(level, (double) (numFrames - 1 - i) / fadeOutFrames);
                }
                // One global_gain step is 2^(1/4) in amplitude.
                int drop = level <= 0 ? 255 : (int) Math.ceil(-4 * Math.log(level) / Math.log(2));
                // A frame needing no change is written byte for byte, with its CRC untouched.
                if (drop != 0 || gainOffset != 0) {
                    for (int bit : gainBits(bytes, 0)) {
                        writeByte(bytes, bit, Math.max(0, Math.min(255, readByte(bytes, bit) + gainOffset - drop)));
                    }
                    // The CRC covers the side info, so it must be recomputed after the gains
                    // change.
                    updateCrc(bytes);
                }
                out.write(bytes);
            }
        } finally {
            out.close();
        }
    }

    public int getNumFrames() {
        return numFrames;
    }

    /**
     * Returns the array itself. It may be longer than getNumFrames, and entries past that count
     * are 0.
     */
    public int[] getFrameGains() {
        return frameGains;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getSamplesPerFrame() {
        return samplesPerFrame;
    }
}
