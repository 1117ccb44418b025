/*
 * Writes messages to the Android log at info level under the tag AppLog.
 */
package app;

import android.util.Log;

public class AppLog {

    private static final String TAG = "AppLog";

    public static void print(String message) {
        Log.i(TAG, message);
    }
}
