// Stand-in switch for the Facebook Audience Network stand-ins. The ad service is not rebuilt, so
// by default every load answers no fill. Only a test's own call of fill(...) makes later loads
// fill, with the image and texts that the test gives; noFill() turns that off again.
package com.facebook.ads;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

public final class AdFill {
    static String[] texts;
    static Drawable image;

    private AdFill() {
    }

    /** Texts in order: advertiser name, body, social context, call to action, sponsored label. */
    public static void fill(Drawable adImage, String... adTexts) {
        image = adImage;
        texts = adTexts;
    }

    public static void noFill() {
        image = null;
        texts = null;
    }

    /** Ad callbacks arrive later on the main thread, as the service's would. */
    static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
