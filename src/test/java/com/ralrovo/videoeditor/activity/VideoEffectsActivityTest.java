/*
 * Checks VideoEffectsActivity's entry rows and its result codes. Each row must start MediaActivity
 * with its feature type, title and video media type. Leaving by Up after choosing gives RESULT_OK,
 * and Back with no choice gives RESULT_CANCELED.
 */
package com.ralrovo.videoeditor.activity;

import android.app.Activity;
import android.content.Intent;

import com.ralrovo.videoeditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoEffectsActivityTest {

    private static VideoEffectsActivity open() {
        // Permission is granted before setup, so the screen is built with storage access already
        // held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(BaseActivity.STORAGE_PERMISSIONS);
        return Robolectric.buildActivity(VideoEffectsActivity.class).setup().get();
    }

    @Test
    public void entriesOpenPickerForTheirFeatureAndUpReportsOk() {
        VideoEffectsActivity screen = open();
        // Each row holds the view to tap, the feature type it must send and the title string it
        // must send.
        int[][] entries = {{R.id.layoutFadeInFadeOut, 5, R.string.feat_video_fade},
                {R.id.layoutSlow, 7, R.string.feat_video_slow},
                {R.id.layoutFast, 6, R.string.feat_video_fast},
                {R.id.layoutSplit, 8, R.string.feat_video_split}};
        for (int[] entry : entries) {
            screen.findViewById(entry[0]).performClick();
            // Each tap's intent is taken off the queue, so every row is checked against its own
            // start.
            Intent started = shadowOf(screen).getNextStartedActivity();
            assertEquals(MediaActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(entry[1], started.getIntExtra("key_feature_type", 0));
            assertEquals(screen.getString(entry[2]), started.getStringExtra("key_title"));
            assertEquals("media_video", started.getStringExtra("key_media_type"));
        }
        // Up pressed after the entries have been used finishes the screen with RESULT_OK.
        shadowOf(screen).clickMenuItem(android.R.id.home);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void backWithoutChoiceReportsNothing() {
        VideoEffectsActivity screen = open();
        // Back on a fresh screen, with no entry chosen, finishes with RESULT_CANCELED.
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }
}
