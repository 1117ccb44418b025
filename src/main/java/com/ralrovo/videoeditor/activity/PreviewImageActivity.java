package com.ralrovo.videoeditor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.e;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.ralrovo.videoeditor.R;
import com.ralrovo.videoeditor.adapter.PreviewImageAdapter;

import java.io.File;
import java.util.ArrayList;

/**
 * Shows every entry of the directory named by the "filepath" extra as a four-column grid.
 */
public class PreviewImageActivity extends e {
    private static final String FILEPATH = "filepath";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        TextView tvInstruction = findViewById(R.id.tvInstruction);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        RecyclerView rvPhotoList = findViewById(R.id.recycler_view);
        rvPhotoList.setHasFixedSize(true);
        rvPhotoList.setLayoutManager(gridLayoutManager);

        String filePath = getIntent().getStringExtra(FILEPATH);

        final ArrayList<String> filePaths = new ArrayList<>();
        File file = new File(filePath);
        tvInstruction.setText("Images stored at path " + filePath);
        File[] files = file.listFiles();
        // One path per directory entry, in the order listFiles returns them; no sorting is
        // applied.
        for (File file1 : files) {
            filePaths.add(file1.getAbsolutePath());
        }

        PreviewImageAdapter adapter = new PreviewImageAdapter(this, filePaths);
        rvPhotoList.setAdapter(adapter);
        // Only directories whose path contains "Split" open a preview on tap. Other folders can
        // only be viewed.
        if (filePath.contains("Split")){
            rvPhotoList.addOnItemTouchListener(new PreviewImageAdapter.RecyclerTouchListener(this, rvPhotoList, new PreviewImageAdapter.ClickListener() {
                @Override
                public void onClick(View view, int position) {
                    Intent intent = new Intent(PreviewImageActivity.this, PreviewActivity.class);
                    // Passes the tapped file's absolute path under the same key this activity
                    // reads its directory from.
                    intent.putExtra(FILEPATH, filePaths.get(position));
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
        // The Up arrow finishes this screen rather than navigating to a declared parent.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
