/*
 * Alert dialog with two setups. The one-argument form shows fixed strings; its OK starts an
 * uninstall request and its cancel does nothing. The message form shows an error whose only way
 * out is OK, which finishes the activity.
 */
package com.soldenix.ringtoneat;

import android.app.AlertDialog;
import android.content.Context;

import com.soldenix.ringtonatandroidpro.R;

public class MessageDialog extends AlertDialog {

	protected MessageDialog(Context context) {
		super(context);
		setIcon(R.drawable.icon);
		setTitle(context.getString(R.string.has_free));
		setMessage(context.getString(R.string.has_free_msg));

		setButton(context.getString(R.string.ok), new UninstallOnClickListener(this, context));
		setButton2(context.getString(R.string.cancel), new NoOpClickListener2(this));
	}

	protected MessageDialog(Context context, String msg) {
		super(context);
		setIcon(R.drawable.icon);
		setTitle(context.getString(R.string.error_msg));
		setMessage(msg);
		// Not cancelable, so back cannot skip the OK handler that finishes the activity.
		setCancelable(false);
		setButton(context.getString(R.string.ok), new FinishOnClickListener(this, context));
	}

    @Override
    public boolean onSearchRequested()
    {
        // Returning false keeps the search key from starting a search while the dialog is shown.
        return false;
    }
}
