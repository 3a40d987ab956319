package com.soltator.jsonModels;

import com.soltator.restmanager.vivinomodels.VintageBackend;

public class DealResponse {
    public String price;
    public VintageBackend vintage;
}
