/*
 * Wraps a scale gesture detector for a waveform view: touch events given to onTouch go to the
 * detector, which reports whether it used them, and ZoomScaleListener forwards pinches to the
 * given listener.
 */
package com.soldenix.ringtoneat;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

public class ZoomTouchHandler {
    WaveformListener waveformListener;
    WaveformView waveform;

    private ScaleGestureDetector detector;

    public ZoomTouchHandler(Context context, WaveformView view, WaveformListener listener) {
        waveformListener = listener;
        waveform = view;
        detector = new ScaleGestureDetector(context, new ZoomScaleListener(this));
    }

    public boolean onTouch(MotionEvent event) {
        return detector.onTouchEvent(event);
    }
}
