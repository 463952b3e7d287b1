/*
 * Shows the end marker again by setting its visible flag and making it fully opaque (alpha 255).
 */
package com.soldenix.ringtoneat;

class FadeInSecondaryRunnable implements Runnable {
	final SoundEditPage editor;
	
	FadeInSecondaryRunnable(SoundEditPage editor){
		this.editor = editor;
	}

    public void run() {
        editor.endMarkerVisible = true;
        editor.endMarker.setAlpha(255);
    }
}
