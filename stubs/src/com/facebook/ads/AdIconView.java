// Stand-in for Facebook Audience Network's AdIconView: a plain view group that shows the ad's
// icon once the ad is registered with it.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdIconView extends FrameLayout {
    public AdIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
