/*
 * Builds new, empty LinearLayout views for standard, medium and large ad slots, keeping the latest
 * of each kind in its own field on a lazily created shared instance. Each builder overwrites only
 * its own field, so the three views can be held at the same time.
 */
package app.nativeads;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import app.DebugLogger;

public class SmaatoAdUtils {

    static SmaatoAdUtils instance;
    LinearLayout container;
    LinearLayout mediumContainer;
    LinearLayout largeContainer;

    public View buildContainer(Activity activity, String placementId){
        placementId = placementId.trim();

        container = new LinearLayout(activity);
        // Only gravity is set; orientation stays at LinearLayout's horizontal default.
        container.setGravity(Gravity.CENTER_HORIZONTAL);

        return container;
    }

    public View getLargeNativeAd(Activity activity, String placementId) {
        // Logged before trimming, so the message shows the id as passed, e.g. " abc " keeps its
        // spaces.
        DebugLogger.print("1401 SmaatoAdUtils LargeNative " + placementId);
        placementId = placementId.trim();

        largeContainer = new LinearLayout(activity);

        return largeContainer;
    }

    public View getMediumNativeAd(Activity activity, String placementId) {
        DebugLogger.print("1401 SmaatoAdUtils MediumNative " + placementId);
        placementId = placementId.trim();

        mediumContainer = new LinearLayout(activity);

    return mediumContainer;
    }

    public void preload(Activity activity, String placementId){
        placementId.trim();
    }

    public void preloadTrimmed(Activity activity, String placementId){
        preload(activity, placementId.trim());
    }

    /**Use this to access functions or for easy singletone access.*/
    public static SmaatoAdUtils getInstance(){
        if(instance == null) instance = new SmaatoAdUtils();
        return instance;
    }
}
