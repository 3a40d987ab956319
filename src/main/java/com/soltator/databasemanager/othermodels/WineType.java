package com.soltator.databasemanager.othermodels;

/**
 * Wine types by the id the backend gives them. UNKNOWN stands for a wine whose type is not known.
 */
public enum WineType {
    UNKNOWN(0),
    RED(1),
    WHITE(2),
    SPARKLING(3),
    ROSE(4),
    DESSERT(7),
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
