/*
 * Rebuilds the suggested file name when the type spinner changes, while keeping any name the user
 * typed. Clearing the selection does nothing.
 */
package com.soldenix.ringtoneat;

import android.view.View;
import android.widget.AdapterView;

class FileTypeSelectedListener implements AdapterView.OnItemSelectedListener {
	final FileSaveDialog dialog;

	FileTypeSelectedListener(FileSaveDialog dialog) {
		this.dialog = dialog;
	}

	public void onItemSelected(AdapterView parent, View view, int position, long id) {
		this.dialog.updateFilename(true);
	}

	public void onNothingSelected(AdapterView parent) {
	}
}
