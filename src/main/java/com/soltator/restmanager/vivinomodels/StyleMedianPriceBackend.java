/*
 * Holds one median price as a float, read from the key median.
 */
package com.soltator.restmanager.vivinomodels;

public class StyleMedianPriceBackend implements java.io.Serializable {
    public float median;
}
