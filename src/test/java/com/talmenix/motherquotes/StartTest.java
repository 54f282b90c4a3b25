/*
 * Robolectric tests of the app's start path and of its process-level ad handling. The first
 * follows the launcher Intent from the splash screen to MainActivity and expects the offline quote
 * list. The second flips the app to background and back and watches the application's appOpenAd
 * field. Both register ProcessLifecycleOwnerInitializer first so foreground changes are reported
 * to the application, and both end with leave.
 */
package com.talmenix.motherquotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import androidx.recyclerview.widget.RecyclerView;

import com.talmenix.motherquotes.activity.AddOpenActivity;
import com.talmenix.motherquotes.activity.MainActivity;
import com.talmenix.motherquotes.activity.SettingActivity;
import com.talmenix.motherquotes.activity.SplashScreenActivity;
import com.talmenix.motherquotes.data.DataGenerator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherShowsSplashThenOfflineQuotes() {
        // Port 1 on the loopback address normally refuses connections, so any request to this base
        // URL fails. The list checked below must then come from offline data.
        System.setProperty("quotes.api.url", "http://127.0.0.1:1/");
        // The application object is an AddOpenActivity; the second test casts it to reach its
        // private field.
        assertTrue(RuntimeEnvironment.getApplication() instanceof AddOpenActivity);
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.talmenix.motherquotes");
        ActivityController<SplashScreenActivity> splash =
                Robolectric.buildActivity(SplashScreenActivity.class, launch).setup();
        assertEquals("Mother Quotes", ((TextView) splash.get().findViewById(R.id.app_name)).getText().toString());

        // The main looper's clock only advances when told to, so this runs every post due within 4
        // seconds. The splash delay must fit inside that window, or next is null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());

        ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class, next).setup();
        MainActivity main = mainController.get();
        Screens.idle();
        RecyclerView list = main.findViewById(R.id.recyclerView);
        // The adapter count must equal the offline data for "ENGLISH", and the placeholder image
        // below must be hidden.
        assertEquals(DataGenerator.getOfflineQuotesData(main, "ENGLISH").size(), list.getAdapter().getItemCount());
        assertEquals(View.GONE, main.findViewById(R.id.recyclerViewImg).getVisibility());
        leave(splash);
        leave(mainController);
    }

    /** Stops and destroys the activity, and lets ProcessLifecycleOwner see the app go away. */
    private void leave(ActivityController<?> controller) {
        // The controller needs this order; skipping pause or stop would leave lifecycle callbacks
        // undelivered.
        controller.pause().stop().destroy();
        // ProcessLifecycleOwner reports the app's stop after a short delay. One second of looper
        // time lets that stop event fire before the next test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void eachMoveToForegroundLoadsOrShowsAnAppOpenAd() throws Exception {
        AddOpenActivity app = (AddOpenActivity) RuntimeEnvironment.getApplication();
        // The test stores "1" under app_ad so that the application takes its ad path.
        app.getSharedPreferences("data", 0).edit().putString("app_ad", "1").commit();
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        Field appOpenAd = AddOpenActivity.class.getDeclaredField("appOpenAd");
        appOpenAd.setAccessible(true);

        ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class).setup();
        Screens.idle();
        // The stub SDK posts its load callback to the main looper, so the field is only set once
        // that looper has been idled.
        assertNotNull(appOpenAd.get(app));
        settings.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settings.restart().resume();
        // The looper is not idled after resume, so the field must already be null as the app
        // reaches the foreground.
        assertNull(appOpenAd.get(app));
        leave(settings);
    }
}
