/*
 * A background thread that writes the selected frames, with their fades, to the target path and
 * then reads the new file back through SoundFile.create. It dismisses the editor's progress dialog
 * on both paths. On success it posts a SaveCompleteRunnable to the editor's handler. On failure it
 * posts an ErrorToastRunnable, so the media store and toast work run on the handler's thread and
 * not on this one.
 */
package com.soldenix.ringtoneat;

import com.soldenix.ringtonatandroidpro.R;
import com.soldenix.ringtoneat.sound.ProgressListener;
import com.soldenix.ringtoneat.sound.SoundFile;

import java.io.File;

class SaveThread extends Thread {
	final SoundEditPage editor;
	final String path;
	final int startFrame;
	final int endFrame;
	final int fadeInFrame;
	final int fadeOutFrame;
	final CharSequence title;
	final int duration;
	
	SaveThread(SoundEditPage editor, String path, int startFrame, int endFrame, int fadeInFrame, int fadeOutFrame, CharSequence title, int duration){
		super();
		this.editor = editor;
		this.path = path;
		this.startFrame = startFrame;
		this.endFrame = endFrame;
		this.fadeInFrame = fadeInFrame;
		this.fadeOutFrame = fadeOutFrame;
		this.title = title;
		this.duration = duration;
	}

    public void run() {
        File outFile = new File(path);
        try {
            // Takes a start and length, plus fade lengths measured inward. e.g. frames 100-400
            // with fades at 150 and 350 give length 300 and fades of 50 each; a fade point of 0 is
            // no fade.
            editor.soundFile.writeSegment(
            		outFile,
            		startFrame,
            		endFrame - startFrame,
            		fadeInFrame - startFrame,
            		fadeOutFrame > 0 ? endFrame - fadeOutFrame : 0,
                0);
            ProgressListener listener = new SaveProgressListener(this);
            // Reopening the written file checks that it parses; an exception from this step also
            // goes to the error branch.
            SoundFile.create(path, listener);
        } catch (Exception e) {
            editor.progressDialog.dismiss();
            
            CharSequence errorMessage;
            // Only this exact exception message picks the out-of-space text; every other failure
            // shows the general file write error.
            if ("No space left on device".equals(e.getMessage())) {
                errorMessage = editor.getResources().getText(R.string.empty_space_error);
            } else {
                errorMessage = editor.getResources().getText(R.string.file_write_error);
            }
            
            Runnable runnable = new ErrorToastRunnable(this, errorMessage);
            editor.handler.post(runnable);
            // Returning here keeps the completion runnable from being posted after a failure.
            return;
        }
        
        editor.progressDialog.dismiss();
        
        Runnable runnable = new SaveCompleteRunnable(this, outFile);
        editor.handler.post(runnable);
    }
}
