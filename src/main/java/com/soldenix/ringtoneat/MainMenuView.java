/*
 * Main menu page that inflates its layout and sets its title and button visibility from
 * ProductHelper.platformName. One onClick handles every button. The navigation buttons call
 * mainPage.showPage with a page index, while the other three call ProductHelper's onPlatformStart,
 * onPlatformResume or onPlatformStop with the main page.
 */
package com.soldenix.ringtoneat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.soldenix.ringtonatandroidpro.R;

public class MainMenuView extends BasePage implements OnClickListener {

  private Button makeButton;
  private Button managerButton;
  private Button helpButton;
  public Button inAppButton;
  public Button moreAppsButton;
  public Button yoyoRewardButton;	
  public TextView titleView;

  public MainMenuView(Context context) {
    super(context);

    LayoutInflater.from(context).inflate(R.layout.view1, this, true);

    TextView title = findViewById(R.id.pro_title);
    // Only the tstore_pro and android_pro platforms change the title; every other platform keeps
    // the layout's text.
    if (ProductHelper.platformName.equals("tstore_pro") || ProductHelper.platformName.equals("android_pro"))
      title.setText("Ringtone Architect Pro");

    makeButton = findViewById(R.id.make_btn);
    managerButton = findViewById(R.id.mgr_btn);
    helpButton = findViewById(R.id.help_btn);
    inAppButton = findViewById(R.id.inapp_btn);
    moreAppsButton = findViewById(R.id.moreapps_btn);
    yoyoRewardButton = findViewById(R.id.yoyoreward_btn);
    yoyoRewardButton.setVisibility(View.GONE);

    // On tstore and android, only the more-apps button is hidden and the in-app button stays. On
    // any other platform both are hidden, and the reward button ends hidden on every platform.
    if (ProductHelper.platformName.equals("tstore") || ProductHelper.platformName.equals("android")) {
      moreAppsButton.setVisibility(View.GONE);
    } else {
      inAppButton.setVisibility(View.GONE);
      moreAppsButton.setVisibility(View.GONE);
    }

    yoyoRewardButton.setVisibility(View.GONE);

    makeButton.setOnClickListener(this);
    managerButton.setOnClickListener(this);
    helpButton.setOnClickListener(this);
    inAppButton.setOnClickListener(this);
    moreAppsButton.setOnClickListener(this);
    yoyoRewardButton.setOnClickListener(this);	    
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  public void onClick(View view) {
    // Buttons are compared by identity, so each click matches at most one branch. The page indices
    // are 1 for make, 3 for manager and 4 for help.
    if (view == makeButton) {
      mainPage.showPage(1);
    } else
    if (view == managerButton) {
      mainPage.showPage(3);
    } else
    if (view == helpButton) {
      mainPage.showPage(4);
    } else
    if (view == inAppButton) {
      ProductHelper.onPlatformStart(mainPage);
    } else
    if (view == moreAppsButton) {
      ProductHelper.onPlatformResume(mainPage);
    } else
    if (view == yoyoRewardButton) {
      ProductHelper.onPlatformStop(mainPage);
    }
  }
}
