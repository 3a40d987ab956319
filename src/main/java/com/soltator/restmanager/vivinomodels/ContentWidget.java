package com.soltator.restmanager.vivinomodels;

import com.google.gson.annotations.SerializedName;

public class ContentWidget implements java.io.Serializable {

    /** Kinds of content campaigns. */
    public enum CampaignType {
        article,
        bazooka,
        campaign_coupon,
        campaign_coupon_bazooka,
        editorial_card_take_over,
        editorial_card_take_under
    }

    /** One named value of a widget (headline, body, call to action, voucher code, colours ...). */
    public static class Item implements java.io.Serializable {
        public Name name;
        public String value;
        /** The picture of an image item; its URL is the location. */
        public WineImageBackend image;

        /** The names of widget values. */
        public enum Name {
            body, body_apply, body_checkout_apply, body_reminder, body_success, checkout_cta_copy, color_theme,
            colors, coupon_expiry_date, cta_copy, cta_link, disclaimer_body, headline, image, voucher_code
        }

        /** Colour themes of a widget. */
        public enum ColorTheme {
            coupon_bold
        }
    }

    public CampaignType type;
    public long id;
    public String title;
    public String page;
    /** Lower values rank first; 0 means the widget is not ranked. */
    public int priority;
    /** How many times the widget may be shown. */
    @SerializedName("display_count")
    public int displayCount;
    /** The sources (screens) the widget is shown for; empty for every source. */
    @SerializedName("source")
    public java.util.List<String> combinedSource = new java.util.ArrayList<>();
    public String slug;
    public java.util.List<Item> items;
    @SerializedName("image_url")
    public String imageUrl;
    @SerializedName("wine_buy_able")
    public String wineBuyAble;

    /** Where the widget is placed in the shop feed, as a merchandizing campaign's "config" says it. */
    public com.soltator.restmanager.jsonModels.MerchandizingConfig config;

    /** Conditions the user must meet for the widget to show; none means it always shows. */
    public java.util.List<Condition> conditions;

    /** One condition: the user's setting (or stored preference) named key must equal value. */
    public static class Condition implements java.io.Serializable {
        public String key;
        public String value;
    }

    /**
     * True when every condition holds: the value comes from the settings (experiments and user
     * attributes) first, else from the stored preference of that name; values compare ignoring
     * case. A condition whose value is found nowhere fails.
     */
    public boolean conditionCheck(app.ui2.ExperimentSettings settings, android.content.SharedPreferences preferences) {
        if (conditions == null) {
            return true;
        }
        for (Condition condition : conditions) {
            if (condition == null || condition.key == null) {
                continue;
            }
            String actual = settings != null ? settings.getString(condition.key) : null;
            if (actual == null && preferences != null) {
                Object stored = preferences.getAll().get(condition.key);
                actual = stored != null ? String.valueOf(stored) : null;
            }
            if (actual == null || !actual.equalsIgnoreCase(condition.value)) {
                return false;
            }
        }
        return true;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /** The value of the item with the given name, or null when the widget has none. */
    public String getItemValueFor(Item.Name name) {
        if (items != null) {
            for (Item item : items) {
                if (item != null && item.name == name) {
                    return item.value;
                }
            }
        }
        return null;
    }

    /**
     * This widget as a merchandizing campaign: its content id, slug, type and name, headline,
     * image, call to action and body (an article's text), its placement (config), with the widget itself attached.
     */
    public com.soltator.restmanager.jsonModels.MerchandizingCampaign mapContentWidgetToMerchandizingCampaign() {
        com.soltator.restmanager.jsonModels.MerchandizingCampaign campaign = new com.soltator.restmanager.jsonModels.MerchandizingCampaign();
        campaign.cmsContentId = id;
        campaign.cmsSlug = slug;
        campaign.cmsCampaignType = type != null ? type.name() : null;
        campaign.cmsCampaignName = title;
        campaign.headline = getItemValueFor(Item.Name.headline) != null ? getItemValueFor(Item.Name.headline) : title;
        campaign.image = getItemValueFor(Item.Name.image) != null ? getItemValueFor(Item.Name.image) : imageUrl;
        campaign.actionButton = getItemValueFor(Item.Name.cta_copy);
        campaign.deeplink = getItemValueFor(Item.Name.cta_link);
        campaign.content = getItemValueFor(Item.Name.body);
        campaign.contentWidget = this;
        campaign.type = campaignTypeOf(type);
        // The feed places a campaign by its config; a widget sent without one goes where campaigns
        // without a location go (after the feed's rows), and is named by its content id.
        campaign.config = config != null ? config : new com.soltator.restmanager.jsonModels.MerchandizingConfig();
        if (campaign.config.campaignId == null) {
            campaign.config.campaignId = String.valueOf(id);
        }
        return campaign;
    }

    /** The feed band kind of a widget type (bazooka, article ...); null for one the feed has no band for. */
    public static com.soltator.restmanager.jsonModels.MerchandizingCampaign.CampaignType campaignTypeOf(CampaignType type) {
        for (com.soltator.restmanager.jsonModels.MerchandizingCampaign.CampaignType kind : com.soltator.restmanager.jsonModels.MerchandizingCampaign.CampaignType.values()) {
            if (type != null && kind.name().equalsIgnoreCase(type.name())) {
                return kind;
            }
        }
        return null;
    }

    /**
     * Refreshes an existing campaign from this widget: the same fields as
     * mapContentWidgetToMerchandizingCampaign, written into the given campaign.
     */
    public void setItems(com.soltator.restmanager.jsonModels.MerchandizingCampaign campaign) {
        com.soltator.restmanager.jsonModels.MerchandizingCampaign fresh = mapContentWidgetToMerchandizingCampaign();
        campaign.cmsContentId = fresh.cmsContentId;
        campaign.cmsSlug = fresh.cmsSlug;
        campaign.cmsCampaignType = fresh.cmsCampaignType;
        campaign.cmsCampaignName = fresh.cmsCampaignName;
        campaign.headline = fresh.headline;
        campaign.image = fresh.image;
        campaign.actionButton = fresh.actionButton;
        campaign.deeplink = fresh.deeplink;
        campaign.content = fresh.content;
        campaign.contentWidget = this;
        campaign.type = fresh.type;
        campaign.config = fresh.config;
    }
}
