/*
 * When the progress dialog is cancelled, cancels the sound task and allows its running thread to
 * be interrupted.
 */
package com.soldenix.ringtoneat;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnCancelListener {
	final SoundTask task;

	CancelListener(SoundTask task) {
		this.task = task;
	}

	public void onCancel(DialogInterface dialog) {
		this.task.cancel(true);
	}
}
