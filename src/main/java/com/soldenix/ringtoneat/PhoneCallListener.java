/*
 * Stops the editor's playback when the phone starts ringing or a call goes off hook, and does
 * nothing when the phone returns to idle. It returns at once while the editor has no player, so no
 * stop is attempted before a player exists. The incoming number is ignored.
 */
package com.soldenix.ringtoneat;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

class PhoneCallListener extends PhoneStateListener {
	final SoundEditPage editor;
	
	PhoneCallListener(SoundEditPage editor){
		super();
		this.editor = editor;
	}

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        if (editor.player == null) {
            return;
        }

        switch (state) {
        case TelephonyManager.CALL_STATE_RINGING:
            editor.stopPlayback();
            break;
        case TelephonyManager.CALL_STATE_OFFHOOK:
            editor.stopPlayback();
            break;
        case TelephonyManager.CALL_STATE_IDLE:
            break;
        }
    }
}
