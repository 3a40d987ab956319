package com.soltator.restmanager.jsonModels;

import com.soltator.restmanager.vivinomodels.PriceBackend;
import com.soltator.restmanager.vivinomodels.VintageBackend;

public class PriceAvailabilityBackend {

    public static class MyVintage {
    }

    public VintageBackend vintage;
    public PriceBackend price;
    public Object median;
}
