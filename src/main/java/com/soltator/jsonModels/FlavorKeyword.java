package com.soltator.jsonModels;

public class FlavorKeyword implements java.io.Serializable {
    public static final String equals = "equals";
    public String name;
    public int count;
    public long id;
}
