/*
 * Base class for the app's screens, sharing storage permission checks, the media explorer, file
 * sharing, an unsupported-device dialog and the ads_ methods. The ads_ methods either add
 * AdsHandler views to a given LinearLayout or start the ad, campaign, about and mail screens. The
 * launch and exit hooks only write to the log. Each ads_ call builds its own AdsHandler, which has
 * no fields.
 */
package com.ralrovo.videoeditor.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.LinearLayout;

import com.ralrovo.videoeditor.R;
import com.ralrovo.videoeditor.utils.FileUtils;

import java.io.File;

import app.AppLog;
import app.adshandler.AdsHandler;
import app.campaign.utils.AdPromptActivity;
import app.campaign.utils.CampaignAllActivity;
import app.helper.MailHelper;
import app.ui.AboutUsActivityM24;
import app.ui.AdsLoadingActivity;

/**
 * Common super class of the app's screens: storage permission, media explorer, sharing and the
 * ad hooks.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Read and write storage; hasPermission requires every entry to be granted.
     */
    public static final String[] STORAGE_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final int PERMISSION_REQUEST = 100;

    /**
     * Returns false at the first permission that is not granted; an empty array returns true.
     */
    public boolean hasPermission(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * The up arrow goes back as the back key does, so each screen's own back rules apply.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Asks only when something is missing; the answer comes back under request code 100.
     */
    public void requestPermission(String[] permissions) {
        if (!hasPermission(permissions)) {
            ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST);
        }
    }

    /**
     * The file explorer: both media pages, and a tap plays the item.
     */
    public void openMedia() {
        startActivity(new Intent(this, MediaActivity.class));
    }

    /**
     * Passes the file's absolute path to FileUtils.shareFiles, which does the sharing.
     */
    public void share(Context context, File file) {
        FileUtils.shareFiles(context, file.getAbsolutePath());
    }

    public void showUnsupportedExceptionDialog() {
        // The dialog cannot be cancelled, so back and outside taps leave it open; only OK closes
        // it, and OK also finishes this screen.
        new AlertDialog.Builder(this)
                .setTitle(R.string.device_not_supported)
                .setMessage(R.string.device_not_supported_message)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .show();
    }

    /**
     * A null layout is skipped; otherwise the banner goes after any views already in it.
     */
    public void ads_bannerHeader(LinearLayout layout) {
        if (layout != null) {
            layout.addView(new AdsHandler().createBanner(this));
        }
    }

    public void ads_bannerLarge(LinearLayout layout) {
        if (layout != null) {
            layout.addView(new AdsHandler().createLargeNative(this));
        }
    }

    /**
     * A full-screen ad means starting AdsLoadingActivity on top of this screen.
     */
    public void ads_showFullAds() {
        startActivity(new Intent(this, AdsLoadingActivity.class));
    }

    /**
     * This hook and the exit hook only log; no ad code runs from them.
     */
    public void ads_callOnAppLaunch() {
        AppLog.print("ads: app launch");
    }

    public void ads_callOnAppExit() {
        AppLog.print("ads: app exit");
    }

    public void ads_showExitDialog() {
        startActivity(new Intent(this, AdPromptActivity.class));
    }

    public void ads_moreApps() {
        startActivity(new Intent(this, CampaignAllActivity.class));
    }

    public void ads_showAboutUs() {
        startActivity(new Intent(this, AboutUsActivityM24.class));
    }

    public void ads_sendFeedbook() {
        new MailHelper().sendMail(this);
    }

    public void ads_shareApp() {
        // Shares plain text: the app name, a space, then the store_link string formatted with this
        // package name.
        startActivity(Intent.createChooser(new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name) + " "
                        + getString(R.string.store_link, getPackageName())), null));
    }

    public void ads_rateus() {
        // Opens the same store_link address that sharing sends, so both follow one string
        // resource.
        startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse(getString(R.string.store_link, getPackageName()))));
    }
}
