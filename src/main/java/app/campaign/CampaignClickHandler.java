/*
 * Turns campaign clicks into navigation. It builds the banner feed URL from AppConfig and opens
 * in-app pages by starting MapperActivity with the page id as an extra. It opens web links through
 * an ACTION_VIEW intent.
 */
package app.campaign;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import com.ralrovo.videoeditor.activity.MapperActivity;

import app.data.config.AppConfig;
import app.fcm.NotificationKeys;

public class CampaignClickHandler {



    /**
     * Built once per instance by appending the app id as a query parameter to the campaign base
     * URL.
     */
    private final String bannerUrl = AppConfig.getCampaignBaseUrl() + "/engine/dashboard/newbanners?app_id="+ AppConfig.APP_ID;
    private Context mContext;

    public CampaignClickHandler(Context context) {
        mContext = context;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void openDeepLink(Context context,String pageId){
        context.startActivity(new Intent(context, MapperActivity.class).putExtra(NotificationKeys.FM, pageId));
    }

    public void openUrl(Context context,String inputUrl){
        PackageManager packageManager = context.getPackageManager();
        if (inputUrl != null && !inputUrl.equalsIgnoreCase("")) {
            if (inputUrl.contains("http://") || inputUrl.contains("https://")) {
                Intent i = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(inputUrl));

                // resolveActivity gives null when no installed app handles the link, so a toast is
                // shown rather than calling startActivity.
                if (i.resolveActivity(packageManager) != null) {
                    context.startActivity(i);
                } else {
                    Toast.makeText(mContext, "Oops! No application found to handle this", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }





}
