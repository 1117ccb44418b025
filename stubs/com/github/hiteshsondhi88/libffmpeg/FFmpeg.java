package com.github.hiteshsondhi88.libffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the libffmpeg library (its Android-linked binaries cannot run on this machine):
 * hands the work to Debian's "ffmpeg" executable found on PATH, one command at a time, and reads
 * its stderr line by line (progress lines end with '\r', which readLine also splits on).
 */
public class FFmpeg {

    private static FFmpeg instance;

    private Process process;
    private boolean running;

    private FFmpeg() {
    }

    public static FFmpeg getInstance(Context context) {
        if (instance == null) {
            instance = new FFmpeg();
        }
        return instance;
    }

    /**
     * Nothing to unpack: succeeds when an executable ffmpeg is on PATH.
     */
    public void loadBinary(LoadBinaryResponseHandler handler) throws FFmpegNotSupportedException {
        String path = System.getenv("PATH");
        if (path != null) {
            for (String dir : path.split(File.pathSeparator)) {
                File binary = new File(dir, "ffmpeg");
                if (binary.isFile()) {
                    if (binary.canExecute()) {
                        handler.onSuccess();
                    } else {
                        handler.onFailure();
                    }
                    return;
                }
            }
        }
        throw new FFmpegNotSupportedException("ffmpeg not found on PATH");
    }

    /**
     * Runs "ffmpeg" with the given arguments in a background thread; the handler's calls are
     * posted to the main thread.
     */
    public synchronized void execute(String[] cmd, final ExecuteBinaryResponseHandler handler) {
        final List<String> command = new ArrayList<>();
        command.add("ffmpeg");
        command.addAll(Arrays.asList(cmd));
        running = true;
        handler.onStart();
        final StringBuilder output = new StringBuilder();
        try {
            // Started here, so a kill right after execute reaches it.
            process = new ProcessBuilder(command).redirectErrorStream(true).start();
            process.getOutputStream().close();
        } catch (IOException e) {
            output.append(e.getMessage());
            process = null;
        }
        final Process p = process;
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean success = false;
                try {
                    if (p != null) {
                        BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
                        String line;
                        while ((line = reader.readLine()) != null) {
                            output.append(line).append('\n');
                            final String progress = line;
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    handler.onProgress(progress);
                                }
                            });
                        }
                        success = p.waitFor() == 0;
                    }
                } catch (IOException | InterruptedException e) {
                    output.append(e.getMessage());
                }
                final boolean result = success;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (FFmpeg.this) {
                            process = null;
                            running = false;
                        }
                        if (result) {
                            handler.onSuccess(output.toString());
                        } else {
                            handler.onFailure(output.toString());
                        }
                        handler.onFinish();
                    }
                });
            }
        }).start();
    }

    /**
     * True from execute until the run's end has been reported.
     */
    public synchronized boolean isFFmpegCommandRunning() {
        return running;
    }

    public synchronized boolean killRunningProcesses() {
        if (process != null) {
            process.destroy();
            return true;
        }
        return false;
    }
}
