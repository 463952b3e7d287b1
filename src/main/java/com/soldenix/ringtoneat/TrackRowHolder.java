/*
 * Caches a track row's image and two text views, stored as the row's view tag.
 */
package com.soldenix.ringtoneat;

import android.widget.ImageView;
import android.widget.TextView;

class TrackRowHolder {
	ImageView albumImage;
	TextView titleView;
	TextView artistView;
}
