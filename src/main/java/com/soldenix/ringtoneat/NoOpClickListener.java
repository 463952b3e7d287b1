/*
 * A dialog click listener that does nothing for any button or item, whatever value which holds.
 */
package com.soldenix.ringtoneat;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener {
	final SoundEditPage editor;
	
	NoOpClickListener(SoundEditPage editor){
		this.editor = editor;
	}

    public void onClick(DialogInterface dialog, int which) {
    }
}
