package com.soltator.restmanager.vivinomodels;

public class ShippingOptionsBackend {
    public String ice_packs;
}
