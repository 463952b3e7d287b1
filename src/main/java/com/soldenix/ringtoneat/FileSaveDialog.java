/*
 * Asks for a file name and a sound type, then delivers both through a Message supplied by the
 * caller. The name field starts as the base name plus a type label. It follows the spinner for as
 * long as the user has not edited it. Save sends the message, while cancel only closes the dialog.
 */
package com.soldenix.ringtoneat;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Message;
import android.text.Editable;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.soldenix.ringtonatandroidpro.R;

import java.util.ArrayList;

public class FileSaveDialog extends Dialog {
	private String baseName;
	EditText filenameEdit;
	Spinner typeSpinner;
	private int selectedType;
	private ArrayList<String> typeNames;
	private View.OnClickListener saveClickListener = new FileSaveConfirmListener(this);
	private View.OnClickListener cancelClickListener = new CancelClickListener(this);
	Message resultMessage;

	public FileSaveDialog(Context context, Resources resources, String baseFilename, Message resultMessage) {
		super(context);
		setContentView(R.layout.file_save);
		setTitle(resources.getString(R.string.file_save_title));
		// The order of this list fixes the index sent back in arg1: 0 alarm, 1 notification, 2
		// ringtone.
		this.typeNames = new ArrayList<>();
		this.typeNames.add(resources.getString(R.string.type_alarm));
		this.typeNames.add(resources.getString(R.string.type_notification));
		this.typeNames.add(resources.getString(R.string.type_ringtone));

		this.filenameEdit = findViewById(R.id.filename);
		this.baseName = baseFilename;

		ArrayAdapter adapter = new ArrayAdapter(context, android.R.layout.simple_spinner_item, this.typeNames);

		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		this.typeSpinner = findViewById(R.id.ringtone_type);
		this.typeSpinner.setAdapter(adapter);
		// Ringtone is the default type. selectedType must match the spinner, because later
		// keep-name checks compare against it.
		this.typeSpinner.setSelection(2);
		this.selectedType = 2;
		updateFilename(false);

		this.typeSpinner.setOnItemSelectedListener(new FileTypeSelectedListener(this));
		findViewById(R.id.save).setOnClickListener(this.saveClickListener);
		findViewById(R.id.cancel).setOnClickListener(this.cancelClickListener);
		this.resultMessage = resultMessage;
	}

	final void updateFilename(boolean keepExistingBasename) {
		if (keepExistingBasename) {
			Editable text = this.filenameEdit.getText();
			// Text that differs from the name built for the previous type counts as a user edit
			// and is kept. With base "Song", the generated "Song " plus label is replaced, but
			// "Song remix" stays.
			if (!(this.baseName + " " + this.typeNames.get(this.selectedType)).
					contentEquals(text)) {
				return;
			}
		}
		int type = this.typeSpinner.getSelectedItemPosition();

		String typeName = this.typeNames.get(type);

		this.filenameEdit.setText(this.baseName + " " + typeName);

		// Records the type the current text was built from, for the next comparison.
		this.selectedType = this.typeSpinner.getSelectedItemPosition();
	}
}
