/*
 * Displays the ads loading layout as a short-lived screen that finishes on its own.
 */
package app.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import app.base.res.AppResources;

/**
 * Shows a loading screen and closes itself after two seconds.
 */

public class AdsLoadingActivity extends AppCompatActivity{


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.layout.activity_adsloading);

        // The Handler is created on the main thread, so the delayed finish runs there. It is not
        // cancelled if the screen closes earlier.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        },2000);
    }
}
