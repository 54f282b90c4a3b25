/*
 * Runs the app's main screen: a vertical list of quotes, a horizontal strip of images, and dialogs
 * for viewing, copying, sharing, saving and favouriting quotes and for setting images as
 * wallpaper. On start it fills both lists from lists cached through DataGenerator, falling back to
 * offline quotes, then asks the server for app config. The config response goes to
 * showUpdateDialog, which either shows a blocking update dialog or fetches fresh quotes. A
 * successful quote fetch then fetches fresh images, and each fetch refreshes its adapter and its
 * cache. Ads are driven by string flags that the config response stores in the "data" preferences:
 * "app_ad" gates every ad display, "custom_ad" swaps the banner for an image link, and
 * "app_ad_frequency" sets how often an interstitial is tried.
 */
package com.talmenix.motherquotes.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.talmenix.motherquotes.R;
import com.talmenix.motherquotes.adapter.ImageAdapter;
import com.talmenix.motherquotes.adapter.ImageSliderAdapter;
import com.talmenix.motherquotes.adapter.QuotesAdapter;
import com.talmenix.motherquotes.api.ApiClient;
import com.talmenix.motherquotes.api.ApiInterface;
import com.talmenix.motherquotes.data.DataGenerator;
import com.talmenix.motherquotes.interfaces.MainView;
import com.talmenix.motherquotes.model.App;
import com.talmenix.motherquotes.model.Images;
import com.talmenix.motherquotes.model.Quotes;
import com.talmenix.motherquotes.viewpager.HeightWrappingViewPager;

import github.nisrulz.screenshott.ScreenShott;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Objects;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * showUpdateDialog from MainView is reached here from fetchAppConfig's response.
 */
public class MainActivity extends AppCompatActivity implements MainView {
    private static final String TAG = "TAG";

    /**
     * Stays null if the package lookup in onCreate fails; showUpdateDialog reads versionCode from
     * it.
     */
    PackageInfo packageInfo = null;
    /**
     * Shared by showDialogImageView and showDialogImageQuotes; each call replaces it, and handlers
     * such as close and the quote share and download buttons look up views through this field when
     * clicked.
     */
    Dialog dialog;
    SharedPreferences sharedPreferences;
    /**
     * Editor on the same "data" file; fetchAppConfig writes the ad and privacy settings through
     * it.
     */
    SharedPreferences.Editor sharedPreferencesEditor;
    // Google interstitial ad
    private InterstitialAd mInterstitialAd;
    /**
     * 2000 ms, reused as the back-press window, the wait before an interstitial appears, and the
     * delay before a loaded banner is revealed.
     */
    private static final int TIME_DELAY = 2000;
    /**
     * Time of the previous back press in ms; it starts at 0, so the first press always shows the
     * exit dialog.
     */
    private static long back_pressed;

    //Google ads
    private AdRequest google_ad_request;

    /**
     * Quote entries as "quote~author~id" strings, indexed by the adapter position passed to
     * showDialogImageQuotes, so it has to be the same list the adapter shows.
     */
    ArrayList<String> quotesArrayList = new ArrayList<>();
    /**
     * Favourite entries in the same "quote~author~id" form, reloaded from DataGenerator under
     * "FAVORITE" before each read or change.
     */
    ArrayList<String> favouritesArrayList = new ArrayList<>();
    /**
     * Star state of the open quote dialog: set when the dialog opens and flipped by each favourite
     * tap.
     */
    Boolean favoriteboolean = false;
    /**
     * Image entries as "image~id" strings from fetchAllImages or the "IMAGES" cache; the strip
     * adapter and the pager adapter both receive this list.
     */
    ArrayList<String> story_images = new ArrayList<>();
    ImageSliderAdapter imageSliderAdapter;
    /**
     * Request code passed to requestPermissions for the storage permission.
     */
    private static final Integer WRITE_EXST = 0x3;
    AdRequest adRequest;
    ImageAdapter mImageAdapter;
    QuotesAdapter quotesAdapter;
    RecyclerView recyclerViewImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        //Night mode off
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        //AdMob
        MobileAds.initialize(MainActivity.this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // Starts the first interstitial load at once, without waiting for the initialization
        // callback, so an ad may already be loaded by the first ad chance.
        loadAd();
        // initComponent below reads these preferences, so they must be set first.
        sharedPreferences = getSharedPreferences("data", MODE_PRIVATE);
        sharedPreferencesEditor = getSharedPreferences("data", MODE_PRIVATE).edit();
        // get package info
        try {
            // On NameNotFoundException, packageInfo keeps its null value.
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Fills the lists from cache, then starts the network chain fetchAppConfig →
        // showUpdateDialog → fetchAllQuotes → fetchAllImages.
        initComponent();
    }

    public void loadAd() {
        adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(getBaseContext(), getString(R.string.google_ad_interstitial), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                mInterstitialAd = interstitialAd;
                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        mInterstitialAd = null;
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        mInterstitialAd = null;
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                mInterstitialAd = null;
            }
        });
    }

    /**
     * Wires the buttons and both lists, fills them from cached data, then requests storage
     * permission and app config.
     */
    private void initComponent() {

        ImageButton about = findViewById(R.id.bt_about);
        about.setOnClickListener(v -> startActivity(new Intent(MainActivity.this, SettingActivity.class)));

        FloatingActionButton favorite = findViewById(R.id.favoriteQuotes);
        favorite.setOnClickListener(v -> startActivity(new Intent(MainActivity.this, FavoriteActivity.class)));

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);

        recyclerViewImg = findViewById(R.id.recyclerViewImg);
        recyclerViewImg.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        //get data from sp and set recyclerview data.
        if (DataGenerator.getArrayList("FAVORITE", MainActivity.this) == null) {
            // Seeds an empty "FAVORITE" list on first run, so the quote dialog's later
            // getArrayList call returns a list it can call contains and add on.
            DataGenerator.saveArrayList(favouritesArrayList, "FAVORITE", MainActivity.this);
        }
        if (DataGenerator.getArrayList("QUOTES", MainActivity.this) == null) {
            // No cached quotes yet, so the bundled offline set for the stored language is used,
            // defaulting to "ENGLISH".
            quotesArrayList = DataGenerator.getOfflineQuotesData(MainActivity.this, sharedPreferences.getString("LANGUAGES", "ENGLISH"));
        } else {
            quotesArrayList = DataGenerator.getArrayList("QUOTES", MainActivity.this);
        }
        // This flag comes from preferences written by an earlier config response, because
        // fetchAppConfig below has not answered yet; when nothing is stored, the default "0" skips
        // this step.
        if (sharedPreferences.getString("app_ad", "0").equals("1")) {
            DataGenerator.bindNativeAds(quotesArrayList);
        }
        // Without cached images the strip stays hidden until fetchAllImages succeeds and shows it,
        // and story_images stays the empty list.
        if (DataGenerator.getArrayList("IMAGES", MainActivity.this) == null) {
            recyclerViewImg.setVisibility(View.GONE);
        } else {
            story_images = DataGenerator.getArrayList("IMAGES", MainActivity.this);
        }
        mImageAdapter = new ImageAdapter(MainActivity.this, story_images);
        recyclerViewImg.setAdapter(mImageAdapter);

        // Adapters are built once here; later network results reach them through UpdateData rather
        // than through new adapters.
        quotesAdapter = new QuotesAdapter(MainActivity.this, quotesArrayList);
        imageSliderAdapter = new ImageSliderAdapter(MainActivity.this, story_images);

        recyclerView.setAdapter(quotesAdapter);
        imageSliderAdapter.setItems(story_images);

        // The click position indexes quotesArrayList directly in showDialogImageQuotes.
        quotesAdapter.setOnItemClickListener((v, obj, position) -> showDialogImageQuotes(position));

        mImageAdapter.setOnItemClickListener((v, obj, position) -> {
            // askForPermission returns false when it had to ask, so the first tap only raises the
            // prompt and a later tap after granting opens the viewer.
            if (askForPermission()) {
                showDialogImageView(position);
            }
        });
        // Asks for the storage permission up front, so later saves and shares can go ahead on
        // their first tap.
        askForPermission();
        fetchAppConfig();
    }

    /**
     * Opens a full-screen pager over story_images starting at the tapped image; the wallpaper,
     * save and share buttons each work on the page showing when they are tapped.
     */
    private void showDialogImageView(final int position) {
        dialog = new Dialog(MainActivity.this);
        dialog.setContentView(R.layout.img_display_dialog);
        // The window background and size changes are only applied on API 19 and up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setCancelable(true);
        final HeightWrappingViewPager pager = dialog.findViewById(R.id.pager);
        final FloatingActionButton fabWallpaper = dialog.findViewById(R.id.img_wallpaper);
        final FloatingActionButton fabDownload = dialog.findViewById(R.id.img_download);
        final FloatingActionButton fabShare = dialog.findViewById(R.id.img_share);
        final ImageView fabClose = dialog.findViewById(R.id.img_close);

        pager.setMinimumHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Refreshes the slider with the current story_images, which fetchAllImages may have
        // replaced since the adapter was built.
        imageSliderAdapter.setItems(story_images);
        pager.setAdapter(imageSliderAdapter);
        pager.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pager.setCurrentItem(position);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Every page change is a chance for an interstitial when ads are on.
                if (sharedPreferences.getString("app_ad", "0").equals("1")) {
                    showInterstitialAd();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Copies the window's attributes and forces full width and height; they are applied only
        // after dialog.show() further down.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            layoutParams.copyFrom(dialog.getWindow().getAttributes());
        }
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;

        // wallpaper image
        fabWallpaper.setOnClickListener(view -> {
            if (sharedPreferences.getString("app_ad", "0").equals("1")) {
                showInterstitialAd();
            }
            String profilePic = story_images.get(pager.getCurrentItem());
            String[] separated = profilePic.split("~");
            // Captures what the visible page actually renders, found through getCurrentView,
            // rather than loading the image source itself.
            Bitmap bitmap = ScreenShott.getInstance().takeScreenShotOfView(getCurrentView(pager));
            WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getApplicationContext());
            try {
                // setBitmap replaces the system wallpaper; an IOException from it shows "Error!"
                // instead of the success toast.
                myWallpaperManager.setBitmap(bitmap);
                Toast.makeText(getBaseContext(), "Wallpaper set!", Toast.LENGTH_SHORT).show();
            } catch (IOException e) {
                Toast.makeText(getBaseContext(), "Error!", Toast.LENGTH_SHORT).show();
            }
        });
        // save image
        fabDownload.setOnClickListener(view -> {
            if (sharedPreferences.getString("app_ad", "0").equals("1")) {
                showInterstitialAd();
            }
            String profilePic = story_images.get(pager.getCurrentItem());
            String[] separated = profilePic.split("~");
            Bitmap bitmap = ScreenShott.getInstance().takeScreenShotOfView(getCurrentView(pager));
            try {
                if (askForPermission()) {
                    // The file name prefix is the app name lowercased with spaces turned into
                    // underscores, e.g. "My App" gives "my_app_"; the saved file's absolute path
                    // is shown in a long toast.
                    String directoryPath = ScreenShott.getInstance().saveScreenshotToPicturesFolder(getBaseContext(), bitmap, getString(R.string.app_name).toLowerCase().replace(" ", "_") + "_").getAbsolutePath();
                    Toast.makeText(getBaseContext(), directoryPath, Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getBaseContext(), "Error!", Toast.LENGTH_SHORT).show();
            }
        });
        // share image
        fabShare.setOnClickListener(view -> {
            if (sharedPreferences.getString("app_ad", "0").equals("1")) {
                showInterstitialAd();
            }
            String profilePic = story_images.get(pager.getCurrentItem());
            String[] separated = profilePic.split("~");
            Bitmap bitmap = ScreenShott.getInstance().takeScreenShotOfView(getCurrentView(pager));
            try {
                if (askForPermission()) {
                    ScreenShott.getInstance().saveScreenshotToPicturesFolder(getBaseContext(), bitmap, getString(R.string.app_name).toLowerCase().replace(" ", "_") + "_");
                    // Besides the copy in Pictures, the bitmap is inserted into MediaStore to get
                    // a content Uri string that share targets can read through EXTRA_STREAM.
                    Uri bmpUri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "title", null));
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("image/*");
                    share.putExtra(Intent.EXTRA_STREAM, bmpUri);
                    startActivity(share);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getBaseContext(), "Error!", Toast.LENGTH_SHORT).show();
            }

        });
        // Dismissing runs the dismiss listener set below, which may show an interstitial.
        fabClose.setOnClickListener(view -> dialog.dismiss());
        dialog.show();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            dialog.getWindow().setAttributes(layoutParams);
        }
        // Closing by button, back or outside tap all pass through this listener, giving one more
        // interstitial chance.
        dialog.setOnDismissListener(dialog -> {
            if (sharedPreferences.getString("app_ad", "0").equals("1")) {
                showInterstitialAd();
            }
        });
    }
    /**
     * Tries an interstitial on a random subset of calls only; when the draw passes, it shows a
     * loaded ad after a short wait or starts a load.
     */
    private void showInterstitialAd() {
        Random rn = new Random();
        // rn.nextInt(50) * 2 yields an even number from 0 to 98, kept when divisible by
        // "app_ad_frequency": with the default 8 the kept values are 0, 8, …, 96, 13 of 50 or 26
        // %; with 2 every call passes; with 3 it is 17 of 50.
        if (((rn.nextInt(50) * 2) % Integer.parseInt(sharedPreferences.getString("app_ad_frequency", "8")) == 0)) {
            // If the draw passes but no ad is loaded, this call only starts a load and shows
            // nothing.
            if (mInterstitialAd != null) {
                // A non-cancelable progress dialog covers the TIME_DELAY wait before the ad
                // appears.
                final ProgressDialog progress = new ProgressDialog(MainActivity.this, R.style.MyAlertDialogStyle);
                progress.setMessage("AD LOADING...");
                progress.setCancelable(false);
                progress.show();
                new Handler().postDelayed(() -> {
                    progress.dismiss();
                    // Reads mInterstitialAd when the delay ends, not when the task was scheduled.
                    mInterstitialAd.show(MainActivity.this);
                }, TIME_DELAY);
            } else {
                loadAd();
            }
        }
    }
    /**
     * Builds the quote dialog for quotesArrayList[position]: it parses the entry, picks one ad
     * mode, sets the star from the stored favourites, and wires the copy, share, download and
     * favourite buttons.
     */
    private void showDialogImageQuotes(final int position) {
        dialog = new Dialog(MainActivity.this);
        dialog.setContentView(R.layout.quote_display_dialog);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        TextView txtQuotes = dialog.findViewById(R.id.txtQuotes);
        TextView txtAuthor = dialog.findViewById(R.id.txtAuthor);
        TextView textViewAdLoading = dialog.findViewById(R.id.textViewAdLoading);

        // Entries are "quote~author~id". An entry with fewer than three parts throws
        // ArrayIndexOutOfBoundsException below.
        String mainList = quotesArrayList.get(position);
        String[] separated = mainList.split("~");
        String quoteText = separated[0];
        String authorText = separated[1];
        String quoteId = separated[2];

        txtQuotes.setText(quoteText);
        // The author is shown lowercased, but the unchanged authorText is used to rebuild the
        // favourite key.
        txtAuthor.setText(authorText.toLowerCase());

        ImageView copy = dialog.findViewById(R.id.copy);
        ImageView share = dialog.findViewById(R.id.share);
        ImageView download = dialog.findViewById(R.id.download);
        ImageView favorite = dialog.findViewById(R.id.favorite);
        ImageView customAd = dialog.findViewById(R.id.custom_ad);
        //Custom ad, google adMob
        if (sharedPreferences.getString("app_ad", "0").equals("1") && sharedPreferences.getString("custom_ad", "0").equals("1")) {
            // Image URL and click target both come from preferences stored by fetchAppConfig.
            Glide.with(getBaseContext())
                    .load(sharedPreferences.getString("custom_ad_image", "#"))
                    .placeholder(R.drawable.progress_animation).into(customAd);
            customAd.setVisibility(View.VISIBLE);
            // Custom ad click
            customAd.setOnClickListener(view -> {
                // Opens the stored link in a Custom Tab tinted with colorPrimary, through
                // openCustomTab.
                String URL = sharedPreferences.getString("custom_ad_url", "https://quotes-publisher.example");
                CustomTabsIntent.Builder intentBuilder = new CustomTabsIntent.Builder();
                intentBuilder.setToolbarColor(ContextCompat.getColor(getBaseContext(), R.color.colorPrimary));
                CustomTabsIntent customTabsIntent = intentBuilder.build();
                openCustomTab(MainActivity.this, customTabsIntent, Uri.parse(URL));
            });
        } else if (sharedPreferences.getString("app_ad", "0").equals("1")) {
            google_ad_request = new AdRequest.Builder().build();
            final AdView mAdView = dialog.findViewById(R.id.google_banner);
            mAdView.loadAd(google_ad_request);
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // Once loaded, the loading label shows for TIME_DELAY and is then swapped for
                    // the banner.
                    super.onAdLoaded();
                    textViewAdLoading.setVisibility(View.VISIBLE);
                    new Handler().postDelayed(() -> {
                        textViewAdLoading.setVisibility(View.GONE);
                        mAdView.setVisibility(View.VISIBLE);
                    }, TIME_DELAY);
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    // A failed load only hides the label; the banner keeps the visibility the
                    // layout gave it.
                    textViewAdLoading.setVisibility(View.GONE);
                }
            });
        } else {
            textViewAdLoading.setVisibility(View.GONE);
        }
        // for favorite list initialisation
        favouritesArrayList = DataGenerator.getArrayList("FAVORITE", getBaseContext());
        // if in favorite list
        if (favouritesArrayList.contains(quoteText + "~" + authorText + "~" + quoteId)) {
            favorite.setImageDrawable(getDrawable(R.drawable.ic_star));
            favoriteboolean = true;
        } else {
            favorite.setImageDrawable(getDrawable(R.drawable.ic_star_border));
            favoriteboolean = false;
        }

        // copy quote text
        copy.setOnClickListener(v -> {
            if (sharedPreferences.getString("app_ad", "0").equals("1")) {
                showInterstitialAd();
            }
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // Copies only the quote text as shown in the view, without the author.
            ClipData clip = ClipData.newPlainText("text label", txtQuotes.getText());

            // getSystemService can return null; then nothing is copied, but the "Copied" toast
            // still shows.
            if (clipboard != null) {
                clipboard.setPrimaryClip(clip);
            }
            Toast.makeText(getBaseContext(), "Copied", Toast.LENGTH_SHORT).show();
        });


        // share quote image
        share.setOnClickListener(view -> {
            if (sharedPreferences.getString("app_ad", "0").equals("1")) {
                showInterstitialAd();
            }
            // Screenshots the pictureQuote layout of the dialog held in the dialog field, so the
            // shared image is the quote as rendered.
            LinearLayout linearLayout = dialog.findViewById(R.id.pictureQuote);
            Bitmap bitmap = ScreenShott.getInstance().takeScreenShotOfView(linearLayout);
            try {
                if (askForPermission()) {
                    ScreenShott.getInstance().saveScreenshotToPicturesFolder(getBaseContext(), bitmap, getResources().getString(R.string.app_name).toLowerCase().replace(" ", "_") + "_");
                    // The content Uri from MediaStore is what the share intent carries; the
                    // Pictures copy is kept as a separate file.
                    Uri bmpUri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "title", null));
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/*");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                    startActivity(shareIntent);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getBaseContext(), "Error!", Toast.LENGTH_SHORT).show();
            }

        });
        // save quote image
        download.setOnClickListener(view -> {
            if (sharedPreferences.getString("app_ad", "0").equals("1")) {
                showInterstitialAd();
            }
            LinearLayout linearLayout = dialog.findViewById(R.id.pictureQuote);
            Bitmap bitmap = ScreenShott.getInstance().takeScreenShotOfView(linearLayout);
            try {
                if (askForPermission()) {
                    // Same file prefix rule as the image viewer; the toast shows where the file
                    // was written.
                    String directoryPath = ScreenShott.getInstance().saveScreenshotToPicturesFolder(getBaseContext(), bitmap, getResources().getString(R.string.app_name).toLowerCase().replace(" ", "_") + "_").getAbsolutePath();
                    Toast.makeText(getBaseContext(), directoryPath, Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getBaseContext(), "Error!", Toast.LENGTH_SHORT).show();
            }

        });
        // favorite quotes
        favorite.setOnClickListener(v -> {
            if (sharedPreferences.getString("app_ad", "0").equals("1")) {
                showInterstitialAd();
            }

            // The flag, not the stored list, decides between add and remove; the list is reloaded
            // first so changes saved elsewhere are kept.
            if (favoriteboolean.equals(false)) {
                //get and update favoriteArrayList
                favouritesArrayList = DataGenerator.getArrayList("FAVORITE", getBaseContext());
                favouritesArrayList.add(quoteText + "~" + authorText + "~" + quoteId);
                DataGenerator.saveArrayList(favouritesArrayList, "FAVORITE", getBaseContext());
                //change icon state and show msg
                favorite.setImageDrawable(getDrawable(R.drawable.ic_star));
                Toast.makeText(getBaseContext(), "Added to Favorite", Toast.LENGTH_SHORT).show();
                favoriteboolean = true;

            } else {
                //get and update favoriteArray
                favouritesArrayList = DataGenerator.getArrayList("FAVORITE", getBaseContext());
                // remove(Object) drops only the first equal entry.
                favouritesArrayList.remove(quoteText + "~" + authorText + "~" + quoteId);
                DataGenerator.saveArrayList(favouritesArrayList, "FAVORITE", getBaseContext());
                //change icon state and show msg
                favorite.setImageDrawable(getDrawable(R.drawable.ic_star_border));
                Toast.makeText(getBaseContext(), "Removed from Favorite", Toast.LENGTH_SHORT).show();
                favoriteboolean = false;
            }
        });

        // Shown first; the attributes set above then give it full width and content height.
        dialog.show();
        dialog.getWindow().setAttributes(layoutParams);
        // Closing the quote dialog is another interstitial chance when ads are on.
        dialog.setOnDismissListener(dialog -> {
            if (sharedPreferences.getString("app_ad", "0").equals("1")) {
                showInterstitialAd();
            }
        });
    }


    /**
     * Asks the server for this app's settings, keyed by the app name and table resources; a
     * successful body whose code is null counts as valid.
     */
    private void fetchAppConfig() {
        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        Call<App> call = apiInterface.fetchAppConfig(getString(R.string.app_name), getString(R.string.app_table));
        call.enqueue(new Callback<App>() {
            @Override
            public void onResponse(Call<App> call, Response<App> response) {
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getCode() == null) {
                        // Called before the settings are stored; when no update is needed it
                        // starts fetchAllQuotes, whose response arrives after apply below, and
                        // apply makes the new values readable in memory at once.
                        showUpdateDialog(response.body().getApp_version(), "");
                        sharedPreferencesEditor.putString("app_ad", response.body().getApp_ad());
                        sharedPreferencesEditor.putString("app_ad_frequency", response.body().getApp_ad_frequency());
                        sharedPreferencesEditor.putString("custom_ad", response.body().getApp_custom_ad());
                        sharedPreferencesEditor.putString("custom_ad_image", response.body().getApp_custom_ad_image());
                        sharedPreferencesEditor.putString("custom_ad_url", response.body().getApp_custom_ad_url());
                        sharedPreferencesEditor.putString("app_privacy_url", response.body().getApp_privacy_url());
                        // apply writes to disk in the background; sharedPreferences returns the
                        // new values right away.
                        sharedPreferencesEditor.apply();
                    }
                }
            }

            @Override
            public void onFailure(Call<App> call, Throwable t) {

            }
        });
    }

    /**
     * Replaces the quote list with the server's; only a non-empty list whose first item has a null
     * code is accepted.
     */
    private void fetchAllQuotes() {
        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        Call<ArrayList<Quotes>> call = apiInterface.fetchAllQuotes(getString(R.string.app_name));
        call.enqueue(new Callback<ArrayList<Quotes>>() {
            @Override
            public void onResponse(Call<ArrayList<Quotes>> call, Response<ArrayList<Quotes>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().size() > 0 && response.body().get(0).getCode() == null) {
                        ArrayList<String> data = new ArrayList<>();
                        ArrayList<Quotes> mArrayList = response.body();
                        for (int i = 0; i < mArrayList.size(); i++) {
                            // Each quote becomes "quote~author~id", the form that
                            // showDialogImageQuotes splits and that the favourites store.
                            data.add(i, mArrayList.get(i).getQuote() + "~" + mArrayList.get(i).getAuthor_name() + "~" + mArrayList.get(i).getQuote_id());
                        }
                        if (sharedPreferences.getString("app_ad", "0").equals("1")) {
                            DataGenerator.bindNativeAds(data);
                        }
                        // The field is swapped together with the adapter data, so click positions
                        // keep indexing the list on screen.
                        quotesArrayList = data;
                        DataGenerator.saveArrayList(data, "QUOTES", getBaseContext());
                        quotesAdapter.UpdateData(data);
                        // Images are fetched only after quotes succeed.
                        fetchAllImages();
                    }
                }
            }

            @Override
            public void onFailure(Call<ArrayList<Quotes>> call, Throwable t) {

            }
        });
    }

    private void fetchAllImages() {
        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        Call<ArrayList<Images>> call = apiInterface.fetchAllImages(getString(R.string.app_name));
        call.enqueue(new Callback<ArrayList<Images>>() {
            @Override
            public void onResponse(Call<ArrayList<Images>> call, Response<ArrayList<Images>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().size() > 0 && response.body().get(0).getCode() == null) {
                        ArrayList<String> data = new ArrayList<>();
                        ArrayList<Images> mArrayList = response.body();
                        for (int i = 0; i < mArrayList.size(); i++) {
                            // Each image becomes "image~id".
                            data.add(i, mArrayList.get(i).getImage() + "~" + mArrayList.get(i).getImage_id());
                        }
                        DataGenerator.saveArrayList(data, "IMAGES", getBaseContext());
                        // The next image viewer opens on this new list, while mImageAdapter gets
                        // the same data for the strip.
                        story_images = data;
                        mImageAdapter.UpdateData(data);
                        // Reveals the strip that initComponent hid when no images were cached.
                        recyclerViewImg.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(Call<ArrayList<Images>> call, Throwable t) {

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search_setting, menu);
        return true;
    }

    /**
     * Items other than home and settings toast their title; every path still falls through to the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.home) {
            finish();
        } else if (id == R.id.action_settings) {
            startActivity(new Intent(this, SettingActivity.class));
        } else {
            Toast.makeText(getApplicationContext(), item.getTitle(), Toast.LENGTH_SHORT).show();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showUpdateDialog(String version, String msg) {
        // Compares the installed versionCode with the server's number; e.g. installed 5 and server
        // "6" shows the update dialog, while "5" or lower goes on to fetchAllQuotes. The update
        // branch is not cancelable and does not refresh quotes.
        if (packageInfo.versionCode < Integer.parseInt(version)) {
            Dialog dialog = new Dialog(MainActivity.this);
            dialog.setContentView(R.layout.dialog_update);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            dialog.setCancelable(false);
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                layoutParams.copyFrom(dialog.getWindow().getAttributes());
            }
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            Button bt_update = dialog.findViewById(R.id.bt_update);
            // Opens this package's store listing; the update dialog stays open behind it.
            bt_update.setOnClickListener(v -> {
                String url = "https://play.google.com/store/apps/details?id=" + getPackageName();
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            });
            dialog.show();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                dialog.getWindow().setAttributes(layoutParams);
            }
        } else {
            fetchAllQuotes();
        }
    }

    /**
     * Returns true only when the write permission is already granted; otherwise it fires the
     * system request and returns false, so callers skip their action on this tap.
     */
    private boolean askForPermission() {
        if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_EXST);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Finds the child showing the pager's current page. ViewPager children are not ordered by
     * page, so each child's page index is read from the private "position" field of its
     * LayoutParams by reflection, skipping decor views.
     */
    View getCurrentView(ViewPager pager) {
        try {
            final int currentItem = pager.getCurrentItem();
            for (int i = 0; i < pager.getChildCount(); i++) {
                final View child = pager.getChildAt(i);
                final ViewPager.LayoutParams layoutParams = (ViewPager.LayoutParams) child.getLayoutParams();
                Field f = layoutParams.getClass().getDeclaredField("position"); //NoSuchFieldException
                f.setAccessible(true);
                int position = (Integer) f.get(layoutParams); //IllegalAccessException
                if (!layoutParams.isDecor && currentItem == position) {
                    return child;
                }
            }
        } catch (NoSuchFieldException e) {
        } catch (IllegalArgumentException e) {
        } catch (IllegalAccessException e) {
        }
        // Returns null when no child matches or the reflection fails.
        return null;
    }

    @Override
    public void onBackPressed() {
        // Default back handling runs only if the last press is less than TIME_DELAY (2000 ms) old.
        // Otherwise the exit dialog is shown. back_pressed is static, so it outlives this activity
        // instance.
        if (back_pressed + TIME_DELAY > System.currentTimeMillis()) {
            super.onBackPressed();
        } else {
            showExitDialog();
        }
        // Example: a press at 10000 ms shows the dialog and stores 10000; a press at 11500 gives
        // 12000 > 11500, so the default back runs.
        back_pressed = System.currentTimeMillis();
    }

    /**
     * Tries a Custom Tab pinned to one browser package; if launching throws, for instance when
     * that package is missing, it opens the uri with a plain ACTION_VIEW intent.
     */
    public static void openCustomTab(Activity activity, CustomTabsIntent customTabsIntent, Uri uri) {
        try {
            //Try to open the url in a Chrome Custom Tab.
            customTabsIntent.intent.setPackage("com.android.chrome");
            customTabsIntent.launchUrl(activity, uri);
        } catch (Exception e) {
            //Otherwise, fallback to default browser.
            Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uri);
            activity.startActivity(launchBrowser);
        }
    }

    /**
     * Exit confirmation with the same three-way ad choice as the quote dialog, a button to this
     * app's store page, a button to a store search, and an exit button.
     */
    private void showExitDialog() {
        final Dialog dialog = new Dialog(MainActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_exit);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(Objects.requireNonNull(dialog.getWindow()).getAttributes());
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        final ImageView customAd = dialog.findViewById(R.id.custom_ad);
        final TextView textViewAdLoading = dialog.findViewById(R.id.textViewAdLoading);
        //For Custom ad
        if (sharedPreferences.getString("app_ad", "0").equals("1") && sharedPreferences.getString("custom_ad", "0").equals("1")) {
            Glide.with(getBaseContext())
                    .load(sharedPreferences.getString("custom_ad_image", "#"))
                    .placeholder(R.drawable.progress_animation).into(customAd);
            customAd.setVisibility(View.VISIBLE);
            // Custom ad click
            customAd.setOnClickListener(view -> {
                String URL = sharedPreferences.getString("custom_ad_url", "https://quotes-publisher.example");
                CustomTabsIntent.Builder intentBuilder = new CustomTabsIntent.Builder();
                intentBuilder.setToolbarColor(ContextCompat.getColor(getBaseContext(), R.color.colorPrimary));
                CustomTabsIntent customTabsIntent = intentBuilder.build();
                openCustomTab(MainActivity.this, customTabsIntent, Uri.parse(URL));
            });
        } else if (sharedPreferences.getString("app_ad", "0").equals("1")) {
            //Google ad
            google_ad_request = new AdRequest.Builder().build();
            final AdView mAdView = dialog.findViewById(R.id.google_banner);
            mAdView.loadAd(google_ad_request);
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    textViewAdLoading.setVisibility(View.VISIBLE);
                    // Same TIME_DELAY pause as the quote dialog before the loaded banner replaces
                    // the loading label.
                    new Handler().postDelayed(() -> {
                        textViewAdLoading.setVisibility(View.GONE);
                        mAdView.setVisibility(View.VISIBLE);
                    }, TIME_DELAY);
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    textViewAdLoading.setVisibility(View.GONE);
                }
            });
        } else {
            textViewAdLoading.setVisibility(View.GONE);
        }
        dialog.findViewById(R.id.bt_join).setOnClickListener(v -> {
            String url = "https://play.google.com/store/apps/details?id=" + getPackageName();
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            startActivity(i);
        });
        View btDecline = dialog.findViewById(R.id.bt_decline);
        btDecline.setOnClickListener(v -> {
            // Opens a store search through the market: scheme.
            String url = "market://search?q=pub:ExamplePublisher";
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            startActivity(i);
        });

        View btExit = dialog.findViewById(R.id.bt_exit);
        // finishAffinity closes this activity together with the activities below it in the task
        // that share its affinity.
        btExit.setOnClickListener(v -> finishAffinity());
        dialog.show();
        // Applied after show, like the other dialogs, to give full width and content height.
        dialog.getWindow().setAttributes(lp);
    }
}
