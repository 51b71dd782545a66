// Stand-in for Google Mobile Ads' AdLoader. With no fill (the default, see AdFill) a load calls
// onAdFailedToLoad(ERROR_CODE_NO_FILL); a filled one hands a native ad of the asked-for format to
// its listener.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.Arrays;

/**
 * Reads AdFill when loadAd is called and answers on the main thread. Unlike Google Mobile Ads, it
 * ignores the AdRequest, context and ad unit id, and it fetches nothing.
 */
public class AdLoader {
    private final Builder builder;

    AdLoader(Builder builder) {
        this.builder = builder;
    }

    public void loadAd(AdRequest request) {
        final String[] texts = AdFill.texts;
        final NativeAd.Image image = new NativeAd.Image(AdFill.image);
        AdFill.post(() -> {
            if (texts == null) {
                builder.adListener.onAdFailedToLoad(AdFill.ERROR_CODE_NO_FILL);
                return;
            }
            String[] all = Arrays.copyOf(texts, 5);
            if (builder.unifiedListener != null) {
                builder.unifiedListener.onUnifiedNativeAdLoaded(new UnifiedNativeAd(image, all));
            } else if (builder.appInstallListener != null) {
                builder.appInstallListener.onAppInstallAdLoaded(new NativeAppInstallAd(image, all));
            }
            builder.adListener.onAdLoaded();
        });
    }

    public static class Builder {
        NativeAppInstallAd.OnAppInstallAdLoadedListener appInstallListener;
        UnifiedNativeAd.OnUnifiedNativeAdLoadedListener unifiedListener;
        AdListener adListener = new AdListener() {
        };

        public Builder(Context context, String adUnitId) {
        }

        public Builder forAppInstallAd(NativeAppInstallAd.OnAppInstallAdLoadedListener listener) {
            appInstallListener = listener;
            return this;
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            unifiedListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
