/*
 * Tests MainActivity under Robolectric with the quotes API pointed at a closed local port, so the
 * screen runs on offline quotes and on lists stored through DataGenerator. Each test opens a quote
 * dialog or the image viewer through Screens and taps a control. It then checks the result where
 * Robolectric records it: the clipboard, the Pictures directory, toasts, started intents,
 * requested permissions, preferences and the wallpaper shadow.
 */
package com.talmenix.motherquotes;

import static com.talmenix.motherquotes.Screens.click;
import static com.talmenix.motherquotes.Screens.clickRow;
import static com.talmenix.motherquotes.Screens.dialog;
import static com.talmenix.motherquotes.Screens.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;
import com.talmenix.motherquotes.activity.MainActivity;
import com.talmenix.motherquotes.activity.SettingActivity;
import com.talmenix.motherquotes.data.DataGenerator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * This is the stored form of the quote at row 6 of the offline list with ads off: quote,
     * author and id joined by "~". Favouriting that quote must store exactly this string.
     */
    private static final String LINCOLN = "All that I am, or hope to be, I owe to my angel mother.~Abraham Lincoln~5352";

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void noServer() {
        // Nothing listens on port 1 of the loopback address, so API calls fail and no reply
        // replaces the lists during a test.
        System.setProperty("quotes.api.url", "http://127.0.0.1:1/");
        // Save and share check this permission. The test that needs the refused path denies it
        // again.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private MainActivity start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    private Dialog openQuote(MainActivity main, int position) {
        clickRow(main.findViewById(R.id.recyclerView), position);
        return dialog();
    }

    /**
     * listFiles returns null while the directory does not exist; here that counts as no pictures.
     */
    private File[] pictures() {
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        return files == null ? new File[0] : files;
    }

    @Test
    public void quoteDialogShowsQuoteAndStarTogglesFavourite() {
        // The dialog is expected to show the author lower-cased.
        Dialog dialog = openQuote(start(), 6);
        assertEquals("All that I am, or hope to be, I owe to my angel mother.",
                ((TextView) dialog.findViewById(R.id.txtQuotes)).getText().toString());
        assertEquals("abraham lincoln", ((TextView) dialog.findViewById(R.id.txtAuthor)).getText().toString());

        // A second tap on the star is expected to leave an empty stored list rather than none.
        click(dialog, R.id.favorite);
        assertEquals(Arrays.asList(LINCOLN), DataGenerator.getArrayList("FAVORITE", app));
        click(dialog, R.id.favorite);
        assertEquals(new ArrayList<String>(), DataGenerator.getArrayList("FAVORITE", app));
    }

    @Test
    public void copyPutsTheQuoteOnTheClipboard() {
        click(openQuote(start(), 6), R.id.copy);
        ClipboardManager clipboard = app.getSystemService(ClipboardManager.class);
        assertEquals("All that I am, or hope to be, I owe to my angel mother.",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void saveWritesThePictureAndToastsItsPath() {
        // With ads off, row 0 is a quote. Download should write one PNG named mother_quotes_…png
        // and toast its absolute path.
        click(openQuote(start(), 0), R.id.download);
        File[] saved = pictures();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().startsWith("mother_quotes_") && saved[0].getName().endsWith(".png"));
        assertEquals(saved[0].getAbsolutePath(), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsThePicture() {
        MainActivity main = start();
        click(openQuote(main, 0), R.id.share);
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/*", share.getType());
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void withoutStoragePermissionSaveAndShareOnlyAsk() {
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = start();
        Dialog dialog = openQuote(main, 0);
        // Intents started during setup are cleared, so the null check below sees only what the two
        // taps started.
        shadowOf(main).clearNextStartedActivities();
        click(dialog, R.id.download);
        click(dialog, R.id.share);
        // Only the latest permission request is recorded; both taps should ask for the permission
        // and do nothing else.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(0, pictures().length);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void withAdsOnAdRowsSitWhereBoundAndOpenNothing() {
        app.getSharedPreferences("data", 0).edit().putString("app_ad", "1").commit();
        MainActivity main = start();
        RecyclerView list = main.findViewById(R.id.recyclerView);
        // Position 0 is an ad row whose layout holds an AdView. Tapping it must open no dialog, so
        // the latest dialog stays null.
        assertTrue(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ad_view) instanceof AdView);
        clickRow(list, 0);
        assertNull(dialog());

        Dialog dialog = openQuote(main, 1);
        // With the ad row first, offline quote 0 sits at list position 1.
        String first = DataGenerator.getOfflineQuotesData(main, "ENGLISH").get(0);
        assertEquals(first.split("~")[0], ((TextView) dialog.findViewById(R.id.txtQuotes)).getText().toString());
    }

    @Test
    public void frequentAdShowsInterstitialAfterLoadingDialog() throws Exception {
        // With ads on and a frequency of "1", the copy tap itself is expected to bring up the
        // loading dialog and an interstitial.
        app.getSharedPreferences("data", 0).edit().putString("app_ad", "1").putString("app_ad_frequency", "1").commit();
        MainActivity main = start();
        click(openQuote(main, 1), R.id.copy);
        Dialog progress = dialog();
        assertTrue(progress.isShowing());
        assertEquals("AD LOADING...", shadowOf((ProgressDialog) progress).getMessage().toString());
        // mInterstitialAd is private, so it is read by reflection to see that an ad was loaded
        // while the dialog is showing.
        Field ad = MainActivity.class.getDeclaredField("mInterstitialAd");
        ad.setAccessible(true);
        assertNotNull(ad.get(main));
        // Two seconds of looper time are expected to close the loading dialog and show the ad.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(progress.isShowing());
        // The stand-in reports the ad shown, then dismissed, which clears it.
        assertNull(ad.get(main));
    }

    private MainActivity startWithImages() {
        // Both URLs point at the closed port, so the tests depend on the entries and the taps, not
        // on loaded pictures.
        DataGenerator.saveArrayList(new ArrayList<>(Arrays.asList("http://127.0.0.1:1/a.png~1", "http://127.0.0.1:1/b.png~2")), "IMAGES", app);
        return start();
    }

    @Test
    public void thumbnailOpensViewerOnThatImage() {
        // The frequency is "1" but app_ad is left unset, so ads stay off, and the page turn below
        // must bring no loading dialog.
        app.getSharedPreferences("data", 0).edit().putString("app_ad_frequency", "1").commit();
        MainActivity main = startWithImages();
        clickRow(main.findViewById(R.id.recyclerViewImg), 1);
        ViewPager pager = dialog().findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        // The viewer is expected to page through every image and to open on the tapped one.
        assertEquals(1, pager.getCurrentItem());
        // With ads off, turning the page shows no interstitial.
        pager.setCurrentItem(0);
        idle();
        assertFalse(dialog() instanceof ProgressDialog);
    }

    @Test
    public void viewerSetsWallpaperSavesAndShares() {
        MainActivity main = startWithImages();
        clickRow(main.findViewById(R.id.recyclerViewImg), 0);
        Dialog viewer = dialog();
        click(viewer, R.id.img_wallpaper);
        assertEquals("Wallpaper set!", ShadowToast.getTextOfLatestToast());
        // The bitmap is read back from the WallpaperManager shadow, which the empty
        // WallpaperDescription class in the test sources lets load.
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));

        click(viewer, R.id.img_download);
        assertEquals(pictures()[0].getAbsolutePath(), ShadowToast.getTextOfLatestToast());

        // Intents started by setup are cleared first.
        shadowOf(main).clearNextStartedActivities();
        click(viewer, R.id.img_share);
        assertEquals(Intent.ACTION_SEND, shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void backOpensExitDialogWhoseButtonsWorkAndSecondBackLeaves() {
        MainActivity main = start();
        // The first back press is expected to open the exit dialog instead of finishing the
        // activity.
        main.onBackPressed();
        Dialog exit = dialog();
        // bt_join and bt_decline each start a view intent and leave the activity running; only
        // bt_exit finishes it.
        click(exit, R.id.bt_join);
        assertEquals("https://play.google.com/store/apps/details?id=com.talmenix.motherquotes",
                shadowOf(main).getNextStartedActivity().getDataString());
        click(exit, R.id.bt_decline);
        assertEquals("market://search?q=pub:ExamplePublisher", shadowOf(main).getNextStartedActivity().getDataString());
        assertFalse(main.isFinishing());
        click(exit, R.id.bt_exit);
        assertTrue(main.isFinishing());

        // A new MainActivity, started after the exit dialog has been used, is expected to finish
        // on its first back press.
        MainActivity again = start();
        again.onBackPressed();
        assertTrue(again.isFinishing());
    }

    @Test
    public void settingsMenuOpensSettings() {
        MainActivity main = start();
        // clickMenuItem calls the options-menu handler as a tap on the settings item would.
        shadowOf(main).clickMenuItem(R.id.action_settings);
        assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
