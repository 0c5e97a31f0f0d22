/*
 * Mutable holder for the four attribution strings (network, campaign, adgroup, creative) that
 * AnalyticsManager's Adjust listener reads and copies to Firebase; any of them may be null.
 */
package com.cytenia.base;

public class AttributionInfo {

    private String network;

    private String campaign;

    private String adgroup;

    private String creative;

    public AttributionInfo() {
    }

    public String getAdgroup() {
        return adgroup;
    }

    public void setAdgroup(String adgroup) {
        this.adgroup = adgroup;
    }

    public String getCampaign() {
        return campaign;
    }

    public void setCampaign(String campaign) {
        this.campaign = campaign;
    }

    public String getCreative() {
        return creative;
    }

    public void setCreative(String creative) {
        this.creative = creative;
    }

    public String getNetwork() {
        return network;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    /**
     * For logging: a null field prints as the text null inside the quotes.
     */
    @Override
    public String toString() {
        return "AttributionInfo{" +
                "network='" + network + '\'' +
                ", campaign='" + campaign + '\'' +
                ", adgroup='" + adgroup + '\'' +
                ", creative='" + creative + '\'' +
                '}';
    }
}
