/*
 * Gesture listener for the volume view that consumes flings without acting on them; other gestures
 * keep the default handling.
 */
package com.soldenix.ringtoneat;

import android.view.GestureDetector;
import android.view.MotionEvent;

class VolumeGestureListener extends GestureDetector.SimpleOnGestureListener {
	final VolumeView volumeView;

	VolumeGestureListener(VolumeView volumeView) {
		this.volumeView = volumeView;
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
		return true;
	}
}
