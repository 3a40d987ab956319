package com.soltator.restmanager.vivinomodels;

public class IcePacksBackend {

    public static class Support {
    }


    public static class Price {
    }

    public String prices;
}
