package com.soltator.restmanager.jsonModels;

import com.soltator.restmanager.vivinomodels.PriceBackend;
import com.soltator.restmanager.vivinomodels.VintageBackend;

public class MixedCaseItem {
    public PriceBackend price;
    public VintageBackend vintage;
    public Long price_id;
}
