package com.soltator.restmanager.jsonModels;

public class TopTypes {
    public String name;
    public String percent;
}
