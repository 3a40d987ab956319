package com.soltator.jsonModels;

public enum AcquisitionSource {
    ORGANIC;

    /**
     * The source named by a link's acquisition_source value (any case); a link without one, or
     * with an unknown one, is organic (the club requests and their tracking read it as set).
     */
    public static AcquisitionSource getEnum(String value) {
        for (AcquisitionSource source : values()) {
            if (source.name().equalsIgnoreCase(value)) {
                return source;
            }
        }
        return ORGANIC;
    }
}
