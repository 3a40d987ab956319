/*
 * A wine type name and its percent share, as listed in a grape deepdive.
 */
package com.soltator.restmanager.jsonModels;

public class TopTypes implements java.io.Serializable {
    public String name;
    public float percent;
}
