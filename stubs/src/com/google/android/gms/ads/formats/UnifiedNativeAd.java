// Stand-in for Google Mobile Ads' formats.UnifiedNativeAd (see NativeAd); it has no video.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoController;

public class UnifiedNativeAd extends NativeAd {
    private final VideoController videoController = new VideoController();

    public UnifiedNativeAd(Image image, String[] texts) {
        super(image, texts);
    }

    public VideoController getVideoController() {
        return videoController;
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
