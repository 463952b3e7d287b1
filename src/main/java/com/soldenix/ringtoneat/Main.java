/*
 * Swaps whole-screen pages in and out as the activity's content, building each one lazily and
 * passing the activity's pause and resume on to whichever is shown. Background tasks report back
 * through the on...Result and on...Complete methods, which hand sound files and manual text to the
 * cached editor and help pages, or return to the song list on failure. On creation it starts an ad
 * request, shows page 0 and keeps a progress dialog up while the licence check runs. postResult
 * runs its LicenseCheckRunnable through a handler created with the activity, so the result is
 * handled on the main thread.
 */
package com.soldenix.ringtoneat;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.Toast;

import com.android.vending.licensing.LicenseChecker;
import com.soldenix.ringtonatandroidpro.R;
import com.soldenix.ringtoneat.sound.SoundFile;

/**
 * The activity that hosts the pages: 0 main menu, 1 song list, 2 editor, 3 manager, 4 help, and 6
 * the help page opened from the editor.
 */
public class Main extends Activity {
    private final BasePage[] pages = new BasePage[5];
    private int currentPage = -1;
    private final Handler handler = new Handler();
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        runRequestTask("requestAD", new String[0]);
        showPage(0);

        progressDialog = ProgressDialog.show(this, "", getString(R.string.checking_license), true);
        new LicenseChecker(this).checkAccess(new LicenseCallback(this));
    }

    private BasePage page(int number) {
        // Page 6 shares slot 4 with page 4, so both numbers reach the same help page instance;
        // other numbers index the array directly, and each slot is built once and then reused.
        int slot = number == 6 ? 4 : number;
        if (pages[slot] == null) {
            switch (slot) {
                case 0: pages[slot] = new MainMenuView(this); break;
                case 1: pages[slot] = new SettingsPage(this); break;
                case 2: pages[slot] = new SoundEditPage(this); break;
                case 3: pages[slot] = new ManagerPage(this); break;
                default: pages[slot] = new HelpPageView(this); break;
            }
        }
        return pages[slot];
    }

    public void showPage(int number) {
        BasePage shown = page(number);
        // currentPage starts at -1, so the first call pauses nothing.
        if (currentPage >= 0) {
            page(currentPage).onPause();
        }
        currentPage = number;
        setContentView(shown);
        shown.onResume();
    }

    public void showResultPage(String title, String duration, String albumID, String album, String artist, String path) {
        ((SoundEditPage) page(2)).setTrackInfo(title, duration, albumID, album, artist, path);
        showPage(2);
    }

    public void startTask(String mode, String[] params) {
        new SoundTask(this, mode).execute((Object[]) params);
    }

    public void onCheapSoundData(String mode, Object[] values) {
        ((SoundEditPage) page(2)).setSoundFile((SoundFile) values[0]);
    }

    public void onCheapSoundResult(String mode, String result) {
        // A failed load also shows the read-error toast, a cancel returns silently, and any other
        // result leaves the editor showing.
        if (result.equals("fail")) {
            Toast.makeText(this, R.string.file_read_error, Toast.LENGTH_SHORT).show();
        }
        if (result.equals("fail") || result.equals("canceled")) {
            showPage(1);
        }
    }

    public void runRequestTask(String type, String[] params) {
        new AdRequestTask(this, type).execute((Object[]) params);
    }

    public void onRequestComplete(String type, Object[] values) {
        if (type.equals("request_manual")) {
            ((HelpPageView) page(4)).setManual((String) values[0], (String) values[1]);
        }
    }

    public void onHttpTaskComplete(String type, String response) {
    }

    public void postResult(String result) {
        handler.post(new LicenseCheckRunnable(this, result));
    }

    public void hideProgress() {
        progressDialog.dismiss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        page(currentPage).onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        page(currentPage).onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && currentPage != 0) {
            // Back from the editor (2) returns to the song list (1), back from the editor's help
            // (6) returns to the editor, and back from any other page returns to the main menu.
            showPage(currentPage == 2 ? 1 : currentPage == 6 ? 2 : 0);
            return true;
        }
        if (currentPage == 2 && (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)) {
            ((SoundEditPage) page(2)).adjustVolume(keyCode == KeyEvent.KEYCODE_VOLUME_UP);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
