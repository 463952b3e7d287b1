package com.soldenix.ringtoneat;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * Stops preview playback when a call rings or is answered; idle does nothing, so playback is not
 * resumed afterwards. The next tap on the item loads it again.
 */
class CallStateListener extends PhoneStateListener {
    final ManagerPage page;

    CallStateListener(final ManagerPage managerPage) {
        super();
        page = managerPage;
    }

    @Override
    public void onCallStateChanged(int state, String ignored) {
        if (page.mediaPlayer != null) {
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                    page.stopPlayback();
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    page.stopPlayback();
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    break;

                default:
                    break;
            }
        }
    }
}
