// Stand-in for the Google Mobile Ads SDK (play-services-ads is not served by any registry here).
// It fetches nothing; every load succeeds on the main looper.
package com.google.android.gms.ads;

import android.app.Activity;

/** Shared by the interstitial and app-open ads: showing reports "shown", then "dismissed". */
public abstract class FullScreenAd {
    private FullScreenContentCallback callback;

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        FullScreenContentCallback c = callback;
        if (c == null) return;
        c.onAdShowedFullScreenContent();
        MainLooper.post(c::onAdDismissedFullScreenContent);
    }
}
