/*
 * Shows the files of one folder as a four-column grid of thumbnails. The folder path comes in
 * through the "filepath" intent extra. onCreate lists that folder once into filePaths and gives
 * the same list to both PreviewImageAdapter and the tap callback, so a grid position always
 * indexes the path that was tapped. Tap handling is attached only when the path contains "Split".
 * In that case a tap opens PlayerActivity on that file. The action bar's up arrow closes the
 * screen.
 */
package com.ralrovo.videoeditor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.ralrovo.videoeditor.R;
import com.ralrovo.videoeditor.adapter.HistoryAdapter;
import com.ralrovo.videoeditor.adapter.PreviewImageAdapter;

import java.io.File;
import java.util.ArrayList;

public class PreviewImageActivity extends AppCompatActivity {
    /**
     * Intent extra key for the folder path. Callers must supply it, because new File(null) throws
     * a NullPointerException.
     */
    private static final String FILEPATH = "filepath";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        TextView tvInstruction = findViewById(R.id.tvInstruction);
        // Four columns per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        RecyclerView rvPhotoList = findViewById(R.id.recycler_view);
        rvPhotoList.setHasFixedSize(true);
        rvPhotoList.setLayoutManager(gridLayoutManager);

        String filePath = getIntent().getStringExtra(FILEPATH);

        final ArrayList<String> filePaths = new ArrayList<>();
        File file = new File(filePath);
        // Shows the raw path as received, even if it turns out not to be a listable folder.
        tvInstruction.setText("Images stored at path " + filePath);
        File[] files = file.listFiles();
        // One path per directory entry, in the order listFiles returns them; no sorting is
        // applied. A folder that cannot be listed gives an empty grid.
        if (files != null) {
            for (File child : files) {
                filePaths.add(child.getAbsolutePath());
            }
        }

        PreviewImageAdapter adapter = new PreviewImageAdapter(this, filePaths);
        rvPhotoList.setAdapter(adapter);
        // Case-sensitive substring test anywhere in the path, so "/x/MySplitFolder" matches too.
        // Other folders get a grid that ignores taps.
        if (filePath.contains("Split")){
            // RecyclerTouchListener reports the child under a single tap without consuming
            // touches, so the grid still scrolls.
            rvPhotoList.addOnItemTouchListener(new HistoryAdapter.RecyclerTouchListener(this, rvPhotoList, new HistoryAdapter.ClickListener() {
                @Override
                public void onClick(View view, int position) {
                    Intent intent = new Intent(PreviewImageActivity.this, PlayerActivity.class);
                    // Plays the tapped segment with the rest of its folder listed beside it.
                    intent.putExtra("key_file_path", filePaths.get(position));
                    intent.putExtra("key_is_media_type_video", true);
                    intent.putExtra("key_folder_list", true);
                    startActivity(intent);

                }

                @Override
                public void onLongClick(View view, int position) {

                }
            }));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow enabled above. The screen finishes, and the item is
        // still passed on to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
