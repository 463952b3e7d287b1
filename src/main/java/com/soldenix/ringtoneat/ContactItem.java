/*
 * Value holder for one contact row: id, starred flag, ringtone path and display name.
 * ContactAdapter reads the starred flag and the ringtone path.
 */
package com.soldenix.ringtoneat;

class ContactItem {
	public int contactId;
	public int starred;
	public String ringtonePath;
	public String displayName;
	final ChooseContactActivity activity;

	public ContactItem(ChooseContactActivity activity, int contactId, int starred, String ringtonePath, String displayName) {
		this.activity = activity;
		this.contactId = contactId;
		this.starred = starred;
		this.ringtonePath = ringtonePath;
		this.displayName = displayName;
	}
}
