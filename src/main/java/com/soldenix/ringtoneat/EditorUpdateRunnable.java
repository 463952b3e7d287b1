/*
 * A Runnable that redraws the editor through updateDisplay, so it can be posted to a handler.
 */
package com.soldenix.ringtoneat;

class EditorUpdateRunnable implements Runnable {
	final SoundEditPage editor;
	
	EditorUpdateRunnable(SoundEditPage editor){
		this.editor = editor;
	}
	
    public void run() {
        editor.updateDisplay();
    }
}
