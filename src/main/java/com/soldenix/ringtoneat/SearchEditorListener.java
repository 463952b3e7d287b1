/*
 * Hides the soft keyboard on any editor action in the contact search field. Returning false leaves
 * the action unconsumed, so the field's default handling still runs.
 */
package com.soldenix.ringtoneat;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class SearchEditorListener implements TextView.OnEditorActionListener {
	final ChooseContactActivity activity;

	SearchEditorListener(ChooseContactActivity activity) {
		this.activity = activity;
	}

	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		InputMethodManager imm = (InputMethodManager)this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);

		imm.hideSoftInputFromWindow(this.activity.searchFilter.getWindowToken(), 0);

		return false;
	}
}
