// Stand-in for the Google Mobile Ads SDK (play-services-ads is not served by any registry here).
// It fetches nothing; every load succeeds on the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

/** A banner that, once loaded, shows the text "Ad". */
public class AdView extends TextView {
    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        MainLooper.post(() -> {
            setText("Ad");
            setBackgroundColor(Color.LTGRAY);
            setTextColor(Color.DKGRAY);
            // Read at delivery time: the app sets the listener after calling loadAd.
            if (listener != null) listener.onAdLoaded();
        });
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }
}
