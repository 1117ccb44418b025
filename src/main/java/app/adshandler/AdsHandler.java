/*
 * Builds the app's ad views and starts loading the campaign feed. init preloads the InMobi banner
 * placement and the two Smaato native placements. It then fetches the feed from the address that
 * CampaignClickHandler gives. The create methods later ask the same ad utilities for views under
 * the same AppConfig ids that init preloads.
 */
package app.adshandler;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import app.AppLog;
import app.campaign.CampaignClickHandler;
import app.campaign.CampaignManager;
import app.campaign.model.CampaignResponse;
import app.data.config.AppConfig;
import app.nativeads.InMobiAdUtils;
import app.nativeads.SmaatoAdUtils;

/**
 * The ad stand-in: banner and native views from InMobiAdUtils and SmaatoAdUtils, and the campaign
 * feed load at start.
 */
public class AdsHandler {

    public void init(Activity activity) {
        InMobiAdUtils.getInstance().preloadTrimmed(activity, AppConfig.INMOBI_BANNER_ID);
        SmaatoAdUtils.getInstance().preloadTrimmed(activity, AppConfig.SMAATO_MEDIUM_ID);
        SmaatoAdUtils.getInstance().preloadTrimmed(activity, AppConfig.SMAATO_LARGE_ID);
        loadCampaigns(new CampaignClickHandler(activity).getBannerUrl());
    }

    /**
     * Uses the InMobi banner placement, the first one init preloads.
     */
    public View createBanner(Activity activity) {
        return InMobiAdUtils.getInstance().getNativeAd(activity, true, AppConfig.INMOBI_BANNER_ID);
    }

    public View createMediumNative(Activity activity) {
        return SmaatoAdUtils.getInstance().getMediumNativeAd(activity, AppConfig.SMAATO_MEDIUM_ID);
    }

    public View createLargeNative(Activity activity) {
        return SmaatoAdUtils.getInstance().getLargeNativeAd(activity, AppConfig.SMAATO_LARGE_ID);
    }

    /**
     * Fetches the feed on a background thread and hands the parsed response to CampaignManager on
     * the main thread. A failed load leaves the campaigns as they were.
     */
    private void loadCampaigns(final String feedUrl) {
        // Android refuses network reads on the main thread, so the fetch runs on a new plain
        // thread, one per init call.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(feedUrl).openConnection();
                    final CampaignResponse response;
                    try (InputStream in = connection.getInputStream()) {
                        // Gson fills only the CampaignResponse fields marked with @Expose; the
                        // other fields keep their defaults.
                        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
                        response = gson.fromJson(new InputStreamReader(in, "UTF-8"), CampaignResponse.class);
                    } finally {
                        // Runs after try-with-resources has closed the stream, whether parsing
                        // succeeded or threw.
                        connection.disconnect();
                    }
                    // The parsed response is handed over on the main looper, the thread the
                    // activities run on.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            CampaignManager.getInstance().setResponse(response);
                        }
                    });
                } catch (Exception e) {
                    // A bad address, an I/O error and a JSON error all end here; only the log
                    // records them.
                    AppLog.print("campaign feed not loaded: " + e);
                }
            }
        }).start();
    }
}
