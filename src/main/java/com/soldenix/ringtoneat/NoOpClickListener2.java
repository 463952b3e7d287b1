/*
 * Button handler with no action; the alert dialog still closes itself after the click.
 */
package com.soldenix.ringtoneat;

import android.content.DialogInterface;

class NoOpClickListener2 implements DialogInterface.OnClickListener {
	final MessageDialog dialog;
	
	NoOpClickListener2(MessageDialog dialog) {
		this.dialog = dialog;
	}
	
	public void onClick(DialogInterface dialog, int which) {
	}
}
