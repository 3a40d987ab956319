package com.soltator.models;

/** The kinds of takeover banners. */
public enum BannerType {
    BAND_PROMO,
    DEAL_SUBSCRIBE,
    SURVEY,
    WINE_PROMO
}
