// Stand-in for Google Mobile Ads' formats.MediaView: a plain view group for an ad's video, which
// the stand-in's ads never have.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
