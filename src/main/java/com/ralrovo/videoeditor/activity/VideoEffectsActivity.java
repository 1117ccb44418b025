/*
 * Menu of video effects. Tapping an effect row starts MediaActivity with three extras: the feature
 * index, the effect's title string and the "media_video" media type. The file-explorer button
 * instead calls openMedia. Any tap sets effectClicked, and pressing back afterwards sets RESULT_OK
 * as this activity's result; otherwise the result stays RESULT_CANCELED. onCreate also fills the
 * adsbanner layout with a large banner through ads_bannerLarge.
 */
package com.ralrovo.videoeditor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import com.ralrovo.videoeditor.R;
import com.ralrovo.videoeditor.utils.Constants.FeatureIndex;

public class VideoEffectsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set by every handled click and never cleared. It stays true even if the user returns from
     * MediaActivity without applying anything.
     */
    private boolean effectClicked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_effects);

        // The layout's toolbar must be installed first, or getSupportActionBar has nothing to
        // return. The null check covers that case.
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }

        // Routes all five tappable views to onClick below.
        initViews();

        ads_bannerLarge((LinearLayout) findViewById(R.id.adsbanner));
    }

    @Override
    public void onBackPressed() {
        // setResult must come before super.onBackPressed, which finishes the activity and hands
        // the result back.
        if (effectClicked) setResult(RESULT_OK);

        super.onBackPressed();
    }

    private void initViews() {
        findViewById(R.id.btn_file_explorer).setOnClickListener(this);
        findViewById(R.id.layoutFadeInFadeOut).setOnClickListener(this);
        findViewById(R.id.layoutSlow).setOnClickListener(this);
        findViewById(R.id.layoutFast).setOnClickListener(this);
        findViewById(R.id.layoutSplit).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        effectClicked = true;
        // Only the five ids registered in initViews reach this switch. The four effect cases build
        // identical intents except for the FeatureIndex value and the title resource.
        switch (view.getId()) {
            case R.id.btn_file_explorer:
                openMedia();
                break;

            case R.id.layoutFadeInFadeOut:
                startActivity(new Intent(this, MediaActivity.class)
                        .putExtra("key_feature_type", FeatureIndex.FADED)
                        .putExtra("key_title", getString(R.string.feat_video_fade))
                        .putExtra("key_media_type", "media_video"));
                break;

            case R.id.layoutSlow:
                startActivity(new Intent(this, MediaActivity.class)
                        .putExtra("key_feature_type", FeatureIndex.SLOW)
                        .putExtra("key_title", getString(R.string.feat_video_slow))
                        .putExtra("key_media_type", "media_video"));
                break;

            case R.id.layoutFast:
                startActivity(new Intent(this, MediaActivity.class)
                        .putExtra("key_feature_type", FeatureIndex.FAST)
                        .putExtra("key_title", getString(R.string.feat_video_fast))
                        .putExtra("key_media_type", "media_video"));
                break;

            case R.id.layoutSplit:
                startActivity(new Intent(this, MediaActivity.class)
                        .putExtra("key_feature_type", FeatureIndex.SPLIT)
                        .putExtra("key_title", getString(R.string.feat_video_split))
                        .putExtra("key_media_type", "media_video"));
                break;
        }
    }

}
