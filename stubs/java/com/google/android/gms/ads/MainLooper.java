// Stand-in for the Google Mobile Ads SDK (play-services-ads is not served by any registry here).
// It fetches nothing; every load succeeds on the main looper.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/** Posts work on the main looper, as the real SDK delivers its callbacks there. */
public final class MainLooper {
    private MainLooper() {}

    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
