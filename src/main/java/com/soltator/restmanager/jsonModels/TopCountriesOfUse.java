package com.soltator.restmanager.jsonModels;

public class TopCountriesOfUse {
    public String country;
    public String percent;
}
