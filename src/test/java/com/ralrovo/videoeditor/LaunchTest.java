/*
 * Launches the app through StartApp, which follows each started activity from the manifest's
 * launcher onward, and checks the screen it lands on. The first test checks that the launcher
 * activity is declared with FLAG_NO_HISTORY, that the landing screen is MainActivity and that its
 * visible texts include the creations count and both tiles. The second adds a route extra and
 * checks which screen opens and the extras it receives.
 */
package com.ralrovo.videoeditor;

import android.app.Activity;
import android.content.ComponentName;
import android.content.pm.ActivityInfo;

import com.ralrovo.videoeditor.activity.MainActivity;
import com.ralrovo.videoeditor.activity.MapperActivity;
import com.ralrovo.videoeditor.activity.MediaActivity;
import com.ralrovo.videoeditor.activity.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherReachesHomeWithCountAndTilesAndLeavesNoScreenBehind() throws Exception {
        // A null route puts no route extra on the launch intent, so this is a plain launcher
        // start.
        Activity screen = StartApp.launch(null);
        ActivityInfo launcher = screen.getPackageManager().getActivityInfo(
                new ComponentName(screen, MapperActivity.class), 0);
        // With FLAG_NO_HISTORY the launcher activity is not kept on the back stack after it starts
        // the next screen.
        assertTrue((launcher.flags & ActivityInfo.FLAG_NO_HISTORY) != 0);
        assertEquals(MainActivity.class, screen.getClass());
        List<String> texts = StartApp.texts(screen);
        assertTrue(texts.toString(), texts.contains("My creations (0)"));
        assertTrue(texts.toString(), texts.contains("Video Cutter"));
        assertTrue(texts.toString(), texts.contains("Video to Audio"));
    }

    @Test
    public void routesOpenTheirScreens() {
        // The route string rides on the launch intent. The test only checks the extras the routed
        // MediaActivity received: feature type 2 and the cutter title.
        Activity cutter = StartApp.launch("_video_cutter");
        assertEquals(MediaActivity.class, cutter.getClass());
        assertEquals(2, cutter.getIntent().getIntExtra("key_feature_type", 0));
        assertEquals("Video Cutter", cutter.getIntent().getStringExtra("key_title"));

        assertEquals(SettingsActivity.class, StartApp.launch("_app_setting").getClass());
    }
}
