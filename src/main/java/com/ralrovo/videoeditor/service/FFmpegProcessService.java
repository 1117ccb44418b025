/*
 * A bound client calls startEncode through the FFmpegService binder, which loads the ffmpeg binary
 * and only on success runs the command. The run then reports start (with the input path), percent
 * progress, success (output path and mime type) or failure (output path and error line) as
 * Messages. The Messenger arrives separately through startService, so it must be handed over
 * before a job starts, or every report is silently dropped. isEncoding and cancel act on the one
 * FFmpeg instance created in onCreate.
 */
package com.ralrovo.videoeditor.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.ralrovo.videoeditor.activity.ExecutionActivity;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ffmpeg.aidl.FFmpegService;

/**
 * Runs one ffmpeg command for ExecutionActivity and reports to the Messenger the screen last
 * handed over (start intent extra ExecutionActivity.MESSENGER_INTENT_KEY), with MessageId
 * ordinals as Message.what.
 */
public class FFmpegProcessService extends Service {

    /**
     * Log tag for failed runs and failed reports.
     */
    private static final String TAG = "FFmpegProcessService";
    /**
     * ffmpeg's progress lines carry the output time reached, e.g. "time=00:00:03.52".
     */
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");

    /**
     * Replaced by each start intent that carries the extra and kept otherwise; null means reports
     * go nowhere.
     */
    private Messenger messenger;
    private FFmpeg ffmpeg;

    /**
     * The service's whole remote surface: onBind returns this object for every bind.
     */
    private final FFmpegService.Stub binder = new FFmpegService.Stub() {
        @Override
        public boolean isEncoding() {
            return ffmpeg.isFFmpegCommandRunning();
        }

        @Override
        public void startEncode(List<String> cmd, String outputPath, String mimeType, int durationMs) {
            encode(cmd, outputPath, mimeType, durationMs);
        }

        @Override
        public void cancel() {
            ffmpeg.killRunningProcesses();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        ffmpeg = FFmpeg.getInstance(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Intents without the extra leave the current messenger in place.
        if (intent != null && intent.hasExtra(ExecutionActivity.MESSENGER_INTENT_KEY)) {
            messenger = intent.getParcelableExtra(ExecutionActivity.MESSENGER_INTENT_KEY);
        }
        // The system does not recreate the service on its own after killing it.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    private void encode(final List<String> cmd, final String outputPath, final String mimeType, final int durationMs) {
        try {
            // The command can only run once the binary is loaded, so execute is chained from the
            // load's success callback.
            ffmpeg.loadBinary(new LoadBinaryResponseHandler() {
                @Override
                public void onSuccess() {
                    execute(cmd, outputPath, mimeType, durationMs);
                }

                @Override
                public void onFailure() {
                    send(MessageId.FFMPEG_UNSUPPORTED_MSG, null);
                }
            });
        } catch (FFmpegNotSupportedException e) {
            send(MessageId.FFMPEG_UNSUPPORTED_MSG, null);
        }
    }

    private void execute(final List<String> cmd, final String outputPath, final String mimeType, final int durationMs) {
        // The argument after the first "-i" names the input; e.g. ["-i", "/a.mp4", ...] gives
        // "/a.mp4", and a missing or trailing "-i" gives null.
        int input = cmd.indexOf("-i");
        final String inputPath = input >= 0 && input + 1 < cmd.size() ? cmd.get(input + 1) : null;
        ffmpeg.execute(cmd.toArray(new String[0]), new ExecuteBinaryResponseHandler() {
            private String lastLine = "";

            @Override
            public void onStart() {
                send(MessageId.JOB_START_MSG, inputPath);
            }

            @Override
            public void onProgress(String message) {
                // Blank lines are skipped so lastLine keeps the last line with text, used as the
                // failure reason.
                if (!message.trim().isEmpty()) {
                    lastLine = message.trim();
                }
                Matcher matcher = TIME.matcher(message);
                // A duration of 0 or less sends no progress, which avoids dividing by zero.
                if (matcher.find() && durationMs > 0) {
                    // e.g. "time=00:01:03.52" gives 0*3600 + 1*60 + 63.52 wait, 63.52 is not
                    // seconds; "time=00:01:03.52" gives 60 + 3.52 = 63.52 seconds.
                    double seconds = Integer.parseInt(matcher.group(1)) * 3600
                            + Integer.parseInt(matcher.group(2)) * 60
                            + Double.parseDouble(matcher.group(3));
                    // Computed in double, so large times cannot overflow; 63.52 s of a 127040 ms
                    // clip gives 63520*100/127040 = 50 percent.
                    send(MessageId.JOB_PROGRESS_MSG, (int) (seconds * 1000 * 100 / durationMs));
                }
            }

            @Override
            public void onSuccess(String message) {
                Bundle bundle = new Bundle();
                bundle.putString(ExecutionActivity.FFMPEG_OUTPUT_FILE, outputPath);
                bundle.putString(ExecutionActivity.OUTPUT_MIMETYPE, mimeType);
                // The receiver reads the output file and its mime type from these keys.
                send(MessageId.JOB_SUCCEDED_MSG, bundle);
            }

            @Override
            public void onFailure(String message) {
                // ffmpeg's last line names the error; the whole output stays in the log.
                Log.w(TAG, message);
                Bundle bundle = new Bundle();
                bundle.putString(ExecutionActivity.FFMPEG_OUTPUT_FILE, outputPath);
                // If ffmpeg printed no line with text, the whole failure message is sent instead.
                bundle.putString(ExecutionActivity.FFMPEG_FAILURE_MSG, lastLine.isEmpty() ? message : lastLine);
                send(MessageId.JOB_FAILED_MSG, bundle);
            }
        });
    }

    /**
     * Reports nothing when no messenger was handed over; a RemoteException, e.g. when the receiver
     * is gone, is only logged.
     */
    private void send(MessageId id, Object obj) {
        if (messenger == null) {
            return;
        }
        try {
            // what is the enum's ordinal, so reordering MessageId changes the numbers the receiver
            // decodes.
            messenger.send(Message.obtain(null, id.ordinal(), obj));
        } catch (RemoteException e) {
            Log.w(TAG, "Failed to report " + id, e);
        }
    }
}
