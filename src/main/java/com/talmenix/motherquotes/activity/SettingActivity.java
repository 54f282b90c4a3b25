/*
 * Shows the settings screen: app logo, version name, and rows that open mail, the Play Store
 * listing, a share sheet, the privacy policy and a YouTube channel. initComponent finds the views
 * and attaches one click handler per row. The logo and privacy policy address can be overridden by
 * values in the "data" preferences.
 */
package com.talmenix.motherquotes.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.talmenix.motherquotes.R;

public class SettingActivity extends AppCompatActivity {

    private View parent_view;

    LinearLayout choose_language, contact_us, rate_app, share_app, privacy_policy, subscribe,buymeacoffee;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor sharedPreferencesEditor;
    TextView txt_contact,txt_rate_app,txt_share_app;
    ImageView image;
    TextView app_version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        parent_view = findViewById(android.R.id.content);

        sharedPreferences = getSharedPreferences("data", MODE_PRIVATE);
        sharedPreferencesEditor = getSharedPreferences("data", MODE_PRIVATE).edit();

        initComponent();


    }

    private void initComponent() {
        ImageButton bt_back = findViewById(R.id.bt_back);
        bt_back.setOnClickListener(v -> finish());

        txt_contact= findViewById(R.id.txt_contact);
        txt_rate_app= findViewById(R.id.txt_rate_app);
        txt_share_app= findViewById(R.id.txt_share_app);
        image= findViewById(R.id.image);
        // The remote logo is loaded only when "app_logo_image" is longer than 5 characters. With
        // the empty default, the layout's own image stays.
        if ((sharedPreferences.getString("app_logo_image","")).length()>5){
            Glide.with(getBaseContext()).load(sharedPreferences.getString("app_logo_image","")).placeholder(R.mipmap.ic_launcher_round).into(image);
        }


        // The version comes from the installed package info. If the package cannot be found, the
        // label reads "Version: " with nothing after it.
        String versionName = "";
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        app_version = findViewById(R.id.app_version);
        app_version.setText("Version: " + versionName);


        contact_us = findViewById(R.id.contact_us);
        rate_app = findViewById(R.id.rate_app);
        share_app = findViewById(R.id.share_app);
        privacy_policy = findViewById(R.id.privacy_policy);
        subscribe = findViewById(R.id.subscribe);


        // Opens a mailto link with a prefilled subject and body. With no app to handle it, the
        // exception is only logged and nothing is shown.
        contact_us.setOnClickListener(v -> {
            try {
                Intent emailintent = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:contact@quotesdev.example"));
                emailintent.putExtra(Intent.EXTRA_SUBJECT, "Type your Subject?");
                emailintent.putExtra(Intent.EXTRA_TEXT, "Type Your Question here: ");
                startActivity(emailintent);
            } catch (ActivityNotFoundException activityNotFoundException) {
                activityNotFoundException.printStackTrace();
            }
        });

        rate_app.setOnClickListener(v -> {
            // Builds the Play Store details link from this app's package name, so it always points
            // at the installed app.
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id" + "=" + getPackageName()));
            startActivity(i);

        });

        share_app.setOnClickListener(v -> {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT,
                    "Hey check out my app at: https://play.google.com/store/apps/details?id="
                            + getPackageName());
            sendIntent.setType("text/plain");
            startActivity(sendIntent);

        });


        privacy_policy.setOnClickListener(view -> {

            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
            builder.setToolbarColor(ContextCompat.getColor(this, R.color.colorPrimary));

            // Picks the policy address. When "app_privacy_url" is absent, privacy_url is the base
            // address, which is longer than 5 characters, and the second getString then returns
            // default_url with "?app=" and the app name added. A stored value longer than 5
            // characters is used as is; a stored value of 5 characters or fewer leaves default_url
            // in use.
            String default_url = "https://quotesdev.example/policy/app-privacy.php"+"?app=" + getString(R.string.app_name);
            String privacy_url = sharedPreferences.getString("app_privacy_url", "https://quotesdev.example/policy/app-privacy.php");

            if(privacy_url.length()>5){
                default_url = sharedPreferences.getString("app_privacy_url", default_url);
            }

            openCustomTab(SettingActivity.this, builder.build(), Uri.parse(default_url));
        });

        // Tries the YouTube app first by pinning its package. If it is not installed,
        // ActivityNotFoundException sends the same link to WebViewActivity in the "link" extra.
        subscribe.setOnClickListener(view -> {
            try {

                Intent youtube = new Intent(Intent.ACTION_VIEW);
                youtube.setData(Uri.parse("https://www.youtube.com/c/quotesdev?sub_confirmation=1"));
                youtube.setPackage("com.google.android.youtube");
                startActivity(youtube);

            } catch (ActivityNotFoundException activityNotFoundException) {

                Intent intent = new Intent(getBaseContext(), WebViewActivity.class);
                intent.putExtra("link", "https://www.youtube.com/c/quotesdev?sub_confirmation=1");
                startActivity(intent);
            }

        });
    }

    /**
     * Opens the Uri in a Chrome custom tab. Any exception while launching falls back to a plain
     * ACTION_VIEW intent.
     */
    public static void openCustomTab(Activity activity, CustomTabsIntent customTabsIntent, Uri uri) {
        try{
        String packageName = "com.android.chrome";
        customTabsIntent.intent.setPackage(packageName);
        customTabsIntent.launchUrl(activity, uri);}
        catch (Exception e){
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }
}
