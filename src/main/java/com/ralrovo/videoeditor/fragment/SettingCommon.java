/*
 * onCreateView binds the audio switch straight to the shared preferences and hooks the range bar
 * so that dragging refreshes the start and end labels, and releasing a thumb also reports both
 * ends to the listener. The bar knows nothing of the clip length until initRangeBar supplies it,
 * so until then every position reads as 0 seconds. featureDisableAudio, featureVideoCutter and
 * initRangeBar touch views found in onCreateView, so they must be called only after the view
 * exists.
 */
package com.ralrovo.videoeditor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.ralrovo.videoeditor.R;
import com.ralrovo.videoeditor.utils.FileUtils;
import com.ralrovo.videoeditor.videotimeline.interfaces.OnRangeSeekBarListener;
import com.ralrovo.videoeditor.videotimeline.views.RangeSeekBarView;

/**
 * Settings shared by the features, held by activity_feature under common_settings: the "disable
 * audio" switch (preference_disable_audio) and a range bar in whole seconds. FeatureActivity
 * shows or hides each per feature.
 */
public class SettingCommon extends Setting {

    /**
     * Both values arrive as boxed Integers produced by toSeconds, thumb 0 first.
     */
    public interface OnRangeChangeListener {
        void valueChanged(Number minValue, Number maxValue);
    }

    private final FileUtils utils = new FileUtils();
    private View disableAudioRow;
    private View rangeLayout;
    private RangeSeekBarView rangeSeekBar;
    private TextView rangeStart;
    private TextView rangeEnd;
    /**
     * Clip length used to scale thumb positions; 0 until initRangeBar, which makes both labels
     * read 0:00.
     */
    private int seconds;
    private OnRangeChangeListener rangeChangeListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.setting_common, container, false);

        disableAudioRow = view.findViewById(R.id.setting_disable_audio);
        Switch disableAudio = (Switch) view.findViewById(R.id.switch_disable_audio);
        // Nothing stored yet means the switch starts off.
        disableAudio.setChecked(sharedPreferences.getBoolean(getString(R.string.preference_disable_audio), false));
        disableAudio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Every toggle is persisted at once; apply writes asynchronously, so there is no
                // save step elsewhere.
                sharedPreferences.edit().putBoolean(getString(R.string.preference_disable_audio), isChecked).apply();
            }
        });

        rangeLayout = view.findViewById(R.id.range_layout);
        rangeStart = (TextView) view.findViewById(R.id.range_start);
        rangeEnd = (TextView) view.findViewById(R.id.range_end);
        rangeSeekBar = (RangeSeekBarView) view.findViewById(R.id.range_seek_bar);
        rangeSeekBar.addOnRangeSeekBarListener(new OnRangeSeekBarListener() {
            @Override
            public void onCreate(RangeSeekBarView rangeSeekBarView, int index, float value) {
            }

            @Override
            public void onSeek(RangeSeekBarView rangeSeekBarView, int index, float value) {
                // Labels follow the drag live, but the listener waits for the release in
                // onSeekStop.
                showRange();
            }

            @Override
            public void onSeekStart(RangeSeekBarView rangeSeekBarView, int index, float value) {
            }

            @Override
            public void onSeekStop(RangeSeekBarView rangeSeekBarView, int index, float value) {
                showRange();
                if (rangeChangeListener != null) {
                    // Called only if initRangeBar has set a listener; thumb 0 is the start, thumb
                    // 1 the end.
                    rangeChangeListener.valueChanged(toSeconds(0), toSeconds(1));
                }
            }
        });
        return view;
    }

    /**
     * Hides the row with GONE, so it takes no space in the layout.
     */
    public void featureDisableAudio(boolean show) {
        disableAudioRow.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void featureVideoCutter(boolean show) {
        rangeLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * The bar spans 0 to seconds; moves are reported in whole seconds.
     */
    public void initRangeBar(int seconds, OnRangeChangeListener listener) {
        this.seconds = seconds;
        rangeChangeListener = listener;
        // Labels are recomputed after the reset so they use the new length straight away.
        rangeSeekBar.resetThumbs();
        showRange();
    }

    private int toSeconds(int thumb) {
        // The thumb value is taken as a 0-100 position; e.g. 25 on a 60 second clip gives
        // 25*60/100 = 15 seconds.
        return Math.round(rangeSeekBar.getThumbValue(thumb) * seconds / 100f);
    }

    private void showRange() {
        // Seconds are widened to long milliseconds for the formatter; e.g. 75 seconds gives 75000
        // ms, shown as "1:15".
        rangeStart.setText(utils.milliSecondsToTimer(toSeconds(0) * 1000L));
        rangeEnd.setText(utils.milliSecondsToTimer(toSeconds(1) * 1000L));
    }
}
