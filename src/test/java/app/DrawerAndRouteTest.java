/*
 * Checks the home screen's drawer entries and the routing done by MapperActivity. The first test
 * builds MainActivity with storage granted, clicks share, rate, feedback and about in turn, and
 * after each click reads the next started Intent to check what it opens. The other two build
 * MapperActivity with different FM extras and check whether it opens the mail composer or just
 * finishes.
 */
package app;

import android.content.Intent;
import android.widget.LinearLayout;

import com.ralrovo.videoeditor.R;
import com.ralrovo.videoeditor.activity.BaseActivity;
import com.ralrovo.videoeditor.activity.MainActivity;
import com.ralrovo.videoeditor.activity.MapperActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.fcm.NotificationKeys;
import app.ui.AboutScreensTest;
import app.ui.AboutUsActivityM24;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DrawerAndRouteTest {

    /**
     * The store page link; shares must end with it and rate-us must open exactly it.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.ralrovo.videoeditor";

    @Test
    public void drawerSharesRatesMailsAndShowsAbout() {
        // Granted before the activity is built, so its setup runs with storage access.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(BaseActivity.STORAGE_PERMISSIONS);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The ad banner layout is expected to hold exactly one child after setup.
        assertEquals(1, ((LinearLayout) main.findViewById(R.id.adsbanner)).getChildCount());
        // Drops whatever setup started, so each getNextStartedActivity below returns what the
        // click just before it started.
        shadowOf(main).clearNextStartedActivities();

        main.findViewById(R.id.layoutShare).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual share Intent in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(STORE));

        main.findViewById(R.id.layoutRateUs).performClick();
        Intent rate = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(STORE, rate.getDataString());

        main.findViewById(R.id.layoutFeedback).performClick();
        // Feedback reuses the mail check shared with the about screens.
        AboutScreensTest.assertMailComposer(shadowOf(main).getNextStartedActivity());

        main.findViewById(R.id.layoutAbout).performClick();
        assertEquals(AboutUsActivityM24.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void routeFoOpensMailComposer() {
        MapperActivity mapper = Robolectric.buildActivity(MapperActivity.class,
                new Intent().putExtra(NotificationKeys.FM, NotificationKeys.FO)).create().get();
        AboutScreensTest.assertMailComposer(shadowOf(mapper).getNextStartedActivity());
        assertTrue(mapper.isFinishing());
    }

    @Test
    public void routerClosesWithAKeyWithoutOneAndWithAnUnknownOne() {
        // Three cases: a key passed as the FM extra, no extra at all (a bare Intent when the key
        // is null), and a key no screen uses. The key is also the assertion message, so a failure
        // names its case.
        for (String key : new String[]{"_video_cutter", null, "_no_such_screen"}) {
            Intent intent = key == null ? new Intent() : new Intent().putExtra(NotificationKeys.FM, key);
            assertTrue(key, Robolectric.buildActivity(MapperActivity.class, intent).create().get().isFinishing());
        }
    }
}
