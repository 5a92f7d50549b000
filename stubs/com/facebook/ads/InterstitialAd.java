// A plain stand-in for the ad SDK's interstitial: loading takes about a second on the main
// thread in place of the network, and the shown ad closes at once. No ad service is reached.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {

  private static final long LOAD_MILLIS = 1000;

  private final Handler handler = new Handler(Looper.getMainLooper());
  private InterstitialAdListener listener;

  public InterstitialAd(Context context, String placementId) {
  }

  public void setAdListener(InterstitialAdListener listener) {
    this.listener = listener;
  }

  public void loadAd() {
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        listener.onAdLoaded(InterstitialAd.this);
      }
    }, LOAD_MILLIS);
  }

  public void show() {
    listener.onInterstitialDisplayed(this);
    listener.onInterstitialDismissed(this);
  }

  public void destroy() {
    handler.removeCallbacksAndMessages(null);
  }
}
