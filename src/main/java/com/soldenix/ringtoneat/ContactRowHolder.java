/*
 * Caches the three child views of a contact row so a recycled row can be refilled without looking
 * them up again.
 */
package com.soldenix.ringtoneat;

import android.widget.ImageView;
import android.widget.TextView;

class ContactRowHolder {
	ImageView starIcon;
	ImageView ringtoneIcon;
	TextView nameView;

	ContactRowHolder(ContactAdapter adapter) {
		this.adapter = adapter;
	}

	final ContactAdapter adapter;
}
