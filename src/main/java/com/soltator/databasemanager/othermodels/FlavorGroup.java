/*
 * Enumerates flavour groups, each tied to three Android resource ids (colour, string and
 * drawable). The constructor fixes the ids once per constant, and each getter returns its id
 * unchanged. Because every value comes straight from generated R fields, a group can exist only if
 * all three of its resources exist in the build.
 */
package com.soltator.databasemanager.othermodels;

import soltator.web.app.R;

/** Groups of flavours that tasting notes fall into; the backend names them by constant. */
public enum FlavorGroup {
    /**
     * Each constant passes its resources in the order colour, string, drawable; all three are
     * ints, so swapping two of them still compiles and only shows up as a wrong colour, name or
     * icon.
     */
    red_fruit(R.color.flavor_group_red_fruit, R.string.flavor_group_red_fruit, R.drawable.flavor_group_red_fruit),
    black_fruit(R.color.flavor_group_black_fruit, R.string.flavor_group_black_fruit, R.drawable.flavor_group_black_fruit),
    citrus_fruit(R.color.flavor_group_citrus_fruit, R.string.flavor_group_citrus_fruit, R.drawable.flavor_group_citrus_fruit),
    tree_fruit(R.color.flavor_group_tree_fruit, R.string.flavor_group_tree_fruit, R.drawable.flavor_group_tree_fruit),
    tropical_fruit(R.color.flavor_group_tropical_fruit, R.string.flavor_group_tropical_fruit, R.drawable.flavor_group_tropical_fruit),
    dried_fruit(R.color.flavor_group_dried_fruit, R.string.flavor_group_dried_fruit, R.drawable.flavor_group_dried_fruit),
    floral(R.color.flavor_group_floral, R.string.flavor_group_floral, R.drawable.flavor_group_floral),
    spices(R.color.flavor_group_spices, R.string.flavor_group_spices, R.drawable.flavor_group_spices),
    vegetal(R.color.flavor_group_vegetal, R.string.flavor_group_vegetal, R.drawable.flavor_group_vegetal),
    earth(R.color.flavor_group_earth, R.string.flavor_group_earth, R.drawable.flavor_group_earth),
    microbio(R.color.flavor_group_microbio, R.string.flavor_group_microbio, R.drawable.flavor_group_microbio),
    oak(R.color.flavor_group_oak, R.string.flavor_group_oak, R.drawable.flavor_group_oak),
    /**
     * The semicolon ends the constant list; a new group needs its colour, string and drawable
     * resources defined first, or the R references here will not compile.
     */
    non_oak(R.color.flavor_group_non_oak, R.string.flavor_group_non_oak, R.drawable.flavor_group_non_oak);

    /**
     * Final, so a group's resources cannot change after the enum class is initialised.
     */
    private final int colorResourceId;
    private final int stringResourceId;
    private final int drawableResourceId;

    /**
     * Runs once per constant when the enum class loads, and stores the ids without checking them.
     */
    FlavorGroup(int colorResourceId, int stringResourceId, int drawableResourceId) {
        this.colorResourceId = colorResourceId;
        this.stringResourceId = stringResourceId;
        this.drawableResourceId = drawableResourceId;
    }

    /** The colour that notes of this group are shown in. */
    public int getColorResourceId() {
        return colorResourceId;
    }

    /** The group's name. */
    public int getStringResourceId() {
        return stringResourceId;
    }

    /** The group's icon. */
    public int getDrawableResourceId() {
        return drawableResourceId;
    }
}
