/*
 * Gson wrapper whose JSON key response holds the campaign list.
 */
package app.campaign.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CampaignResponse {
	
	@SerializedName("response")
	@Expose
	public List<Campaign> campaigns ;

}
