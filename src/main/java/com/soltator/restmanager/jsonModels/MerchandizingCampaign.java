/*
 * A campaign of the market feed as Gson reads it: its placement config, texts, images, colours,
 * deeplink and action button, the content widget it came from, and case parameters. Its type picks
 * the kind of feed band. ContentWidget builds these from a widget and refreshes them from one.
 * loadedVintages and loadedMixedCase are transient, so neither Gson nor Java serialization writes
 * or reads them, and they hold only what is set on the object in memory.
 */
package com.soltator.restmanager.jsonModels;

import com.google.gson.annotations.SerializedName;
import com.soltator.restmanager.vivinomodels.ContentWidget;

public class MerchandizingCampaign implements java.io.Serializable {
    public MerchandizingConfig config;
    public String headline;
    @SerializedName("cms_campaign_type")
    public String cmsCampaignType;
    @SerializedName("cms_content_id")
    public Long cmsContentId;
    @SerializedName("cms_campaign_name")
    public String cmsCampaignName;
    public String deeplink;
    @SerializedName("cms_slug")
    public String cmsSlug;
    @SerializedName("content_widget")
    public ContentWidget contentWidget;
    @SerializedName("card_background_image")
    public String cardBackgroundImage;
    @SerializedName("card_foreground_image")
    public String cardForegroundImage;
    @SerializedName("loaded_vintages")
    public transient java.util.List<com.soltator.databasemanager.vivinomodels.Vintage> loadedVintages;
    @SerializedName("case_parameters")
    public CaseParameters caseParameters;
    @SerializedName("loaded_mixed_case")
    public transient MixedCase loadedMixedCase;
    @SerializedName("action_button")
    public String actionButton;
    public String subheader;
    @SerializedName("case_background_image")
    public String caseBackgroundImage;
    public String pitch;
    /** The article's rich text (custom views are parsed out of it). */
    public String content;
    public String image;
    @SerializedName("headline_color")
    public String headlineColor;
    /**
     * Null when the JSON has no type or one that matches no constant, since Gson gives null for an
     * unknown enum value.
     */
    public CampaignType type;

    public CampaignType getType() {
        return type;
    }

    /** The kinds of campaign the market feed has a band for. */
    public enum CampaignType {
        /**
         * Each constant matches its lowercase JSON value and, through alternate, its uppercase
         * name too. ContentWidget.campaignTypeOf maps widget types onto these names ignoring case,
         * so a widget type with no constant here, such as campaign_coupon, gives null.
         */
        @SerializedName(value = "bazooka", alternate = {"BAZOOKA"})
        BAZOOKA,
        @SerializedName(value = "campaign_coupon_bazooka", alternate = {"CAMPAIGN_COUPON_BAZOOKA"})
        CAMPAIGN_COUPON_BAZOOKA,
        @SerializedName(value = "case", alternate = {"CASE"})
        CASE,
        @SerializedName(value = "explore_band", alternate = {"EXPLORE_BAND"})
        EXPLORE_BAND,
        @SerializedName(value = "vintages_list_band", alternate = {"VINTAGES_LIST_BAND"})
        VINTAGES_LIST_BAND,
        @SerializedName(value = "article", alternate = {"ARTICLE"})
        ARTICLE
    }
}
