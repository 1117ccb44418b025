package app.campaign;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import app.data.config.AppConfig;

public class CampaignClickHandler {



    private final String bannerUrl = "http://campaign.example/engine/dashboard/newbanners?app_id="+ AppConfig.APP_ID;
    private Context mContext;

    public CampaignClickHandler(Context context) {
        mContext = context;
    }

    public void openDeepLink(Context context,String pageId){

    }

    public void openUrl(Context context,String inputUrl){
        PackageManager packageManager = context.getPackageManager();
        if (inputUrl != null && !inputUrl.equalsIgnoreCase("")) {
            if (inputUrl.contains("http://")) {
                Intent i = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(inputUrl));

                // startActivity throws ActivityNotFoundException when no app matches, so the toast
                // is shown instead.
                if (i.resolveActivity(packageManager) != null) {
                    context.startActivity(i);
                } else {
                    Toast.makeText(mContext, "Oops! No application found to handle this", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }





}
