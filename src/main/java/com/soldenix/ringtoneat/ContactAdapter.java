/*
 * Builds contact list rows showing each contact's name, a star for starred contacts and an icon
 * for contacts with a ringtone path. Row views are reused through a holder kept as the view tag.
 * The background shows either the checked row or alternating stripes.
 */
package com.soldenix.ringtoneat;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.soldenix.ringtonatandroidpro.R;

class ContactAdapter extends ArrayAdapter {
	final ChooseContactActivity activity;
	private Context context;
	private ListView listView;

	ContactAdapter(ChooseContactActivity activity, Context context) {
		super(context, R.layout.contact_row);
		this.activity = activity;
		this.context = context;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ContactRowHolder holder;

		// A view is inflated only when none is recycled, and the holder caches the child lookups
		// so reused rows skip findViewById.
		if (convertView == null) {
			convertView = ((Activity)this.context).getLayoutInflater().inflate(R.layout.contact_row, null);
			holder = new ContactRowHolder(this);

			holder.ringtoneIcon = convertView.findViewById(R.id.row_ringtone);
			holder.starIcon = convertView.findViewById(R.id.row_starred);
			holder.nameView = convertView.findViewById(R.id.row_display_name);

			convertView.setTag(holder);
		} else {
			holder = (ContactRowHolder)convertView.getTag();
		}

		ContactItem item = (ContactItem)getItem(position);

		if (item.starred > 0) {
			holder.starIcon.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE keeps the icon's space, unlike GONE, so names stay aligned whether or not
			// the star shows.
			holder.starIcon.setVisibility(View.INVISIBLE);
		}

		// A null path and an empty path both count as having no custom ringtone.
		if ((item.ringtonePath != null) && (item.ringtonePath.length() > 0)) {
			holder.ringtoneIcon.setVisibility(View.VISIBLE);
		} else {
			holder.ringtoneIcon.setVisibility(View.INVISIBLE);
		}

		holder.nameView.setText(item.displayName);

		// The check state is read from the parent list, and a checked row gets the pushed
		// background instead of a stripe. Other rows at even positions use listbg1 and rows at odd
		// positions use listbg2, so position 3 is listbg2.
		this.listView = ((ListView)parent);
		if (this.listView.isItemChecked(position)) {
			convertView.setBackgroundResource(R.drawable.list_push);
		} else if (position % 2 == 0) {
			convertView.setBackgroundResource(R.drawable.listbg1);
		} else {
			convertView.setBackgroundResource(R.drawable.listbg2);
		}
		return convertView;
	}
}
