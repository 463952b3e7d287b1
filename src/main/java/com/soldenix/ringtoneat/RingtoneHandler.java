/*
 * Acts on the button chosen in the save dialog, passed as arg1, for the saved sound's uri.
 */
package com.soldenix.ringtoneat;

import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.soldenix.ringtonatandroidpro.R;

class RingtoneHandler extends Handler {
	final SoundEditPage editor;
	final Uri uri;
	
	RingtoneHandler(SoundEditPage editor, Uri uri) {
		super();
		this.editor = editor;
		this.uri = uri;
	}
	
    @Override
    public void handleMessage(Message response) {
        // The make-default button sets the uri as the phone's default ringtone and confirms with a
        // toast. The contact button opens the contact chooser for the uri. Any other value is
        // ignored.
        int action = response.arg1;
        if (action == R.id.button_make_default) {
            RingtoneManager.setActualDefaultRingtoneUri(
                editor.mainPage, RingtoneManager.TYPE_RINGTONE, uri);
            Toast.makeText(
                editor.mainPage,
                R.string.default_ringtone_success_message,
                Toast.LENGTH_SHORT)
                .show();
        } else if(action == R.id.button_choose_contact) {
        	editor.launchContactChooser(uri);
        }
    }
}
