package com.soltator.databasemanager.othermodels;

import soltator.web.app.R;

/** Groups of flavours that tasting notes fall into; the backend names them by constant. */
public enum FlavorGroup {
    red_fruit(R.color.flavor_group_red_fruit),
    black_fruit(R.color.flavor_group_black_fruit),
    citrus_fruit(R.color.flavor_group_citrus_fruit),
    tree_fruit(R.color.flavor_group_tree_fruit),
    tropical_fruit(R.color.flavor_group_tropical_fruit),
    dried_fruit(R.color.flavor_group_dried_fruit),
    floral(R.color.flavor_group_floral),
    spices(R.color.flavor_group_spices),
    vegetal(R.color.flavor_group_vegetal),
    earth(R.color.flavor_group_earth),
    microbio(R.color.flavor_group_microbio),
    oak(R.color.flavor_group_oak),
    non_oak(R.color.flavor_group_non_oak);

    private final int colorResourceId;

    FlavorGroup(int colorResourceId) {
        this.colorResourceId = colorResourceId;
    }

    /** The colour that notes of this group are shown in. */
    public int getColorResourceId() {
        return colorResourceId;
    }
}
