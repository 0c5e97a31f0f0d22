/*
 * Hosts one full-screen ad page, chosen by the "view_type" intent extra, and forwards each
 * activity lifecycle event to it. The orientation is locked to whatever it is at creation, so a
 * later rotation does not change the page's layout direction. onCreate must assign a page before
 * any other callback runs, because every forwarding method calls adPage directly.
 */
package com.dordevo.adx.sdk.adboost;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;

import sdk.core.AdPage;
import sdk.core.BrowserPage;
import sdk.core.InterstitialPage;
import sdk.core.MorePage;
import sdk.core.OfferDetailPage;
import sdk.core.OfferPage;

public class AdActivity extends Activity {

  private AdPage adPage;
  private ViewType viewType;

  /**
   * Values travel as the serializable "view_type" extra read in onCreate; each value maps to one
   * page class.
   */
  public enum ViewType {INTERSTITAL, OFFER, OFFER_DETAIL, MORE, BROWSER};

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
      this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    } else {
      this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
    if (getIntent() != null)
      viewType = (ViewType) getIntent().getSerializableExtra("view_type");

    // An extra that matches none of these branches, or no extra at all, leaves adPage unset.
    if (viewType == ViewType.INTERSTITAL)
      adPage = new InterstitialPage();
    else if (viewType == ViewType.MORE)
      adPage = new MorePage();
    else if (viewType == ViewType.OFFER)
      adPage = new OfferPage();
    else if (viewType == ViewType.OFFER_DETAIL)
      adPage = new OfferDetailPage();
    else if (viewType == ViewType.BROWSER)
      adPage = new BrowserPage();

    adPage.onCreate(this, savedInstanceState);
  }

  @Override
  protected void onResume() {
    super.onResume();
    adPage.onResume();
  }

  @Override
  protected void onPause() {
    super.onPause();
    adPage.onPause();
  }

  @Override
  protected void onStop() {
    super.onStop();
    adPage.onStop();

  }

  @Override
  protected void onDestroy() {
    // The page is torn down before super.onDestroy, so it runs while the activity has not yet
    // finished its own destroy.
    adPage.onDestroy();
    super.onDestroy();

  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    adPage.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    adPage.onSaveInstanceState(outState);
  }

  @Override
  public void onBackPressed() {
    // The page returns true when it has not consumed the back press; only then does the activity
    // close normally.
    if(adPage.onBackPressed())
      super.onBackPressed();
  }
}
