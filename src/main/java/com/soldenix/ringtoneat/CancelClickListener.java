/*
 * Closes the file-save dialog without sending its result message.
 */
package com.soldenix.ringtoneat;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
	final FileSaveDialog dialog;

	CancelClickListener(FileSaveDialog dialog) {
		this.dialog = dialog;
	}

	public void onClick(View v) {
		this.dialog.dismiss();
	}
}
