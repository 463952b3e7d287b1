/*
 * Adapts ringtone items to the rows of one list and routes each row's play, menu and delete
 * buttons back to the page. Rows are recycled through an ItemViewHolder kept in the view's tag.
 * The adapter itself is the click listener for all three buttons.
 */
package com.soldenix.ringtoneat;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.soldenix.ringtonatandroidpro.R;

class RingtoneListAdapter extends ArrayAdapter<RingtoneItem> implements View.OnClickListener {
    private Context context;
    private ListView listView;
    final ManagerPage page;

    RingtoneListAdapter(ManagerPage page, Context context) {
        super(context, R.layout.man_item);

        this.page = page;
        this.context = context;
    }
    
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ItemViewHolder holder;
        
        if (view == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            view = inflater.inflate(R.layout.man_item, null);

            holder = new ItemViewHolder(page);
            holder.playButton = view.findViewById(R.id.play_btn);
            holder.titleView = view.findViewById(R.id.title);
            holder.menuButton = view.findViewById(R.id.menu_btn);
            holder.deleteButton = view.findViewById(R.id.delete_btn);

            view.setTag(holder);
            holder.playButton.setOnClickListener(this);
            holder.menuButton.setOnClickListener(this);
            holder.deleteButton.setOnClickListener(this);
        } else {
            holder = (ItemViewHolder) view.getTag();
        }
        
        // Positions are written on every bind because a recycled row may now show a different
        // item; onClick reads them back.
        holder.playButton.setTag(position);
        holder.menuButton.setTag(position);
        holder.deleteButton.setTag(position);
        
        RingtoneItem item = getItem(position);
        holder.titleView.setText(item.title);
        // Remembers the list being bound so onClick can pass it to the page; each page list owns a
        // separate adapter, so this stays the list of this adapter.
        listView = (ListView) parent;
        // Alarm rows hide the menu button, since showItemMenu offers nothing for the alarm list.
        if (listView == page.alarmList) {
            holder.menuButton.setVisibility(View.GONE);
        }

        // The checked row gets the pressed background and the others alternate, e.g. position 0
        // uses listbg1 and position 3 uses listbg2.
        if (listView.isItemChecked(position)) {
            view.setBackgroundResource(R.drawable.list_push);
        } else if (position % 2 == 0) {
            view.setBackgroundResource(R.drawable.listbg1);
        } else {
            view.setBackgroundResource(R.drawable.listbg2);
        }

        return view;
    }

    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.play_btn) {
            int position = (Integer) view.getTag();
            page.selectItem(listView, position);
        } else if (id == R.id.menu_btn) {
            int position = (Integer) view.getTag();
            page.showItemMenu(listView, position);
        } else if (id == R.id.delete_btn) {
            int position = (Integer) view.getTag();
            page.confirmDelete(listView, position);
        }
    }
}
