package com.ralrovo.videoeditor.utils;

import android.content.Context;
import android.content.Intent;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.format.DateUtils;
import android.widget.ImageView;

import com.ralrovo.videoeditor.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Player time helpers, image loading, sharing through ExportFileProvider and file removal.
 */
public class FileUtils {

    public static final String AUTHORITY = "com.ralrovo.videoeditor.provider";

    /**
     * Milliseconds as "m:ss", or "h:mm:ss" from one hour on.
     */
    public String milliSecondsToTimer(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%d:%02d", minutes, seconds);
    }

    /**
     * Position as a percentage (0-100) of the total; 0 while the total is unknown.
     */
    public int getProgressPercentage(long currentDuration, long totalDuration) {
        if (totalDuration <= 0) {
            return 0;
        }
        return (int) (currentDuration * 100 / totalDuration);
    }

    /**
     * A 0-100 seek bar position as milliseconds of the total.
     */
    public int progressToTimer(int progress, int totalDuration) {
        return (int) ((long) progress * totalDuration / 100);
    }

    public static void loadImage(Context context, String path, ImageView imageView) {
        loadImage(context, path, imageView, false);
    }

    /**
     * Shows a frame of a video file, or any other image through Picasso (a file path or a
     * content:// uri). A thumbnail is scaled down to the view.
     */
    public static void loadImage(Context context, String path, ImageView imageView, boolean thumbnail) {
        String mimeType = URLConnection.guessContentTypeFromName(path);
        if (mimeType != null && mimeType.startsWith("video")) {
            imageView.setImageBitmap(ThumbnailUtils.createVideoThumbnail(path,
                    thumbnail ? MediaStore.Images.Thumbnails.MINI_KIND : MediaStore.Images.Thumbnails.FULL_SCREEN_KIND));
            return;
        }
        RequestCreator request = path.startsWith(File.separator)
                ? Picasso.with(context).load(new File(path))
                : Picasso.with(context).load(Uri.parse(path));
        if (thumbnail) {
            request.fit().centerCrop();
        }
        request.into(imageView);
    }

    /**
     * Shares one file; a numbered series ("%03d" in the path) is shared as all files of its folder.
     */
    public static void shareFiles(Context context, String path) {
        File file = new File(path);
        if (path.contains("%03d")) {
            List<String> paths = new ArrayList<>();
            File[] series = file.getParentFile().listFiles();
            if (series != null) {
                for (File part : series) {
                    paths.add(part.getAbsolutePath());
                }
            }
            shareFiles(context, paths);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType(getMimeType(path))
                .putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, AUTHORITY, file))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.share_with)));
    }

    public static void shareFiles(Context context, List<String> paths) {
        ArrayList<Uri> uris = new ArrayList<>();
        for (String path : paths) {
            uris.add(FileProvider.getUriForFile(context, AUTHORITY, new File(path)));
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE)
                .setType("*/*")
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.share_with)));
    }

    private static String getMimeType(String path) {
        String mimeType = URLConnection.guessContentTypeFromName(path);
        return mimeType != null ? mimeType : "*/*";
    }

    /**
     * Deletes the file, or the directory with everything in it, and rescans each removed file so
     * the media store drops it. True when the file is gone.
     */
    public static boolean deleteDirectory(Context context, File file, boolean isDirectory) {
        if (isDirectory) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteDirectory(context, child, child.isDirectory());
                }
            }
        }
        if (file.delete() && !isDirectory) {
            new SingleMediaScanner(context, file);
        }
        return !file.exists();
    }

    /**
     * Media store dates are in seconds, e.g. 1500000000 gives "14 Jul 2017".
     */
    public static String getDate(long seconds) {
        return new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(new Date(seconds * 1000));
    }

    /**
     * Milliseconds as "mm:ss", or "h:mm:ss" from one hour on.
     */
    public static String formatDuration(Context context, long milliseconds) {
        return DateUtils.formatElapsedTime(milliseconds / 1000);
    }
}
