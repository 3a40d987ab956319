/*
 * An integer span from minimum to maximum; nothing enforces that minimum is at most maximum.
 */
package com.soltator.restmanager.vivinomodels;

public class Range implements java.io.Serializable {
    public int minimum;
    public int maximum;
}
