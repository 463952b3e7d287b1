/*
 * Calls the editor's stopPlayback when the MediaPlayer reports the end of the media, the same stop
 * path used for errors and calls.
 */
package com.soldenix.ringtoneat;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
	final SoundEditPage editor;
	
	PlaybackCompletionListener(SoundEditPage editor){
		this.editor = editor;
	}

    public void onCompletion(MediaPlayer mp) {
        editor.stopPlayback();
    }
}
