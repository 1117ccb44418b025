/*
 * Collects the package name, the version name and a device line into a JSONObject and returns it
 * as text; one Context supplied to the constructor serves every lookup.
 */
package app.data.config;

import android.content.Context;
import android.os.Build;

import org.json.JSONObject;

import app.AppLog;

/**
 * The report PrintActivity shows: the app, its version and the device, as a JSON object.
 */
public class ReportBuilder {

    private final Context context;

    public ReportBuilder(Context context) {
        this.context = context;
    }

    public String buildReport() {
        JSONObject report = new JSONObject();
        // put and getPackageInfo can throw. Keys added before a failure stay, so a failed version
        // lookup returns only the "app" key.
        try {
            report.put("app", context.getPackageName());
            report.put("version", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
            report.put("device", Build.MANUFACTURER + " " + Build.MODEL + " (Android " + Build.VERSION.RELEASE + ")");
        } catch (Exception e) {
            AppLog.print("report: " + e);
        }
        return report.toString();
    }
}
