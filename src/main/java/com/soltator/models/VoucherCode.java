package com.soltator.models;

/**
 * A voucher code offered in a chapter, with the text shown before and after it is applied, and
 * the campaign it is tracked under.
 */
public class VoucherCode extends ChapterContentItemBase {
    public String voucherCode;
    public String bodyApply;
    public String bodySuccess;
    public String bodyCheckoutApply;
    public String bodyReminder;
    /** Shown as the banner's headline. */
    public String title;
    public String ctaCopy;
    public String checkoutCtaCopy;
    /** The terms and conditions text; none when null or empty. */
    public String disclaimerBody;
    /** A ContentWidget.Item.ColorTheme name, or null for the default colours. */
    public String colorTheme;
    public java.util.Date couponExpiryDate;
    /** The user's country when the voucher was queued; only a cart shipping there gets it. */
    public String userCountryCode;

    public transient Long cmsContentId;
    public transient String cmsSlug;
    public transient String cmsCampaignName;
    public transient String cmsCampaignType;

    public void setTrackingParams(Long cmsContentId, String cmsSlug, String cmsCampaignName, String cmsCampaignType) {
        this.cmsContentId = cmsContentId;
        this.cmsSlug = cmsSlug;
        this.cmsCampaignName = cmsCampaignName;
        this.cmsCampaignType = cmsCampaignType;
    }
}
