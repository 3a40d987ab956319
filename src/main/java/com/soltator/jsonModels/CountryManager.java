package com.soltator.jsonModels;

public class CountryManager {
    public String user;
}
