/*
 * Maps the resource ids that engine code needs onto the app's generated R class. The nested
 * classes are named like R's own: layout, id, string, dimen and drawable. Each field copies the R
 * value of the same name. A resource the engine uses needs a field here, and a name missing from R
 * stops the build.
 */
package app.base.res;

import com.ralrovo.videoeditor.R;

/**
 * The app's resource ids under the names the engine's screens use.
 */
public final class AppResources {

    /**
     * Layout ids, each equal to the R.layout id of the same name, for the about, ads loading, ad
     * prompt, campaign screen and row, and print layouts.
     */
    public static final class layout {
        public static final int activity_about_us_m24 = R.layout.activity_about_us_m24;
        public static final int activity_adsloading = R.layout.activity_adsloading;
        public static final int adinfocampaign = R.layout.adinfocampaign;
        public static final int adprompt = R.layout.adprompt;
        public static final int campaign_all_activity = R.layout.campaign_all_activity;
        public static final int campaign_large_row = R.layout.campaign_large_row;
        public static final int campaign_small_image_row = R.layout.campaign_small_image_row;
        public static final int campaign_small_text_row = R.layout.campaign_small_text_row;
        public static final int engine_activity_about_us = R.layout.engine_activity_about_us;
        public static final int print = R.layout.print;
    }

    /**
     * View ids inside those layouts. iv_insta and iv_instagram are separate fields, and each
     * copies its own R.id entry, so they name distinct views.
     */
    public static final class id {
        public static final int btn_campaign = R.id.btn_campaign;
        public static final int campaignContainer = R.id.campaignContainer;
        public static final int campaignToolbar = R.id.campaignToolbar;
        public static final int complete = R.id.complete;
        public static final int follow_layout = R.id.follow_layout;
        public static final int footer = R.id.footer;
        public static final int header = R.id.header;
        public static final int iv_fb = R.id.iv_fb;
        public static final int iv_icon = R.id.iv_icon;
        public static final int iv_insta = R.id.iv_insta;
        public static final int iv_instagram = R.id.iv_instagram;
        public static final int iv_small_image = R.id.iv_small_image;
        public static final int iv_twitter = R.id.iv_twitter;
        public static final int largeImageCampaign = R.id.largeImageCampaign;
        public static final int layoutBottom = R.id.layoutBottom;
        public static final int logo = R.id.logo;
        public static final int mToolBar = R.id.mToolBar;
        public static final int parentLayout = R.id.parentLayout;
        public static final int rl_mail_us = R.id.rl_mail_us;
        public static final int rl_our_apps = R.id.rl_our_apps;
        public static final int rl_privacy_policy = R.id.rl_privacy_policy;
        public static final int rl_terms_of_service = R.id.rl_terms_of_service;
        public static final int rl_website = R.id.rl_website;
        public static final int smallRoot = R.id.smallRoot;
        public static final int textViewPrint = R.id.textViewPrint;
        public static final int thumb = R.id.thumb;
        public static final int tv1 = R.id.tv1;
        public static final int tv2 = R.id.tv2;
        public static final int tv_appversion = R.id.tv_appversion;
        public static final int tv_query = R.id.tv_query;
        public static final int tv_subTitle = R.id.tv_subTitle;
        public static final int tv_title = R.id.tv_title;
    }

    /**
     * Only one string id is mapped here, the about screen toolbar's title.
     */
    public static final class string {
        public static final int title_toolbar_about_us = R.string.title_toolbar_about_us;
    }

    /**
     * These are resource ids, not pixel sizes, so code must resolve them through Resources, for
     * example with getDimensionPixelSize, before using them as lengths.
     */
    public static final class dimen {
        public static final int ad_one_banner_height = R.dimen.ad_one_banner_height;
        public static final int ad_one_padding = R.dimen.ad_one_padding;
        public static final int campaign_padding = R.dimen.campaign_padding;
    }

    /**
     * Like every field here, an int id that a Resources or View call turns into the actual
     * drawable.
     */
    public static final class drawable {
        public static final int transparent = R.drawable.transparent;
    }
}
