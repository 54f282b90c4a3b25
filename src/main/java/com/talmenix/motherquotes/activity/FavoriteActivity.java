/*
 * Shows the saved favourite quotes in a list, and opens a dialog for a tapped quote to copy it,
 * share or save an image of it, or toggle its favourite state. initComponent reads the "FAVORITE"
 * list through DataGenerator, hands it to QuotesAdapter, and routes each tap to
 * showDialogImageQuotes with the tapped position. The dialog's actions and its dismissal call
 * showInterstitialAd, which shows the interstitial that loadAd keeps in mInterstitialAd. Every ad
 * path runs only while the "app_ad" value in the "data" preferences is "1".
 */
package com.talmenix.motherquotes.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.talmenix.motherquotes.R;
import com.talmenix.motherquotes.adapter.QuotesAdapter;
import com.talmenix.motherquotes.data.DataGenerator;

import github.nisrulz.screenshott.ScreenShott;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;
import java.util.Random;

public class FavoriteActivity extends AppCompatActivity  {


    /**
     * Milliseconds used for two waits: the loading text shown before a banner appears, and the
     * progress dialog shown before an interstitial.
     */
    private static final int TIME_DELAY = 2000;
    private static final String TAG = "TAG";
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor sharedPreferencesEditor;
    /**
     * Entries are "quote~author~id" strings. The tap position from the adapter indexes this list.
     * Several handlers replace it with a fresh read from DataGenerator.
     */
    ArrayList<String> favouritesArrayList = new ArrayList<>();
    /**
     * Star state of the dialog that is open now. Set when the dialog opens and flipped by each
     * favourite tap, which reads it to choose between adding and removing.
     */
    Boolean favoriteboolean = false;
    QuotesAdapter quotesAdapter;
    RelativeLayout nofavorite;
    Dialog dialog;
    /**
     * Request code passed with the storage permission request.
     */
    private static final Integer WRITE_EXST = 0X3;
    /**
     * Null until a load succeeds. Set back to null when a shown ad is dismissed or fails to show,
     * so the next qualifying showInterstitialAd call loads a new ad.
     */
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite);


        sharedPreferences = getSharedPreferences("data", MODE_PRIVATE);
        sharedPreferencesEditor = getSharedPreferences("data", MODE_PRIVATE).edit();

        initComponent();
        // Starts loading an interstitial at creation, so one may be ready by the time the user
        // first acts in a dialog.
        loadAd();

    }

    public void loadAd(){
        AdRequest adRequest = new AdRequest.Builder().build();
        // Loading is asynchronous, and only the callback sets mInterstitialAd. Until the callback
        // runs, showInterstitialAd sees null and starts another load.
        InterstitialAd.load(getBaseContext(),getString(R.string.google_ad_interstitial), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {

                        mInterstitialAd = interstitialAd;
                        Log.i(TAG, "onAdLoaded");


                        // The callback clears the field after the ad closes or fails to show, so
                        // an ad is never shown twice.
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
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

                        Log.i(TAG, loadAdError.getMessage());
                        // A failed load leaves the field null. Nothing retries until
                        // showInterstitialAd next calls loadAd.
                        mInterstitialAd = null;

                    }
                });
    }

    private void initComponent() {


        ImageButton bt_back = findViewById(R.id.bt_back);
        bt_back.setOnClickListener(v -> finish());

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        nofavorite = findViewById(R.id.nofavorite);

        // Seeds an empty saved list the first time, so the read below returns a list rather than
        // null.
        if (DataGenerator.getArrayList("FAVORITE", FavoriteActivity.this) == null) {
            DataGenerator.saveArrayList(favouritesArrayList, "FAVORITE", FavoriteActivity.this);
        }

        favouritesArrayList = DataGenerator.getArrayList("FAVORITE", FavoriteActivity.this);
        setTitle("My Favourite");


        if (favouritesArrayList == null) {
            nofavorite.setVisibility(View.VISIBLE);
        } else if (favouritesArrayList.size() == 0) {
            nofavorite.setVisibility(View.VISIBLE);
        } else {
            nofavorite.setVisibility(View.INVISIBLE);

            // With ads on, the list is passed through bindNativeAds. The result replaces
            // favouritesArrayList, so tap positions refer to that returned list.
            if(sharedPreferences.getString("app_ad", "0").equals("1")){
                favouritesArrayList = DataGenerator.bindNativeAds(favouritesArrayList);
            }

            //set data and list adapter
            quotesAdapter = new QuotesAdapter(this, favouritesArrayList);
            recyclerView.setAdapter(quotesAdapter);
            quotesAdapter.setOnItemClickListener((view, viewModel, pos) -> showDialogImageQuotes(pos));
        }
    }


    private void showDialogImageQuotes(int pos) {




        // A new dialog is built on each tap. The dialog field always holds the most recent one,
        // which the share and download handlers search for the picture layout.
        dialog = new Dialog(FavoriteActivity.this);
        dialog.setContentView(R.layout.quote_display_dialog);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        // The window's attributes are copied and widened to full screen width with wrapped height.
        // They are applied at the end, after show().
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(Objects.requireNonNull(dialog.getWindow()).getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        TextView txtQuotes = dialog.findViewById(R.id.txtQuotes);
        TextView txtAuthor = dialog.findViewById(R.id.txtAuthor);

        // Entries are stored as "quote~author~id". Fewer than three parts throws here. A "~"
        // inside a field changes the split, so the rebuilt key no longer matches the stored entry.
        String[] str = favouritesArrayList.get(pos).split("~");
        String quoteText = str[0];
        String authorText = str[1];
        String quoteId = str[2];


        txtQuotes.setText(quoteText);
        // Only the displayed author is lowercased. The key rebuilt below uses authorText as split,
        // so it still matches the stored entry.
        txtAuthor.setText(authorText.toLowerCase());

        ImageView copy = dialog.findViewById(R.id.copy);
        ImageView share = dialog.findViewById(R.id.share);
        ImageView download = dialog.findViewById(R.id.download);
        ImageView favorite = dialog.findViewById(R.id.favorite);


        ImageView custom_ad = dialog.findViewById(R.id.custom_ad);
        TextView textViewAdLoading = dialog.findViewById(R.id.textViewAdLoading);


        // The custom ad needs both "app_ad" and "custom_ad" to be "1". Otherwise the AdMob banner
        // is used when ads are on, and nothing is loaded when they are off.
        if(sharedPreferences.getString("app_ad", "0").equals("1") && sharedPreferences.getString("custom_ad", "0").equals("1")) {
            Glide.with(getBaseContext()).load(sharedPreferences.getString("custom_ad_image", "#")).placeholder(R.drawable.progress_animation).into(custom_ad);
            custom_ad.setVisibility(View.VISIBLE);
            custom_ad.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The preference value is opened in a Chrome custom tab through openCustomTab.
                    // The fixed site is used only when "custom_ad_url" was never stored.
                    String url = sharedPreferences.getString("custom_ad_url", "https://quotesdev.example");

                    CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                    builder.setToolbarColor(ContextCompat.getColor(getBaseContext(), R.color.colorPrimary));

                    openCustomTab(FavoriteActivity.this, builder.build(), Uri.parse(url));
                }
            });
        } else {
            if(sharedPreferences.getString("app_ad", "0").equals("1")) {

                AdRequest adRequest = new AdRequest.Builder().build();
                AdView google_banner = dialog.findViewById(R.id.google_banner);



                google_banner.loadAd(adRequest);

                google_banner.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();

                        // Once the banner has loaded, the loading text stays visible for
                        // TIME_DELAY (2000 ms). The posted runnable then swaps it for the banner,
                        // on the main thread where the Handler was made.
                        textViewAdLoading.setVisibility(View.VISIBLE);
                        new Handler().postDelayed(() -> {
                            textViewAdLoading.setVisibility(View.GONE);
                            google_banner.setVisibility(View.VISIBLE);
                        }, TIME_DELAY);

                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        super.onAdFailedToLoad(adError);

                        // On failure the banner is left as it is and only the loading text is
                        // hidden.
                        textViewAdLoading.setVisibility(View.GONE);
                    }
                });
            } else {
                textViewAdLoading.setVisibility(View.GONE);
            }
        }


        // The star reflects the saved list. favouritesArrayList stays the displayed list, with
        // any ad rows, since tap positions index it.
        if (DataGenerator.getArrayList("FAVORITE", getBaseContext()).contains(quoteText+"~"+authorText+"~"+quoteId)) {
            favorite.setImageDrawable(getDrawable(R.drawable.ic_star));
            favoriteboolean = true;
        } else {
            favorite.setImageDrawable(getDrawable(R.drawable.ic_star_border));
            favoriteboolean = false;
        }

        // The interstitial check runs before the copy. The copy itself happens whether or not an
        // ad is shown.
        copy.setOnClickListener(v -> {

            if(sharedPreferences.getString("app_ad", "0").equals("1")) {
                showInterstitialAd();
            }

            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // Copies what txtQuotes shows, which is quoteText.
            ClipData clip = ClipData.newPlainText("text label", txtQuotes.getText());

            if (clipboard != null) {
                clipboard.setPrimaryClip(clip);
            }

            Toast.makeText(getBaseContext(), "Copied", Toast.LENGTH_SHORT).show();

        });


        share.setOnClickListener(v -> {

            if(sharedPreferences.getString("app_ad", "0").equals("1")) {
                showInterstitialAd();
            }

            // Both share and download capture the pictureQuote layout of the open dialog as a
            // bitmap. The image therefore matches what is on screen, including the lowercased
            // author.
            LinearLayout linearLayout = dialog.findViewById(R.id.pictureQuote);
            Bitmap bitmap = ScreenShott.getInstance().takeScreenShotOfView(linearLayout);

            try {
                // Returns false right after asking for permission, so nothing is saved or shared
                // on that tap; the user has to tap again once it is granted. Any exception while
                // saving or sharing is logged and shows "Error!".
                if (askForPermission()) {

                    // The file name prefix is the app name lowercased with spaces turned to
                    // underscores, plus "_". An app name of "Mother Quotes" gives
                    // "mother_quotes_".
                    ScreenShott.getInstance().saveScreenshotToPicturesFolder(getBaseContext(), bitmap, getResources().getString(R.string.app_name).toLowerCase().replace(" ", "_") + "_");
                    // The bitmap is also inserted into MediaStore under the title "title". The
                    // returned string is parsed into the content Uri that the share intent sends.
                    Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "title", null));

                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.setType("image/*");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    startActivity(shareIntent);

                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getBaseContext(), "Error!", Toast.LENGTH_SHORT).show();
            }
        });

        download.setOnClickListener(v -> {

            if(sharedPreferences.getString("app_ad", "0").equals("1")) {
                showInterstitialAd();
            }


            LinearLayout linearLayout = dialog.findViewById(R.id.pictureQuote);
            Bitmap bitmap = ScreenShott.getInstance().takeScreenShotOfView(linearLayout);


            try {

                if (askForPermission()) {
                    // The screenshot library decides the file name after the prefix and the folder
                    // under Pictures. The returned File's absolute path is then shown in a long
                    // toast.
                    File imageFullPath = ScreenShott.getInstance().saveScreenshotToPicturesFolder(getBaseContext(),
                            bitmap,
                            getResources().getString(R.string.app_name).toLowerCase().replace(" ", "_") + "_");

                    String selectedOutputPath = imageFullPath.getAbsolutePath();

                    Toast.makeText(getBaseContext(), selectedOutputPath, Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getBaseContext(), "Error!", Toast.LENGTH_SHORT).show();
            }
        });

        favorite.setOnClickListener(v -> {

            if(sharedPreferences.getString("app_ad", "0").equals("1")) {
                showInterstitialAd();
            }

            // The saved list is read again before editing, so the change applies to stored data
            // rather than to the displayed list, which may hold extra rows.
            if (!favoriteboolean) {
                favouritesArrayList = DataGenerator.getArrayList("FAVORITE", getBaseContext());
                // Adding does not check for an existing equal entry, but favoriteboolean is true
                // whenever the entry was already saved when the dialog opened.
                favouritesArrayList.add(quoteText+"~"+authorText+"~"+quoteId);
                DataGenerator.saveArrayList(favouritesArrayList, "FAVORITE", getBaseContext());
                favorite.setImageDrawable(getDrawable(R.drawable.ic_star));
                Toast.makeText(getBaseContext(), "Added to Favorite", Toast.LENGTH_SHORT).show();
                favoriteboolean = true;
                // The adapter receives a fresh read of the saved list, so the screen now shows the
                // stored favourites without passing through bindNativeAds.
                quotesAdapter.UpdateData(DataGenerator.getArrayList("FAVORITE", getBaseContext()));
                nofavorite.setVisibility(View.INVISIBLE);
            } else {
                favouritesArrayList = DataGenerator.getArrayList("FAVORITE", getBaseContext());
                // remove(Object) drops only the first string equal to the rebuilt key. If the same
                // entry was saved twice, one copy stays.
                favouritesArrayList.remove(quoteText+"~"+authorText+"~"+quoteId);
                DataGenerator.saveArrayList(favouritesArrayList, "FAVORITE", getBaseContext());
                favorite.setImageDrawable(getDrawable(R.drawable.ic_star_border));
                Toast.makeText(getBaseContext(), "Removed from Favorite", Toast.LENGTH_SHORT).show();
                favoriteboolean = false;
                // After the save, the list is read back and used both as favouritesArrayList and
                // as the adapter's data, so later tap positions index this list.
                favouritesArrayList =  DataGenerator.getArrayList("FAVORITE", getBaseContext());
                quotesAdapter.UpdateData(favouritesArrayList);


                // Shows the empty placeholder when the last favourite is removed. Adding one hides
                // it again.
                if (favouritesArrayList == null) {
                    nofavorite.setVisibility(View.VISIBLE);
                } else if (favouritesArrayList.size() == 0) {
                    nofavorite.setVisibility(View.VISIBLE);
                }
            }
        });


        dialog.show();

        // Closing the dialog, whether by Back, a tap outside (it is cancelable) or any other
        // dismissal, gives another chance at an interstitial.
        dialog.setOnDismissListener(dialog -> {
            if(sharedPreferences.getString("app_ad", "0").equals("1")) {
                showInterstitialAd();
            }
        });



        Objects.requireNonNull(dialog.getWindow()).setAttributes(layoutParams);
    }


    /**
     * Returns true only when write-storage permission is already granted. Otherwise it requests
     * the permission with WRITE_EXST, whether or not a rationale would be shown, and returns false
     * without waiting for the answer.
     */
    private boolean askForPermission() {


        int writeExternalPermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);


        if (writeExternalPermission != PackageManager.PERMISSION_GRANTED) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        WRITE_EXST);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        WRITE_EXST);
            }
            return false;
        }
        return true;
    }

    /**
     * Shows an interstitial only on some calls, chosen at random. randomNumber is an even value
     * from 0 to 98, and an ad is attempted when it divides evenly by the stored frequency. With
     * the default frequency of 8, a draw of 12 gives 24, and 24 % 8 == 0, so an ad is attempted. A
     * draw of 5 gives 10, which is skipped.
     */
    private void showInterstitialAd() {

        Random r = new Random();
        int frequency_count;
        int randomNumber = r.nextInt(50);

        randomNumber = randomNumber * 2;

        // The frequency comes from the "app_ad_frequency" preference as a string. A non-numeric
        // value makes parseInt throw, and 0 makes the modulo throw ArithmeticException.
        frequency_count = Integer.parseInt(sharedPreferences.getString("app_ad_frequency", "8"));
        if (randomNumber % frequency_count == 0) {
            if (mInterstitialAd != null) {


                ProgressDialog progressDialog = new ProgressDialog(FavoriteActivity.this,R.style.MyAlertDialogStyle);
                progressDialog.setMessage("AD LOADING...");
                progressDialog.setCancelable(false);
                progressDialog.show();
                // A non-cancelable progress dialog covers the TIME_DELAY wait. After it, the ad
                // held by mInterstitialAd is shown.
                new Handler().postDelayed(() -> {
                    progressDialog.dismiss();
                    mInterstitialAd.show(FavoriteActivity.this);
                }, TIME_DELAY);


            } else {
                // With no ad ready, this call only starts a load and shows nothing.
                loadAd();
            }
        }
    }

    /**
     * Tries to open the Uri in a Chrome custom tab by pinning the Chrome package. Any exception,
     * such as Chrome not being installed, falls back to a plain ACTION_VIEW intent for the same
     * Uri.
     */
    public static void openCustomTab(Activity activity, CustomTabsIntent customTabsIntent, Uri uri) {
        try {
            String packageName = "com.android.chrome";
            customTabsIntent.intent.setPackage(packageName);
            customTabsIntent.launchUrl(activity, uri);
        } catch (Exception e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }
}
