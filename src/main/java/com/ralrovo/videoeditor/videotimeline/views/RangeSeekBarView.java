/*
 * Draws a horizontal track, the selected span between two thumbs, and the thumbs on top, and turns
 * touches into thumb moves. A touch-down picks a thumb and stores it in currentThumb. Each move
 * and the final up or cancel convert the finger's x into a percent, clamp it against the bar ends
 * and the other thumb, store it in values, and redraw. A value and a pixel position map onto each
 * other through the same usable width, which leaves half a thumb of room at each end so a thumb at
 * 0 or 100 is still fully drawn.
 */
package com.ralrovo.videoeditor.videotimeline.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ralrovo.videoeditor.videotimeline.interfaces.OnRangeSeekBarListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A bar with two thumbs (index 0 the start, 1 the end) whose values are percentages of the bar,
 * 0 to 100. Dragging a thumb reports onSeekStart, onSeek and onSeekStop to the listeners; a
 * thumb never passes the other one.
 */
public class RangeSeekBarView extends View {

    /**
     * Listeners are called in the order they were added, for every drag event.
     */
    private final List<OnRangeSeekBarListener> listeners = new ArrayList<>();
    /**
     * Current thumb positions in percent, indexed by thumb; moveThumb keeps values[0] at or below
     * values[1].
     */
    private final float[] values = {0f, 100f};
    private final Paint trackPaint = new Paint();
    private final Paint rangePaint = new Paint();
    private final Paint thumbPaint = new Paint();
    /**
     * Thumb width in pixels, 12 density-independent units scaled by the screen density; fixed for
     * the view's life.
     */
    private final float thumbWidth;
    /**
     * Index of the thumb being dragged, or -1 when no drag is under way; move and up events are
     * ignored while it is -1.
     */
    private int currentThumb = -1;

    public RangeSeekBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbWidth = 12 * getResources().getDisplayMetrics().density;
        trackPaint.setColor(0xFFBDBDBD);
        rangePaint.setColor(0xFF64B5F6);
        thumbPaint.setColor(0xFF1565C0);
    }

    /**
     * The listener gets onCreate for both thumbs with their values at once.
     */
    public void addOnRangeSeekBarListener(OnRangeSeekBarListener listener) {
        listeners.add(listener);
        // Listeners added later get these onCreate calls with the current positions, not the
        // initial 0 and 100.
        listener.onCreate(this, 0, values[0]);
        listener.onCreate(this, 1, values[1]);
    }

    public float getThumbValue(int index) {
        // Only 0 and 1 are valid; any other index throws ArrayIndexOutOfBoundsException.
        return values[index];
    }

    /**
     * Puts both thumbs back at the ends of the bar.
     */
    public void resetThumbs() {
        values[0] = 0f;
        values[1] = 100f;
        // Only redraws; no listener is called for this change.
        invalidate();
    }

    private float usableWidth() {
        // Track width left for thumb centres. Example: width 200 px, no padding, density 1 gives
        // thumbWidth 12 and a usable width of 188.
        return getWidth() - getPaddingLeft() - getPaddingRight() - thumbWidth;
    }

    private float thumbX(int index) {
        // Centre x of a thumb. With the numbers above, value 50 gives 0 + 6 + 188 * 50 / 100 =
        // 100.
        return getPaddingLeft() + thumbWidth / 2 + usableWidth() * values[index] / 100f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float top = getPaddingTop();
        float bottom = getHeight() - getPaddingBottom();
        float middle = (top + bottom) / 2;
        // A 4-pixel strip across the whole padded width, centred vertically.
        canvas.drawRect(getPaddingLeft(), middle - 2, getWidth() - getPaddingRight(), middle + 2, trackPaint);
        // The selected span runs from one thumb centre to the other, over the full padded height.
        canvas.drawRect(thumbX(0), top, thumbX(1), bottom, rangePaint);
        for (int i = 0; i < 2; i++) {
            canvas.drawRect(thumbX(i) - thumbWidth / 2, top, thumbX(i) + thumbWidth / 2, bottom, thumbPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A zero or negative usable width would make moveThumb divide by zero or flip the scale,
        // so such touches are refused.
        if (!isEnabled() || usableWidth() <= 0) {
            return false;
        }
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The nearer thumb; where both thumbs meet, the start one for a touch on their left.
                currentThumb = Math.abs(x - thumbX(0)) < Math.abs(x - thumbX(1))
                        || (x < thumbX(0) && values[0] == values[1]) ? 0 : 1;
                // Keeps a scrolling parent from taking over the gesture while a thumb is dragged.
                getParent().requestDisallowInterceptTouchEvent(true);
                for (OnRangeSeekBarListener listener : listeners) {
                    // The down event only picks a thumb; its value changes on the next move or on
                    // release.
                    listener.onSeekStart(this, currentThumb, values[currentThumb]);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (currentThumb >= 0) {
                    moveThumb(x);
                    for (OnRangeSeekBarListener listener : listeners) {
                        listener.onSeek(this, currentThumb, values[currentThumb]);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (currentThumb >= 0) {
                    // The release position is applied before onSeekStop, so listeners get the
                    // final value.
                    moveThumb(x);
                    for (OnRangeSeekBarListener listener : listeners) {
                        listener.onSeekStop(this, currentThumb, values[currentThumb]);
                    }
                    currentThumb = -1;
                }
                return true;
        }
        return false;
    }

    private void moveThumb(float x) {
        // Inverse of thumbX: x = 100 with the example above gives (100 - 0 - 6) * 100 / 188 = 50.
        float value = (x - getPaddingLeft() - thumbWidth / 2) * 100f / usableWidth();
        if (currentThumb == 0) {
            // Clamped to [0, values[1]]: a start thumb dragged to 70 while the end sits at 60
            // stops at 60.
            value = Math.max(0f, Math.min(value, values[1]));
        } else {
            // Clamped to [values[0], 100], so the end thumb never crosses the start thumb.
            value = Math.min(100f, Math.max(value, values[0]));
        }
        values[currentThumb] = value;
        invalidate();
    }
}
