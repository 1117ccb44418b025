/*
 * Lists media in a three-column grid and handles taps on its items. The list is filled by
 * FetchData, whose callback picks the video or audio list according to isVideo. What a tap does
 * depends on the host MediaActivity. If its media_selection is set, the tap opens FeatureActivity
 * for a result, and a successful result closes the host. Otherwise the tap opens PlayerActivity
 * with the whole current list. filter narrows the adapter and shows or hides the no-data label.
 */
package com.ralrovo.videoeditor.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralrovo.videoeditor.R;
import com.ralrovo.videoeditor.activity.FeatureActivity;
import com.ralrovo.videoeditor.activity.MediaActivity;
import com.ralrovo.videoeditor.activity.PlayerActivity;
import com.ralrovo.videoeditor.adapter.MediaAdapter;
import com.ralrovo.videoeditor.model.MediaData;
import com.ralrovo.videoeditor.utils.Constants;
import com.ralrovo.videoeditor.utils.FetchData;
import com.ralrovo.videoeditor.utils.SingleMediaScanner;

import java.io.File;
import java.io.Serializable;
import java.util.List;

public class VideoFragment extends Fragment {

    /**
     * The adapter is created in onCreateView, so it is null until the view has been built. filter
     * checks for that.
     */
    private MediaAdapter mAdapter;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private TextView txt_nodata;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_media, container, false);

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        txt_nodata = (TextView) view.findViewById(R.id.txt_nodata);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        mAdapter = new MediaAdapter();

        // Tells the adapter it holds video when isVideo is true; the audio subclass skips this
        // call.
        if (isVideo())
            mAdapter.setVideo();

        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        mAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View itemView, int position, long id) {
                // getActivity is null once the fragment has been detached, so a late tap does
                // nothing.
                if(getActivity() != null) {
                    // The cast assumes the host is always a MediaActivity. A non-null
                    // media_selection switches a tap from playback to picking.
                    MediaActivity activity = (MediaActivity) getActivity();
                    if (activity.media_selection != null) {
                        String path = mAdapter.getItem(position).getMediaPath();
                        File file = new File(path);
                        // A missing file is handed to SingleMediaScanner instead of being opened.
                        if(!file.exists()) {
                            new SingleMediaScanner(getActivity(), file);
                        } else {
                            // Feature type and title are forwarded from the activity's own intent,
                            // with feature type defaulting to 0 when absent. onActivityResult
                            // matches the request code.
                            startActivityForResult(new Intent(getContext(), FeatureActivity.class)
                                    .putExtra("key_feature_type", activity.getIntent().getIntExtra("key_feature_type", 0))
                                    .putExtra("key_title", activity.getIntent().getStringExtra("key_title"))
                                    .putExtra("key_file_path", mAdapter.getItem(position).getMediaPath())
                                    .putExtra("key_is_media_type_video", isVideo()), Constants.KEY_OUTPUT_SUCCESS);
                        }
                    } else {
                        // The whole current list goes along with the tapped path. The list
                        // returned by getMediaDataList must be Serializable at runtime, or the
                        // cast throws.
                        Intent intent = new Intent(getContext(), PlayerActivity.class)
                                .putExtra("key_media_list", (Serializable) mAdapter.getMediaDataList())
                                .putExtra("key_file_path", mAdapter.getItem(position).getMediaPath())
                                .putExtra("key_is_media_type_video", isVideo());
                        startActivity(intent);
                    }
                }
            }
        });

        fetchMedia();

        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK result for the request code used when starting FeatureActivity closes
        // the host. A cancelled result leaves the list open.
        if(requestCode == Constants.KEY_OUTPUT_SUCCESS && resultCode == Activity.RESULT_OK) {
            if(getActivity() != null)
                getActivity().onBackPressed();
        }
    }

    /**
     * The video page; AudioFragment turns this off to be the audio page.
     */
    protected boolean isVideo() {
        return true;
    }

    /**
     * filter can be called before onCreateView has run; the null check makes that a no-op.
     */
    public void filter(String key) {
        if(mAdapter != null) {
            mAdapter.filter(key);
            // The no-data label is shown only when the filter leaves zero items.
            txt_nodata.setVisibility(mAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    private void fetchMedia() {
        FetchData fetchData = new FetchData(getContext(), new FetchData.IProgressUpdate() {
            @Override
            public void onUpdate(int progress, List<MediaData> videoList, String folder, List<MediaData> audioList) {
                // The callback delivers both lists, and isVideo picks which one this page shows.
                List<MediaData> list = isVideo() ? videoList : audioList;
                // An empty list only turns the label on; this callback never hides it.
                if(list.size() == 0) txt_nodata.setVisibility(View.VISIBLE);
                mAdapter.updateList(list);
                // The adapter is attached on the first update, after its list has been filled, and
                // the progress bar is then hidden.
                recyclerView.setAdapter(mAdapter);
                progressBar.setVisibility(View.GONE);
            }
        });
        // Starts the fetch; its results come back through onUpdate above.
        fetchData.execute(3);
    }
}
