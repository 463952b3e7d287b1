/*
 * Dialog button handler that finishes the activity behind the dialog. The context must be an
 * Activity because it is cast before finish is called.
 */
package com.soldenix.ringtoneat;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

class FinishOnClickListener implements DialogInterface.OnClickListener {
	final MessageDialog dialog;
	final Context context;

	FinishOnClickListener(MessageDialog dialog, Context context) {
		this.dialog = dialog;
		this.context = context;
	}

	public void onClick(DialogInterface dialog, int which) {
		((Activity)this.context).finish();
	}
}
