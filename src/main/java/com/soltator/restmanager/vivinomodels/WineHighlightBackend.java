package com.soltator.restmanager.vivinomodels;

public class WineHighlightBackend {
    public long vintage_id;
    public String metadata;
    public String highlight_type;
}
