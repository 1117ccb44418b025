/*
 * Lists every stored campaign in a vertical container, in the order CampaignManager returns them.
 * Each campaign becomes one view, chosen by its isLarge flag and type. ADS entries become
 * AdsHandler views keyed by addId. Other types become image or text rows whose clicks go to
 * CampaignClickHandler, as URL links or DEEPLINK page ids. Header, footer and icon come from
 * intent extras, and the toolbar's up button finishes the activity.
 */
package app.campaign.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.adshandler.AdsHandler;
import app.base.res.AppResources;
import app.campaign.CampaignClickHandler;
import app.campaign.CampaignManager;
import app.campaign.model.Campaign;

import com.squareup.picasso.Picasso;

import java.util.List;

public class CampaignAllActivity extends AppCompatActivity {

	private Activity activity;
	private LinearLayout campaignContainer;
	private List<Campaign> campaigns;
	private LayoutInflater inflater;
	/**
	 * Display width in pixels, read in onCreate before any row is built and used to size large row
	 * images.
	 */
	private int screenWidth;
	private AdsHandler aHandler;
	private CampaignClickHandler clickHandler;
	private TextView subTitleView, titleView;
	private ImageView iconView;
	private CampaignManager campaignManager;
	private Toolbar mToolbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AppResources.layout.campaign_all_activity);
		// The toolbar is looked up by id, so this has to run after setContentView.
		setupToolbar();
		measureScreenWidth();
		aHandler = new AdsHandler();
		// activity must be assigned before the click handler, rows and getDimensionPixel use it as
		// their context.
		activity = this;
		clickHandler = new CampaignClickHandler(activity);
		inflater = LayoutInflater.from(this);
		campaignContainer = (LinearLayout) findViewById(AppResources.id.campaignContainer);
		campaignManager = CampaignManager.getInstance();

		loadExtras();
		// With no stored response or no campaign list, the container stays empty.
		if (campaignManager.getCampaigns() != null) {
			campaigns = campaignManager.getCampaigns();
			// Only logs priority, type and addId; the list is not sorted here, so rows appear in
			// list order.
			for (Campaign c : campaigns) {
				System.out.println("147 prio all prio " + c.priority + " " + c.type + " " + c.addId);
			}
			// For example, isLarge true with type ADS goes to buildFloatingAd, isLarge true with
			// type URL to buildLargeRow, isLarge false with type ADS to buildAdRow, and anything
			// else to buildSmallRow.
			for (int i = 0; i < campaigns.size(); i++) {
				View v;
				if (campaigns.get(i).isLarge) {
					if (campaigns.get(i).type.equalsIgnoreCase("ADS")) {
						v = buildFloatingAd(campaigns.get(i));
					} else {
						v = buildLargeRow(campaigns.get(i));
					}
				} else {
					if (campaigns.get(i).type.equalsIgnoreCase("ADS")) {
						v = buildAdRow(campaigns.get(i));
					} else {
						v = buildSmallRow(campaigns.get(i));
					}
				}
				// A null view, such as an ADS entry with an unrecognised addId, adds nothing.
				if (v != null) {
					if (campaignContainer != null) {
						campaignContainer.addView(v);
						// Margins are set after addView. An inflated row with a null root has no
						// layout params until the LinearLayout attaches its own. Only DEEPLINK and
						// URL rows get margins, so ad views keep their defaults.
						if (campaigns.get(i).type.equalsIgnoreCase("DEEPLINK")
								|| campaigns.get(i).type.equalsIgnoreCase("URL")) {
							int margin = activity.getResources().getDimensionPixelSize(AppResources.dimen.campaign_padding);
							LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) v.getLayoutParams();
							params.setMargins(margin, margin, margin, margin);
						}
					}
				}
			}
		}
	}

	/**
	 * Maps addId for large ADS entries: BANNER and N_S both give a banner, N_L a large native and
	 * N_M a medium native; any other value gives null.
	 */
	private View buildFloatingAd(Campaign campaign) {
		System.out.println("0621 floating " + campaign.addId);
		if (campaign.addId.equalsIgnoreCase("BANNER")) {
			return aHandler.createBanner(activity);
		} else if (campaign.addId.equalsIgnoreCase("N_L")) {
			return aHandler.createLargeNative(activity);
		} else if (campaign.addId.equalsIgnoreCase("N_M")) {
			return aHandler.createMediumNative(activity);
		} else if (campaign.addId.equalsIgnoreCase("N_S")) {
			return aHandler.createBanner(activity);
		}
		return null;
	}

	/**
	 * Same mapping for small ADS entries, except that N_S gives a medium native rather than a
	 * banner.
	 */
	private View buildAdRow(Campaign campaign) {
		if (campaign.addId.equalsIgnoreCase("BANNER")) {
			return aHandler.createBanner(activity);
		} else if (campaign.addId.equalsIgnoreCase("N_L")) {
			return aHandler.createLargeNative(activity);
		} else if (campaign.addId.equalsIgnoreCase("N_M")) {
			return aHandler.createMediumNative(activity);
		} else if (campaign.addId.equalsIgnoreCase("N_S")) {
			return aHandler.createMediumNative(activity);
		}
		return null;
	}

	/**
	 * The text format fills a card with header, footer, thumbnail and button, all taken from the
	 * campaign's optional fields.
	 */
	private View buildSmallRow(Campaign campaign) {
		final Campaign current = campaign;
		if (current.format.equalsIgnoreCase("text")) {
			View root = inflater.inflate(AppResources.layout.campaign_small_text_row, null);
			CardView smallRoot = (CardView) root.findViewById(AppResources.id.smallRoot);
			// Each styling field is applied only when non-null and non-empty, so absent keys keep
			// the layout's values. Color.parseColor accepts forms such as #RRGGBB and throws
			// IllegalArgumentException for an unrecognised string.
			if (current.layoutBgColor != null && !current.layoutBgColor.equalsIgnoreCase("")) {
				smallRoot.setCardBackgroundColor(Color.parseColor(current.layoutBgColor));
			}

			TextView header = (TextView) root.findViewById(AppResources.id.header);
			TextView footer = (TextView) root.findViewById(AppResources.id.footer);
			ImageView thumb = (ImageView) root.findViewById(AppResources.id.thumb);
			Button btnSmallCampaign = (Button) root.findViewById(AppResources.id.btn_campaign);
			// The rounded drawable becomes the button background on API 16 and above, whether or
			// not buttonColor set a fill. setBackground is not available below that level.
			GradientDrawable drawable = new GradientDrawable();
			drawable.setCornerRadius(8.0f);
			if (current.headerText != null && !current.headerText.equalsIgnoreCase("")) {
				header.setText(current.headerText);
			}
			if (current.headerTextColor != null && !current.headerTextColor.equalsIgnoreCase("")) {
				header.setTextColor(Color.parseColor(current.headerTextColor));
			}
			if (current.footerText != null && !current.footerText.equalsIgnoreCase("")) {
				footer.setText(current.footerText);
			}
			if (current.footerTextColor != null && !current.footerTextColor.equalsIgnoreCase("")) {
				footer.setTextColor(Color.parseColor(current.footerTextColor));
			}

			if (current.imageUrl != null && !current.imageUrl.equalsIgnoreCase("")) {
				Picasso.with(this).load(current.imageUrl).into(thumb);
			}

			if (current.buttonText != null && !current.buttonText.equalsIgnoreCase("")) {
				btnSmallCampaign.setText(current.buttonText);
			}
			if (current.buttonColor != null && !current.buttonColor.equalsIgnoreCase("")) {
				drawable.setColor(Color.parseColor(current.buttonColor));
			}
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				btnSmallCampaign.setBackground(drawable);
			}

			if (current.buttonTextColor != null && !current.buttonTextColor.equalsIgnoreCase("")) {
				btnSmallCampaign.setTextColor(Color.parseColor(current.buttonTextColor));
			}

			// The button and the whole card share this logic. URL opens clickUrl and DEEPLINK
			// opens pageId, each only when non-null, and other types ignore clicks.
			btnSmallCampaign.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (current.type.equalsIgnoreCase("URL")) {
						if (current.clickUrl != null) {
							clickHandler.openUrl(activity, current.clickUrl);
						}
					} else if (current.type.equalsIgnoreCase("DEEPLINK")) {
						if (current.pageId != null) {
							clickHandler.openDeepLink(activity, current.pageId);
						}
					}

				}
			});

			smallRoot.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (current.type.equalsIgnoreCase("URL")) {
						if (current.clickUrl != null) {
							clickHandler.openUrl(activity, current.clickUrl);
						}
					} else if (current.type.equalsIgnoreCase("DEEPLINK")) {
						if (current.pageId != null) {
							clickHandler.openDeepLink(activity, current.pageId);
						}
					}

				}
			});
			return root;
		} else {
			// any format other than text is shown as an image
			View root = inflater.inflate(AppResources.layout.campaign_small_image_row, null);
			ImageView imageView = (ImageView) root.findViewById(AppResources.id.iv_small_image);
			// Here clickUrl and pageId are passed without null checks; openUrl itself ignores a
			// null or empty URL.
			RelativeLayout parentLayout = (RelativeLayout) root.findViewById(AppResources.id.parentLayout);
			System.out.println("please print prio " + current.priority);
			if (current.imageUrl != null && !current.imageUrl.equalsIgnoreCase("")) {
				Picasso.with(this).load(current.imageUrl).into(imageView);
			}

			parentLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (current.type.equalsIgnoreCase("URL")) {
						clickHandler.openUrl(activity, current.clickUrl);
					} else if (current.type.equalsIgnoreCase("DEEPLINK")) {
						clickHandler.openDeepLink(activity, current.pageId);
					}
				}
			});
			return root;
		}
	}

	/**
	 * The image is resized to the screen width minus two ad_one_padding insets, by
	 * ad_one_banner_height. For example, a 1080 px screen with 24 px padding gives a width of 1080
	 * - 24 - 24 = 1032 px.
	 */
	private View buildLargeRow(Campaign campaign) {
		View root = inflater.inflate(AppResources.layout.campaign_large_row, null);
		final Campaign current = campaign;
		ImageView imageView = (ImageView) root.findViewById(AppResources.id.largeImageCampaign);
		if (current.imageUrl != null && !current.imageUrl.equalsIgnoreCase("")) {
			loadImage(
					current.imageUrl,
					imageView,
					screenWidth - getDimensionPixel(AppResources.dimen.ad_one_padding)
							- getDimensionPixel(AppResources.dimen.ad_one_padding),
					getDimensionPixel(AppResources.dimen.ad_one_banner_height));
		}

		imageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (current.type.equalsIgnoreCase("URL")) {
					clickHandler.openUrl(activity, current.clickUrl);
				} else if (current.type.equalsIgnoreCase("DEEPLINK")) {
					clickHandler.openDeepLink(activity, current.pageId);
				}

			}
		});

		return root;
	}

	/**
	 * Up presses finish the activity, and the event still goes to the superclass, whose result is
	 * returned.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	private void setupToolbar() {
		mToolbar = (Toolbar) findViewById(AppResources.id.campaignToolbar);
		setSupportActionBar(mToolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
	}

	/**
	 * Unlike AdPromptActivity, header and footer are set as given, with no hiding of empty or na
	 * values. A missing _is_icon reads as false and leaves the icon INVISIBLE.
	 */
	private void loadExtras() {
		Intent i = getIntent();
		if (i != null) {
			if (i.getExtras() != null) {
				String header = i.getExtras().getString("_header");
				String footer = i.getExtras().getString("_footer");
				boolean iconEnabled = i.getExtras().getBoolean("_is_icon");
				subTitleView = (TextView) findViewById(AppResources.id.tv_subTitle);
				titleView = (TextView) findViewById(AppResources.id.tv_title);
				iconView = (ImageView) findViewById(AppResources.id.iv_icon);
				titleView.setText(header);
				subTitleView.setText(footer);
				if (iconEnabled) {
					iconView.setVisibility(View.VISIBLE);
				} else {
					iconView.setVisibility(View.INVISIBLE);
				}
			}
		}
	}

	/**
	 * Picasso loads asynchronously, showing the transparent drawable until the resized image is
	 * ready.
	 */
	private void loadImage(final String path, ImageView mHolder, int wid, int hig) {
		Picasso.with(this).load(path).resize(wid, hig).placeholder(AppResources.drawable.transparent).into(mHolder);
	}

	/**
	 * Width in pixels of the default display, read once when the activity is created.
	 */
	private void measureScreenWidth() {
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		screenWidth = size.x;
	}

	/**
	 * getDimension returns pixels as a float, and the cast truncates it, so 24.6 becomes 24.
	 */
	private int getDimensionPixel(int resID) {
		return (int) this.activity.getResources().getDimension(resID);
	}
}
