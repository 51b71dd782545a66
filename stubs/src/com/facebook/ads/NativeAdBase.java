// Stand-in for Facebook Audience Network's NativeAdBase: a native ad's load and assets. With no
// fill (the default, see AdFill) a load reports AdError.NO_FILL through onError.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * Imitates a native ad whose loadAd reads the fill data at call time and answers on the main
 * thread. Unlike the Audience Network SDK, it ignores placementId, fetches nothing, and never
 * calls onMediaDownloaded or onLoggingImpression.
 */
public abstract class NativeAdBase implements Ad {
    private final Context context;
    private NativeAdListener listener;
    private String[] texts;

    NativeAdBase(Context context, String placementId) {
        this.context = context;
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadAd() {
        final String[] filled = AdFill.texts;
        AdFill.post(() -> {
            texts = filled;
            if (listener == null) {
                return;
            }
            if (filled == null) {
                listener.onError(this, AdError.NO_FILL);
            } else {
                listener.onAdLoaded(this);
            }
        });
    }

    private String text(int index) {
        return texts != null && index < texts.length ? texts[index] : null;
    }

    public String getAdvertiserName() {
        return text(0);
    }

    public String getAdBodyText() {
        return text(1);
    }

    public String getAdSocialContext() {
        return text(2);
    }

    public String getAdCallToAction() {
        return text(3);
    }

    public boolean hasCallToAction() {
        return getAdCallToAction() != null;
    }

    public String getSponsoredTranslation() {
        return text(4);
    }

    /**
     * This is empty here, while the SDK removes the interaction tracking that registration set up.
     */
    public void unregisterView() {
    }

    /** Shows the ad's image in each given view and reports clicks on the clickable views. */
    void register(List<View> clickableViews, ViewGroup... imageViews) {
        for (ViewGroup group : imageViews) {
            ImageView image = new ImageView(context);
            image.setImageDrawable(AdFill.image);
            group.removeAllViews();
            group.addView(image);
        }
        for (View view : clickableViews) {
            view.setOnClickListener(v -> listener.onAdClicked(this));
        }
    }
}
