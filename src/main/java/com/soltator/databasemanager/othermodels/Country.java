package com.soltator.databasemanager.othermodels;

/** Countries that checkout treats specially, with their lower-case ISO code. */
public enum Country {
    US("us");

    public final String countryCode;

    Country(String countryCode) {
        this.countryCode = countryCode;
    }
}
