/*
 * Shows the start marker again by setting its visible flag and making it fully opaque (alpha 255).
 */
package com.soldenix.ringtoneat;

class FadeInRunnable implements Runnable {
	final SoundEditPage editor;
	
	FadeInRunnable(SoundEditPage editor){
		this.editor = editor;
	}

    public void run() {
        editor.startMarkerVisible = true;
        editor.startMarker.setAlpha(255);
    }
}
