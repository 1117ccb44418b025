/*
 * Checks the two about screens, using a set of shared assertions. Each screen's link views must
 * open VIEW Intents carrying the AppConfig URLs, and its mail entry must start the mail chooser.
 * Each must show the version, and on ten taps of the logo open PrintActivity with a JSON report.
 * assertMailComposer is public and static, so the drawer and routing tests reuse it.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.base.res.AppResources;
import app.data.config.AppConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutScreensTest {

    /** The mail composer to the app's address, as MailHelper starts it. */
    public static void assertMailComposer(Intent started) {
        // A chooser wrapping an ACTION_SENDTO Intent whose data is a mailto URI for
        // AppConfig.MAIL_ID.
        assertEquals(Intent.ACTION_CHOOSER, started.getAction());
        Intent mail = started.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + AppConfig.MAIL_ID, mail.getDataString());
    }

    /**
     * Arguments alternate view id and expected URL: even indexes are ids, odd ones URLs. Fourteen
     * arguments mean seven clicks, and an odd count throws ArrayIndexOutOfBoundsException at n +
     * 1.
     */
    private static void assertPagesOpen(Activity a, Object... idsAndUrls) {
        for (int n = 0; n < idsAndUrls.length; n += 2) {
            a.findViewById((Integer) idsAndUrls[n]).performClick();
            Intent page = shadowOf(a).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, page.getAction());
            assertEquals(idsAndUrls[n + 1], page.getDataString());
        }
    }

    private static void assertVersionAndTenLogoTapsShowReport(Activity a) throws Exception {
        assertEquals("Ver. 1.0", ((TextView) a.findViewById(AppResources.id.tv_appversion)).getText().toString());
        View logo = a.findViewById(AppResources.id.logo);
        // Nine taps start nothing; only the tenth starts the report.
        for (int n = 0; n < 9; n++) {
            logo.performClick();
        }
        assertNull(shadowOf(a).getNextStartedActivity());
        logo.performClick();
        Intent report = shadowOf(a).getNextStartedActivity();
        assertEquals(PrintActivity.class.getName(), report.getComponent().getClassName());

        // The report Intent is replayed into PrintActivity, so it gets exactly the extras the
        // about screen put in.
        PrintActivity print = Robolectric.buildActivity(PrintActivity.class, report).setup().get();
        String text = ((TextView) print.findViewById(AppResources.id.textViewPrint)).getText().toString();
        // The text must be indented JSON: a brace, a newline, two spaces, then a quoted key.
        assertTrue(text, text.startsWith("{\n  \""));
        JSONObject json = new JSONObject(text);
        assertEquals("com.ralrovo.videoeditor", json.getString("app"));
        assertEquals("1.0", json.getString("version"));
        // The device field only has to be non-empty, since its value depends on the runtime.
        assertTrue(json.getString("device").length() > 0);
    }

    @Test
    public void aboutScreenOpensPagesMailAndReport() throws Exception {
        AboutUsActivityM24 a = Robolectric.buildActivity(AboutUsActivityM24.class).setup().get();
        // The newer screen has a visible follow section for the social icons.
        assertEquals(View.VISIBLE, a.findViewById(AppResources.id.follow_layout).getVisibility());
        // The Instagram icon's id is iv_instagram here and iv_insta on the older screen.
        assertPagesOpen(a,
                AppResources.id.rl_website, AppConfig.WEBSITE_URL,
                AppResources.id.rl_our_apps, AppConfig.OUR_APPS_URL,
                AppResources.id.rl_terms_of_service, AppConfig.TERMS_URL,
                AppResources.id.rl_privacy_policy, AppConfig.PRIVACY_URL,
                AppResources.id.iv_fb, AppConfig.FACEBOOK_URL,
                AppResources.id.iv_instagram, AppConfig.INSTAGRAM_URL,
                AppResources.id.iv_twitter, AppConfig.TWITTER_URL);
        a.findViewById(AppResources.id.rl_mail_us).performClick();
        assertMailComposer(shadowOf(a).getNextStartedActivity());
        assertVersionAndTenLogoTapsShowReport(a);
    }

    @Test
    public void oldAboutScreenMailsFromContactUsLink() throws Exception {
        AboutUsActivity a = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertPagesOpen(a,
                AppResources.id.rl_website, AppConfig.WEBSITE_URL,
                AppResources.id.rl_our_apps, AppConfig.OUR_APPS_URL,
                AppResources.id.rl_terms_of_service, AppConfig.TERMS_URL,
                AppResources.id.rl_privacy_policy, AppConfig.PRIVACY_URL,
                AppResources.id.iv_fb, AppConfig.FACEBOOK_URL,
                AppResources.id.iv_insta, AppConfig.INSTAGRAM_URL,
                AppResources.id.iv_twitter, AppConfig.TWITTER_URL);
        TextView query = (TextView) a.findViewById(AppResources.id.tv_query);
        // The older screen has no mail row; mail is reached through the one ClickableSpan, which
        // covers "contact us".
        Spannable text = (Spannable) query.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        assertEquals("contact us", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        // Calling the span's onClick stands in for a tap on that part of the text.
        links[0].onClick(query);
        assertMailComposer(shadowOf(a).getNextStartedActivity());
        assertVersionAndTenLogoTapsShowReport(a);
    }
}
