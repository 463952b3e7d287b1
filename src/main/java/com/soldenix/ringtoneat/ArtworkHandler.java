/*
 * Receives messages carrying a drawable in obj and a list position in arg1, and places the
 * drawable into that row's album image if the row is on screen.
 */
package com.soldenix.ringtoneat;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;

class ArtworkHandler extends Handler {
	final TrackCursorAdapter adapter;

	ArtworkHandler(TrackCursorAdapter adapter) {
		this.adapter = adapter;
	}

	public void handleMessage(Message msg) {
		Drawable img = (Drawable)msg.obj;
		// The list only has child views for visible rows, so the position is turned into a child
		// index: position 12 with first visible 10 gives child 2; rows scrolled out of view are
		// skipped.
		int index = msg.arg1 - this.adapter.listView.getFirstVisiblePosition();
		if ((index >= 0) && (index < this.adapter.listView.getChildCount())) {
			View v = this.adapter.listView.getChildAt(index);
			TrackRowHolder row = (TrackRowHolder)v.getTag();
			row.albumImage.setImageDrawable(img);
		}
	}
}
