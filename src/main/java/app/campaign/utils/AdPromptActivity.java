/*
 * Shows a titleless prompt screen with a large native ad appended to its bottom layout. A title,
 * subtitle and icon are then set from the _header, _footer and _is_icon intent extras.
 */
package app.campaign.utils;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.adshandler.AdsHandler;
import app.base.res.AppResources;
import app.campaign.CampaignManager;

public class AdPromptActivity extends AppCompatActivity {

	private LinearLayout bottomLayout;

	private CampaignManager campaignManager;
	private AdsHandler aHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(AppResources.layout.adprompt);

		campaignManager = CampaignManager.getInstance();
		aHandler = new AdsHandler();
		bottomLayout = (LinearLayout) findViewById(AppResources.id.layoutBottom);
		// The ad view is added before the extras are applied, so it is present even when no extras
		// arrive.
		bottomLayout.addView(aHandler.createLargeNative(this));
		applyPromptExtras();

	}

	private void applyPromptExtras() {
		Intent i = getIntent();
		// Without an intent or extras, the layout keeps its own defaults.
		if (i != null) {
			if (i.getExtras() != null) {
				String header = i.getExtras().getString("_header");
				String footer = i.getExtras().getString("_footer");
				boolean iconEnabled = i.getExtras().getBoolean("_is_icon");
				TextView subTitle = (TextView) findViewById(AppResources.id.tv_subTitle);
				TextView title = (TextView) findViewById(AppResources.id.tv_title);
				ImageView icon = (ImageView) findViewById(AppResources.id.iv_icon);

				// An empty string or na, in any case, hides the title with GONE so it takes no
				// space; any other value is shown as given.
				if (header.equalsIgnoreCase("") || header.equalsIgnoreCase("na")) {
					title.setVisibility(View.GONE);
				} else {
					title.setText(header);
				}
				if (footer.equalsIgnoreCase("") || footer.equalsIgnoreCase("na")) {
					subTitle.setVisibility(View.GONE);
				} else {
					subTitle.setText(footer);
				}
				// A missing _is_icon reads as false. A hidden icon uses INVISIBLE and keeps its
				// space, unlike the GONE used for the text views.
				if (iconEnabled) {
					icon.setVisibility(View.VISIBLE);
				} else {
					icon.setVisibility(View.INVISIBLE);
				}
			}
		}
	}

}
