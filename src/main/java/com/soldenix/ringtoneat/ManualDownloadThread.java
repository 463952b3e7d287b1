/*
 * Background thread that downloads a manual image and posts it to the help page's handler for
 * display at screen width. When storage is mounted, it also saves the image as PNG in the ringtone
 * directory and records its URL and version in preferences. Every failure is swallowed, so the
 * caller never learns whether the download or the save worked.
 */
package com.soldenix.ringtoneat;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

class ManualDownloadThread extends Thread {
  final HelpPageView owner;
  final String url;
  final SharedPreferences.Editor editor;
  final String version;

  ManualDownloadThread(HelpPageView owner, String url, SharedPreferences.Editor editor, String version) {
    super();
    this.owner = owner;
    this.url = url;
    this.editor = editor;
    this.version = version;
  }

  public void run() {
    try {
      InputStream is = new URL(url).openStream();
      Bitmap bm = BitmapFactory.decodeStream(is);
      is.close();
      if (bm != null) {
        DisplayMetrics metrics = new DisplayMetrics();		 
        owner.mainPage.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Scales the image to the screen width and keeps its aspect ratio; for example, a 540x960
        // image on a 1080-pixel-wide screen gives ratio 2.0 and a size of 1080x1920.
        double ratio = (double)metrics.widthPixels / bm.getWidth();
        int newWidth  = (int)(bm.getWidth() * ratio);
        int newHeight = (int)(bm.getHeight() * ratio);
        Bitmap bmp = Bitmap.createBitmap(bm);
 
        //set bitmap to ImageView
        owner.handler.post( new ManualImageUpdater(this, bmp, newWidth, newHeight) );

        // save bitmap to file
        if (owner.app.isStorageMounted()) {
          String dir = owner.app.getRingtoneDir();
          String fileName = dir + "/" + owner.getFileName(url);
          File file = new File(fileName);
          if (file!=null) {
            // If writing fails, the thread returns before updating preferences, so setManual won't
            // match the saved URL and downloads again next time.
            try (FileOutputStream fos = new FileOutputStream(file)) {
              bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
            } catch(Exception e) { return; }              
            editor.putString("man_recv_url", url);
            editor.putInt("man_recv_version", Integer.valueOf(version));
            editor.commit();
          }
        } else {
          APP.logInfo("SD card not ready");
        }
      }
    } catch(Exception e) {
    }
  }
}
