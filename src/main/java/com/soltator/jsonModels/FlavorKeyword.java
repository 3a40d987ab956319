package com.soltator.jsonModels;

public class FlavorKeyword {
    public static final String equals = "equals";
    public String name;
    public int count;
    public long id;
}
