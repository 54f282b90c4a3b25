// Stand-in for the Google Mobile Ads SDK (play-services-ads is not served by any registry here).
// It fetches nothing; every load succeeds on the main looper.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {}

    public void onAdFailedToShowFullScreenContent(AdError error) {}

    public void onAdShowedFullScreenContent() {}
}
