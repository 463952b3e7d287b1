/*
 * On any dialog click, sets the saved sound's uri as the default notification sound, using the
 * editor's mainPage as context; which is ignored.
 */
package com.soldenix.ringtoneat;

import android.content.DialogInterface;
import android.media.RingtoneManager;
import android.net.Uri;

class SetRingtoneClickListener implements DialogInterface.OnClickListener {
	final SoundEditPage editor;
	final Uri uri;
	
	SetRingtoneClickListener(SoundEditPage editor, Uri uri)
	{
		this.editor = editor;
		this.uri = uri;
	}

    public void onClick(DialogInterface dialog, int which) {
        RingtoneManager.setActualDefaultRingtoneUri(
            editor.mainPage, RingtoneManager.TYPE_NOTIFICATION, uri);
    }
}
