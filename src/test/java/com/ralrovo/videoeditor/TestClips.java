package com.ralrovo.videoeditor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Makes tiny real media files with Debian's ffmpeg and reads them back with ffprobe.
 */
public final class TestClips {

    private TestClips() {
    }

    /** A 160x120 H.264 clip of the given seconds, with a sine tone when withAudio. */
    public static File makeClip(File dir, String name, int seconds, boolean withAudio) {
        File out = new File(dir, name);
        dir.mkdirs();
        List<String> cmd = new ArrayList<>(Arrays.asList("ffmpeg", "-y", "-loglevel", "error",
                "-f", "lavfi", "-i", "testsrc=size=160x120:rate=15:duration=" + seconds));
        if (withAudio) {
            cmd.addAll(Arrays.asList("-f", "lavfi", "-i", "sine=frequency=440:duration=" + seconds,
                    "-c:a", "aac"));
        }
        cmd.addAll(Arrays.asList("-c:v", "libx264", "-pix_fmt", "yuv420p", out.getAbsolutePath()));
        run(cmd);
        return out;
    }

    /** ffprobe's value of one entry, e.g. probe(f, "format=duration") or probe(f, "stream=codec_type"). */
    public static String probe(File file, String entries) {
        return run(Arrays.asList("ffprobe", "-v", "error", "-show_entries", entries,
                "-of", "default=noprint_wrappers=1:nokey=1", file.getAbsolutePath())).trim();
    }

    public static double durationSeconds(File file) {
        return Double.parseDouble(probe(file, "format=duration"));
    }

    /** Mean luma (0 to 255) of the last video frame. */
    public static double lastFrameLuma(File file) {
        String[] frames = run(Arrays.asList("ffprobe", "-v", "error", "-f", "lavfi", "-i",
                "movie=" + file.getAbsolutePath() + ",signalstats", "-show_entries",
                "frame_tags=lavfi.signalstats.YAVG", "-of", "csv=p=0")).trim().split("\\s+");
        return Double.parseDouble(frames[frames.length - 1]);
    }

    private static String run(List<String> cmd) {
        try {
            Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
            byte[] out = p.getInputStream().readAllBytes();
            if (!p.waitFor(60, TimeUnit.SECONDS) || p.exitValue() != 0) {
                throw new IllegalStateException(cmd + " failed: " + new String(out));
            }
            return new String(out);
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
