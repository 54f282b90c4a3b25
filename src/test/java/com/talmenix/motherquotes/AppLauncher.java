/*
 * Brings up each content provider in the manifest under its declared authority, then follows the
 * chain of started activities from the launch intent. It runs the main looper while replies
 * arrive, and then walks the final screen's view tree, reading each RecyclerView adapter's
 * package-private items list by reflection.
 */
package com.talmenix.motherquotes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talmenix.motherquotes.adapter.EntryAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;

/**
 * Starts the app as a phone's launcher would, prints the screen that shows and what its lists
 * hold, and draws it into target/screen.png. Not part of the test run; see the README.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // The providers are set up before any activity is built, as they would be when a device
        // starts the app's process.
        for (ProviderInfo provider : pm.getPackageInfo(pkg, PackageManager.GET_PROVIDERS).providers) {
            Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(android.content.ContentProvider.class), provider.authority);
        }
        Intent intent = pm.getLaunchIntentForPackage(pkg);
        Activity activity = null;
        // Each activity the one on screen starts comes up in its turn, as the system would bring it.
        while (intent != null && intent.getComponent() != null) {
            // setup() takes the activity through create, start and resume. The 5 s of looper time
            // then let posts delayed by up to 5 s run, so an activity that starts the next one
            // after a delay is still followed.
            activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            // This returns null when nothing was started, which ends the loop with the last
            // activity built as the screen.
            intent = shadowOf(activity).getNextStartedActivity();
        }
        // The server's replies and the pictures come in on other threads.
        for (int i = 0; i < 30; i++) {
            // Thirty rounds of 100 ms give about 3 s; after each sleep, whatever other threads
            // posted to the main looper is run.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());

        View decor = activity.getWindow().getDecorView();
        // setup has already laid out the decor view, so its width and height give the bitmap's
        // size. Native graphics mode makes draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Drawn into target/screen.png");
    }

    private static void print(View view) throws Exception {
        if (view instanceof RecyclerView) {
            RecyclerView.Adapter<?> adapter = ((RecyclerView) view).getAdapter();
            // Every RecyclerView reached here must have an EntryAdapter, because Field.get on any
            // other adapter type throws.
            Field items = EntryAdapter.class.getDeclaredField("items");
            items.setAccessible(true);
            System.out.println("List " + view.getResources().getResourceEntryName(view.getId())
                    + (view.getVisibility() == View.VISIBLE ? "" : " (hidden)") + ": " + items.get(adapter));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
