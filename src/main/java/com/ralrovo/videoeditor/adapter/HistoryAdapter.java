/*
 * Adapter for saved history entries with two looks, chosen for every row at once by the public
 * childView flag. Type 0 inflates gallery_thumbnail: date, name, size, an optional sub-file count
 * and an icon picked by directory name. Type 1 inflates item_gallery and shows only the image.
 * Binding casts the context to HistoryActivity and calls exists() to set each row's activated
 * state, so the adapter works only inside that activity. The nested ClickListener and
 * RecyclerTouchListener turn taps and long presses on any RecyclerView into position callbacks.
 * PreviewImageActivity uses them the same way.
 */
package com.ralrovo.videoeditor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrovo.videoeditor.R;
import com.ralrovo.videoeditor.activity.HistoryActivity;
import com.ralrovo.videoeditor.model.HistoryMedia;
import com.ralrovo.videoeditor.utils.FileUtils;
import com.ralrovo.videoeditor.utils.Storage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<HistoryMedia> historyMediaList;
    /**
     * Applies to every position. A change only shows once rows are rebound, for example through
     * update.
     */
    public boolean childView;


    public HistoryAdapter(Context context, List<HistoryMedia> historyMedias) {
        mContext = context;
        historyMediaList = historyMedias;
    }

    /**
     * Keeps the caller's list itself rather than a copy, then rebinds every row.
     */
    public void update(List<HistoryMedia> mediaList) {
        historyMediaList = mediaList;
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Any non-zero view type produces the compact image cell. Zero produces the detail row.
        if (viewType != 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gallery, parent, false);
            return new ChildViewHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_thumbnail, parent, false);
        return new ParentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ParentViewHolder parentViewHolder = null;
        ChildViewHolder childViewHolder = null;
        HistoryMedia historyMedia;

        // The holder's type always matches getItemViewType, so each cast below is to the holder
        // class that onCreateViewHolder built for that type.
        switch (holder.getItemViewType()) {
            case 0: {
                parentViewHolder = (ParentViewHolder) holder;
                historyMedia = historyMediaList.get(position);

                // Day/month/two-digit-year pattern. The timestamp is read as epoch milliseconds by
                // the Date constructor.
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yy");
                parentViewHolder.txt_date.setText(dateFormat.format(new Date(historyMedia.getTimestamp())));
                parentViewHolder.txt_name.setText(historyMedia.getName());
                // The count is hidden when there are no sub-files. Its text is filled in only for
                // the Images and Split directories below.
                parentViewHolder.txt_sub_count.setVisibility(historyMedia.getSubFiles() == 0 ? View.GONE : View.VISIBLE);

                parentViewHolder.txt_size.setText(Storage.formatSize(mContext, historyMedia.getLength()));

                // A string switch, so getDirectory must not be null or the bind throws a
                // NullPointerException.
                switch (historyMedia.getDirectory()) {
                    case "Audios": {
                        parentViewHolder.thumbnail.setImageResource(R.drawable.fmanager_ic_cat_music);
                        break;
                    }
                    case "Images": {
                        parentViewHolder.txt_sub_count.setText(mContext.getString(R.string.my_images, historyMedia.getSubFiles()));
                        parentViewHolder.thumbnail.setImageResource(R.drawable.fmanager_ic_cat_folder);
                        break;
                    }
                    case "Split": {
                        parentViewHolder.txt_sub_count.setText(mContext.getString(R.string.my_splits, historyMedia.getSubFiles()));
                        parentViewHolder.thumbnail.setImageResource(R.drawable.fmanager_ic_cat_folder);
                        break;
                    }
                    // Any directory other than the three named ones is treated as a single file
                    // whose image is loaded from its path.
                    default: {
                        FileUtils.loadImage(mContext, historyMedia.getPath(), parentViewHolder.thumbnail);
                    }
                }

                // Whatever HistoryActivity.exists reports for this entry decides the activated
                // state. The child branch below does the same.
                parentViewHolder.row.setActivated(((HistoryActivity) mContext).exists(historyMedia));
                break;
            }
            case 1: {
                historyMedia = historyMediaList.get(position);

                childViewHolder = (ChildViewHolder) holder;
                FileUtils.loadImage(mContext, historyMedia.getPath(), childViewHolder.ivPhoto);
                childViewHolder.row.setActivated(((HistoryActivity) mContext).exists(historyMedia));
                break;
            }
        }


    }

    @Override
    public int getItemViewType(int position) {
        // Ignores position: every row shares one type.
        return childView ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        return historyMediaList.size();
    }

    class ParentViewHolder extends RecyclerView.ViewHolder {
        LinearLayout row;
        ImageView thumbnail;
        TextView txt_name;
        TextView txt_size;
        TextView txt_date;
        TextView txt_sub_count;

        ParentViewHolder(View itemView) {
            super(itemView);

            row = itemView.findViewById(R.id.row);
            thumbnail = itemView.findViewById(R.id.thumbnail);
            txt_name = itemView.findViewById(R.id.txt_name);
            txt_size = itemView.findViewById(R.id.txt_size);
            txt_date = itemView.findViewById(R.id.txt_date);
            txt_sub_count = itemView.findViewById(R.id.txt_sub_count);

        }
    }

    class ChildViewHolder extends RecyclerView.ViewHolder {
        LinearLayout row;
        ImageView ivPhoto;

        ChildViewHolder(View itemView) {
            super(itemView);
            row = itemView.findViewById(R.id.row);
            ivPhoto = itemView.findViewById(R.id.ivPhoto);
        }
    }

    /**
     * Callback pair that RecyclerTouchListener fires with the touched child view and its adapter
     * position.
     */
    public static interface ClickListener {
        public void onClick(View view, int position);

        public void onLongClick(View view, int position);
    }

    /**
     * Feeds every touch to a GestureDetector. onSingleTapUp returns true only on the finger-up of
     * a single tap, so onClick fires once per tap, for the child under the lift point. Long
     * presses are resolved inside the detector's onLongPress callback instead, using the press
     * point.
     */
    public static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {
        private GestureDetector gestureDetector;
        private ClickListener clickListener;

        public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ClickListener clickListener) {
            this.clickListener = clickListener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // No callback fires if the press lands on empty space between children.
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clickListener != null) {
                        clickListener.onLongClick(child, recyclerView.getChildPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                clickListener.onClick(child, rv.getChildPosition(child));
            }
            // Never intercepts, so scrolling and the children's own click handling continue
            // normally.
            return false;
        }

        /**
         * Left empty because this method is only called after onInterceptTouchEvent returns true,
         * which never happens.
         */
        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }
}
