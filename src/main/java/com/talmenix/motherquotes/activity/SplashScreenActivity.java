package com.talmenix.motherquotes.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.talmenix.motherquotes.R;

public class SplashScreenActivity extends AppCompatActivity {

    TextView app_name;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);


        app_name = (TextView) findViewById(R.id.app_name);


        // Opens MainActivity after 4000 ms. finish() then removes the splash, so Back does not
        // return to it.
        new Handler().postDelayed(this::startMainActivity, 4000);
    }


    public void startMainActivity() {
        Intent intent = new Intent(SplashScreenActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }
}
