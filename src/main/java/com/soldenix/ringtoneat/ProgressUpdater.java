/*
 * Feeds decode progress into the task's progress bar at most once every 100 ms and returns true in
 * every case.
 */
package com.soldenix.ringtoneat;

import com.soldenix.ringtoneat.sound.ProgressListener;

class ProgressUpdater implements ProgressListener {

	final SoundTask task;

	ProgressUpdater(SoundTask task) {
		this.task = task;
	}

	@Override
	public boolean onProgress(double fractionComplete) {
		long now = System.currentTimeMillis();
		if (now - this.task.lastUpdateTime > 100L) {
			// Scales the fraction to the bar's maximum: max 100 and fraction 0.42 set progress to
			// 42.
			this.task.progressDialog.setProgress((int)(this.task.progressDialog.getMax() * fractionComplete));
			this.task.lastUpdateTime = now;
		}
		return true;
	}
}
