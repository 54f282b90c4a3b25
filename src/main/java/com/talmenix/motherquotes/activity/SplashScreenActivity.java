package com.talmenix.motherquotes.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.talmenix.motherquotes.R;

public class SplashScreenActivity extends AppCompatActivity {

    TextView app_name;
    private final Handler handler = new Handler();
    private final Runnable startMain = this::startMainActivity;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);


        app_name = findViewById(R.id.app_name);


        // Opens MainActivity after 4000 ms, unless the splash is destroyed first. finish() then
        // removes the splash, so Back does not return to it.
        handler.postDelayed(startMain, 4000);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(startMain);
        super.onDestroy();
    }


    public void startMainActivity() {
        Intent intent = new Intent(SplashScreenActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }
}
