// A plain stand-in for the ad SDK's interstitial listener, with the callbacks that its callers
// override.
package com.facebook.ads;

public interface InterstitialAdListener {

  void onInterstitialDisplayed(Ad ad);

  void onInterstitialDismissed(Ad ad);

  void onError(Ad ad, AdError adError);

  void onAdLoaded(Ad ad);

  void onAdClicked(Ad ad);

  void onLoggingImpression(Ad ad);
}
