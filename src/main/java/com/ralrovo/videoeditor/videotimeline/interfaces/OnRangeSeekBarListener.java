/*
 * Callback contract for RangeSeekBarView events (creation, seeking, seek start and seek stop),
 * each passing the view, an integer index and a float value.
 */
package com.ralrovo.videoeditor.videotimeline.interfaces;

import com.ralrovo.videoeditor.videotimeline.views.RangeSeekBarView;

public interface OnRangeSeekBarListener {
    void onCreate(RangeSeekBarView rangeSeekBarView, int index, float value);

    void onSeek(RangeSeekBarView rangeSeekBarView, int index, float value);

    void onSeekStart(RangeSeekBarView rangeSeekBarView, int index, float value);

    void onSeekStop(RangeSeekBarView rangeSeekBarView, int index, float value);
}
