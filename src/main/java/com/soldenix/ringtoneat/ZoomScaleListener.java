/*
 * Turns pinch gestures into zoom calls on the waveform listener. The start call passes the current
 * finger span, each step passes the scale factor since the last event, and the end call closes the
 * zoom. Returning true lets the detector carry on with the gesture.
 */
package com.soldenix.ringtoneat;

import android.view.ScaleGestureDetector;

class ZoomScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    final ZoomTouchHandler owner;

    ZoomScaleListener(ZoomTouchHandler handler) {
        owner = handler;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float scaleFactor = detector.getScaleFactor();
        owner.waveformListener.onZoom(owner.waveform, scaleFactor);
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        float currentSpan = detector.getCurrentSpan();
        owner.waveformListener.onZoomStart(owner.waveform, currentSpan);
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        owner.waveformListener.onZoomEnd(owner.waveform);
    }
}
