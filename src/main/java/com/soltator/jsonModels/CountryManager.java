package com.soltator.jsonModels;

public class CountryManager implements java.io.Serializable {
    public String user;
}
