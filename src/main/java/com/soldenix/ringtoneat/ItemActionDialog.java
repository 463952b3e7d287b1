/*
 * Offers three actions, titled as either a change or a success depending on isChange. Each button
 * passes its own view id to sendResult. sendResult writes the id into arg1 of the caller's
 * Message, sends it to its target and closes the dialog.
 */
package com.soldenix.ringtoneat;

import android.app.Dialog;
import android.content.Context;
import android.os.Message;

import com.soldenix.ringtonatandroidpro.R;

public class ItemActionDialog extends Dialog {
	private Message message;
	public ItemActionDialog(Context context, Message resultMessage, boolean isChange) {
		super(context);
		setContentView(R.layout.after_save_action);
		if(isChange)
			setTitle(R.string.alert_title_change);
		else
			setTitle(R.string.alert_title_success);

		findViewById(R.id.button_make_default).setOnClickListener(new MakeDefaultClickListener(this));
		findViewById(R.id.button_choose_contact).setOnClickListener(new ChooseContactClickListener(this));
		findViewById(R.id.button_do_nothing).setOnClickListener(new DoNothingClickListener(this));
		this.message = resultMessage;
	}
	final void sendResult(int actionId) {
		// to send message, arg to actionID
		this.message.arg1=actionId;
		this.message.sendToTarget();
		dismiss();
	}
}
