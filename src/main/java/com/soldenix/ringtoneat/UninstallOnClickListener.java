/*
 * Dialog button handler that opens the system uninstall flow through an ACTION_DELETE intent with
 * a package URI. The package named is the same as this code's own Java package.
 */
package com.soldenix.ringtoneat;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class UninstallOnClickListener implements DialogInterface.OnClickListener {
	final MessageDialog dialog;
	final Context context;
	
	UninstallOnClickListener(MessageDialog dialog, Context context) {
		this.dialog = dialog;
		this.context = context;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(Intent.ACTION_DELETE);
		intent.setData(Uri.fromParts("package", "com.soldenix.ringtoneat", null));
		this.context.startActivity(intent);
	}
}
