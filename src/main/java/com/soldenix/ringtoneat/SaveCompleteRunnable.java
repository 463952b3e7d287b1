/*
 * Runs on the editor's handler after a successful save. It registers the file in the media store
 * with its title, path and duration, then calls ProductHelper.initPlatform unless platformName is
 * one of the two pro values.
 */
package com.soldenix.ringtoneat;

import java.io.File;

class SaveCompleteRunnable implements Runnable {
	final SaveThread task;
	final File file;
	
	SaveCompleteRunnable(SaveThread task, File file){
		this.task = task;
		this.file = file;
	}

    public void run() {
        task.editor.addToMediaStore(task.title, task.path, file, task.duration);
        
        if (!ProductHelper.platformName.equals("tstore_pro")
    				&& !ProductHelper.platformName.equals("android_pro")) {
    			ProductHelper.initPlatform(task.editor.mainPage);
    	}
    }
}
