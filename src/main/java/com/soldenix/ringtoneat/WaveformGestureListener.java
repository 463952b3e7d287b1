/*
 * Forwards flings on the waveform view to that view's listener with the horizontal velocity only,
 * and consumes them.
 */
package com.soldenix.ringtoneat;

import android.view.GestureDetector;
import android.view.MotionEvent;

class WaveformGestureListener extends GestureDetector.SimpleOnGestureListener {
	final WaveformView waveformView;

	WaveformGestureListener(WaveformView waveformView) {
		this.waveformView = waveformView;
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
		this.waveformView.listener.onFling(this.waveformView, vx);
		return true;
	}
}
