package com.ralrovo.videoeditor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import app.fcm.NotificationKeys;

/**
 * Start screen: hands the route extra it was started with on to MainActivity and closes.
 */
public class SplashActivityV3 extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, MainActivity.class)
                .putExtra(NotificationKeys.FM, getIntent().getStringExtra(NotificationKeys.FM)));
        finish();
    }
}
