package com.ralrovo.videoeditor;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.ralrovo.videoeditor.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import app.fcm.NotificationKeys;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric as Android would: the launcher activity from the manifest,
 * then every screen it starts in turn, and prints the screen it reaches.
 * Run: mvn -q test -Dtest=StartApp [-Droute=_video_cutter]
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /** Starts the launcher with the route extra (none when null) and returns the last screen. */
    public static Activity launch(String route) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(BaseActivity.STORAGE_PERMISSIONS);
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (route != null) {
            intent.putExtra(NotificationKeys.FM, route);
        }
        Activity current = null;
        while (intent != null && intent.getComponent() != null) {
            try {
                Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName())
                        .asSubclass(Activity.class);
                current = Robolectric.buildActivity(screen, intent).setup().get();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            intent = shadowOf(app).getNextStartedActivity();
            // The full-screen ad stand-in closes itself; the user stays on the screen behind it.
            while (intent != null && intent.getComponent() != null
                    && intent.getComponent().getClassName().startsWith("app.ui.AdsLoading")) {
                intent = shadowOf(app).getNextStartedActivity();
            }
        }
        return current;
    }

    /** The texts a user sees on the screen, in layout order. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void start() {
        Activity screen = launch(System.getProperty("route"));
        System.out.println("Screen reached: " + screen.getClass().getSimpleName()
                + " \"" + screen.getTitle() + "\"");
        for (String text : texts(screen)) {
            System.out.println("  | " + text);
        }
    }
}
