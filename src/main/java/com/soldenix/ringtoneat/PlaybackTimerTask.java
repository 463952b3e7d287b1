/*
 * Each Timer tick posts the same VolumeFadeRunnable to the editor's handler, so the position check
 * and volume work run on that handler's thread.
 */
package com.soldenix.ringtoneat;

import java.util.TimerTask;

public class PlaybackTimerTask extends TimerTask {
	final SoundEditPage editor;
	private Runnable updateTask = new VolumeFadeRunnable(this);
	
	public PlaybackTimerTask(SoundEditPage editor){
		this.editor = editor;
	}
	
	@Override
	public void run(){
		editor.handler.post(updateTask);
	}
}
