package com.soltator.restmanager.jsonModels;

public class DistributionStructure implements java.io.Serializable {

    public static class Structure implements java.io.Serializable {
    }

    public String structure;
}
