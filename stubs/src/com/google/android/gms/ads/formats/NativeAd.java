// Stand-in for Google Mobile Ads' formats.NativeAd: the assets a filled native ad carries (see
// AdFill): texts in the order headline, body, call to action, price, store, and one image used as
// both icon and main image.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

import java.util.Collections;
import java.util.List;

public abstract class NativeAd {
    private final Image image;
    private final String[] texts;

    NativeAd(Image image, String[] texts) {
        this.image = image;
        this.texts = texts;
    }

    public String getHeadline() {
        return texts[0];
    }

    public String getBody() {
        return texts[1];
    }

    public String getCallToAction() {
        return texts[2];
    }

    public String getPrice() {
        return texts[3];
    }

    public String getStore() {
        return texts[4];
    }

    public Image getIcon() {
        return image.getDrawable() == null ? null : image;
    }

    public List<Image> getImages() {
        return image.getDrawable() == null ? Collections.emptyList() : Collections.singletonList(image);
    }

    public static class Image {
        private final Drawable drawable;

        public Image(Drawable drawable) {
            this.drawable = drawable;
        }

        public Drawable getDrawable() {
            return drawable;
        }
    }
}
