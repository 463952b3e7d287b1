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
	         // Playback stops once the position passes playEndMs.
	         if (now > timerTask.editor.playEndMs) {
	             timerTask.editor.stopPlayback();
	         } else {
	             timerTask.editor.updateDisplay();
	             // Scale the volume inside the fade-in and fade-out regions
	         	if(timerTask.editor.fadeInEndMs > 0 && timerTask.editor.fadeInEndMs > now) {
	         		// Volume ramps linearly from 0 at playStartMs to originalVolume at fadeInEndMs, e.g.
	         		// max 15, start 0, end 2000 and now 1000 give 7.
	         		int volume = timerTask.editor.originalVolume * (now - timerTask.editor.playStartMs) / (timerTask.editor.fadeInEndMs - timerTask.editor.playStartMs);
	         		timerTask.editor.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
	         	}
	         	if(timerTask.editor.fadeOutStartMs > 0 && timerTask.editor.fadeOutStartMs < now) {
	         		// Volume falls linearly from originalVolume at fadeOutStartMs to 0 at playEndMs.
	         		int volume = timerTask.editor.originalVolume * (timerTask.editor.playEndMs - now) / (timerTask.editor.playEndMs - timerTask.editor.fadeOutStartMs);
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
