/*
 * Builds an alternate About screen. It has a toolbar whose up arrow closes it, an optional follow
 * section switched on by AppConfig.FOLLOW_ENABLED, and a mail row that starts an email through
 * MailHelper. The rows and social icons share one listener that opens the matching AppConfig URL.
 * The installed version name is shown, and every tenth logo tap opens PrintActivity. All views are
 * looked up in onCreate after setContentView inflates the layout, so nothing may touch them before
 * that point.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.base.res.AppResources;
import app.data.config.AppConfig;
import app.helper.MailHelper;

public class AboutUsActivityM24 extends AppCompatActivity {

    private LinearLayout mailUsLayout;
    private LinearLayout websiteLayout;
    private LinearLayout ourAppsLayout;
    private LinearLayout termsLayout;
    private LinearLayout privacyLayout;
    private ImageView facebookIcon;
    private ImageView instagramIcon;
    private ImageView twitterIcon;
    private TextView versionText;
    /**
     * Counts taps on the logo since the last reset. The count lasts only as long as this activity
     * instance.
     */
    private int logoTapCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(AppResources.layout.activity_about_us_m24);


        Toolbar toolbar = (Toolbar) findViewById(AppResources.id.mToolBar);
        // setSupportActionBar must run before getSupportActionBar, which then returns the
        // toolbar-backed bar used by the following calls.
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getResources().getString(AppResources.string.title_toolbar_about_us));
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.white));
        // Shows the up arrow. Its tap arrives in onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Only the value "1" reveals the follow section, and any letter case is accepted. Any
        // other value leaves the section with whatever visibility the layout declares.
        if(AppConfig.FOLLOW_ENABLED.equalsIgnoreCase("1")) {
            findViewById(AppResources.id.follow_layout).setVisibility(View.VISIBLE);
        }

        // Ten taps on the logo open the report screen
        findViewById(AppResources.id.logo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logoTapCount++;
                // The counter returns to zero before launching, so taps 10, 20 and so on each open
                // the report screen.
                if(logoTapCount == 10){
                    logoTapCount = 0;
                    Intent i = new Intent(AboutUsActivityM24.this, PrintActivity.class);
                    startActivity(i);
                }
            }
        });

        versionText = (TextView) findViewById(AppResources.id.tv_appversion);


        try
        {
            // If the package lookup throws, the exception is swallowed without logging and the
            // version view keeps the text from its layout.
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            versionText.setText("Ver. "+version);

        }catch (Exception e){
        }

        mailUsLayout = (LinearLayout) findViewById(AppResources.id.rl_mail_us);
        // The mail row has its own listener, which calls MailHelper instead of opening an
        // AppConfig URL.
        mailUsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MailHelper().sendMail(AboutUsActivityM24.this);
            }
        });

        websiteLayout = (LinearLayout) findViewById(AppResources.id.rl_website);
        ourAppsLayout = (LinearLayout) findViewById(AppResources.id.rl_our_apps);
        termsLayout = (LinearLayout) findViewById(AppResources.id.rl_terms_of_service);
        privacyLayout = (LinearLayout) findViewById(AppResources.id.rl_privacy_policy);



        facebookIcon = (ImageView) findViewById(AppResources.id.iv_fb);
        twitterIcon = (ImageView) findViewById(AppResources.id.iv_twitter);
        // The Instagram icon is looked up by the iv_instagram id, so its taps reach the last
        // branch of mOnClickListener.
        instagramIcon = (ImageView) findViewById(AppResources.id.iv_instagram);

        facebookIcon.setOnClickListener(mOnClickListener);
        twitterIcon.setOnClickListener(mOnClickListener);
        instagramIcon.setOnClickListener(mOnClickListener);
        websiteLayout.setOnClickListener(mOnClickListener);
        ourAppsLayout.setOnClickListener(mOnClickListener);
        termsLayout.setOnClickListener(mOnClickListener);
        privacyLayout.setOnClickListener(mOnClickListener);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Up closes this screen. The call still goes on to super, and super's result is returned
        // for every item, home included.
        if(id == android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * This is a field initializer, so the listener exists before onCreate assigns it to the four
     * rows and three icons. Views are matched by id.
     */
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == AppResources.id.rl_website) {
                // Exceptions from starting a viewer, such as no app handling the URL, are caught
                // and ignored, which leaves the user on this screen.
                try {
                    Intent urlIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(AppConfig.WEBSITE_URL));
                    startActivity(urlIntent);
                } catch (Exception aE) {
                }
            } else if (view.getId() == AppResources.id.rl_our_apps) {
                try {
                    Intent urlIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(AppConfig.OUR_APPS_URL));
                    startActivity(urlIntent);
                } catch (Exception aE) {
                }
            } else if (view.getId() == AppResources.id.rl_terms_of_service) {
                try {
                    Intent urlIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(AppConfig.TERMS_URL));
                    startActivity(urlIntent);
                } catch (Exception aE) {
                }
            } else if (view.getId() == AppResources.id.rl_privacy_policy) {
                try {
                    Intent urlIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(AppConfig.PRIVACY_URL));
                    startActivity(urlIntent);
                } catch (Exception aE) {
                }
            } else if (view.getId() == AppResources.id.iv_fb) {
                try {
                    Intent urlIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(AppConfig.FACEBOOK_URL));
                    startActivity(urlIntent);
                } catch (Exception aE) {
                }
            } else if (view.getId() == AppResources.id.iv_insta) {
                try {
                    Intent urlIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(AppConfig.INSTAGRAM_URL));
                    startActivity(urlIntent);
                } catch (Exception aE) {
                }
            } else if (view.getId() == AppResources.id.iv_twitter) {
                try {
                    Intent urlIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(AppConfig.TWITTER_URL));
                    startActivity(urlIntent);
                } catch (Exception aE) {
                }
            } else if (view.getId() == AppResources.id.iv_instagram) {
                try {
                    Intent urlIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(AppConfig.INSTAGRAM_URL));
                    startActivity(urlIntent);
                } catch (Exception aE) {
                }
            }
        }
    };
}
