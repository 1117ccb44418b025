package com.ralrovo.videoeditor.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralrovo.videoeditor.R;
import com.ralrovo.videoeditor.activity.HistoryActivity;
import com.ralrovo.videoeditor.activity.ImagePreviewActivity;
import com.ralrovo.videoeditor.activity.PlayerActivity;
import com.ralrovo.videoeditor.adapter.HistoryAdapter;
import com.ralrovo.videoeditor.model.HistoryMedia;
import com.ralrovo.videoeditor.utils.Storage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * One history page: the entries of its feature folder, newest first. A folder entry (extracted
 * images, split parts) opens a nested History over its children, which back closes first.
 */
public class History extends Fragment implements OnBackPressListener {

    private static final int OPEN_FILE = 301;

    public List<HistoryMedia> historyMediaList = new ArrayList<>();
    public HistoryAdapter historyAdapter;
    /**
     * The open folder's view, or null.
     */
    public History fileViewFragment;
    /**
     * The page's feature folder under the storage folder, set by each page.
     */
    protected String directory;
    /**
     * The folder a nested view shows; null on a page.
     */
    private HistoryMedia folder;
    private RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history, container, false);
        recyclerView = view.findViewById(R.id.recycler_view);

        historyMediaList = load();
        historyAdapter = new HistoryAdapter(getActivity(), historyMediaList);
        // The images of a folder show as the photo grid.
        historyAdapter.childView = folder != null
                && Storage.STORAGE_PATHS.DIRECTORY_IMAGES.equals(folder.getDirectory());
        recyclerView.setLayoutManager(historyAdapter.childView
                ? new GridLayoutManager(getContext(), 3) : new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(historyAdapter);
        recyclerView.addOnItemTouchListener(new HistoryAdapter.RecyclerTouchListener(getContext(), recyclerView,
                new HistoryAdapter.ClickListener() {
                    @Override
                    public void onClick(View view, int position) {
                        HistoryActivity activity = (HistoryActivity) getActivity();
                        // While selecting, a tap toggles the entry.
                        if (activity.mActionMode != null) {
                            activity.selectItem(historyMediaList.get(position));
                            historyAdapter.notifyItemChanged(position);
                        } else {
                            open(historyMediaList.get(position));
                        }
                    }

                    @Override
                    public void onLongClick(View view, int position) {
                        HistoryActivity activity = (HistoryActivity) getActivity();
                        if (activity.mActionMode == null) {
                            activity.startActionMode();
                        }
                        activity.selectItem(historyMediaList.get(position));
                        historyAdapter.notifyItemChanged(position);
                    }
                }));
        // The page's view is made again when the pager comes back to it; an open folder stays on top.
        if (fileViewFragment != null) {
            recyclerView.setVisibility(View.GONE);
        }
        return view;
    }

    private List<HistoryMedia> load() {
        Storage storage = new Storage(getContext());
        return folder == null ? storage.getHistoryMedia(directory) : storage.getSubFiles(folder.getPath());
    }

    private void open(HistoryMedia historyMedia) {
        if (new File(historyMedia.getPath()).isDirectory()) {
            fileViewFragment = new History();
            fileViewFragment.folder = historyMedia;
            getChildFragmentManager().beginTransaction().add(R.id.history_container, fileViewFragment).commit();
            recyclerView.setVisibility(View.GONE);
            return;
        }
        Intent intent;
        if (Storage.STORAGE_PATHS.SUB_DIRECTORY_IMAGE.equals(historyMedia.getDirectory())
                || Storage.STORAGE_PATHS.DIRECTORY_GIF.equals(historyMedia.getDirectory())) {
            intent = new Intent(getContext(), ImagePreviewActivity.class);
        } else {
            // The player lists the file's folder.
            intent = new Intent(getContext(), PlayerActivity.class)
                    .putExtra("key_folder_list", true)
                    .putExtra("key_is_media_type_video",
                            !Storage.STORAGE_PATHS.DIRECTORY_AUDIO.equals(historyMedia.getDirectory()));
        }
        startActivityForResult(intent.putExtra("key_file_path", historyMedia.getPath()), OPEN_FILE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == OPEN_FILE && resultCode == Activity.RESULT_OK
                && data != null && data.hasExtra("key_deleted_list")) {
            ((HistoryActivity) getActivity()).deletePerformed = true;
            // The page refreshes its open folder too, and the folder's count with it.
            History page = getParentFragment() instanceof History ? (History) getParentFragment() : this;
            page.refresh();
        }
    }

    @Override
    public boolean onBackPressed() {
        if (fileViewFragment == null) {
            return false;
        }
        getChildFragmentManager().beginTransaction().remove(fileViewFragment).commit();
        fileViewFragment = null;
        recyclerView.setVisibility(View.VISIBLE);
        return true;
    }

    /**
     * Reads the folder again and redraws, the open folder's view included.
     */
    public void refresh() {
        historyMediaList = load();
        historyAdapter.update(historyMediaList);
        if (fileViewFragment != null) {
            fileViewFragment.refresh();
        }
    }

    /**
     * Drops an entry from the list on screen (the open folder's, else the page's).
     */
    public void remove(HistoryMedia historyMedia) {
        History shown = fileViewFragment != null ? fileViewFragment : this;
        shown.historyMediaList.remove(historyMedia);
        shown.historyAdapter.notifyDataSetChanged();
    }

    /**
     * Gives the renamed entry on screen its new name and path. Matched by the old path, as the list
     * may have been read again since the entry was selected.
     */
    public void update(HistoryMedia historyMedia, String newPath) {
        History shown = fileViewFragment != null ? fileViewFragment : this;
        for (HistoryMedia media : shown.historyMediaList) {
            if (media.getPath().equals(historyMedia.getPath())) {
                media.setName(historyMedia.getName());
                media.setPath(newPath);
            }
        }
        shown.historyAdapter.notifyDataSetChanged();
    }
}
