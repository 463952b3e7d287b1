/*
 * Reports the choose-contact choice from the action dialog, using the button's own view id as the
 * result code.
 */
package com.soldenix.ringtoneat;

import android.view.View;

import com.soldenix.ringtonatandroidpro.R;

class ChooseContactClickListener implements View.OnClickListener {
	final ItemActionDialog dialog;

	ChooseContactClickListener(ItemActionDialog dialog) {
		this.dialog = dialog;
	}

	public void onClick(View v) {
		this.dialog.sendResult(R.id.button_choose_contact);
	}
}
