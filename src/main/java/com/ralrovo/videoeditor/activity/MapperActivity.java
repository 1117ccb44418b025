/*
 * Routes a launch to the next screen according to the string extra stored under
 * NotificationKeys.FM, then finishes itself. Most recognised values are forwarded to
 * SplashActivityV3 under the same extra key. NotificationKeys.FN and a missing extra open
 * SplashActivityV3 with no extra, FU opens MainActivity and FO opens mail through MailHelper. A
 * value that matches nothing starts no screen, and the activity simply closes.
 */
package com.ralrovo.videoeditor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import app.adshandler.AdsHandler;
import app.helper.MailHelper;
import app.fcm.NotificationKeys;

public class MapperActivity extends AppCompatActivity {

    String value = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdsHandler adsHandler = new AdsHandler();
        adsHandler.init(this);

        // Null when the launching intent carries no such extra, which sends control to the else
        // branch that opens the splash screen without a key.
        value = getIntent().getStringExtra(NotificationKeys.FM);

        System.out.println("MapperActivity value "+value);

        if (value != null) {

            // Every comparison ignores case. FV forwards the value exactly as it arrived, while
            // the FS, FP, FR and FQ branches forward the constant itself, so their casing is
            // normalised.
            if (value.equalsIgnoreCase(NotificationKeys.FV)) {
                finish();
                launchAppWithMapper(value);
            } else if (value.equalsIgnoreCase(NotificationKeys.FN)) {
                finish();
                startActivity(new Intent(MapperActivity.this, SplashActivityV3.class));
            } else if (value.equalsIgnoreCase(NotificationKeys.FU)) {
                finish();
                startActivity(new Intent(MapperActivity.this, MainActivity.class));
            } else if (value.equalsIgnoreCase(NotificationKeys.FO)) {
                finish();
                MailHelper mailHelper = new MailHelper();
                mailHelper.openMail(this);
            } else if (value.equalsIgnoreCase(NotificationKeys.FS)) {
                finish();
                launchAppWithMapper(NotificationKeys.FS);
            } else if (value.equalsIgnoreCase(NotificationKeys.FP)) {
                finish();
                launchAppWithMapper(NotificationKeys.FP);
            } else if (value.equalsIgnoreCase(NotificationKeys.FR)) {
                finish();
                launchAppWithMapper(NotificationKeys.FR);
            }else if (value.equalsIgnoreCase(NotificationKeys.FQ)) {
                finish();
                launchAppWithMapper(NotificationKeys.FQ);
            }else if(value.equalsIgnoreCase("_video_cutter")){
                launchAppWithMapper("_video_cutter");

            }else if(value.equalsIgnoreCase("_video_to_audio")){
                launchAppWithMapper("_video_to_audio");

            }else if(value.equalsIgnoreCase("_compress_video")){
                launchAppWithMapper("_compress_video");

            }else if(value.equalsIgnoreCase("_video_to_images")){
                launchAppWithMapper("_video_to_images");

            }else if(value.equalsIgnoreCase("_video_effect_fade")){
                launchAppWithMapper("_video_effect_fade");

            }else if(value.equalsIgnoreCase("_video_effect_slow")){
                launchAppWithMapper("_video_effect_slow");

            }else if(value.equalsIgnoreCase("_video_effect_fast_motion")){
                launchAppWithMapper("_video_effect_fast_motion");

            }else if(value.equalsIgnoreCase("_video_effect_split")){
                launchAppWithMapper("_video_effect_split");

            }else if(value.equalsIgnoreCase("_app_setting")){
                launchAppWithMapper("_app_setting");

            }
            
        } else {
            startActivity(new Intent(MapperActivity.this, SplashActivityV3.class));
        }
        // Runs on every path, including an unmatched value, so this activity closes even when
        // nothing new was started.
        finish();
    }
    /**
     * Each forward passes through SplashActivityV3, which receives the key under the same extra
     * name this activity read it from.
     */
    private void launchAppWithMapper(String mapper) {
        startActivity(new Intent(MapperActivity.this, SplashActivityV3.class).putExtra(NotificationKeys.FM, mapper));
    }
}
