/*
 * Home screen that launches each editing feature, the creations history and settings, and prepares
 * FFmpeg at startup. onCreate sets up the toolbar, drawer and buttons, requests storage
 * permission, starts loading the FFmpeg binary, and may jump straight to a feature named in a
 * notification extra. Every button goes through onClick, which checks storage permission first.
 * Screens started with HISTORY_REFRESH that finish with RESULT_OK trigger onActivityResult, which
 * refreshes the creations count read from Storage into my_creations.
 */
package com.ralrovo.videoeditor.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.ralrovo.videoeditor.R;
import com.ralrovo.videoeditor.utils.Constants.FeatureIndex;
import com.ralrovo.videoeditor.utils.Storage;
import app.fcm.NotificationKeys;

/**
 * MainActivity class is shows the initial screen, initialize all views and ffmpeg binary
 */

public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code shared by the feature and history launches; only a result with this code and
     * RESULT_OK refreshes the count.
     */
    public static final int HISTORY_REFRESH = 101;
    private static final String TAG = "FFmpeg";
    /**
     * Supplies the creations count shown in my_creations.
     */
    private Storage storage;
    private DrawerLayout drawer;
    private Toolbar mToolbar;
    private TextView my_creations;
    private FFmpeg ffmpeg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created before initViews, which calls updateHistoryCount and reads from it.
        storage = new Storage(this);
        setContentView(R.layout.activity_main);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);

        // The toolbar becomes the action bar before initNavDrawer, which hands mToolbar to the
        // drawer toggle.
        setSupportActionBar(mToolbar);
        initNavDrawer();
        initViews();
        // Permission is requested at launch; onClick asks again if it was refused.
        requestPermission(STORAGE_PERMISSIONS);
        loadFFMpegBinary();
        ads_callOnAppLaunch();

        ads_bannerHeader((LinearLayout) findViewById(R.id.adsbanner));
        // Runs after initViews, so my_creations is set before a result from a launched screen can
        // arrive.
        handleMapperData();
        checkSize();
    }

    /**
     * Opens the feature named in the NotificationKeys.FM extra, matched while ignoring case. A
     * null or unmatched value does nothing, and any exception is swallowed.
     */
    private void handleMapperData() {
        try {
            String value = getIntent().getStringExtra(NotificationKeys.FM);
            if (value != null) {
                if (value.equalsIgnoreCase("_video_cutter")) {
                    // The cutter, audio, compress and images screens start with HISTORY_REFRESH,
                    // so their RESULT_OK refreshes the count.
                    startActivityForResult(new Intent(this, MediaActivity.class)
                            .putExtra("key_feature_type", FeatureIndex.CUTTER)
                            .putExtra("key_title", getString(R.string.feat_video_cutter))
                            .putExtra("key_media_type", "media_video"), HISTORY_REFRESH);
                } else if (value.equalsIgnoreCase("_video_to_audio")) {
                    startActivityForResult(new Intent(this, MediaActivity.class)
                            .putExtra("key_feature_type", FeatureIndex.AUDIOS)
                            .putExtra("key_title", getString(R.string.feat_video_to_audio))
                            .putExtra("key_media_type", "media_video"), HISTORY_REFRESH);
                } else if (value.equalsIgnoreCase("_compress_video")) {
                    startActivityForResult(new Intent(this, MediaActivity.class)
                            .putExtra("key_feature_type", FeatureIndex.COMPRESSED)
                            .putExtra("key_title", getString(R.string.feat_video_compress))
                            .putExtra("key_media_type", "media_video"), HISTORY_REFRESH);
                } else if (value.equalsIgnoreCase("_video_to_images")) {
                    startActivityForResult(new Intent(this, MediaActivity.class)
                            .putExtra("key_feature_type", FeatureIndex.IMAGES)
                            .putExtra("key_title", getString(R.string.feat_video_to_images))
                            .putExtra("key_media_type", "media_video"), HISTORY_REFRESH);
                } else if (value.equalsIgnoreCase("_video_effect_fade")) {
                    // The fade, slow, fast and split effects start without a request code, so no
                    // result reaches onActivityResult.
                    startActivity(new Intent(this, MediaActivity.class)
                            .putExtra("key_feature_type", FeatureIndex.FADED)
                            .putExtra("key_title", getString(R.string.feat_video_fade))
                            .putExtra("key_media_type", "media_video"));
                } else if (value.equalsIgnoreCase("_video_effect_slow")) {
                    startActivity(new Intent(this, MediaActivity.class)
                            .putExtra("key_feature_type", FeatureIndex.SLOW)
                            .putExtra("key_title", getString(R.string.feat_video_slow))
                            .putExtra("key_media_type", "media_video"));
                } else if (value.equalsIgnoreCase("_video_effect_fast_motion")) {
                    startActivity(new Intent(this, MediaActivity.class)
                            .putExtra("key_feature_type", FeatureIndex.FAST)
                            .putExtra("key_title", getString(R.string.feat_video_fast))
                            .putExtra("key_media_type", "media_video"));
                } else if (value.equalsIgnoreCase("_video_effect_split")) {
                    startActivity(new Intent(this, MediaActivity.class)
                            .putExtra("key_feature_type", FeatureIndex.SPLIT)
                            .putExtra("key_title", getString(R.string.feat_video_split))
                            .putExtra("key_media_type", "media_video"));
                } else if (value.equalsIgnoreCase("_app_setting")) {
                    startActivity(new Intent(MainActivity.this, SettingsActivity.class));
                }
            }
        } catch (Exception e) {

        }
    }

    private void initNavDrawer() {
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle ties the drawer to the toolbar's navigation button.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, mToolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
            }
        };
        drawer.addDrawerListener(toggle);
        // syncState makes the toolbar indicator match the drawer's current open or closed state.
        toggle.syncState();
    }

    private boolean isDrawerOpen() {
        // The null check lets onKeyDown call this even when the drawer view was not found.
        return drawer != null && drawer.isDrawerOpen(GravityCompat.START);
    }

    private void closeDrawer() {
        if (drawer != null) {
            drawer.closeDrawer(GravityCompat.START);
        }
    }


    private void updateHistoryCount() {
        // Formats R.string.my_creations with the stored count; both storage and my_creations must
        // already be set.
        my_creations.setText(getString(R.string.my_creations, storage.getCreationsCount()));
    }

    private void initViews() {
        findViewById(R.id.btn_file_explorer).setOnClickListener(this);
        // Assigned before updateHistoryCount, which writes into it.
        this.my_creations = (TextView) findViewById(R.id.my_creations);
        updateHistoryCount();
        my_creations.setOnClickListener(this);
        findViewById(R.id.layoutSettings).setOnClickListener(this);
        findViewById(R.id.layoutCreatives).setOnClickListener(this);
        findViewById(R.id.layoutShare).setOnClickListener(this);
        findViewById(R.id.layoutRateUs).setOnClickListener(this);
        findViewById(R.id.layoutMore).setOnClickListener(this);
        findViewById(R.id.layoutFeedback).setOnClickListener(this);
        findViewById(R.id.layoutAbout).setOnClickListener(this);
        findViewById(R.id.layoutCutter).setOnClickListener(this);
        findViewById(R.id.layoutVtoA).setOnClickListener(this);
        findViewById(R.id.layoutCompress).setOnClickListener(this);
        findViewById(R.id.layoutVtoI).setOnClickListener(this);
        findViewById(R.id.layoutEffects).setOnClickListener(this);
        findViewById(R.id.layoutMoreApps).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Without storage permission, a tap only asks for it again and returns, so the user has to
        // tap again after granting.
        if (!hasPermission(STORAGE_PERMISSIONS)) {
            requestPermission(STORAGE_PERMISSIONS);
            return;
        }
        switch (view.getId()) {
            case R.id.btn_file_explorer:
                ads_showFullAds();
                openMedia();
                break;
            case R.id.layoutCutter:
                ads_showFullAds();
                startActivityForResult(new Intent(this, MediaActivity.class)
                        .putExtra("key_feature_type", FeatureIndex.CUTTER)
                        .putExtra("key_title", getString(R.string.feat_video_cutter))
                        .putExtra("key_media_type", "media_video"), HISTORY_REFRESH);
                break;
            case R.id.layoutVtoA:
                ads_showFullAds();
                startActivityForResult(new Intent(this, MediaActivity.class)
                        .putExtra("key_feature_type", FeatureIndex.AUDIOS)
                        .putExtra("key_title", getString(R.string.feat_video_to_audio))
                        .putExtra("key_media_type", "media_video"), HISTORY_REFRESH);
                break;
            case R.id.layoutVtoI:
                ads_showFullAds();
                startActivityForResult(new Intent(this, MediaActivity.class)
                        .putExtra("key_feature_type", FeatureIndex.IMAGES)
                        .putExtra("key_title", getString(R.string.feat_video_to_images))
                        .putExtra("key_media_type", "media_video"), HISTORY_REFRESH);
                break;
            case R.id.layoutEffects:
                ads_showFullAds();
                // Effects open VideoEffectsActivity under the same request code, so its RESULT_OK
                // also refreshes the count.
                startActivityForResult(new Intent(this, VideoEffectsActivity.class), HISTORY_REFRESH);
                break;
            case R.id.layoutShare:
                ads_shareApp();
                break;
            case R.id.layoutRateUs:
                ads_rateus();
                break;
            case R.id.layoutMoreApps:
                ads_moreApps();
                break;
            // layoutMore and layoutMoreApps both lead to the same action.
            case R.id.layoutMore:
                ads_moreApps();
                break;
            case R.id.layoutSettings:
                ads_showFullAds();
                startActivity(new Intent(MainActivity.this, SettingsActivity.class));
                closeDrawer();
                break;
            case R.id.layoutFeedback:
                ads_sendFeedbook();
                break;
            case R.id.layoutAbout:
                ads_showAboutUs();
                break;
            case R.id.layoutCreatives:
            // Both the creatives entry and the my_creations text open the history screen, which
            // returns RESULT_OK only after a delete.
            case R.id.my_creations:
                ads_showFullAds();
                startActivityForResult(new Intent(this, HistoryActivity.class), HISTORY_REFRESH);
                closeDrawer();
                break;
            case R.id.layoutCompress:
                ads_showFullAds();
                startActivityForResult(new Intent(this, MediaActivity.class)
                        .putExtra("key_feature_type", FeatureIndex.COMPRESSED)
                        .putExtra("key_title", getString(R.string.feat_video_compress))
                        .putExtra("key_media_type", "media_video"), HISTORY_REFRESH);
                break;
        }
    }

    /**
     * Only logs the density and the screen size bucket; nothing on screen depends on them.
     */
    private void checkSize() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int density = metrics.densityDpi;
        System.out.println("MainActivity.checkDensity " + density);
        System.out.println("MainActivity.checkSize " + MainActivity.getSizeName(this));
    }

    private static String getSizeName(Context context) {
        int screenLayout = context.getResources().getConfiguration().screenLayout;
        // Masking keeps only the size bits and drops the other flags packed into screenLayout, so
        // a normal-size long screen still maps to "normal".
        screenLayout &= Configuration.SCREENLAYOUT_SIZE_MASK;
        switch (screenLayout) {
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                return "small";
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                return "normal";
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                return "large";
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                return "xlarge";
            default:
                // Covers SCREENLAYOUT_SIZE_UNDEFINED and any size value not listed above.
                return "undefined";
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        System.out.println("MainActivity.onActivityResult " + requestCode + " " + resultCode);
        // Other request codes and canceled results leave the count as it is.
        if (requestCode == HISTORY_REFRESH && resultCode == RESULT_OK) {
            updateHistoryCount();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            // Back with the drawer open only closes the drawer and returns without calling super
            // for that press.
            if (isDrawerOpen()) {
                closeDrawer();
                return false;
            }
            // Otherwise the exit dialog and the exit hook run, followed by the default handling in
            // super.
            ads_showExitDialog();
            ads_callOnAppExit();
        }

        return super.onKeyDown(keyCode, event);
    }

    private void loadFFMpegBinary() {
        try {
            // The instance is fetched once and kept in the field, so later calls reuse it.
            if (ffmpeg == null) {
                ffmpeg = FFmpeg.getInstance(this);
            }
            // loadBinary reports through this callback. A failure here and
            // FFmpegNotSupportedException both show the unsupported dialog.
            ffmpeg.loadBinary(new LoadBinaryResponseHandler() {
                @Override
                public void onFailure() {
                    showUnsupportedExceptionDialog();
                }

                @Override
                public void onSuccess() {
                    Log.d(TAG, "ffmpeg : correct Loaded");
                }
            });
        } catch (FFmpegNotSupportedException e) {
            showUnsupportedExceptionDialog();
        } catch (Exception e) {
            // Any other exception is only logged, and startup carries on.
            Log.d(TAG, "EXception no controlada : " + e);
        }
    }

}
