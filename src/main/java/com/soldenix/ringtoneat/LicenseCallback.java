/*
 * Passes each license checker outcome to Main.postResult as "allow", "dontallow" or "app error:"
 * followed by the reason. Nothing is posted once the activity is finishing, so a closing screen
 * never gets a result.
 */
package com.soldenix.ringtoneat;

import com.android.vending.licensing.LicenseCheckerCallback;

class LicenseCallback implements LicenseCheckerCallback {
	final Main activity;
	
	LicenseCallback(Main activity){
		this.activity = activity;
	}

	@Override
	public void allow() {
		if(!activity.isFinishing()) { 
			activity.postResult("allow");
		}
	}

	@Override
	public void dontAllow() {
		if(!activity.isFinishing()) { 
			activity.postResult("dontallow");
		}
	}

	@Override
	public void applicationError(LicenseCheckerCallback.ApplicationErrorCode reason) {
		if(!activity.isFinishing()) { 
			activity.postResult("app error:"+reason);
		}
	}
}
