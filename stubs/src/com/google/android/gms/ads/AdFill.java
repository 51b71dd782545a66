// Stand-in switch for the Google Mobile Ads stand-ins. The ad service is not rebuilt, so by
// default every load fails with ERROR_CODE_NO_FILL. Only a test's own call of fill(...) makes
// later loads fill, with the image and texts that the test gives; noFill() turns that off again.
package com.google.android.gms.ads;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

public final class AdFill {
    public static final int ERROR_CODE_NO_FILL = 3;

    static String[] texts;
    static Drawable image;

    private AdFill() {
    }

    /** Texts in order: headline, body, call to action, price, store. */
    public static void fill(Drawable adImage, String... adTexts) {
        image = adImage;
        texts = adTexts;
    }

    public static void noFill() {
        image = null;
        texts = null;
    }

    static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
