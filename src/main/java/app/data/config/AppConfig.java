package app.data.config;

/**
 * The engine's fixed settings: the app's id, the pages the about screens open, the mail address,
 * the ad placement ids and the campaign feed's address.
 */
public class AppConfig {

    public static final String APP_ID = "com.ralrovo.videoeditor";

    public static final String WEBSITE_URL = "https://www.example.com/";
    public static final String OUR_APPS_URL = "https://play.google.com/store/apps/developer?id=Example";
    public static final String TERMS_URL = "https://www.example.com/terms.html";
    public static final String PRIVACY_URL = "https://www.example.com/privacy.html";
    public static final String FACEBOOK_URL = "https://www.facebook.com/example";
    public static final String INSTAGRAM_URL = "https://www.instagram.com/example";
    public static final String TWITTER_URL = "https://twitter.com/example";

    /** "1" shows the follow row of the about screen. */
    public static final String FOLLOW_ENABLED = "1";

    public static final String MAIL_ID = "feedback@example.com";

    public static final String INMOBI_BANNER_ID = "inmobi_banner";
    public static final String SMAATO_MEDIUM_ID = "smaato_native_medium";
    public static final String SMAATO_LARGE_ID = "smaato_native_large";

    /** System property naming the campaign feed's base address (scheme, host and port). */
    public static final String CAMPAIGN_BASE_URL_PROPERTY = "app.campaign.base_url";

    /** The campaign feed server, this machine unless the setting points elsewhere. */
    public static String getCampaignBaseUrl() {
        return System.getProperty(CAMPAIGN_BASE_URL_PROPERTY, "http://127.0.0.1:8080");
    }
}
