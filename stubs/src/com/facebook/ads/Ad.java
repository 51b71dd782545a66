// Stand-in for Facebook Audience Network's Ad (com.facebook.ads), an ad service that is not
// rebuilt here: only the members this app calls.
package com.facebook.ads;

public interface Ad {
    void loadAd();
}
