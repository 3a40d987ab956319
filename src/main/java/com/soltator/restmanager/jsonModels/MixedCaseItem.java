package com.soltator.restmanager.jsonModels;

import com.soltator.restmanager.vivinomodels.PriceBackend;
import com.soltator.restmanager.vivinomodels.VintageBackend;

public class MixedCaseItem implements java.io.Serializable {
    public PriceBackend price;
    public VintageBackend vintage;
    public Long price_id;
}
