package com.soltator.jsonModels;

import com.soltator.restmanager.vivinomodels.VintageBackend;

public class DealResponse implements java.io.Serializable {
    public String price;
    public VintageBackend vintage;
}
