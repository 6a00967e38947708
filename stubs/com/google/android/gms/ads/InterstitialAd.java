// Stand-in for a Google Mobile Ads interstitial (an ad service, not served here): it never fills, so it is never shown and its listener never hears anything.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        // Always false, since loadAd never loads.
        return false;
    }

    public void show() {
    }

    public void setAdListener(AdListener listener) {
    }
}
