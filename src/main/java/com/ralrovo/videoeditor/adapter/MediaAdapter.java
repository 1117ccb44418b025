/*
 * Binds MediaData entries into media_gridrow rows showing file name, date, size and an image, and
 * filters them by title. Two lists work together. updateList makes the passed list the displayed
 * mediaDataList and copies its contents into filterList as the full set. filter then empties and
 * refills mediaDataList from filterList. Holder clicks pass through onItemHolderClick and
 * onItemHolderLongClick to the optional AdapterView listeners. setVideo switches the image source
 * from cover paths to thumbnail paths.
 */
package com.ralrovo.videoeditor.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrovo.videoeditor.R;
import com.ralrovo.videoeditor.model.MediaData;
import com.ralrovo.videoeditor.utils.FileUtils;
import com.ralrovo.videoeditor.utils.Storage;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MediaAdapter extends RecyclerView.Adapter<MediaAdapter.MyViewHolder> {
    private List<MediaData> mediaDataList;
    /**
     * Full unfiltered set. It changes only in updateList, so filtering never loses entries.
     */
    private List<MediaData> filterList;
    private AdapterView.OnItemClickListener onItemClickListener;
    private AdapterView.OnItemLongClickListener onItemLongClickListener;
    /**
     * False until setVideo is called, and nothing resets it.
     */
    private boolean isVideo;


    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        ImageView img_category;
        TextView txt_category_name;
        TextView txt_category_date;
        TextView txt_category_size;

        MyViewHolder(View view) {
            super(view);
            img_category = itemView.findViewById(R.id.img_category);
            txt_category_name = itemView.findViewById(R.id.txt_medianame);
            txt_category_date = itemView.findViewById(R.id.txt_mediapath);
            txt_category_size = itemView.findViewById(R.id.txt_mediasize);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }


        @Override
        public void onClick(View view) {
            onItemHolderClick(this);
        }

        @Override
        public boolean onLongClick(View view) {
            onItemHolderLongClick(this);
            // Returning false leaves the long press unconsumed, so the view also performs a normal
            // click when the finger lifts.
            return false;
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    private void onItemHolderClick(MyViewHolder itemHolder) {
        if (onItemClickListener != null) {
            // The parent is passed as null. Stable ids are never enabled, so the id argument is
            // RecyclerView.NO_ID.
            onItemClickListener.onItemClick(null, itemHolder.itemView, itemHolder.getAdapterPosition(), itemHolder.getItemId());
        }
    }

    private void onItemHolderLongClick(MyViewHolder itemHolder) {
        if (onItemLongClickListener != null) {
            onItemLongClickListener.onItemLongClick(null, itemHolder.itemView, itemHolder.getAdapterPosition(), itemHolder.getItemId());
        }
    }

    public MediaAdapter() {
        mediaDataList = new ArrayList<>();
        filterList = new ArrayList<>();
    }

    public List<MediaData> getMediaDataList() {
        return mediaDataList;
    }

    /**
     * filter later clears and refills this same list object, so the caller's list and the one
     * getMediaDataList returns change with each filter. No change notification is sent here.
     */
    public void updateList(List<MediaData> list) {
        mediaDataList = list;
        filterList.clear();
        filterList.addAll(mediaDataList);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.media_gridrow, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        MediaData mediaData = mediaDataList.get(position);
        String imagePath;

        try {
            // Text after the last '/': "/sdcard/Movies/clip.mp4" gives "clip.mp4". A path without
            // a slash gives lastIndexOf -1 + 1 = 0, so the whole string is shown. A null path
            // throws, is logged, and the recycled row keeps its old name.
            holder.txt_category_name.setText(mediaData.getMediaPath().substring(mediaData.getMediaPath().lastIndexOf("/") + 1));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        holder.txt_category_date.setText(FileUtils.getDate(mediaData.getDateAdded()).toUpperCase(Locale.getDefault()));
        holder.txt_category_size.setText(Storage.formatSize(holder.txt_category_size.getContext(), mediaDataList.get(position).getMediaSize()));

        // Video rows show the thumbnail path. All other rows show the cover path.
        if (isVideo) {
            imagePath = mediaData.getThumbnailPath();
        } else {
            imagePath = mediaData.getMediaCoverPath();
        }

        // When there is no image path, the music icon is shown instead.
        if (imagePath != null) {
            FileUtils.loadImage(holder.img_category.getContext(), imagePath, holder.img_category, true);
        } else {
            holder.img_category.setImageResource(R.drawable.fmanager_ic_cat_music);
        }
    }

    public void setVideo() {
        isVideo = true;
    }

    public MediaData getItem(int position) {
        return mediaDataList.get(position);
    }

    @Override
    public int getItemCount() {
        return mediaDataList.size();
    }

    /**
     * An empty query restores every entry from filterList. Otherwise the match is a
     * case-insensitive substring test on the title: "Cat" keeps "My cat video". Entries with a
     * null title are dropped from any non-empty search.
     */
    public void filter(String charText) {
        mediaDataList.clear();
        if (charText.isEmpty()) {
            mediaDataList.addAll(filterList);
        } else {
            charText = charText.toLowerCase();
            for (MediaData media : filterList) {
                if (media.getMediaTitle() != null && media.getMediaTitle().toLowerCase().contains(charText)) {
                    mediaDataList.add(media);
                }
            }
        }
        notifyDataSetChanged();
    }
}
