// Stand-in for Google Mobile Ads' InterstitialAd. With no fill (the default, see AdFill) a load
// fails and isLoaded() stays false. A filled one, once shown, reports that it opened and then
// closed, as if the user closed it at once.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private AdListener listener = new AdListener() {
    };
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    /**
     * Ignored here; Google Mobile Ads throws on loadAd when no ad unit id is set.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        final boolean filled = AdFill.texts != null;
        AdFill.post(() -> {
            loaded = filled;
            if (filled) {
                listener.onAdLoaded();
            } else {
                listener.onAdFailedToLoad(AdFill.ERROR_CODE_NO_FILL);
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        AdFill.post(() -> {
            listener.onAdOpened();
            listener.onAdClosed();
        });
    }
}
