/*
 * Answers every progress report with true and ignores the fraction, so no reading progress is
 * shown while the saved file is reopened.
 */
package com.soldenix.ringtoneat;

import com.soldenix.ringtoneat.sound.ProgressListener;

class SaveProgressListener implements ProgressListener {
	final SaveThread task;
	
	SaveProgressListener(SaveThread task){
		this.task = task;
	}

    /* Progress listener interface */
    @Override
    public boolean onProgress(double fractionComplete) {
    	return true;
    }
}
