// Stand-in for the Facebook Audience Network interstitial listener (an ad service, not served here).
package com.facebook.ads;

public abstract class AbstractAdListener {
    public void onError(Ad ad, AdError error) {
    }

    public void onInterstitialDismissed(Ad ad) {
    }
}
