/*
 * Forwards a tap on a contact row to the activity's assignRingtone, passing the row position.
 */
package com.soldenix.ringtoneat;

import android.view.View;
import android.widget.AdapterView;

class ContactClickListener implements AdapterView.OnItemClickListener {
	final ChooseContactActivity activity;

	ContactClickListener(ChooseContactActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView av, View row, int position, long rowid) {
		this.activity.assignRingtone(position);
	}
}
