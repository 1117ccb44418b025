package app.helper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import app.data.config.AppConfig;

/**
 * Composes a mail to the app's address in the user's mail app.
 */
public class MailHelper {

    public void sendMail(Activity activity) {
        // The mailto: URI limits ACTION_SENDTO to mail apps; the address also goes into
        // EXTRA_EMAIL for apps that read that extra instead.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + AppConfig.MAIL_ID));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{AppConfig.MAIL_ID});
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString());
        // A null chooser title makes the system show its default.
        activity.startActivity(Intent.createChooser(intent, null));
    }

    /**
     * Does exactly what sendMail does.
     */
    public void openMail(Activity activity) {
        sendMail(activity);
    }
}
