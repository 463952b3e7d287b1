/*
 * Acts on the result of a license check after hiding the progress indicator. "allow" stores a
 * derived key under "lck" and shows a dialog if a package named com.soldenix.ringtoneat is
 * installed. "dontallow" shows the error_allow message, and any other action string is shown after
 * the error_app message.
 */
package com.soldenix.ringtoneat;

import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.soldenix.ringtonatandroidpro.R;

import java.util.List;

class LicenseCheckRunnable implements Runnable {
  final Main activity;
  final String action;

  LicenseCheckRunnable(Main activity, String action) {
    this.activity = activity;
    this.action = action;
  }

  public void run() {
    activity.hideProgress();
    if (action.equals("allow")) {

      try {
        // Any failure while hashing, encrypting or saving is ignored, and then no "lck" entry is
        // written.
        String key = CryptoUtil.encrypt(
            Md5Util.md5("LICENSE_SALT_PLACEHOLDER"),
            Md5Util.md5("android_id")
            );

        SharedPreferences preferences = activity.getPreferences(Main.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("lck", key);
        editor.commit();

      } catch(Exception e) {
      }

      PackageManager pm = activity.getPackageManager();
      List<ApplicationInfo> lAi = pm.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
      for (ApplicationInfo ai : lAi) {
        if (ai.packageName.equals("com.soldenix.ringtoneat")) {
          // present free version of RA
          new MessageDialog(activity).show();
          break;
        }
      }

    } else if (action.equals("dontallow")) {
      String msg = activity.getString(R.string.error_allow);
      new MessageDialog(activity, msg).show();
    } else {
      String msg = activity.getString(R.string.error_app) + "\n" + action;
      new MessageDialog(activity, msg).show();
    }
  }
}
