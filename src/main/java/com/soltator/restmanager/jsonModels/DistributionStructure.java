package com.soltator.restmanager.jsonModels;

public class DistributionStructure {

    public static class Structure {
    }

    public String structure;
}
