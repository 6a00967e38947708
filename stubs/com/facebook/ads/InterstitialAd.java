// Stand-in for a Facebook Audience Network interstitial (an ad service, not served here): it never fills, and says so later on the main looper.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private AbstractAdListener listener;
    private boolean destroyed;

    public InterstitialAd(Context context, String placementId) {
    }

    public void loadAd() {
        // Always reports No fill later; never loads.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null && !destroyed) {
                listener.onError(this, new AdError("No fill"));
            }
        });
    }

    public boolean isAdLoaded() {
        return false;
    }

    public void show() {
    }

    public void setAdListener(AbstractAdListener listener) {
        this.listener = listener;
    }

    public void destroy() {
        destroyed = true;
    }
}
