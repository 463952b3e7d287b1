/*
 * Empties the settings page's search field; the text watcher on that field then runs the track
 * query again.
 */
package com.soldenix.ringtoneat;

class ClearSearchRunnable implements Runnable {
	final ClearSearchThread thread;

	ClearSearchRunnable(ClearSearchThread thread) {
		this.thread = thread;
	}

	public void run() {
		this.thread.owner.searchFilter.setText("");
	}
}
