package com.soltator.jsonModels;

public enum AcquisitionSource {
    ORGANIC;

    /** The source named by a link's acquisition_source value (any case), or null for none. */
    public static AcquisitionSource getEnum(String value) {
        if (value == null) {
            return null;
        }
        for (AcquisitionSource source : values()) {
            if (source.name().equalsIgnoreCase(value)) {
                return source;
            }
        }
        return null;
    }
}
