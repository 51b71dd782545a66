// Stand-in for Google Mobile Ads' formats.NativeAppInstallAd (see NativeAd).
package com.google.android.gms.ads.formats;

public class NativeAppInstallAd extends NativeAd {
    public NativeAppInstallAd(Image image, String[] texts) {
        super(image, texts);
    }

    public interface OnAppInstallAdLoadedListener {
        void onAppInstallAdLoaded(NativeAppInstallAd ad);
    }
}
