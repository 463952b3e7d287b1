/*
 * Background thread whose only job is to post the search-clearing runnable to the settings page's
 * handler.
 */
package com.soldenix.ringtoneat;

class ClearSearchThread extends Thread {
	final SettingsPage owner;

	ClearSearchThread(SettingsPage owner) {
		this.owner = owner;
	}

	public void run() {
		this.owner.handler.post(new ClearSearchRunnable(this));
	}
}
