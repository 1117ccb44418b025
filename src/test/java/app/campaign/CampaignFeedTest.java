/*
 * Checks that the campaign feed is fetched over HTTP from a local stub server and shown by
 * CampaignAllActivity. The feed's base URL goes in through a system property, building
 * MapperActivity starts the load, and a polling helper runs the main looper until CampaignManager
 * holds campaigns or time runs out. Only then is the list screen built and inspected.
 * CampaignManager is a process-wide singleton, so it is reset before each test, and the server and
 * property are removed after it.
 */
package app.campaign;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrovo.videoeditor.activity.MapperActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;

import app.base.res.AppResources;
import app.campaign.stub.CampaignFeedServer;
import app.campaign.utils.CampaignAllActivity;
import app.data.config.AppConfig;
import app.fcm.NotificationKeys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CampaignFeedTest {

    /**
     * Plain-HTTP and HTTPS targets; clicks must open them unchanged, scheme included.
     */
    private static final String SHOP = "http://shop.example/app";
    private static final String SECURE_SHOP = "https://shop.example/app";

    /**
     * Holds the feed file; JUnit deletes it after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Stays null in the test that runs without a server, hence the null check on teardown.
     */
    private CampaignFeedServer server;

    @Before
    public void noCampaignsYet() {
        // Clears campaigns a previous test may have loaded into the shared singleton, so the
        // polling loop waits for this test's feed.
        CampaignManager.getInstance().setResponse(null);
    }

    @After
    public void stopFeed() {
        if (server != null) {
            server.stop();
        }
        // Cleared so the next test does not fetch from this test's address.
        System.clearProperty(AppConfig.CAMPAIGN_BASE_URL_PROPERTY);
    }

    /** The launcher starts the feed load; the list screen is opened afterwards. */
    private CampaignAllActivity launchAndOpenList(String feedBaseUrl, long waitMillis) throws Exception {
        // The feed location is handed over through this system property, whose name AppConfig
        // defines.
        System.setProperty(AppConfig.CAMPAIGN_BASE_URL_PROPERTY, feedBaseUrl);
        Robolectric.buildActivity(MapperActivity.class).create();
        // Polls every 20 ms and runs due main-looper tasks, so the loader's callbacks get
        // delivered. It stops once campaigns exist or waitMillis has passed; with 500 ms and
        // nothing to fetch that is about 25 rounds ending with campaigns still null.
        long end = System.currentTimeMillis() + waitMillis;
        do {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        } while (CampaignManager.getInstance().getCampaigns() == null && System.currentTimeMillis() < end);
        // Forgets activities the launcher started, so the click checks below only see the list
        // screen's own.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return Robolectric.buildActivity(CampaignAllActivity.class).setup().get();
    }

    @Test
    public void listShowsFeedInOrderAndRoutesClicks() throws Exception {
        File feed = tmp.newFile("feed.json");
        // Five entries: a text card, a deep-link image, an ADS entry with addId NONE, a large
        // image link and a large ad. The NONE entry produces no row, so the list below has four
        // children.
        Files.write(feed.toPath(), ("""
                {"response": [
                 {"type": "URL", "is_large": false, "format": "text", "header_text": "Shop",
                  "header_text_color": "#FF0000", "footer_text": "Sale", "layout_bgcolor": "#00FF00",
                  "button_text": "Go", "btton_text_color": "#0000FF", "clickurl": "%s"},
                 {"type": "DEEPLINK", "is_large": false, "format": "image", "pageId": "_video_cutter"},
                 {"type": "ADS", "is_large": false, "addId": "NONE"},
                 {"type": "URL", "is_large": true, "format": "image", "imageUrl": "%s/large.png", "clickurl": "%s"},
                 {"type": "ADS", "is_large": true, "addId": "N_L"}
                ]}""").formatted(SHOP, "http://127.0.0.1:1", SECURE_SHOP).getBytes("UTF-8"));
        // Serves the feed file; its base URL is read back with getBaseUrl.
        server = new CampaignFeedServer(0, feed);
        server.start();

        // Up to ten seconds for the feed to arrive before the list is built.
        CampaignAllActivity a = launchAndOpenList(server.getBaseUrl(), 10000);
        LinearLayout list = (LinearLayout) a.findViewById(AppResources.id.campaignContainer);
        assertEquals(4, list.getChildCount());

        CardView card = (CardView) list.getChildAt(0);
        TextView header = (TextView) card.findViewById(AppResources.id.header);
        Button button = (Button) card.findViewById(AppResources.id.btn_campaign);
        assertEquals("Shop", header.getText().toString());
        assertEquals(Color.RED, header.getCurrentTextColor());
        assertEquals("Sale", ((TextView) card.findViewById(AppResources.id.footer)).getText().toString());
        // Colours in the feed come back as ints: the header text, the card background and the
        // button text each equal the matching Color constant.
        assertEquals(Color.GREEN, card.getCardBackgroundColor().getDefaultColor());
        assertEquals("Go", button.getText().toString());
        assertEquals(Color.BLUE, button.getCurrentTextColor());
        int margin = a.getResources().getDimensionPixelSize(AppResources.dimen.campaign_padding);
        // Each card is spaced from the previous row by the campaign_padding dimension as its top
        // margin.
        assertEquals(margin, ((LinearLayout.LayoutParams) card.getLayoutParams()).topMargin);

        View imageRow = list.getChildAt(1);
        // The deep-link row is the one with the parentLayout id; it is clicked last.
        assertEquals(AppResources.id.parentLayout, imageRow.getId());
        ImageView large = (ImageView) list.getChildAt(2).findViewById(AppResources.id.largeImageCampaign);
        assertNotNull(large);
        // The large ad row carries no id.
        assertEquals(View.NO_ID, list.getChildAt(3).getId());

        // A made-up browser registered for each URL's VIEW Intent, so the package manager resolves
        // it before the click.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.applicationInfo = new ApplicationInfo();
        browser.activityInfo.packageName = browser.activityInfo.applicationInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "org.example.browser.Browser";
        // Pairs by index with views: the button and the whole card both open the first entry's
        // SHOP link, and the large image opens SECURE_SHOP.
        String[] urls = {SHOP, SHOP, SECURE_SHOP};
        View[] views = {button, card, large};
        for (int i = 0; i < views.length; i++) {
            shadowOf(a.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(urls[i])), browser);
            views[i].performClick();
            Intent page = shadowOf(a).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, page.getAction());
            assertEquals(urls[i], page.getDataString());
        }

        imageRow.performClick();
        Intent deepLink = shadowOf(a).getNextStartedActivity();
        assertEquals(MapperActivity.class.getName(), deepLink.getComponent().getClassName());
        // A deep link relaunches MapperActivity with the entry's pageId as the FM extra.
        assertEquals("_video_cutter", deepLink.getStringExtra(NotificationKeys.FM));
    }

    @Test
    public void withoutFeedServerTheListOpensEmpty() throws Exception {
        int closedPort;
        // Takes a free port and closes the socket at once, so nothing listens there and the fetch
        // fails.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // Only half a second, since no campaigns can arrive.
        CampaignAllActivity a = launchAndOpenList("http://127.0.0.1:" + closedPort, 500);
        assertEquals(0, ((LinearLayout) a.findViewById(AppResources.id.campaignContainer)).getChildCount());
        // A failed load leaves an empty, still open screen and no campaigns stored.
        assertFalse(a.isFinishing());
        assertTrue(CampaignManager.getInstance().getCampaigns() == null);
    }
}
