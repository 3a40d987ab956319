package com.soltator.restmanager.vivinomodels;

public class Range implements java.io.Serializable {
    public float minimum;
    public float maximum;
}
