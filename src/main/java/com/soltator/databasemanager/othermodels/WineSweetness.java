package com.soltator.databasemanager.othermodels;

import com.google.gson.annotations.SerializedName;

import soltator.web.app.R;

/**
 * How sweet a wine is, by the id the backend gives it ("sweetness_id"), with the label the wine
 * facts show for it.
 */
public enum WineSweetness {
    @SerializedName("1")
    DRY(1, R.string.wine_sweetness_dry),
    @SerializedName("2")
    OFF_DRY(2, R.string.wine_sweetness_off_dry),
    @SerializedName("3")
    MEDIUM_SWEET(3, R.string.wine_sweetness_medium_sweet),
    @SerializedName("4")
    SWEET(4, R.string.wine_sweetness_sweet);

    private final int number;
    private final int stringResourceId;

    WineSweetness(int number, int stringResourceId) {
        this.number = number;
        this.stringResourceId = stringResourceId;
    }

    public int number() {
        return number;
    }

    public int getStringResourceId() {
        return stringResourceId;
    }

    /** The sweetness with this id, or null when none has it. */
    public static WineSweetness get(int number) {
        for (WineSweetness sweetness : values()) {
            if (sweetness.number == number) {
                return sweetness;
            }
        }
        return null;
    }
}
