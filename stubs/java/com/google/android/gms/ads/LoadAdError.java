// Stand-in for the Google Mobile Ads SDK (play-services-ads is not served by any registry here).
// It fetches nothing; every load succeeds on the main looper.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(String message) {
        super(message);
    }
}
