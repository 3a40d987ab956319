package com.soltator.jsonModels;

/**
 * What the user did with a banner: skipped it or clicked it.
 */
public enum BannerAction {
    skip,
    click;
}
