/*
 * Builds an About screen: it shows the installed version name, turns part of a fixed sentence into
 * a link that starts an email through MailHelper, and sends taps on the website, apps, terms and
 * privacy rows and three social icons to one shared listener. That listener opens the matching
 * AppConfig URL in a viewer app. A hidden counter on the logo opens PrintActivity on every tenth
 * tap. All wiring happens in onCreate after setContentView, because every findViewById lookup
 * needs that layout to be inflated first.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.AppLog;
import app.base.res.AppResources;
import app.data.config.AppConfig;
import app.helper.MailHelper;

public class AboutUsActivity extends AppCompatActivity {

    private TextView queryText;
    private RelativeLayout websiteLayout;
    private RelativeLayout ourAppsLayout;
    private RelativeLayout termsLayout;
    private RelativeLayout privacyLayout;
    private ImageView facebookIcon;
    private ImageView instagramIcon;
    private ImageView twitterIcon;
    private TextView versionText;
    /**
     * Counts logo taps since the last reset. The count belongs to this activity instance, so a
     * recreated activity starts again from zero.
     */
    private int logoTapCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(AppResources.layout.engine_activity_about_us);


        // Ten taps on the logo open the report screen
        findViewById(AppResources.id.logo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logoTapCount++;
                // The counter is reset before launching, so taps 10, 20, 30 and so on each open
                // the report screen, not only the first tenth tap.
                if(logoTapCount == 10){
                    logoTapCount = 0;
                    Intent i = new Intent(AboutUsActivity.this, PrintActivity.class);
                    startActivity(i);
                }
            }
        });

        queryText = (TextView) findViewById(AppResources.id.tv_query);
        versionText = (TextView) findViewById(AppResources.id.tv_appversion);


        try
        {
            // versionName is read from the installed package. If getPackageInfo throws because the
            // package is not found, the log line is written and the version view keeps the text
            // from its layout.
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            versionText.setText("Ver. "+version);

        }catch (Exception e){
            AppLog.print("exception in checking app version");
        }

        String text = "if any issues/Query please contact us ";
        String tag = "c";
        String tag2 = "us";
        // With this exact text, indexOf("c") finds 27, the start of "contact". indexOf("us") finds
        // 35, because "issues" contains no "us". The span then runs from 27 to 37 and covers
        // "contact us". Editing the sentence can move either match or make it -1, and setSpan
        // would then reject the range.
        int firstIndex = text.indexOf(tag);
        int secondIndex = text.indexOf(tag2);
        // Without LinkMovementMethod the TextView does not pass touches to the ClickableSpan, so
        // the link would not react.
        queryText.setMovementMethod(LinkMovementMethod.getInstance());
        // The SPANNABLE buffer type makes getText return a Spannable, and the cast on the next
        // line depends on that.
        queryText.setText(text, TextView.BufferType.SPANNABLE);
        Spannable mySpannable = (Spannable) queryText.getText();
        ClickableSpan myClickableSpan = new ClickableSpan()
        {
            @Override
            public void onClick(View widget)
            {
                new MailHelper().sendMail(AboutUsActivity.this);
            }
        };

        mySpannable.setSpan(myClickableSpan, firstIndex, secondIndex+2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        websiteLayout = (RelativeLayout) findViewById(AppResources.id.rl_website);
        ourAppsLayout = (RelativeLayout) findViewById(AppResources.id.rl_our_apps);
        termsLayout = (RelativeLayout) findViewById(AppResources.id.rl_terms_of_service);
        privacyLayout = (RelativeLayout) findViewById(AppResources.id.rl_privacy_policy);



        facebookIcon = (ImageView) findViewById(AppResources.id.iv_fb);
        instagramIcon = (ImageView) findViewById(AppResources.id.iv_insta);
        twitterIcon = (ImageView) findViewById(AppResources.id.iv_twitter);

        facebookIcon.setOnClickListener(mOnClickListener);
        instagramIcon.setOnClickListener(mOnClickListener);
        twitterIcon.setOnClickListener(mOnClickListener);
        websiteLayout.setOnClickListener(mOnClickListener);
        ourAppsLayout.setOnClickListener(mOnClickListener);
        termsLayout.setOnClickListener(mOnClickListener);
        privacyLayout.setOnClickListener(mOnClickListener);

    }


    /**
     * This is a field initializer, so the listener already exists when onCreate attaches it to the
     * seven views. It tells the views apart by view id.
     */
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == AppResources.id.rl_website) {
                // Each branch catches any exception from parsing or starting the intent, such as
                // no installed app handling the URL. It only prints the stack trace, so the screen
                // stays open.
                try {
                    Intent urlIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(AppConfig.WEBSITE_URL));
                    startActivity(urlIntent);
                } catch (Exception aE) {
                    aE.printStackTrace();
                }
            } else if (view.getId() == AppResources.id.rl_our_apps) {
                try {
                    Intent urlIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(AppConfig.OUR_APPS_URL));
                    startActivity(urlIntent);
                } catch (Exception aE) {
                    aE.printStackTrace();
                }
            } else if (view.getId() == AppResources.id.rl_terms_of_service) {
                try {
                    Intent urlIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(AppConfig.TERMS_URL));
                    startActivity(urlIntent);
                } catch (Exception aE) {
                    aE.printStackTrace();
                }
            } else if (view.getId() == AppResources.id.rl_privacy_policy) {
                try {
                    Intent urlIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(AppConfig.PRIVACY_URL));
                    startActivity(urlIntent);
                } catch (Exception aE) {
                    aE.printStackTrace();
                }
            } else if (view.getId() == AppResources.id.iv_fb) {
                try {
                    Intent urlIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(AppConfig.FACEBOOK_URL));
                    startActivity(urlIntent);
                } catch (Exception aE) {
                    aE.printStackTrace();
                }
            } else if (view.getId() == AppResources.id.iv_insta) {
                try {
                    Intent urlIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(AppConfig.INSTAGRAM_URL));
                    startActivity(urlIntent);
                } catch (Exception aE) {
                    aE.printStackTrace();
                }
            } else if (view.getId() == AppResources.id.iv_twitter) {
                try {
                    Intent urlIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(AppConfig.TWITTER_URL));
                    startActivity(urlIntent);
                } catch (Exception aE) {
                    aE.printStackTrace();
                }
            }
        }
    };
}
