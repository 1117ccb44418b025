/*
 * Shows one image file full screen with delete, share and info actions. onCreate reads
 * "key_file_path", builds a MediaData from the file on disk and wires the three icons in
 * handleMenuItems. A confirmed delete closes the screen through onBackPressed. That returns the
 * deleted paths under "key_deleted_list" with RESULT_OK, or RESULT_CANCELED when nothing was
 * deleted.
 */
package com.ralrovo.videoeditor.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrovo.videoeditor.R;
import com.ralrovo.videoeditor.dialog.FileInfo;
import com.ralrovo.videoeditor.model.MediaData;
import com.ralrovo.videoeditor.utils.FileUtils;
import com.ralrovo.videoeditor.utils.SingleMediaScanner;

import java.io.File;
import java.util.ArrayList;

public class ImagePreviewActivity extends BaseActivity {

    private MediaData mediaData;
    /**
     * Holds the paths deleted in this screen; they are returned to the caller on Back.
     */
    private ArrayList<String> deletedFiles = new ArrayList<>();
    String filePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This extra is required, because the File built next needs a non-null path.
        filePath = getIntent().getStringExtra("key_file_path");

        // The model is filled from the file itself and is used by the title, the info dialog and
        // delete.
        mediaData = new MediaData();
        File file = new File(filePath);
        mediaData.setMediaTitle(file.getName());
        mediaData.setDateModified(file.lastModified() * 1000);
        mediaData.setMediaPath(filePath);
        mediaData.setMediaSize(file.length());

        setContentView(R.layout.activity_image_preview);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ((TextView) findViewById(R.id.txt_title)).setText(mediaData.getMediaTitle());
        ImageView imageView = findViewById(R.id.imageView);
        FileUtils.loadImage(this, filePath, imageView);
        handleMenuItems();

        ads_bannerHeader((LinearLayout) findViewById(R.id.adsbanner));

    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("key_deleted_list",deletedFiles);
        // The list is returned only with RESULT_OK; when nothing was deleted, the intent is not
        // passed back.
        if (deletedFiles.size()>0){
            setResult(RESULT_OK,intent);
        }else{
            setResult(RESULT_CANCELED);
        }
        super.onBackPressed();
    }

    /**
     * Kept in a field so the delete icon's listener can run it.
     */
    final Runnable delete = new Runnable() {
        @Override
        public void run() {
            AlertDialog.Builder builder = new AlertDialog.Builder(ImagePreviewActivity.this);
            builder.setTitle(R.string.delete_recording);
            builder.setMessage("...\\" + mediaData.getMediaTitle() + "\n\n" + getString(R.string.are_you_sure));
            builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                    File file = new File(mediaData.getMediaPath());
                    //Deletes file or empty-folder
                    boolean result = file.delete();
                    // The path is recorded and handed to SingleMediaScanner only when the delete
                    // succeeded.
                    if (result) {
                        deletedFiles.add(mediaData.getMediaPath());
                        new SingleMediaScanner(ImagePreviewActivity.this, file);
                    }
                    // Back runs whether or not the delete succeeded, so the screen closes and
                    // reports its result.
                    onBackPressed();
                }
            }).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });

            builder.show();
        }
    };

    private void handleMenuItems() {
        ImageView delete = (ImageView) findViewById(R.id.recording_delete);
        ImageView share = (ImageView) findViewById(R.id.recording_share);
        ImageView moreInfo = (ImageView) findViewById(R.id.recording_info);

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImagePreviewActivity.this.delete.run();
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shares the file through the share method inherited from BaseActivity.
                share(ImagePreviewActivity.this, new File(filePath));
            }
        });
        moreInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The info dialog shows the MediaData built in onCreate.
                new FileInfo(ImagePreviewActivity.this,mediaData).show();
            }
        });

    }

}
