/*
 * Turns a SoundFile's per-frame gains into normalized heights at several zoom levels, then draws
 * them with the selection, fade overlays, grid, playback line and timecodes. setSoundFile must
 * come first: it reads the sample rate and frame size and runs computeLevels, which fills
 * levelLengths, levelValues and scaleFactors and picks the starting level. onDraw builds the
 * pixelHeights cache for the current level on demand, and zoom, text-scale and sound-file changes
 * clear it. Selection, fades, scroll and playback are all positions in current-level pixels, so
 * zooming rescales them. Touches go to the gesture and zoom detectors and then to the
 * WaveformListener.
 */
package com.soldenix.ringtoneat;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.soldenix.ringtonatandroidpro.R;
import com.soldenix.ringtoneat.sound.SoundFile;

/**
 * WaveformView is an Android view that displays a visual representation
 * of an audio waveform. It retrieves the frame gains from a SoundFile
 * object and recomputes the shape contour at several zoom levels.
 *
 * Besides the waveform it draws the selection, its fade regions, the
 * playback position and timecodes. Touch events are passed on to the
 * attached listener.
 */
public class WaveformView extends View {
    private SoundFile soundFile;

    /**
     * Per zoom level, the entry count and the entries: heights from 0 to 1, drawn one entry per
     * pixel.
     */
    private int[] levelLengths;
    private double[][] levelValues;
    private int sampleRate;
    private int samplesPerFrame;
    private int zoomLevelCount;
    /**
     * Cached bar half-heights for the current level; null makes onDraw rebuild them.
     */
    private int[] pixelHeights;
    /**
     * Entries per frame at each level: 2 and 1, then halving, or width/frames at level 2 in
     * fit-to-width mode.
     */
    private double[] scaleFactors;
    private int zoomLevel;
    private boolean loaded;
    /**
     * Index of the level entry drawn at x = 0.
     */
    private int scrollOffset;
    /**
     * Level pixel of the playback line; the constructor's -1 matches no pixel, so no line is
     * drawn.
     */
    private int playbackPosition;
    /**
     * Selection bounds and fade points in current-level pixels; a fade point of 0 means no fade.
     */
    private int selectionStart;
    private int selectionEnd;
    private int fadeInEnd;
    private int fadeOutStart;
    private Paint waveformPaint;
    private Paint gridPaint;
    private Paint fadePaint;
    private Paint selectedPaint;
    private Paint unselectedPaint;
    private Paint unselectedBackgroundPaint;
    private Paint selectionBorderPaint;
    private Paint playbackPaint;
    private Paint timecodePaint;
    private float textScale;
    private boolean fitToWidth;

    private GestureDetector gestureDetector_;
    private ZoomTouchHandler scaleDetector_;

    WaveformListener listener;
    private float unitScale = 1.0f;

    public WaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setFocusable(false);

        fitToWidth = false;

        waveformPaint = new Paint();
        waveformPaint.setAntiAlias(false);
        waveformPaint.setColor(getResources().getColor(R.drawable.waveform_top));

        gridPaint = new Paint();
        gridPaint.setAntiAlias(false);
        gridPaint.setColor(getResources().getColor(R.drawable.grid_line));

        fadePaint = new Paint();
        fadePaint.setAntiAlias(false);
        fadePaint.setColor(getResources().getColor(R.drawable.fade_line));

        selectedPaint = new Paint();
        selectedPaint.setAntiAlias(false);
        selectedPaint.setColor(getResources().getColor(R.drawable.waveform_selected));

        unselectedPaint = new Paint();
        unselectedPaint.setAntiAlias(false);
        unselectedPaint.setColor(getResources().getColor(R.drawable.waveform_unselected));

        unselectedBackgroundPaint = new Paint();
        unselectedBackgroundPaint.setAntiAlias(false);
        unselectedBackgroundPaint.setColor(getResources().getColor(R.drawable.waveform_unselected_bkgnd_overlay));

        selectionBorderPaint = new Paint();
        selectionBorderPaint.setAntiAlias(true);
        selectionBorderPaint.setStrokeWidth(1.5f);
        selectionBorderPaint.setPathEffect(new DashPathEffect(new float[]{3.0f, 2.0f}, 0.0f));
        selectionBorderPaint.setColor(getResources().getColor(R.drawable.selection_border));

        playbackPaint = new Paint();
        playbackPaint.setAntiAlias(false);
        playbackPaint.setColor(getResources().getColor(R.drawable.playback_indicator));

        timecodePaint = new Paint();
        timecodePaint.setTextSize(12);
        timecodePaint.setAntiAlias(true);
        timecodePaint.setColor(getResources().getColor(R.drawable.timecode));
        timecodePaint.setShadowLayer(2, 1, 1, getResources().getColor(R.drawable.timecode_shadow));

        gestureDetector_ = new GestureDetector(context, new WaveformGestureListener(this));
        soundFile = null;
        levelLengths = null;
        levelValues = null;
        pixelHeights = null;
        scrollOffset = 0;
        playbackPosition = -1;
        selectionStart = 0;
        selectionEnd = 0;
        fadeInEnd = 0;
        fadeOutStart = 0;
        textScale = 1;

        loaded = false;
    }

    private void computeLevels() {
        int frames = soundFile.getNumFrames();
        int[] rawGains = soundFile.getFrameGains();

        double[] gains = new double[frames];
        // Smooths with a three-frame moving average, using two frames at each end, so raw gains
        // 30, 60, 90 become 45, 60, 75.
        if (frames == 1) {
            gains[0] = rawGains[0];
        } else if (frames == 2) {
            gains[0] = rawGains[0];
            gains[1] = rawGains[1];
        } else if (frames > 2) {
            gains[0] = (rawGains[0] / 2.0) + (rawGains[1] / 2.0);
            for (int i = 1; i < frames - 1; i++) {
                gains[i] = (rawGains[i - 1] / 3.0) + (rawGains[i] / 3.0) + (rawGains[i + 1] / 3.0);
            }
            gains[frames - 1] =
                    (rawGains[frames - 2] / 2.0) + (rawGains[frames - 1] / 2.0);
        }

        // Make sure the range is no more than 0 - 255
        double max = 1.0;
        for (int i = 0; i < frames; i++) {
            if (gains[i] > max) {
                max = gains[i];
            }
        }
        // Scales down only when the peak exceeds 255, so a peak of 510 gives 0.5; smaller peaks
        // keep their scale.
        double scaleFactor = 1.0;
        if (max > 255.0) {
            scaleFactor = 255 / max;
        }

        // Build histogram of 256 bins and figure out the new scaled max
        max = 0;
        // Each frame adds to the bin of its clamped 0-255 gain, and max becomes the highest bin
        // used.
        int[] histogram = new int[256];
        for (int i = 0; i < frames; i++) {
            int smoothedGain = (int) (gains[i] * scaleFactor);
            if (smoothedGain < 0)
                smoothedGain = 0;
            if (smoothedGain > 255)
                smoothedGain = 255;

            if (smoothedGain > max)
                max = smoothedGain;

            histogram[smoothedGain]++;
        }

        // Re-calibrate the min to be 5%
        double min = 0;
        int sum = 0;
        // Counts bins up from 0 until at least frames/20 frames are covered, and min ends one past
        // that bin. With 200 frames, 4 in bin 0 and 7 in bin 1, min becomes 2. Under 20 frames the
        // target is 0, so min stays 0.
        while (min < 255 && sum < frames / 20) {
            sum += histogram[(int) min];
            min++;
        }

        // Re-calibrate the max to be 99%
        sum = 0;
        // Walks down from the top bin until frames/100 frames are passed, never going below 2;
        // under 100 frames nothing is dropped.
        while (max > 2 && sum < frames / 100) {
            sum += histogram[(int) max];
            max--;
        }

        // Compute the heights
        double[] heights = new double[frames];
        double range = max - min;
        for (int i = 0; i < frames; i++) {
            // Maps min..max onto 0..1, clamps, then squares, which deepens quiet parts: 45, 60, 75
            // with min 0 and max 75 give 0.36, 0.64, 1.
            double value = (gains[i] * scaleFactor - min) / range;
            if (value < 0.0)
                value = 0.0;
            if (value > 1.0)
                value = 1.0;
            heights[i] = value * value;
        }

        zoomLevelCount = 5;
        levelLengths = new int[zoomLevelCount];
        scaleFactors = new double[zoomLevelCount];
        levelValues = new double[zoomLevelCount][];

        // Level 0 puts a midpoint before each height, the first being half of heights[0], so 0.36,
        // 0.64, 1 become 0.18, 0.36, 0.5, 0.64, 0.82, 1.
        levelLengths[0] = frames * 2;
        scaleFactors[0] = 2.0;
        levelValues[0] = new double[levelLengths[0]];
        if (frames > 0) {
            levelValues[0][0] = 0.5 * heights[0];
            levelValues[0][1] = heights[0];
        }
        for (int i = 1; i < frames; i++) {
            levelValues[0][2 * i + 0] = 0.5 * (heights[i - 1] + heights[i]);
            levelValues[0][2 * i + 1] = heights[i];
        }

        levelLengths[1] = frames;
        levelValues[1] = new double[levelLengths[1]];
        scaleFactors[1] = 1.0;
        for (int i = 0; i < levelLengths[1]; i++) {
            levelValues[1][i] = heights[i];
        }

        // In fit-to-width mode level 2 holds one averaged value per pixel of the view width
        if (fitToWidth) {
            // Needs the view measured. For 1000 frames over 400 pixels there are 2.5 frames per
            // pixel: each pixel sums the next 2 heights and divides by 2.5, and scaleFactors[2] is
            // 0.4. With fewer frames than pixels the entries stay 0.
            int width = getMeasuredWidth();
            double framesPerPixel = (double) frames / width;
            int wholeFramesPerPixel = (int) framesPerPixel;
            levelLengths[2] = width;
            levelValues[2] = new double[levelLengths[2]];
            scaleFactors[2] = 1.0 / framesPerPixel;
            if (frames >= width) {
                int frameIndex = 0;
                for (int i = 0; i < width; i++) {
                    double average = 0;
                    for (int j = 0; j < wholeFramesPerPixel; j++) {
                        average += heights[frameIndex];
                        frameIndex++;
                    }
                    levelValues[2][i] = average / framesPerPixel;
                }
            }
        } else {
            // Each coarser level averages neighbouring pairs of the level above and halves its
            // scale; integer halving drops an odd last entry, so 3 entries give 1.
            for (int i = 2; i < zoomLevelCount; i++) {
                levelLengths[i] = levelLengths[i - 1] / 2;
                levelValues[i] = new double[levelLengths[i]];
                scaleFactors[i] = scaleFactors[i - 1] / 2.0;
                for (int j = 0; j < levelLengths[i]; j++) {
                    levelValues[i][j] =
                            0.5 * (levelValues[i - 1][j * 2] + levelValues[i - 1][j * 2 + 1]);
                }
            }
        }

        // Fit-to-width mode starts at level 2; otherwise longer sounds start coarser, so 3000
        // frames start at level 2 and 200 frames at level 0.
        if (fitToWidth) {
            zoomLevel = 2;
        } else if (frames > 5000) {
            zoomLevel = 3;
        } else if (frames > 1000) {
            zoomLevel = 2;
        } else if (frames > 300) {
            zoomLevel = 1;
        } else {
            zoomLevel = 0;
        }

        loaded = true;
    }

    private void computeHeights() {
        // Bars reach at most half of halfHeight above and below the centre: a 200-pixel-tall view
        // gives halfHeight 99 and 49 pixels for a value of 1.
        int halfHeight = (getMeasuredHeight() / 2) - 1;
        pixelHeights = new int[levelLengths[zoomLevel]];

        for (int i = 0; i < levelLengths[zoomLevel]; i++) {
            pixelHeights[i] = (int) (levelValues[zoomLevel][i] * halfHeight * 0.5);
        }
    }

    /**
     * Divides by the level's entries per frame; at 44100 Hz and 1152 samples per frame, one pixel
     * is about 0.026 s at level 1 and 0.013 s at level 0.
     */
    public double pixelToSeconds(int pixel) {
        double scale = scaleFactors[zoomLevel];
        return (double) pixel * samplesPerFrame / (scale * sampleRate);
    }

    /**
     * Leaves out the zoom scale and returns a level-1 position: 1 s at 44100 Hz and 1152 samples
     * per frame is 38.28, and adding 0.5 then truncating gives 38.
     */
    public int secondsToPixel(double seconds) {
        return (int) (1.0 * seconds * sampleRate / samplesPerFrame + 0.5);
    }

    public void enableFitToWidth() {
        fitToWidth = true;
    }

    public void setTextScale(float scale) {
        pixelHeights = null;
        textScale = scale;
        // Text size becomes 11 times the scale, truncated, which replaces the constructor's 12.
        timecodePaint.setTextSize((int) (11 * scale));
        invalidate();
    }

    /**
     * Stores positions only and does not invalidate, so the change shows on the next draw.
     */
    public void setSelection(int start, int end, int fadeInEnd, int fadeOutStart, int scrollOffset) {
        selectionStart = start;
        selectionEnd = end;
        this.scrollOffset = scrollOffset;
        this.fadeInEnd = fadeInEnd;
        this.fadeOutStart = fadeOutStart;
    }

    public void attachListener(Context context, WaveformListener listener) {
        this.listener = listener;

        // The zoom handler is made once, only on API levels above 7, with the listener given at
        // that first call.
        if (Build.VERSION.SDK_INT > 7 && scaleDetector_ == null) {
            scaleDetector_ = new ZoomTouchHandler(context, this, this.listener);
        }
    }

    protected void drawVerticalLine(Canvas canvas, int x, int y0, int y1, Paint paint) {
        canvas.drawLine(x, y0, x, y1, paint);
    }

    public int secondsToZoomedPixel(double seconds) {
        // Like secondsToPixel but multiplied by the level's entries per frame: 1 s at level 0 with
        // those numbers is 76.56 + 0.5, so 77.
        return ((int) (scaleFactors[zoomLevel] * seconds * sampleRate / samplesPerFrame + 0.5));
    }

    public int pixelToMillis(int pixel) {
        double scale = scaleFactors[zoomLevel];
        // Rounds to the nearest millisecond: 100 pixels at level 1, 44100 Hz and 1152 samples per
        // frame is 2612.2, so 2612.
        return (int) (pixel * (1000.0 * samplesPerFrame) / (scale * sampleRate) + 0.5);
    }

    public boolean canZoomOut() {
        if (zoomLevel > 0) return true;
        else return false;
    }

    /**
     * Moves to the next lower level, which has twice the entries per frame, so the selection
     * bounds double.
     */
    public void zoomOut() {
        if (canZoomOut()) {
            zoomLevel--;
            selectionStart *= 2;
            selectionEnd *= 2;
            pixelHeights = null;
            // Keep the centre of the view in place
            scrollOffset = (scrollOffset + getMeasuredWidth() / 2) * 2 - getMeasuredWidth() / 2;
            // For width 400 and offset 100, centre entry 300 becomes 600, so the offset becomes
            // 400; negative results clamp to 0.
            if (scrollOffset < 0) scrollOffset = 0;
            invalidate();
        }
    }

    public boolean canZoomIn() {
        if (zoomLevel < zoomLevelCount - 1) return true;
        else return false;
    }

    /**
     * Moves to the next higher level, which has half the entries per frame; integer halving rounds
     * the selection bounds down.
     */
    public void zoomIn() {
        if (canZoomIn()) {
            zoomLevel++;
            selectionStart /= 2;
            selectionEnd /= 2;
            // Keep the centre of the view in place
            scrollOffset = (scrollOffset + getMeasuredWidth() / 2) / 2 - getMeasuredWidth() / 2;
            // For width 400 and offset 100, 300 / 2 - 200 is -50, which clamps to 0.
            if (scrollOffset < 0) scrollOffset = 0;
            pixelHeights = null;
            invalidate();
        }
    }

    /**
     * Entry count at the current level, which is the waveform's full width in pixels.
     */
    public int getLevelLength() {
        return levelLengths[zoomLevel];
    }


    public int getEnd() {
        return selectionEnd;
    }

    public int getOffset() {
        return scrollOffset;
    }

    public int getStart() {
        return selectionStart;
    }

    public int getZoomLevel() {
        return zoomLevel;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (soundFile == null) {
            return;
        }
        if (pixelHeights == null) {
            computeHeights();
        }

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        // Entries from the scroll offset onward, capped at the view width.
        int end = pixelHeights.length - scrollOffset;
        int halfHeight = (int) (height * 0.5);
        // The non-fit mode centres bars at 40% of the height, above the timecodes drawn at 95%.
        int halfHeightRelative = (int) (height * 0.4);

        // Do not draw over the edge
        if (end > width) end = width;

        double elapsedTimePerPixel = pixelToSeconds(1);

        // Above 0.02 s per pixel, only every fifth second gets a grid line. At 0.026 s per pixel
        // that means lines at 5, 10 and 15 s, and at finer zooms every second gets one.
        boolean drawGridLines = (elapsedTimePerPixel > 0.02);

        double drawnCumTime = scrollOffset * elapsedTimePerPixel;
        int currentDisplayedSecond = (int) drawnCumTime;

        if (fitToWidth) {
            // Fit mode indexes pixelHeights by screen column and shades unselected columns with
            // the background overlay before drawing their bar.
            for (int i = 0; i < end; i++) {
                Paint paint;
                if (i + scrollOffset >= selectionStart && i + scrollOffset < selectionEnd) {
                    paint = waveformPaint;
                } else {
                    drawVerticalLine(canvas, i, 0, height, unselectedBackgroundPaint);
                    paint = unselectedPaint;
                }
                drawVerticalLine(canvas, i, halfHeight - pixelHeights[i], halfHeight + 1 + pixelHeights[i], paint);
            }
            if (listener != null) listener.onWaveformDraw(this);
        } else {
            for (int i = 0; i < end; i++) {
                // A line goes at column i + 1 whenever the running time enters a new whole second.
                drawnCumTime += elapsedTimePerPixel;
                int currentTime = (int) drawnCumTime;
                if (currentTime != currentDisplayedSecond) {
                    currentDisplayedSecond = currentTime;
                    if (!drawGridLines || currentTime % 5 == 0) {
                        canvas.drawLine(i + 1, 0, i + 1, (int) (0.85 * height), gridPaint);
                    }
                }
            }

            for (int i = 0; i < end; i++) {
                Paint paint;
                boolean inSelection = false;
                // The selection covers level entries from start inclusive to end exclusive.
                if (i + scrollOffset >= selectionStart && i + scrollOffset < selectionEnd) {
                    paint = selectedPaint;
                    inSelection = true;
                } else {
                    paint = unselectedPaint;
                }
                drawVerticalLine(canvas, i,
                        halfHeightRelative - pixelHeights[i + scrollOffset],
                        halfHeightRelative + 1 + pixelHeights[i + scrollOffset],
                        paint);

                if (inSelection) {
                    paint = fadePaint;
                    // Over the fade-in, fade-colour segments cover the outer part of the bar, so
                    // the uncovered part grows linearly. With start 100, fadeInEnd 200, position
                    // 150 and ph 40, they cover -40..-20 and +20..+41 around the centre.
                    if (fadeInEnd > 0 && i + scrollOffset <= fadeInEnd) {
                        int ph = pixelHeights[scrollOffset + i];
                        drawVerticalLine(canvas, i,
                                halfHeightRelative - ph,
                                halfHeightRelative - (int) ((double) ph * ((i + scrollOffset) - selectionStart) / (fadeInEnd - selectionStart)),
                                paint);
                        drawVerticalLine(canvas, i,
                                halfHeightRelative + (int) ((double) ph * ((i + scrollOffset) - selectionStart) / (fadeInEnd - selectionStart)),
                                halfHeightRelative + 1 + ph,
                                paint);
                    }

                    // The fade-out mirrors this, with the uncovered part shrinking from
                    // fadeOutStart to the selection end.
                    if (fadeOutStart > 0 && i + scrollOffset >= fadeOutStart) {
                        int ph = pixelHeights[scrollOffset + i];
                        drawVerticalLine(canvas, i,
                                halfHeightRelative - ph,
                                halfHeightRelative - (int) ((double) ph * (selectionEnd - (i + scrollOffset)) / (selectionEnd - fadeOutStart)),
                                paint);
                        drawVerticalLine(canvas, i,
                                halfHeightRelative + (int) ((double) ph * (selectionEnd - (i + scrollOffset)) / (selectionEnd - fadeOutStart)),
                                halfHeightRelative + 1 + ph,
                                paint);
                    }
                }

                if (i + scrollOffset == playbackPosition) {
                    canvas.drawLine(i, 0, i, height, playbackPaint);
                }
            }
            // Columns past the end of the waveform get only the background overlay.
            for (int i = end; i < width; i++) {
                drawVerticalLine(canvas, i, 0, height, unselectedBackgroundPaint);
            }

            // Dashed borders sit half a pixel right of each bound. The start line runs from 30
            // pixels down to 80% of the height, and the end line from 20% down to 30 pixels above
            // the bottom.
            canvas.drawLine(selectionStart - scrollOffset + 0.5f, 30,
                    selectionStart - scrollOffset + 0.5f, (int) (0.8 * height), selectionBorderPaint);             //это для start
            canvas.drawLine(selectionEnd - scrollOffset + 0.5f, (int) (0.2 * height), selectionEnd - scrollOffset + 0.5f, height - 30, selectionBorderPaint);     //это для end

            // Draw timecodes
            double onePixelInSecs = pixelToSeconds(1);
            // Labels are 1 s apart if a second spans at least 50 pixels, else 5 s, else 15 s if 5
            // s still spans under 50. At 0.026 s per pixel a second is about 38 pixels and 5 s
            // about 191, so 5 s is used.
            double intervals = 1.0;
            if (1.0 / onePixelInSecs < 50.0)
                intervals = 5.0;
            if (intervals / onePixelInSecs < 50.0)
                intervals = 15.0;
            int i = 0;
            double secondsPerPixel = pixelToSeconds(1);
            drawnCumTime = scrollOffset * secondsPerPixel;
            int di = (int) (drawnCumTime / intervals);
            int dj;
            while (i < end) {
                i++;
                drawnCumTime += secondsPerPixel;
                int curTime = (int) drawnCumTime;
                dj = (int) (drawnCumTime / intervals);
                // A label is drawn, centred on the column, when the running time enters a new
                // interval; it shows minutes and zero-padded seconds, so 65 s reads 1:05.
                if (dj != di) {
                    di = dj;
                    String curTimeString;
                    String tmp1 = "" + (curTime / 60);
                    curTimeString = tmp1;
                    tmp1 = "" + (curTime % 60);
                    if (curTime % 60 < 10) tmp1 = "0" + tmp1;
                    curTimeString += ":" + tmp1;
                    canvas.drawText(curTimeString, i - (0.5f * timecodePaint.measureText(curTimeString)), (int) (0.95 * height), timecodePaint);
                }
            }

            if (listener != null) listener.onWaveformDraw(this);
        }
    }

    /**
     * Handles touch events for the waveform.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Let the GestureDetectors handle the event.
        gestureDetector_.onTouchEvent(event);
        // Every event reaches the gesture detector, and the zoom handler when one was made, before
        // the listener sees it.
        if (Build.VERSION.SDK_INT > 7 && scaleDetector_ != null) {
            scaleDetector_.onTouch(event);
        }

        // Down, move and up are reported to the listener with the touch x position.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                listener.onTouchStart(this, event.getX());
                break;
            case MotionEvent.ACTION_UP:
                listener.onTouchEnd(this);
                break;
            case MotionEvent.ACTION_MOVE:
                listener.onTouchMove(this, event.getX());
                break;
        }

        // Returning true claims the whole gesture, so the later move and up events keep coming
        // here.
        return true;
    }

    /**
     * A position in current-level pixels; nothing is invalidated here.
     */
    public void setPlayback(int pos) {
        playbackPosition = pos;
    }

    /**
     * Must run before any pixel or time conversion, since scaleFactors and levelLengths only exist
     * after computeLevels.
     */
    public void setSoundFile(SoundFile soundFile) {
        this.soundFile = soundFile;
        sampleRate = this.soundFile.getSampleRate();
        samplesPerFrame = this.soundFile.getSamplesPerFrame();
        // computeLevels reads fitToWidth and, in that mode, the measured width, so
        // enableFitToWidth must be called first and the view must already be measured.
        computeLevels();
        pixelHeights = null;
    }

    public void setZoomLevel(int zoomLevel) {
        // Steps one level at a time so each step rescales the selection and the scroll offset.
        while (this.zoomLevel > zoomLevel) {
            zoomOut();
        }
        while (this.zoomLevel < zoomLevel) {
            zoomIn();
        }
    }
}
