// Stand-in for Facebook Audience Network's InterstitialAd. With no fill (the default, see AdFill)
// a load reports AdError.NO_FILL and isAdLoaded() stays false. A filled one, once shown, reports
// that it was displayed and then dismissed, as if the user closed it at once.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;
    private boolean loaded;

    /**
     * Both arguments are ignored here, unlike the real class, which loads for placementId.
     */
    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadAd() {
        final boolean filled = AdFill.texts != null;
        AdFill.post(() -> {
            loaded = filled;
            if (listener != null && filled) {
                listener.onAdLoaded(this);
            } else if (listener != null) {
                listener.onError(this, AdError.NO_FILL);
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        AdFill.post(() -> {
            if (listener != null) {
                listener.onInterstitialDisplayed(this);
                listener.onInterstitialDismissed(this);
            }
        });
        return true;
    }
}
