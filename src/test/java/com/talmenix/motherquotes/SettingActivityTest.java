/*
 * Robolectric tests that build SettingActivity, click its rows and check the Intent each click
 * starts. Each test taps rows in sequence through tap, which also takes that click's Intent off
 * the activity's queue of started activities. So each assertion sees only the Intent from the
 * click just made.
 */
package com.talmenix.motherquotes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.talmenix.motherquotes.activity.SettingActivity;
import com.talmenix.motherquotes.activity.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * Used twice: once as the data of the rate Intent, and once at the end of the share text.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.talmenix.motherquotes";

    /**
     * getNextStartedActivity removes the Intent it returns. A row whose click starts nothing
     * therefore yields null, and the caller's next getDataString call throws.
     */
    private Intent tap(SettingActivity settings, int row) {
        settings.findViewById(row).performClick();
        return shadowOf(settings).getNextStartedActivity();
    }

    @Test
    public void contactRateAndShareRowsStartTheirIntents() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Intent contact = tap(settings, R.id.contact_us);
        assertEquals("mailto:contact@quotesdev.example", contact.getDataString());
        assertEquals(STORE, tap(settings, R.id.rate_app).getDataString());
        Intent share = tap(settings, R.id.share_app);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Hey check out my app at: " + STORE, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void privacyPolicyOpensStoredUrlElseDefaultWithAppName() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // With nothing stored, the expected URL ends in app= followed by the app name as is, space
        // included, so the test also pins that the name is not percent-encoded.
        assertEquals("https://quotesdev.example/policy/app-privacy.php?app=Mother Quotes",
                tap(settings, R.id.privacy_policy).getData().toString());

        // commit writes synchronously, so the same activity instance reads the new app_privacy_url
        // value on the very next click.
        RuntimeEnvironment.getApplication().getSharedPreferences("data", 0).edit()
                .putString("app_privacy_url", "https://policy.example/mq").commit();
        assertEquals("https://policy.example/mq", tap(settings, R.id.privacy_policy).getDataString());
    }

    @Test
    public void subscribeWithoutYouTubeOpensTheLinkInWebView() {
        // checkActivities(true) makes starting an Intent that no installed activity resolves
        // throw, as on a device without the video app. The test then expects the Intent it
        // captures to target WebViewActivity.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Intent web = tap(settings, R.id.subscribe);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());

        // Building WebViewActivity from the captured Intent runs its setup, which is when the
        // WebView is given the URL that the shadow reports as last loaded.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
        WebView webView = page.findViewById(R.id.webView);
        assertEquals("https://www.youtube.com/c/quotesdev?sub_confirmation=1", shadowOf(webView).getLastLoadedUrl());
    }
}
