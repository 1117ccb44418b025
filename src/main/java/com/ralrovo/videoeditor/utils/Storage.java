/*
 * Manages the app's output folders on external storage and reads their contents for display.
 * getDefaultDirectory resolves the root from a stored preference or a default path and creates it,
 * getStorageDirectory creates one named folder beneath it, and getHistoryMedia and getMediaData
 * list a folder's entries into model objects, mostly sorted newest first. getSubFiles fills the
 * nested lists for folder entries, getFileSize sums sizes for both listings, and formatSize turns
 * a byte count into a display string. The only shared state is the weakly held Context used for
 * preferences and MediaPlayer.
 */
package com.ralrovo.videoeditor.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;

import com.ralrovo.videoeditor.R;
import com.ralrovo.videoeditor.model.HistoryMedia;
import com.ralrovo.videoeditor.model.MediaData;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class Storage {
    /**
     * Preference key whose string value, when set, replaces the default root path in
     * getDefaultDirectory.
     */
    public static final String KEY_STORAGE = "key_storage_path";

    /**
     * Held weakly so this object does not keep the Context alive; mContext.get() returns null once
     * the Context has been collected.
     */
    private WeakReference<Context> mContext = null;

    public Storage(Context context) {
        mContext = new WeakReference<>(context);
    }

    /**
     * Folder names under the root; the two SUB_DIRECTORY values are not created as folders here
     * but stored as directory tags on nested entries by getSubFiles.
     */
    public interface STORAGE_PATHS {
        String DIRECTORY_MAIN = "AVE Video Editor";
        String DIRECTORY_GIF = "GIF";
        String SUB_DIRECTORY_IMAGE = "ExtractImagesXXX";
        String SUB_DIRECTORY_SPLIT = "SplitVideoXXX";
        String DIRECTORY_AUDIO = "Audios";
        String DIRECTORY_CUT = "Cut";
        String DIRECTORY_IMAGES = "Images";
        String DIRECTORY_COMPRESSED = "Compressed";
        String DIRECTORY_CONVERT = "Convert";
        String DIRECTORY_FADED = "Faded";
        String DIRECTORY_SLOW = "Slow";
        String DIRECTORY_FAST = "Fast";
        String DIRECTORY_SPLIT = "Split";
        String DIRECTORY_REVERSE = "Reverse";
        String DIRECTORY_ROTATE = "Rotate";
    }

    /**
     * Returns an empty list when the folder cannot be created or is empty. A folder entry also
     * gets its own children as a nested list, plus their count, while its length is the recursive
     * total from getFileSize.
     */
    public List<HistoryMedia> getHistoryMedia(String subDirectory) {
        List<HistoryMedia> historyMedia = new ArrayList<>();
        File rootFile = getStorageDirectory(subDirectory);
        if (rootFile != null) {
            File[] filesInFolder = rootFile.listFiles();
            if (filesInFolder != null && filesInFolder.length > 0) {
                for (File file : filesInFolder) {
                    HistoryMedia media = new HistoryMedia();
                    if (file.isDirectory()) {
                        media.setHistoryMedia(getSubFiles(file.getPath()));
                        media.setSubFiles(file.listFiles().length);
                    }
                    media.setLength(getFileSize(file));
                    media.setDirectory(subDirectory);
                    media.setName(file.getName());
                    media.setPath(file.getAbsolutePath());
                    media.setTimestamp(file.lastModified());
                    historyMedia.add(media);
                }
            }
        }
        // Sorted by lastModified, newest first, so the most recent output leads the list.
        Collections.sort(historyMedia, new SortFileDate());
        return historyMedia;
    }

    /**
     * Orders by timestamp descending: for 2000 and 1000 it returns -1, placing 2000 first.
     * Comparing explicitly instead of subtracting avoids losing the sign when a long difference is
     * narrowed to int.
     */
    private class SortFileDate implements Comparator<HistoryMedia> {
        @Override
        public int compare(HistoryMedia o1, HistoryMedia o2) {
            long o1Time = o1.getTimestamp();
            long o2Time = o2.getTimestamp();
            if (o1Time < o2Time) {
                return 1;
            } else if (o1Time == o2Time) {
                return 0;
            }
            return -1;
        }
    }

    /**
     * Lists the direct children of a folder, unsorted and without recursion. The directory tag
     * depends on the name of the folder's parent: for .../Split/clip the parent is Split, so each
     * child is tagged SUB_DIRECTORY_SPLIT; any other parent leaves the tag unset. The path should
     * name an existing folder, since listFiles gives null for a plain file.
     */
    public List<HistoryMedia> getSubFiles(String path) {
        File file = new File(path);
        List<HistoryMedia> media = new ArrayList<>();
        if (file.exists()) {
            File[] files = file.listFiles();
            for (File f : files) {
                HistoryMedia history = new HistoryMedia();
                history.setLength(getFileSize(f));
                System.out.println("Storage.getSubFiles " + file.getParentFile().getName());
                switch (file.getParentFile().getName()) {
                    case STORAGE_PATHS.DIRECTORY_SPLIT:
                        history.setDirectory(STORAGE_PATHS.SUB_DIRECTORY_SPLIT);
                        break;
                    case STORAGE_PATHS.DIRECTORY_IMAGES:
                        history.setDirectory(STORAGE_PATHS.SUB_DIRECTORY_IMAGE);
                        break;
                }
                history.setName(f.getName());
                history.setPath(f.getAbsolutePath());
                history.setTimestamp(f.lastModified());
                media.add(history);
            }
        }
        return media;
    }

    /**
     * Builds one MediaData per entry of the folder, opening each with MediaPlayer only to read its
     * duration; when create returns null, as for a file it cannot play, the duration stays unset.
     * The player is released at once so no decoder stays held.
     */
    public List<MediaData> getMediaData(String path) {
        List<MediaData> mediaData = new ArrayList<>();
        File file = new File(path);
        File[] filesInFolder = file.listFiles();
        if (filesInFolder != null && filesInFolder.length > 0) {
            for (File aFilesInFolder : filesInFolder) {
                MediaPlayer mp = MediaPlayer.create(mContext.get(), Uri.fromFile(aFilesInFolder));
                MediaData data = new MediaData();
                long fileLength = getFileSize(aFilesInFolder);
                data.setMediaSize(fileLength);
                data.setMediaTitle(aFilesInFolder.getName());
                data.setMediaPath(aFilesInFolder.getAbsolutePath());
                if (mp != null) {
                    data.setDuration(mp.getDuration());
                    mp.release();
                }
                // Stores lastModified multiplied by 1000; SortFileMedia compares these values, and
                // the scaling keeps their order.
                data.setDateModified(aFilesInFolder.lastModified() * 1000);
                mediaData.add(data);
            }
        }
        // A substring test: any path containing Split, including SplitVideoXXX, keeps the
        // listFiles order instead of being sorted newest first.
        if (!path.contains(STORAGE_PATHS.DIRECTORY_SPLIT)) {
            Collections.sort(mediaData, new SortFileMedia());
        }

        return mediaData;
    }

    private class SortFileMedia implements Comparator<MediaData> {
        @Override
        public int compare(MediaData o1, MediaData o2) {
            long timeO1 = o1.getDateModified();
            long timeO2 = o2.getDateModified();
            if (timeO1 < timeO2)
                return 1;
            else if (timeO1 == timeO2) {
                return 0;
            }
            return -1;
        }
    }

    /**
     * Uses the preference value if present, else the external storage root plus DIRECTORY_MAIN.
     * Returns null only when the folder is missing and mkdirs fails; an existing folder is
     * returned as is.
     */
    public File getDefaultDirectory() {
        String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath() +
                File.separator
                + STORAGE_PATHS.DIRECTORY_MAIN;

        dirPath = PreferenceManager.getDefaultSharedPreferences(mContext.get())
                .getString(KEY_STORAGE, dirPath);

        File file = new File(dirPath);
        boolean mkdirs;
        if (!file.exists()) {
            mkdirs = file.mkdirs();
        } else {
            mkdirs = true;
        }

        if (mkdirs) {
            return file;
        }

        return null;
    }

    public File getStorageDirectory(String dirName) {
        // When the root cannot be made, getDefaultDirectory returns null and new File(null,
        // dirName) treats dirName as a bare relative path.
        File file = new File(getDefaultDirectory(), dirName);
        boolean mkdirs;
        if (!file.exists()) {
            mkdirs = file.mkdirs();
        } else {
            mkdirs = true;
        }

        if (mkdirs) {
            return file;
        }

        return null;
    }

    /**
     * Picks the largest unit of which the size exceeds a tenth: above 107374182.4 bytes (0.1 GB)
     * it shows gigabytes, above 104857.6 bytes (0.1 MB) megabytes, else kilobytes. For 200,000,000
     * bytes it passes about 0.186 to size_gb; for 500,000 bytes it passes about 0.477 to size_mb.
     */
    public static String formatSize(Context ctx, long size) {
        if (size > 1024 * 1024 * 1024 * 0.1) {
            return ctx.getString(R.string.size_gb, Float.valueOf(size / 1024f / 1024 / 1024));
        }

        if (size > 1024 * 1024 * 0.1) {
            return ctx.getString(R.string.size_mb, Float.valueOf(size / 1024f / 1024));
        }

        return ctx.getString(R.string.size_kb, Float.valueOf(size / 1024f));
    }

    /**
     * A null or missing input gives 0, and a plain file gives its length. A folder is walked
     * breadth-first with a queue, adding length() of every entry at every depth, folders included,
     * although Java leaves a folder's own length unspecified; unreadable or empty folders add
     * nothing.
     */
    public static long getFileSize(File dir) {
        long size = 0;

        if (dir == null || !dir.exists()) {
            return 0;
        } else if (!dir.isDirectory()) {
            return dir.length();
        } else {
            List<File> queue = new LinkedList<>();
            queue.add(dir);

            File file;
            while (!queue.isEmpty()) {
                // remove(0) on the LinkedList takes the oldest queued entry, making the walk
                // first-in first-out.
                file = queue.remove(0);

                if (!file.exists()) {
                    continue;
                }

                File[] files = file.listFiles();
                if (files == null || files.length == 0) {
                    continue;
                }

                for (File subFile : files) {
                    size += subFile.length();

                    if (subFile.isDirectory()) {
                        queue.add(subFile);
                    }
                }
            }
        }

        return size;
    }

    /**
     * Counts entries exactly two levels down: for each item in the root, the number of its direct
     * children. Plain files at the root add nothing because listFiles returns null for them, and a
     * nested folder counts as one.
     */
    public int getCreationsCount() {
        File root = getDefaultDirectory();
        int creationCount = 0;
        if (root != null) {
            File[] listFiles = root.listFiles();
            if (listFiles != null) {
                for (File dir : listFiles) {
                    if (dir != null && dir.exists()) {
                        File[] subFiles = dir.listFiles();
                        if (subFiles != null) {
                            creationCount = creationCount + subFiles.length;
                        }
                    }
                }
            }
        }
        return creationCount;
    }
}
