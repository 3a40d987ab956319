package com.soltator.jsonModels.address;

public class AutocompleteFinder {
    public String service_logo;
    public String service;
}
