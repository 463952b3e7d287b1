/*
 * Posted to the editor's handler by SaveThread; it shows the save error message as a short toast,
 * using the editor's mainPage as context.
 */
package com.soldenix.ringtoneat;

import android.widget.Toast;

class ErrorToastRunnable implements Runnable {
	final SaveThread task;
	final CharSequence message;
	
	ErrorToastRunnable(SaveThread task, CharSequence message){
		this.task = task;
		this.message = message;
	}

    public void run() {
        Toast.makeText(task.editor.mainPage, message, Toast.LENGTH_SHORT).show();
    }
}
