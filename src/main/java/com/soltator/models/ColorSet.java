package com.soltator.models;

import com.soltator.views.R;

/**
 * The app's colour families, each as the colour resources of its bold, bright and light shade
 * (the light shade is the one drawn at 70 % over content).
 */
public enum ColorSet {
    BARREL(R.color.barrel_bold_247, R.color.barrel_bright, R.color.barrel_light),
    CASETTA(R.color.casetta_bold_247, R.color.casetta_light, R.color.casetta_light),
    CASH(R.color.cash_bold, R.color.cash_bright, R.color.cash_light),
    CORK(R.color.cork_bold, R.color.cork_bright, R.color.cork_light),
    GOLDEN(R.color.golden_bold_247, R.color.golden_bright_247, R.color.golden_light),
    GRAPEVINE(R.color.grapevine_bold, R.color.grapevine_bright, R.color.grapevine_light),
    RUBY(R.color.ruby_bold, R.color.ruby_bright, R.color.ruby_light),
    TRANSPARENT(R.color.transparent, R.color.transparent, R.color.transparent);

    public final int bold;
    public final int bright;
    public final int light_70;

    ColorSet(int bold, int bright, int light_70) {
        this.bold = bold;
        this.bright = bright;
        this.light_70 = light_70;
    }
}
