/*
 * Draws the volume as a filled share of its width over a background bar, and turns touches into a
 * clamped level that it both shows and reports to its listener. setVolumeListener has to run
 * before touches arrive, since it creates the gesture detector that sees each event first.
 */
package com.soldenix.ringtoneat;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.soldenix.ringtonatandroidpro.R;

/**
 * A bar showing the volume from 0 to its maximum; a touch or drag along it sets the level there.
 */
public class VolumeView extends View {
    private VolumeListener listener;
    private GestureDetector gestureDetector;
    /**
     * Starts at 1 so that onDraw's division is defined before setMaxVolume is called.
     */
    private int maxVolume = 1;
    private int volume;
    private final Paint levelPaint = new Paint();
    private final Paint backgroundPaint = new Paint();

    public VolumeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        levelPaint.setColor(getResources().getColor(R.drawable.waveform_selected));
        backgroundPaint.setColor(getResources().getColor(R.drawable.waveform_unselected));
    }

    public void setVolumeListener(Context context, VolumeListener listener) {
        this.listener = listener;
        gestureDetector = new GestureDetector(context, new VolumeGestureListener(this));
    }

    public void setMaxVolume(int maxVolume) {
        this.maxVolume = maxVolume;
        invalidate();
    }

    public void setVolume(int volume) {
        this.volume = volume;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), backgroundPaint);
        canvas.drawRect(0, 0, getWidth() * volume / maxVolume, getHeight(), levelPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A fling is swallowed; any other touch sets the level under the finger.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        // The touch x is scaled to the range 0..maxVolume and rounded: with width 200 and maximum
        // 15, x 50 gives 3.75 and level 4. A drag past either end is clamped back into range.
        int level = Math.round(event.getX() * maxVolume / getWidth());
        setVolume(Math.max(0, Math.min(maxVolume, level)));
        listener.onVolumeChanged(this, volume);
        return true;
    }
}
