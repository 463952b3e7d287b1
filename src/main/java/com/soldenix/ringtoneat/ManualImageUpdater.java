/*
 * Runs on the help page's handler thread to show a downloaded bitmap in manualView. It also sets
 * the view's layout width and height to the scaled size from ManualDownloadThread.
 */
package com.soldenix.ringtoneat;

import android.graphics.Bitmap;

class ManualImageUpdater implements Runnable {
  final ManualDownloadThread owner;
  final Bitmap bitmap;
  final int width, height;

  ManualImageUpdater(ManualDownloadThread owner, Bitmap bitmap, int width, int height) {
    this.owner = owner;
    this.bitmap = bitmap;
    this.width = width;
    this.height = height;
  }

  public void run() {
    owner.owner.manualView.setImageBitmap(bitmap);
    owner.owner.manualView.getLayoutParams().width = width;
    owner.owner.manualView.getLayoutParams().height = height;
  }
}
