package com.ralrovo.videoeditor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.ralrovo.videoeditor.R;
import com.ralrovo.videoeditor.adapter.MediaPlayerAdapter;

/**
 * Media picker and file explorer. Started with "key_media_type" it lists that kind of media and a
 * tap opens the feature "key_feature_type" for the file; started without extras (openMedia) it
 * shows the video and audio pages and a tap plays the file.
 */
public class MediaActivity extends BaseActivity {

    /**
     * "media_video" or "media_audio" when picking a file for a feature, null in the file explorer.
     */
    public String media_selection;
    private MediaPlayerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        media_selection = getIntent().getStringExtra("key_media_type");
        setContentView(R.layout.activity_media);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        String title = getIntent().getStringExtra("key_title");
        setTitle(title != null ? title : getString(R.string.file_explorer));

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        adapter = new MediaPlayerAdapter(this, getSupportFragmentManager(), media_selection);
        viewPager.setAdapter(adapter);
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);

        ((EditText) findViewById(R.id.edt_search)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                adapter.filter(s.toString());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A feature that succeeded makes the page close this picker (VideoFragment), so the result
        // is set first: the caller then recounts its creations.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
