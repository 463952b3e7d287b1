/*
 * On save, puts the filename field's Editable in obj and the spinner's type index in arg1, sends
 * the message to its target, then closes the dialog.
 */
package com.soldenix.ringtoneat;

import android.view.View;

class FileSaveConfirmListener implements View.OnClickListener {
	final FileSaveDialog dialog;

	FileSaveConfirmListener(FileSaveDialog dialog) {
		this.dialog = dialog;
	}

	public void onClick(View view) {
		this.dialog.resultMessage.obj = this.dialog.filenameEdit.getText();
		this.dialog.resultMessage.arg1 = this.dialog.typeSpinner.getSelectedItemPosition();
		this.dialog.resultMessage.sendToTarget();
		this.dialog.dismiss();
	}
}
