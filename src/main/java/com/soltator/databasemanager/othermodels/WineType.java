package com.soltator.databasemanager.othermodels;

import com.google.gson.annotations.SerializedName;

/**
 * Wine types by the id the backend gives them (in JSON too; the name is still read). UNKNOWN stands for a wine whose type is not known.
 */
public enum WineType {
    @SerializedName(value = "0", alternate = "UNKNOWN")
    UNKNOWN(0),
    @SerializedName(value = "1", alternate = "RED")
    RED(1),
    @SerializedName(value = "2", alternate = "WHITE")
    WHITE(2),
    @SerializedName(value = "3", alternate = "SPARKLING")
    SPARKLING(3),
    @SerializedName(value = "4", alternate = "ROSE")
    ROSE(4),
    @SerializedName(value = "7", alternate = "DESSERT")
    DESSERT(7),
    @SerializedName(value = "24", alternate = "FORTIFIED")
    FORTIFIED(24);

    private final int number;

    WineType(int number) {
        this.number = number;
    }

    public int number() {
        return number;
    }

    /** The type with this id, or null when no type has it. */
    public static WineType get(int number) {
        for (WineType type : values()) {
            if (type.number == number) {
                return type;
            }
        }
        return null;
    }

    public static WineType get(Integer number) {
        return number == null ? null : get(number.intValue());
    }
}
