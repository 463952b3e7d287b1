/*
 * Stops playback on any MediaPlayer error. Returning false means the error is not marked handled,
 * so MediaPlayer goes on to call its completion listener.
 */
package com.soldenix.ringtoneat;

import android.media.MediaPlayer;

class PlaybackErrorListener implements MediaPlayer.OnErrorListener {
	final SoundEditPage editor;
	
	PlaybackErrorListener(SoundEditPage editor){
		this.editor = editor;
	}

    public boolean onError(MediaPlayer mp, int what, int extra) {
        editor.stopPlayback();
        return false;
    }
}
