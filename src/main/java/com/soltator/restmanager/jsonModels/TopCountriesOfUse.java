/*
 * A country and its percent share, as listed in a grape deepdive.
 */
package com.soltator.restmanager.jsonModels;

public class TopCountriesOfUse implements java.io.Serializable {
    public String country;
    public float percent;
}
