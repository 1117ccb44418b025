/*
 * The clip length is read once from the file's metadata when the view is made, in milliseconds,
 * with any failure giving 0. initVideoTimeline may later replace that length with a whole number
 * of seconds and reset the thumbs. Dragging converts thumb positions into milliseconds that are
 * rounded to whole seconds, updating the labels live, and releasing a thumb reports the range in
 * seconds. The getters return milliseconds, so callers that mix them with the listener values must
 * convert.
 */
package com.ralrovo.videoeditor.fragment;

import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrovo.videoeditor.R;
import com.ralrovo.videoeditor.utils.FileUtils;
import com.ralrovo.videoeditor.videotimeline.interfaces.OnRangeSeekBarListener;
import com.ralrovo.videoeditor.videotimeline.views.RangeSeekBarView;

/**
 * The range of the video (argument "video_path") a feature works on: a two-thumb bar over the
 * clip's timeline. Until a thumb is moved the range is the whole clip.
 */
public class SettingCutVideo extends Setting {

    /**
     * Called only on thumb release, after the range has been rounded, so the seconds are exact.
     */
    public interface OnRangeChangeListener {
        /**
         * In whole seconds.
         */
        void valueChanged(int minValue, int maxValue);
    }

    private final FileUtils utils = new FileUtils();
    private RangeSeekBarView rangeSeekBar;
    private TextView rangeStart;
    private TextView rangeEnd;
    /**
     * Clip length the thumbs scale against; 0 if the metadata could not be read and no timeline
     * has been set.
     */
    private int durationMs;
    private int rangeMinMs;
    /**
     * Start and end of the range in milliseconds; equal to 0 and durationMs, unrounded, until a
     * thumb moves.
     */
    private int rangeMaxMs;
    private OnRangeChangeListener rangeChangeListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.setting_cut_video, container, false);
        rangeStart = (TextView) view.findViewById(R.id.range_start);
        rangeEnd = (TextView) view.findViewById(R.id.range_end);
        rangeSeekBar = (RangeSeekBarView) view.findViewById(R.id.range_seek_bar);

        // The whole clip, until the player reports its length through initVideoTimeline.
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(getArguments().getString("video_path"));
            // The duration key holds milliseconds as text; a missing argument, null value or
            // unparsable text throws and lands in the catch.
            durationMs = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            retriever.release();
        } catch (Exception e) {
            // With a length of 0 every thumb position maps to 0, so the range stays 0:00 to 0:00
            // until initVideoTimeline.
            durationMs = 0;
        }
        rangeMinMs = 0;
        rangeMaxMs = durationMs;
        showRange();

        rangeSeekBar.addOnRangeSeekBarListener(new OnRangeSeekBarListener() {
            @Override
            public void onCreate(RangeSeekBarView rangeSeekBarView, int index, float value) {
            }

            @Override
            public void onSeek(RangeSeekBarView rangeSeekBarView, int index, float value) {
                // The range must be read before the labels are drawn, or they would show the
                // previous position.
                readRange();
                showRange();
            }

            @Override
            public void onSeekStart(RangeSeekBarView rangeSeekBarView, int index, float value) {
            }

            @Override
            public void onSeekStop(RangeSeekBarView rangeSeekBarView, int index, float value) {
                readRange();
                showRange();
                if (rangeChangeListener != null) {
                    // readRange has just made both values multiples of 1000, so the division loses
                    // nothing.
                    rangeChangeListener.valueChanged(rangeMinMs / 1000, rangeMaxMs / 1000);
                }
            }
        });
        return view;
    }

    /**
     * The timeline spans 0 to seconds, the whole clip again.
     */
    public void initVideoTimeline(int seconds, OnRangeChangeListener listener) {
        // Seconds times 1000 keeps the length a whole number of seconds, unlike the metadata
        // value.
        durationMs = seconds * 1000;
        rangeMinMs = 0;
        rangeMaxMs = durationMs;
        rangeChangeListener = listener;
        rangeSeekBar.resetThumbs();
        showRange();
    }

    /**
     * Milliseconds, not the seconds the listener receives.
     */
    public int getRangeMinValue() {
        return rangeMinMs;
    }

    public int getRangeMaxValue() {
        return rangeMaxMs;
    }

    /**
     * Thumb positions to whole seconds of the clip, kept in milliseconds.
     */
    private void readRange() {
        // The thumb value is taken as a 0-100 position and /100000 turns milliseconds into
        // seconds; e.g. 50 on 90500 ms gives 45.25, rounded to 45, stored as 45000.
        rangeMinMs = Math.round(rangeSeekBar.getThumbValue(0) * durationMs / 100000f) * 1000;
        rangeMaxMs = Math.round(rangeSeekBar.getThumbValue(1) * durationMs / 100000f) * 1000;
    }

    private void showRange() {
        rangeStart.setText(utils.milliSecondsToTimer(rangeMinMs));
        rangeEnd.setText(utils.milliSecondsToTimer(rangeMaxMs));
    }
}
