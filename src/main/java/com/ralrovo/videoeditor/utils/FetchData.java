/*
 * doInBackground runs two media store queries in turn, videos then audio, each sorted by date
 * added newest first, and turns each row into a MediaData in this task's own lists. Audio rows not
 * marked as music are skipped, and music gets an album art uri as its cover. onPostExecute then
 * hands both lists to the listener on the main thread. The Integer parameters are never read, and
 * as an AsyncTask each instance can be executed only once.
 */
package com.ralrovo.videoeditor.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.ralrovo.videoeditor.model.MediaData;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the videos and the music of the media store in the background, newest first, and hands
 * both lists to the listener on the main thread.
 */
public class FetchData extends AsyncTask<Integer, Integer, Void> {

    /**
     * From this class progress is always 100 and folder always null.
     */
    public interface IProgressUpdate {
        void onUpdate(int progress, List<MediaData> videos, String folder, List<MediaData> audios);
    }

    private Context mContext;
    private IProgressUpdate mListener;
    /**
     * Filled only in doInBackground and read only in onPostExecute, which runs after it returns.
     */
    private List<MediaData> videos = new ArrayList<>();
    private List<MediaData> audios = new ArrayList<>();

    public FetchData(Context context, IProgressUpdate listener) {
        // Only the application context is kept, so the task holds no reference to the caller's
        // screen.
        this.mContext = context.getApplicationContext();
        this.mListener = listener;
    }

    @Override
    protected Void doInBackground(Integer... params) {
        ContentResolver resolver = mContext.getContentResolver();

        // The projection must include every column read below; getColumnIndex gives -1 for a
        // missing column and the read then fails.
        Cursor cursor = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, DataManager.projectionVideo,
                null, null, MediaStore.Video.VideoColumns.DATE_ADDED + " DESC");
        // A null cursor leaves the video list empty rather than failing.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                MediaData data = new MediaData();
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DATA));
                data.setMediaPath(path);
                data.setMediaTitle(cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DISPLAY_NAME)));
                data.setMediaSize(cursor.getLong(cursor.getColumnIndex(MediaStore.Video.VideoColumns.SIZE)));
                data.setDuration(cursor.getLong(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DURATION)));
                data.setDateAdded(cursor.getLong(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DATE_ADDED)));
                data.setDateModified(cursor.getLong(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DATE_MODIFIED)));
                // FileUtils.loadImage draws a frame of the video itself.
                data.setThumbnailPath(path);
                videos.add(data);
            }
            // Closed before the audio query reuses the variable.
            cursor.close();
        }

        cursor = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, DataManager.projectionAudio,
                null, null, MediaStore.Audio.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Ringtones, alarms and notification sounds are not music.
                if (cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media.IS_MUSIC)) == 0) {
                    continue;
                }
                MediaData data = new MediaData();
                data.setMediaPath(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA)));
                data.setMediaTitle(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE)));
                data.setMediaSize(cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.SIZE)));
                data.setDuration(cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION)));
                data.setDateAdded(cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.DATE_ADDED)));
                data.setDateModified(cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.DATE_MODIFIED)));
                // Built from the album id; e.g. album 12 gives ".../albumart/12".
                data.setMediaCoverPath("content://media/external/audio/albumart/"
                        + cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID)));
                audios.add(data);
            }
            cursor.close();
        }
        // Void result; the lists travel through the fields instead.
        return null;
    }

    /**
     * Runs on the main thread, so the listener may touch views directly.
     */
    @Override
    protected void onPostExecute(Void result) {
        // The lists are not grouped by folder, so no folder is named.
        mListener.onUpdate(100, videos, null, audios);
    }
}
