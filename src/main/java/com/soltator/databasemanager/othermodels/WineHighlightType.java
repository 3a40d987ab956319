package com.soltator.databasemanager.othermodels;

import com.google.gson.annotations.SerializedName;

import soltator.web.app.R;

/**
 * Why a vintage of a wine is highlighted on the wine's page: its text, the short text of the
 * vintage picker, the text colour and the icon. A kind the app does not know reads as null.
 */
public enum WineHighlightType {
    @SerializedName("highest_rated")
    HIGHEST_RATED(R.string.highest_rated, R.string.highest_rated, R.color.grapevine, R.drawable.ic_badge_toprated_28dp),
    @SerializedName("best_price")
    BEST_PRICE(R.string.best_price, R.string.best_price, R.color.ruby_bold, R.drawable.price_tag_fill_24),
    @SerializedName("latest_vintage")
    LATEST_VINTAGE(R.string.latest_vintage, R.string.latest_vintage, R.color.smoke, R.drawable.ic_badge_latestvintage_28dp),
    @SerializedName("most_popular")
    MOST_POPULAR(R.string.most_popular, R.string.most_popular, R.color.barrel_light, R.drawable.trophy);

    private final int text;
    private final int shortText;
    private final int textColor;
    private final int drawableId;

    WineHighlightType(int text, int shortText, int textColor, int drawableId) {
        this.text = text;
        this.shortText = shortText;
        this.textColor = textColor;
        this.drawableId = drawableId;
    }

    /** The string resource of the highlight's title. */
    public int getText() {
        return text;
    }

    /** The string resource of the highlight's name in the vintage picker. */
    public int getShortText() {
        return shortText;
    }

    /** The colour resource of the highlight's title. */
    public int getTextColor() {
        return textColor;
    }

    /** The drawable resource of the highlight's icon. */
    public int getDrawableId() {
        return drawableId;
    }
}
