/*
 * Help page that shows a manual image. On construction it inflates its layout and asks the main
 * page to run a "request_manual" task with the locale and screen size. setManual decides whether
 * to start a ManualDownloadThread for a given image URL and version, and that thread reads
 * manualView, handler and getFileName from this view.
 */
package com.soldenix.ringtoneat;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.soldenix.ringtonatandroidpro.R;

import java.util.Locale;

public class HelpPageView extends BasePage {

  Handler handler = new Handler();
  ImageView manualView;

  public HelpPageView(Context context) {
    super(context);

    LayoutInflater.from(context).inflate(R.layout.help_page, this, true);
    manualView = findViewById(R.id.manual);
    loadManual();
  }

  /**
   * Takes the last path segment and strips .png or .jpg; for example, ".../man_adroid_en.png"
   * becomes "man_adroid_en".
   */
  final String getFileName(String url) {
    String[] parts = url.split("/");
    return parts[parts.length-1].replace(".png", "").replace(".jpg","");
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  public void setManual(String url, String version) {
    APP.logInfo("setManual url/ver = " + url +  "   " + version);
    SharedPreferences preferences = mainPage.getPreferences(Main.MODE_PRIVATE);
    SharedPreferences.Editor editor = preferences.edit();

    String prev_url = preferences.getString("man_recv_url", "");

    // The download is skipped only when the version is 111 and the URL matches the last saved one.
    // A non-numeric version throws NumberFormatException here.
    if (111 == Integer.valueOf(version) && url.equals(prev_url)) return;

    new ManualDownloadThread(this, url, editor, version).start();
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  public void loadManual() {
    SharedPreferences preferences = mainPage.getPreferences(Main.MODE_PRIVATE);
    int version = preferences.getInt("man_recv_version",0);
    String man_url = preferences.getString("man_recv_url", "");

    DisplayMetrics metrics = new DisplayMetrics();		 
    mainPage.getWindowManager().getDefaultDisplay().getMetrics(metrics);

    String[] params = {   Locale.getDefault().toString() ,  
        Integer.toString(metrics.widthPixels),
        Integer.toString(metrics.heightPixels)};
    mainPage.runRequestTask("request_manual", params);
  }
}
