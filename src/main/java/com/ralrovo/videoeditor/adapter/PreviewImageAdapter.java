/*
 * RecyclerView adapter that shows a list of file paths as pictures, one ImageView per row, and
 * lets FileUtils.loadImage do the loading.
 */
package com.ralrovo.videoeditor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralrovo.videoeditor.R;
import com.ralrovo.videoeditor.utils.FileUtils;

import java.util.ArrayList;

/**
 * Grid of files shown as pictures: images as they are, videos by a frame.
 */
public class PreviewImageAdapter extends RecyclerView.Adapter<PreviewImageAdapter.ViewHolder> {

    private Context mContext;
    /**
     * The caller's list itself, not a copy; after changing it, the caller must make a notify call
     * for the grid to follow.
     */
    private ArrayList<String> filePaths;

    public PreviewImageAdapter(Context context, ArrayList<String> filePaths) {
        this.mContext = context;
        this.filePaths = filePaths;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent is still passed
        // so the row's layout params are read.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gallery, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Runs for each position as rows scroll in, so a recycled holder gets the picture for its
        // new path.
        FileUtils.loadImage(mContext, filePaths.get(position), holder.ivPhoto, true);
    }

    @Override
    public int getItemCount() {
        return filePaths.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivPhoto;

        ViewHolder(View itemView) {
            super(itemView);
            // The lookup happens once per inflated row, and every later bind reuses it.
            ivPhoto = itemView.findViewById(R.id.ivPhoto);
        }
    }
}
