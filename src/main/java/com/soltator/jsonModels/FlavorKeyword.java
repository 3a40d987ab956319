package com.soltator.jsonModels;

/**
 * A flavour keyword with its id, name and count.
 */
public class FlavorKeyword implements java.io.Serializable {
    public String name;
    public int count;
    public long id;
}
