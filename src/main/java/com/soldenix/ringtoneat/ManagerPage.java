/*
 * Shows the device's ringtone, alarm and notification sounds in three lists and previews, deletes
 * and sets them. onResume clears the lists and starts a MediaScanThread, whose rows and final
 * height update are posted to this page's handler, so list additions run in order on the page's
 * thread. One MediaPlayer plays one preview at a time, tracked by playingPath. Selecting a row
 * checks it, unchecks rows in the other lists and toggles playback. Row menus and delete buttons
 * open dialogs whose listeners call back into the page.
 */
package com.soldenix.ringtoneat;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.soldenix.ringtonatandroidpro.R;

import java.io.File;

public class ManagerPage extends BasePage implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * The quoted fourth entry is a string literal, so each row returns the collection's URI text,
     * which MediaScanThread joins with the row id to build the item URI.
     */
    static final String[] EXTERNAL_PROJECTION = new String[]{
            MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.TITLE,
            "\"" + MediaStore.Audio.Media.EXTERNAL_CONTENT_URI + "\"",
    };

    private static final String[] INTERNAL_PROJECTION = new String[]{
            MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.TITLE,

            "\"" + MediaStore.Audio.Media.INTERNAL_CONTENT_URI + "\"",
    };
    /**
     * Set once by listenForCalls; the null check keeps the call listener from being registered
     * twice.
     */
    private TelephonyManager telephonyManager = null;

    TextView emptyView;
    LinearLayout ringSection;
    LinearLayout alarmSection;
    LinearLayout notiSection;

    /**
     * One adapter per list; AddItemTask and UpdateListHeightsTask reach them directly.
     */
    RingtoneListAdapter ringAdapter;
    RingtoneListAdapter alarmAdapter;
    RingtoneListAdapter notiAdapter;

    ListView ringList;
    ListView alarmList;
    ListView notiList;

    MediaPlayer mediaPlayer;
    /**
     * Path of the file the player has loaded and started, or empty when there is none;
     * togglePlayback compares against it.
     */
    private String playingPath = "";
    /**
     * Created on the thread that constructs the page, so tasks posted from the scan thread run on
     * that thread in posting order.
     */
    private Handler handler = new Handler();

    public ManagerPage(Context context) {
        super(context);


        // Registers for call state before the player exists. The listener touches mediaPlayer only
        // after a null check, which covers a call that arrives before the player is created at the
        // end of the constructor.
        listenForCalls();

        LayoutInflater.from(context).inflate(R.layout.manager_page, this, true);

        emptyView = findViewById(R.id.no_list);
        ringSection = findViewById(R.id.ring);
        alarmSection = findViewById(R.id.alarm);
        notiSection = findViewById(R.id.noti);

        ringAdapter = new RingtoneListAdapter(this, mainPage);
        alarmAdapter = new RingtoneListAdapter(this, mainPage);
        notiAdapter = new RingtoneListAdapter(this, mainPage);

        ringList = findViewById(R.id.ring_list);
        ringList.setSelector(R.drawable.list_selector);
        ringList.setAdapter(ringAdapter);
        ringList.setOnItemClickListener(this);
        // Single choice lets selectItem mark one row per list as checked, which getView draws with
        // the pressed background.
        ringList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        alarmList = findViewById(R.id.alarm_list);
        alarmList.setSelector(R.drawable.list_selector);
        alarmList.setAdapter(alarmAdapter);
        alarmList.setOnItemClickListener(this);
        alarmList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        notiList = findViewById(R.id.noti_list);
        notiList.setSelector(R.drawable.list_selector);
        notiList.setAdapter(notiAdapter);
        notiList.setOnItemClickListener(this);
        notiList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mediaPlayer = new MediaPlayer();
    }


    /**
     * type is 0 for ringtone, 1 for alarm and 2 for notification; the add is posted rather than
     * done here because MediaScanThread calls this from its own thread.
     */
    final void addRingtone(int type, String title, String path, Uri uri) {
        handler.post(new AddItemTask(this, title, path, uri, type));
    }

    /**
     * Opens ChooseContactActivity with the ringtone URI as its data and request code 2, so the
     * result goes back to Main; a failure to start is only printed.
     */
    void startContactChooser(Uri uri) {
        try {
            Intent intent = new Intent(mainPage, ChooseContactActivity.class);
            intent.setData(uri);
            mainPage.startActivityForResult(intent, 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void listenForCalls() {
        if (telephonyManager == null) {
            telephonyManager = (TelephonyManager) mainPage.getSystemService(Context.TELEPHONY_SERVICE);

            PhoneStateListener phoneListener = new CallStateListener(this);

            telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    /**
     * Also called after a delete, when the counts shrink.
     */
    final void updateListHeights() {
        handler.post(new UpdateListHeightsTask(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing before a new scan keeps items from being listed twice when the page resumes
        // again.
        ringAdapter.clear();
        alarmAdapter.clear();
        notiAdapter.clear();
        new MediaScanThread(this).start();
    }

    /**
     * Ringtone rows open an action dialog whose reply Message targets an ActionHandler for this
     * item. Notification rows ask whether to make the item the default notification. Alarm rows
     * get nothing.
     */
    public void showItemMenu(ListView list, int position) {
        RingtoneItem item = (RingtoneItem) list.getAdapter().getItem(position);
        if (list == ringList) {
            Message message = Message.obtain(new ActionHandler(this, item));
            new ItemActionDialog(mainPage, message, true).show();
        } else if (list == notiList) {
            new AlertDialog.Builder(mainPage).setTitle(R.string.alert_title_noti_change)
                    .setMessage(R.string.set_default_notification)
                    .setPositiveButton(R.string.alert_yes_button, new SetDefaultClickListener(this, item))
                    .setNegativeButton(R.string.alert_no_button, new NotiCancelListener(this))
                    .setCancelable(false).show();
        }
    }

    /**
     * Only warns when storage is unmounted. Otherwise it stops the player if it is playing this
     * file and deletes the file if present. It then deletes the media-store row by URI, drops the
     * item and posts a height update.
     */
    public void deleteItem(RingtoneListAdapter adapter, RingtoneItem item) {
        if (!app.isStorageMounted()) {
            Toast.makeText(mainPage, mainPage.getString(R.string.file_delete_error), Toast.LENGTH_SHORT).show();
        } else {
            String path = item.path;
            Uri uri = item.uri;
            if (mediaPlayer.isPlaying() && playingPath.equals(path)) {
                mediaPlayer.stop();
            }
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
            mainPage.getContentResolver().delete(uri, null, null);
            adapter.remove(item);
            updateListHeights();
        }
    }

    /**
     * Same path toggles pause and resume; a new path resets the player and loads it. playingPath
     * is emptied with the reset and set only after a successful start, so after a failed load
     * the next tap loads again.
     */
    public void togglePlayback(String path) {
        // E.g. tapping A plays it, tapping A again pauses, a third tap resumes, and tapping B then
        // resets the player and loads B.
        if (playingPath.equals(path)) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            } else {
                mediaPlayer.start();
            }
        } else {
            // Reset returns the player to its idle state, which setDataSource requires.
            mediaPlayer.stop();
            mediaPlayer.reset();
            playingPath = "";
            try {
                mediaPlayer.setDataSource(path);
                mediaPlayer.prepare();
                mediaPlayer.start();
                playingPath = path;
            } catch (Exception e) {
                Toast.makeText(mainPage, mainPage.getString(R.string.play_fail), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onPause() {
        // Stopping through stopPlayback clears playingPath, so tapping the same item after
        // returning loads it from the start.
        super.onPause();

        // Stop rather than pause.
        if (mediaPlayer.isPlaying())
            stopPlayback();
    }

    /**
     * Stops the player and empties playingPath, so togglePlayback on the same path loads the file
     * again instead of starting a stopped player.
     */
    void stopPlayback() {
        mediaPlayer.stop();
        playingPath = "";
    }

    public void onClick(View view) {
    }

    /**
     * Asks before deleting; only the yes button acts, and the dialog can also be cancelled with
     * back.
     */
    public void confirmDelete(ListView list, int position) {
        RingtoneItem item = (RingtoneItem) list.getAdapter().getItem(position);
        new AlertDialog.Builder(mainPage).setTitle(mainPage.getString(R.string.delete_title))
                .setMessage(mainPage.getString(R.string.delete)).setPositiveButton(R.string.alert_yes_button, new DeleteConfirmListener(this, list, item))
                .setNegativeButton(R.string.alert_no_button, new DeleteCancelListener(this))
                .setCancelable(true).show();
    }

    /**
     * Checks the tapped row and unchecks every checked row in the other two lists, so one row is
     * highlighted across the page, then toggles playback of the tapped item's file.
     */
    public void selectItem(ListView list, int position) {
        if (list == ringList) {
            ringList.setItemChecked(position, true);

            long[] longlist = alarmList.getCheckItemIds();
            int i = 0;
            while (i < longlist.length) {
                // Checked ids are used as positions; ArrayAdapter gives each item its position as
                // its id.
                int checkedPosition = (int) longlist[i];
                if (alarmList.isItemChecked(checkedPosition)) {
                    alarmList.setItemChecked(checkedPosition, false);
                }

                i++;
            }

            longlist = notiList.getCheckItemIds();
            i = 0;
            while (i < longlist.length) {
                int checkedPosition = (int) longlist[i];
                if (notiList.isItemChecked(checkedPosition)) {
                    notiList.setItemChecked(checkedPosition, false);
                }

                i++;
            }

            togglePlayback(ringAdapter.getItem(position).path);
        } else if (list == alarmList) {
            alarmList.setItemChecked(position, true);

            long[] longlist = notiList.getCheckItemIds();
            int i = 0;
            while (i < longlist.length) {
                int checkedPosition = (int) longlist[i];
                if (notiList.isItemChecked(checkedPosition)) {
                    notiList.setItemChecked(checkedPosition, false);
                }

                i++;
            }

            longlist = ringList.getCheckItemIds();
            i = 0;
            while (i < longlist.length) {
                int checkedPosition = (int) longlist[i];
                if (ringList.isItemChecked(checkedPosition)) {
                    ringList.setItemChecked(checkedPosition, false);
                }

                i = i + 1;
            }

            togglePlayback(alarmAdapter.getItem(position).path);
        } else if (list == notiList) {
            notiList.setItemChecked(position, true);

            long[] longlist = alarmList.getCheckItemIds();
            int i = 0;
            while (i < longlist.length) {
                int checkedPosition = (int) longlist[i];
                if (alarmList.isItemChecked(checkedPosition)) {
                    alarmList.setItemChecked(checkedPosition, false);
                }

                i++;
            }

            longlist = ringList.getCheckItemIds();
            i = 0;
            while (i < longlist.length) {
                int checkedPosition = (int) longlist[i];
                if (ringList.isItemChecked(checkedPosition)) {
                    ringList.setItemChecked(checkedPosition, false);
                }

                i++;
            }

            togglePlayback(notiAdapter.getItem(position).path);
        }
    }



    /**
     * Row taps take the same path as the play button.
     */
    public void onItemClick(AdapterView list, View view, int position, long id) {
        selectItem((ListView) list, position);
    }
}
