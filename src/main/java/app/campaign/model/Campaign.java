/*
 * Gson model of one campaign entry, with each JSON key given by @SerializedName, for example
 * btton_color filling buttonColor.
 */
package app.campaign.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Campaign {
	
	@Expose
	@SerializedName("type")
	public String type;

	@Expose
	@SerializedName("priority")
	public String priority;
	
	/**
	 * CampaignAllActivity uses this to choose a large or small row, and it stays false when the
	 * key is absent.
	 */
	@Expose
	@SerializedName("is_large")
	public boolean isLarge;
	
	@Expose
	@SerializedName("format")
	public String format;
	
	@Expose
	@SerializedName("header_text")
	public String headerText;
	
	@Expose
	@SerializedName("footer_text")
	public String footerText;
	
	@Expose
	@SerializedName("header_text_color")
	public String headerTextColor;
	
	@Expose
	@SerializedName("footer_text_color")
	public String footerTextColor;
	
	@Expose
	@SerializedName("button_text")
	public String buttonText;
	
	@Expose
	@SerializedName("btton_color")
	public String buttonColor;
	
	@Expose
	@SerializedName("btton_text_color")
	public String buttonTextColor;
	
	@Expose
	@SerializedName("layout_bgcolor")
	public String layoutBgColor;
	
	/**
	 * For ADS campaigns, CampaignAllActivity matches this against BANNER, N_L, N_M and N_S,
	 * ignoring case.
	 */
	@Expose
	@SerializedName("addId")
	public String addId;
	
	@Expose
	@SerializedName("imageUrl")
	public String imageUrl;
	
	@Expose
	@SerializedName("clickurl")
	public String clickUrl;
	
	@Expose
	@SerializedName("pageId")
	public String pageId;
	
}
