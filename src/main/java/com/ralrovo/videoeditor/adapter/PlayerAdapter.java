/*
 * Shows a list of MediaData titles as RecyclerView rows, colors the row whose position equals the
 * hosting PlayerActivity's currentSongIndex, and reports row taps to a RecyclerViewClickListener
 * by adapter position. The list is held by reference and can be swapped with updateList.
 */
package com.ralrovo.videoeditor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrovo.videoeditor.R;
import com.ralrovo.videoeditor.activity.PlayerActivity;
import com.ralrovo.videoeditor.model.MediaData;

import java.util.ArrayList;
import java.util.List;

public class PlayerAdapter extends RecyclerView.Adapter<PlayerAdapter.MyViewHolder> {

    private Context mContext;
    private RecyclerViewClickListener listener;
    private List<MediaData> moviesList = new ArrayList<>();

    public PlayerAdapter(Context mContext, List<MediaData> data, RecyclerViewClickListener listener) {
        this.mContext = mContext;
        this.moviesList = data;
        this.listener = listener;
    }

    /**
     * Only swaps the reference; rows on screen change after the caller runs one of the adapter's
     * notify methods.
     */
    public void updateList(List<MediaData> data) {
        this.moviesList = data;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_player, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        MediaData data = moviesList.get(position);
        holder.title.setText(data.getMediaTitle());
        // mContext must be a PlayerActivity or this cast fails on binding; both branches set a
        // color because a recycled holder otherwise keeps the color of the row it last showed.
        if (((PlayerActivity) mContext).currentSongIndex == position) {
            holder.title.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
        } else {
            holder.title.setTextColor(mContext.getResources().getColor(android.R.color.white));
        }
    }

    @Override
    public int getItemCount() {
        return moviesList.size();
    }


    public interface RecyclerViewClickListener {
        void onRowClicked(int pos);
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;

        MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.recording_title);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // getAdapterPosition gives the row's current place in the adapter, and is
                        // RecyclerView.NO_POSITION (-1) while the row is leaving the layout.
                        listener.onRowClicked(getAdapterPosition());
                    }
                }
            });
        }
    }

}
