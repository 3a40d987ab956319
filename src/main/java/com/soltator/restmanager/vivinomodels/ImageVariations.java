package com.soltator.restmanager.vivinomodels;

public class ImageVariations {
    public String small_square;
    public String medium;
    public String large;
    public String medium_square;
}
