package com.soldenix.ringtoneat.sound;

/**
 * Told how far a sound file has been read; returning false asks the reader to stop.
 */
public interface ProgressListener {
    /**
     * SoundFile calls this after each frame with bytes read over file size, a value from 0 to 1.
     */
    boolean onProgress(double fractionComplete);
}
