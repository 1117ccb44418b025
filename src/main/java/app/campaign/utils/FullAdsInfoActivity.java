/*
 * Shows two text lines from the _header and _footer intent extras and closes when the complete
 * view is clicked.
 */
package app.campaign.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import app.base.res.AppResources;

public class FullAdsInfoActivity extends Activity{
	
	private TextView tv1, tv2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(AppResources.layout.adinfocampaign);
		
		tv1 = (TextView)findViewById(AppResources.id.tv1);
		tv2 = (TextView)findViewById(AppResources.id.tv2);
		
		// getStringExtra gives null for a missing key, and TextView.setText treats null as empty
		// text.
		Intent i = getIntent();
		String title = i.getStringExtra("_header");
		String footer = i.getStringExtra("_footer");
		
		tv1.setText(title);
		tv2.setText(footer);
		
		// This only finishes the activity; no result is set for the caller.
		findViewById(AppResources.id.complete).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}

}
