/*
 * Checks three ad screens under Robolectric. The prompt and the full-ad info screen take their
 * texts from the _header and _footer extras, and the prompt also reads _is_icon. The loading
 * screen needs no extras and closes itself on a timer.
 */
package app.campaign.utils;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.base.res.AppResources;
import app.ui.AdsLoadingActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdScreensTest {

    /**
     * Goes through setup so the views are laid out and filled before they are read.
     */
    private static AdPromptActivity prompt(Intent extras) {
        return Robolectric.buildActivity(AdPromptActivity.class, extras).setup().get();
    }

    private static TextView text(android.app.Activity a, int id) {
        return (TextView) a.findViewById(id);
    }

    @Test
    public void promptHidesEmptyOrNaTextsAndShowsIconOnlyWhenAsked() {
        // "Na" and the empty string both hide their text view with GONE. Without _is_icon the icon
        // is only INVISIBLE, so it still keeps its space.
        AdPromptActivity hidden = prompt(new Intent().putExtra("_header", "Na").putExtra("_footer", ""));
        assertEquals(View.GONE, text(hidden, AppResources.id.tv_title).getVisibility());
        assertEquals(View.GONE, text(hidden, AppResources.id.tv_subTitle).getVisibility());
        assertEquals(View.INVISIBLE, hidden.findViewById(AppResources.id.iv_icon).getVisibility());
        assertEquals(1, ((LinearLayout) hidden.findViewById(AppResources.id.layoutBottom)).getChildCount());

        // "na!" must stay visible, so only those exact texts are hidden, not any text that begins
        // with na.
        AdPromptActivity shown = prompt(new Intent().putExtra("_header", "Leaving?")
                .putExtra("_footer", "na!").putExtra("_is_icon", true));
        assertEquals("Leaving?", text(shown, AppResources.id.tv_title).getText().toString());
        assertEquals("na!", text(shown, AppResources.id.tv_subTitle).getText().toString());
        assertEquals(View.VISIBLE, text(shown, AppResources.id.tv_subTitle).getVisibility());
        assertEquals(View.VISIBLE, shown.findViewById(AppResources.id.iv_icon).getVisibility());
    }

    @Test
    public void fullAdInfoShowsExtrasAndCompleteCloses() {
        FullAdsInfoActivity a = Robolectric.buildActivity(FullAdsInfoActivity.class,
                new Intent().putExtra("_header", "Offer").putExtra("_footer", "Ends today")).setup().get();
        assertEquals("Offer", text(a, AppResources.id.tv1).getText().toString());
        assertEquals("Ends today", text(a, AppResources.id.tv2).getText().toString());
        // Opening alone does not close the screen; only the complete button does.
        assertFalse(a.isFinishing());
        a.findViewById(AppResources.id.complete).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void loadingScreenClosesItselfAfterTwoSeconds() {
        AdsLoadingActivity a = Robolectric.buildActivity(AdsLoadingActivity.class).create().get();
        // The close fires exactly 2000 ms after create: at 1999 ms the screen is still open, and
        // one more millisecond closes it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1999));
        assertFalse(a.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertTrue(a.isFinishing());
    }
}
