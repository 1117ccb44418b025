/*
 * Holds the most recently stored campaign response in one eagerly created, process-wide instance,
 * from which the activities read campaigns.
 */
package app.campaign;

import java.util.List;

import app.campaign.model.CampaignResponse;
import app.campaign.model.Campaign;

public final class CampaignManager {

	private CampaignResponse response;
    private static CampaignManager instance = new CampaignManager();

    public static synchronized CampaignManager getInstance(){
        return instance;
    }

    private CampaignManager(){}

    public void setResponse(CampaignResponse response){
        this.response = response;
    }

    /**
     * Returns null rather than an empty list when no response has been set or it carries no list.
     */
    public List<Campaign> getCampaigns(){
        List<Campaign> campaigns = null;
        if(response != null && response.campaigns != null){
            campaigns = response.campaigns;
        }
        return campaigns;
    }

}
