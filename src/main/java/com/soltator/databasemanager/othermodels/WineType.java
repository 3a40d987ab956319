package com.soltator.databasemanager.othermodels;

import com.google.gson.annotations.SerializedName;

/**
 * Wine types by the id the backend gives them (JSON reads and writes that id). UNKNOWN stands for
 * a wine whose type is not known.
 */
public enum WineType {
    @SerializedName("0")
    UNKNOWN(0),
    @SerializedName("1")
    RED(1),
    @SerializedName("2")
    WHITE(2),
    @SerializedName("3")
    SPARKLING(3),
    @SerializedName("4")
    ROSE(4),
    @SerializedName("7")
    DESSERT(7),
    @SerializedName("24")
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
