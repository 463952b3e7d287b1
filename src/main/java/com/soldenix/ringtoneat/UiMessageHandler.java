/*
 * Takes the title from the message's obj and the file type from arg1, clears the saving flag, and
 * only then calls saveRingtone with that title.
 */
package com.soldenix.ringtoneat;

import android.os.Handler;
import android.os.Message;

class UiMessageHandler extends Handler {
	final SoundEditPage editor;
	
	UiMessageHandler(SoundEditPage editor)
	{
		super();
		this.editor = editor;
	}
	
    @Override
    public void handleMessage(Message response) {
        editor.titleText = (CharSequence)response.obj;
        editor.fileType = response.arg1;
        editor.saving = false;
        editor.saveRingtone(editor.titleText);
    }
}
