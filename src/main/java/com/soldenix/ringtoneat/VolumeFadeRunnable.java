package com.soldenix.ringtoneat;

import android.media.AudioManager;

class VolumeFadeRunnable implements Runnable {
	final PlaybackTimerTask timerTask;
	
	VolumeFadeRunnable(PlaybackTimerTask timerTask){
		this.timerTask = timerTask;
	}

	 public void run() {
	 	try {
	     if (timerTask.editor.player.isPlaying()) {
	         int now = timerTask.editor.player.getCurrentPosition();
	         // Playback stops once the position passes endMs.
	         if (now > timerTask.editor.endMs) {
	             timerTask.editor.stopPlayback();
	         } else {
	             timerTask.editor.updateDisplay();
	             // Scale the volume inside the fade-in and fade-out regions
	         	if(timerTask.editor.fadeInEndMs > 0 && timerTask.editor.fadeInEndMs > now) {
	         		// Volume ramps linearly from 0 at startMs to maxVolume at fadeInEndMs, e.g.
	         		// max 15, start 0, end 2000 and now 1000 give 7.
	         		int volume = timerTask.editor.maxVolume * (now - timerTask.editor.startMs) / (timerTask.editor.fadeInEndMs - timerTask.editor.startMs);
	         		timerTask.editor.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
	         	}
	         	if(timerTask.editor.fadeOutStartMs > 0 && timerTask.editor.fadeOutStartMs < now) {
	         		// Volume falls linearly from maxVolume at fadeOutStartMs to 0 at endMs.
	         		int volume = timerTask.editor.maxVolume * (timerTask.editor.endMs - now) / (timerTask.editor.endMs - timerTask.editor.fadeOutStartMs);
	         		timerTask.editor.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
	         	}
	         }
	     }
	 	}
	 	catch(Exception e){
	 		// Exceptions are logged so a failing tick does not escape on the handler thread.
	 		APP.logStackTrace(e.getStackTrace() );
	 	}
	}
}
