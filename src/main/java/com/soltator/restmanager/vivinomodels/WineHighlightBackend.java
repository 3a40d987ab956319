package com.soltator.restmanager.vivinomodels;

public class WineHighlightBackend implements java.io.Serializable {
    public long vintage_id;
    public String metadata;
    public String highlight_type;
}
