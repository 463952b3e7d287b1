/*
 * Shows album art on the editor: the Drawable carried in a message's obj goes into the album art
 * view, and a null obj leaves the current image in place.
 */
package com.soldenix.ringtoneat;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

class DrawableHandler extends Handler {
	final SoundEditPage editor;
	
	DrawableHandler(SoundEditPage editor) {
		super();
		this.editor = editor;
	}
	
    @Override
	public void handleMessage(Message response){
        Drawable d = (Drawable) response.obj;
        if(d!=null)
        	editor.albumArtView.setImageDrawable(d);
    }
}
