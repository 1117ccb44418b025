/*
 * Gives callers new, empty LinearLayout views for ad slots, reached through one lazily created
 * shared instance; the native-ad getters also log the placement id they were asked for. Every
 * public method trims its placementId first, so a null id throws NullPointerException.
 */
package app.nativeads;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import app.DebugLogger;

public class InMobiAdUtils {

    static InMobiAdUtils instance;
    /**
     * Replaced on each buildContainer call, so it only refers to the most recently built view.
     */
    private LinearLayout container;

    public View buildContainer(Activity activity, String placementId){
        placementId = placementId.trim();

        container = new LinearLayout(activity);
        // Horizontal row whose children are centred horizontally.
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setGravity(Gravity.CENTER_HORIZONTAL);

        return container;
    }

    public View getNativeAd(Activity activity, boolean isBanner, String placementId) {
        placementId = placementId.trim();
        DebugLogger.print("1401 InMobiAdUtils.getInMobiNative " + placementId);

        LinearLayout parent = new LinearLayout(activity);

        return parent;
    }

    public View getLargeNativeAd(Activity activity, boolean isBanner, String placementId) {
        placementId = placementId.trim();
        DebugLogger.print("1401 InMobiAdUtils.getInMobiNative large" + placementId);

        LinearLayout parent = new LinearLayout(activity);

        return parent;
    }


    public void preload(Activity activity, String placementId){
        placementId.trim();
    }

    public void preloadTrimmed(Activity activity, String placementId){
        preload(activity, placementId.trim());
    }



    /**Use this to access functions or for easy singletone access.*/
    public static InMobiAdUtils getInstance(){
        // Created on the first call; every later call returns that same object.
        if(instance == null) instance = new InMobiAdUtils();
        return instance;
    }
}
